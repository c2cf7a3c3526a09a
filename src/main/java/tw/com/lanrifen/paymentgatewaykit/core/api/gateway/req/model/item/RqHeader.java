/*
 * Request header pairing a request id with a revision string, nested in bodies such as
 * ReqEncGetToken.
 */
package tw.com.lanrifen.paymentgatewaykit.core.api.gateway.req.model.item;

public class RqHeader {
    public String RqID;
    public String Revision;

    public RqHeader(String rqID, String revision) {
        this.RqID = rqID;
        this.Revision = revision;
    }
}
