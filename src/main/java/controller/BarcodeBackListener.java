/*
 * Passes a view click to BarcodeBackController.confirmExit, which opens the guarded exit dialog.
 */
package controller;

import android.view.View;

public class BarcodeBackListener implements View.OnClickListener {
    public final BarcodeBackController controller;

    public BarcodeBackListener(BarcodeBackController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.confirmExit();
    }
}
