/*
 * Reply carrying a return code, a message and the issued PayToken.
 */
package tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model;

public class ResGetPayToken {
    public int RtnCode;
    public String RtnMsg;
    public String PayToken;
}
