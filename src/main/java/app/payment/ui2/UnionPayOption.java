/*
 * Pay token for the UnionPay method, set only when offered.
 */
package app.payment.ui2;

import java.io.Serializable;

public class UnionPayOption implements Serializable {
    public String payToken;
}
