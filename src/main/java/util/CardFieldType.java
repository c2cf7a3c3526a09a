/*
 * Holds one constant, the expiration date field that validate checks.
 */
package util;

/**
 * Card form fields that CardFieldValidator checks.
 */
public enum CardFieldType {
    cardExpirationDate
}
