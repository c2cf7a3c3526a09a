/*
 * Passes a view click to CvsBackController.confirmExit, which opens the guarded exit dialog.
 */
package controller;

import android.view.View;

public class CvsBackListener implements View.OnClickListener {
    public final CvsBackController controller;

    public CvsBackListener(CvsBackController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.confirmExit();
    }
}
