/*
 * One selectable saved card for the payment form: its pay token, display label, code, validity
 * flag and brand, as PaymentOptionsBuilder builds it.
 */
package app.payment.ui2;

import java.io.Serializable;

import payment.type.CardBrand;

public class CardOption implements Serializable {

    public String payToken;
    public String label;
    public String code;
    public int valid;
    public CardBrand cardType;

    public CardOption(String payToken, String label, String code, int valid, CardBrand cardType) {
        this.payToken = payToken;
        this.label = label;
        this.code = code;
        this.valid = valid;
        this.cardType = cardType;
    }

}
