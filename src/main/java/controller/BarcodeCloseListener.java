/*
 * Finishes the barcode controller's activity on click, with no confirmation and no result set
 * here.
 */
package controller;

import android.view.View;

public class BarcodeCloseListener implements View.OnClickListener {
    public final BarcodeController controller;

    public BarcodeCloseListener(BarcodeController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.activity.finish();
    }
}
