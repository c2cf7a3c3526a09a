/*
 * Serializable pair of name and value strings, both set by the constructor.
 */
package app.payment.ui2;

import java.io.Serializable;

public class NameValuePair implements Serializable {
    public String name;
    public String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
