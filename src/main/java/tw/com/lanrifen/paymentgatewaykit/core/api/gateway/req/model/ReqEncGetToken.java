/*
 * Request body for the merchant get-token calls. The public fields carry the gateway's own key
 * names.
 */
package tw.com.lanrifen.paymentgatewaykit.core.api.gateway.req.model;

import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.req.model.item.RqHeader;

/**
 * Body of the merchant's get-token requests; Data is the merchant's trade JSON as text.
 */
public class ReqEncGetToken {
    public String MerchantID;
    public RqHeader RqHeader;
    public String Data;

    /**
     * The arguments come in data, merchantID, rqHeader order, which is not the order the fields
     * are declared in.
     */
    public ReqEncGetToken(String data, String merchantID, RqHeader rqHeader) {
        this.Data = data;
        this.MerchantID = merchantID;
        this.RqHeader = rqHeader;
    }
}
