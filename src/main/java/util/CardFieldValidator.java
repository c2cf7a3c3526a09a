/*
 * Matches a field value against its format regex through RegexUtil; for example "09/27" passes,
 * while "13/27" and "9/27" fail.
 */
package util;

/**
 * Format checks of card form fields.
 */
public class CardFieldValidator {

    /**
     * cardExpirationDate: MM/YY with a month from 01 to 12.
     */
    public static boolean validate(CardFieldType type, String value) {
        switch (type) {
            case cardExpirationDate:
                return RegexUtil.matches("(0[1-9]|1[0-2])/[0-9]{2}", value);
        }
        return false;
    }
}
