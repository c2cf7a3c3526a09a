/*
 * One card payment method: its installment type, the card brands it accepts, and whether foreign
 * cards pass.
 */
package app.payment.ui2;

import java.io.Serializable;

import payment.type.CardBrand;
import tw.com.lanrifen.paymentgatewaykit.core.payment.gateway.InstallmentType;

public class PaymentMethodOption implements Serializable {
    public InstallmentType type;
    // 該方式支援的卡別
    public CardBrand[] cardTypes;
    // 該方式能否使用外卡
    public boolean foreignCardAllowed;
}
