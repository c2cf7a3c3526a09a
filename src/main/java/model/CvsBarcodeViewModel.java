/*
 * State for a CVS code result page: two observable texts for data binding, plus the reply and
 * callback that CvsBackController reads when the user confirms leaving.
 */
package model;

import androidx.databinding.ObservableField;

import sdk.SdkCallback;

import app.payment.ui2.EmptyInfo;
import app.payment.ui2.OrderInfo;

public class CvsBarcodeViewModel {
    //region Class fields and properties
    public final ObservableField<String> primaryText = new ObservableField<>();
    public final ObservableField<String> secondaryText = new ObservableField<>();
    public EmptyInfo orderResult;
    /**
     * Its response field is what CvsBackController converts on confirm, so it must be set before
     * that dialog opens.
     */
    public OrderInfo cvsCodeResult;
    public SdkCallback callback;
    //endregion
}
