/*
 * One flexible installment count, in Number, with the banks listed for it.
 */
package tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item;

import java.io.Serializable;

public class FlexibleInstallmentInfoList implements Serializable {
    public int Number;
    public Bank[] BankList;
}
