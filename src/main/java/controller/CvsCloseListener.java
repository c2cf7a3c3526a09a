/*
 * Finishes the CVS controller's activity on click, with no confirmation and no result set here.
 */
package controller;

import android.view.View;

public class CvsCloseListener implements View.OnClickListener {
    public final CvsController controller;

    public CvsCloseListener(CvsController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.activity.finish();
    }
}
