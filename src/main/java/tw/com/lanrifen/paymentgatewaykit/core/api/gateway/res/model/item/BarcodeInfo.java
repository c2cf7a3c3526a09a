/*
 * Barcode settings: a PayToken and how many days the barcodes stay payable.
 */
package tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item;

import java.io.Serializable;

public class BarcodeInfo implements Serializable {
    public String PayToken;
    public int ExpireDate; // days the barcodes stay payable
}
