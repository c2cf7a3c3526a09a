/*
 * Reply carrying a return code, a message and an item list as XML text.
 */
package tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model;

public class ResGetAppItemListXML {
    public int RtnCode;
    public String RtnMsg;
    public String XmlItemList;
}
