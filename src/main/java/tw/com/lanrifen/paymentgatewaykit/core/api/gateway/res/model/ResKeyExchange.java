/*
 * Key exchange reply. Its ApiKey is the value later requests send in their ApiKey header.
 */
package tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model;

public class ResKeyExchange {
    public int RtnCode;
    public String RtnMsg;
    public String ApiKey;
}
