/*
 * ATM payment result: the bank code, the virtual account and its expiry as text.
 */
package tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item;

import java.io.Serializable;

public class ATMResultInfo implements Serializable {
    public String BankCode;
    public String VirtualAccount;
    public String ExpireDate;
}
