/*
 * Single-method callback that reports a yes-or-no availability result.
 */
package app.payment.ui2;

public interface AvailabilityCallback {

    void isAvailable(boolean isAvailable);
}
