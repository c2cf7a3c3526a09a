/*
 * One int per payment type the gateway can offer, including the two wallets that PaymentListModel
 * also tracks.
 */
package tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item;

import java.io.Serializable;

public class PaymentTypeList implements Serializable {
    public int CreditCard;
    public int CreditInstallment;
    public int FlexibleInstallment;
    public int UnionPay;
    public int ATM;
    public int CVS;
    public int Barcode;
    public int GooglePay;
    public int SamsungPay;
    public int OPay;
}
