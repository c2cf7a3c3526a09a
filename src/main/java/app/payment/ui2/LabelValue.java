/*
 * Serializable pair of a value and its display label, both set by the constructor.
 */
package app.payment.ui2;

import java.io.Serializable;

public class LabelValue implements Serializable {
    public String value;
    public String label;

    public LabelValue(String value, String label, String category) {
        this.value = value;
        this.label = label;
    }
}
