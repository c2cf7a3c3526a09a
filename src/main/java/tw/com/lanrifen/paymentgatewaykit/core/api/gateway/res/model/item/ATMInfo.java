/*
 * ATM settings: a PayToken and the banks that can be chosen.
 */
package tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item;

import java.io.Serializable;

public class ATMInfo implements Serializable {
    public String PayToken;
    public Bank[] BankList;
}
