/*
 * Data-binding state of the barcode result page: three barcode texts and an info line as
 * observable fields, plus the payment reply and the callback kept for leaving the page.
 */
package model;

import androidx.databinding.ObservableField;

import sdk.SdkCallback;

import app.payment.ui2.PaymentRequest;

/**
 * Shown by the barcode result page; BarcodeBackController converts barcodeResult.response through
 * sdkCallback when the user confirms leaving.
 */
public class BarcodeResultState {
    /**
     * Setting an ObservableField notifies bound views, so the page changes by setting these fields
     * rather than touching views.
     */
    public final ObservableField<String> barcodeText1 = new ObservableField<>();
    public final ObservableField<String> barcodeText2 = new ObservableField<>();
    public final ObservableField<String> barcodeText3 = new ObservableField<>();
    public final ObservableField<String> infoText = new ObservableField<>();
    public PaymentRequest barcodeResult;
    public SdkCallback sdkCallback;
}
