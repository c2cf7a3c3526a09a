/*
 * Body of the card kind request, carrying the card's BIN digits.
 */
package tw.com.lanrifen.paymentgatewaykit.core.api.gateway.req.model;

public class ReqGetCardKind {
    public String CardBIN;

    public ReqGetCardKind(String cardBIN) {
        this.CardBIN = cardBIN;
    }
}
