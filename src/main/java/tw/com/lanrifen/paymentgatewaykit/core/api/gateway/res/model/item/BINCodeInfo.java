/*
 * Card BIN lookup result; BankCode identifies the bank the BIN belongs to.
 */
package tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item;

import java.io.Serializable;

public class BINCodeInfo implements Serializable {
    public String BankCode;
}
