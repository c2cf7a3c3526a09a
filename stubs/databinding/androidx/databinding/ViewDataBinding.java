// Stand-in for the androidx data binding runtime: the base of the generated binding classes.
package androidx.databinding;

import android.view.View;

/**
 * Here executePendingBindings does nothing, unlike the real one.
 */
public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    /** Applies the bound values to the views now. */
    public void executePendingBindings() {
    }
}
