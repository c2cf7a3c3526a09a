/*
 * Forwards a view click with a fixed position to a callback, so one callback can serve many views
 * and tell them apart by that number.
 */
package app.ui.click;

import android.view.View;

public final class ClickForwarder implements View.OnClickListener {
    public final ClickCallback callback;
    public final int position;
    public interface ClickCallback {
        void _internalCallbackOnClick(int position, View view);
    }

    public ClickForwarder(final ClickCallback callback, final int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        // The position is the one given at construction, not read from the view.
        callback._internalCallbackOnClick(position, view);
    }
}
