/*
 * Barcode payment result: the expiry as text and the three barcode strings the result page shows.
 */
package tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item;

import java.io.Serializable;

public class BarcodeResultInfo implements Serializable {
    public String ExpireDate;
    public String Barcode1;
    public String Barcode2;
    public String Barcode3;
}
