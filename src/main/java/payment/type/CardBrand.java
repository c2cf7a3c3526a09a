/*
 * Card brands, each carrying a lowercase code such as "visa" for VISA in its public code field.
 */
package payment.type;

public enum CardBrand {

    VISA("VISA", "visa"),

    MASTERCARD("MASTERCARD", "master"),

    JCB("JCB", "jcb"),

    AMEX("AMEX", "amex"),
    UNIONPAY("UNIONPAY", "unionpay"),
    UNKNOWN("UNKNOWN", "unknown");

    public String code;

    CardBrand(String key, String code) {
        this.code = code;
    }
}
