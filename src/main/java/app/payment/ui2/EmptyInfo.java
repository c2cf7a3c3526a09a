/*
 * Serializable type with no fields or behavior of its own.
 */
package app.payment.ui2;

import java.io.Serializable;

public class EmptyInfo implements Serializable {
}
