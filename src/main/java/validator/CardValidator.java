/*
 * Holds one CardBrandMatch per brand in RULES and answers questions against a caller's list of
 * accepted brands. matchBrand finds the brand a number belongs to, findBrand looks up an accepted
 * brand's rule, and isCvcValid checks the CVC length that a rule asks for.
 */
package validator;

import java.util.regex.Pattern;

import payment.type.CardBrand;

/**
 * Card brand rules: the number pattern (prefix and length) and the CVC length of each brand.
 * Dashes and spaces in a card number are ignored.
 */
public class CardValidator {

    public static class CardBrandMatch {
        public final CardBrand brand;
        public final Pattern numberPattern;
        public final int cvcLength;

        public CardBrandMatch(CardBrand brand, String numberRegex, int cvcLength) {
            this.brand = brand;
            this.numberPattern = Pattern.compile(numberRegex);
            this.cvcLength = cvcLength;
        }
    }

    /**
     * Each pattern must cover the whole number. VISA is 4 plus 15 digits, and MASTERCARD starts
     * with 51–55 or 2221–2720 and has 16 digits. JCB is 3528–3589 with 16 digits, or 2131 or 1800
     * with 15. AMEX is 34 or 37 with 15 digits, and UNIONPAY is 62 with 16 to 19.
     */
    public static final CardBrandMatch[] RULES = {
            new CardBrandMatch(CardBrand.VISA, "4[0-9]{15}", 3),
            new CardBrandMatch(CardBrand.MASTERCARD, "(5[1-5][0-9]{2}|222[1-9]|22[3-9][0-9]|2[3-6][0-9]{2}|27[01][0-9]|2720)[0-9]{12}", 3),
            new CardBrandMatch(CardBrand.JCB, "(352[89]|35[3-8][0-9])[0-9]{12}|(2131|1800)[0-9]{11}", 3),
            new CardBrandMatch(CardBrand.AMEX, "3[47][0-9]{13}", 4),
            new CardBrandMatch(CardBrand.UNIONPAY, "62[0-9]{14,17}", 3),
    };

    /**
     * The rule of the first brand in brands whose pattern the whole number matches, or null.
     */
    public static CardBrandMatch matchBrand(CardBrand[] brands, String cardNumber) {
        // For example, "4111-1111 1111-1111" becomes "4111111111111111"; a null number throws.
        String digits = cardNumber.replaceAll("[- ]", "");
        for (CardBrand brand : brands) {
            // Brands are tried in the caller's order, and the first whose pattern matches wins; a
            // brand without a rule is skipped.
            CardBrandMatch match = findBrand(brands, brand);
            if (match != null && match.numberPattern.matcher(digits).matches()) {
                return match;
            }
        }
        return null;
    }

    /**
     * The rule of cardBrand when brands holds it, else null.
     */
    public static CardBrandMatch findBrand(CardBrand[] brands, CardBrand cardBrand) {
        for (CardBrand brand : brands) {
            if (brand == cardBrand) {
                for (CardBrandMatch rule : RULES) {
                    if (rule.brand == brand) {
                        return rule;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Digits only, as many as the brand asks; without a brand 3 or 4 digits.
     */
    public static boolean isCvcValid(CardBrandMatch cardBrand, String cvc) {
        if (cardBrand == null) {
            // With no brand, both AMEX's 4 digits and the others' 3 are accepted, for example
            // "123" and "1234"; a null cvc throws.
            return cvc.matches("[0-9]{3,4}");
        }
        return cvc.matches("[0-9]{" + cardBrand.cvcLength + "}");
    }
}
