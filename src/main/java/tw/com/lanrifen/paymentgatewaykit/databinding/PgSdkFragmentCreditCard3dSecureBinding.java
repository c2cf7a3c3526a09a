/*
 * Finds the 3-D Secure page's WebView and progress bar once, at construction. No settings, client
 * or listener is applied here, so callers configure both views.
 */
package tw.com.lanrifen.paymentgatewaykit.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import tw.com.lanrifen.paymentgatewaykit.R;

/**
 * Binding of pg_sdk_fragment_credit_card_3d_secure.
 */
public class PgSdkFragmentCreditCard3dSecureBinding extends ViewDataBinding {
    public final WebView webView;
    public final ProgressBar progressBar;

    public PgSdkFragmentCreditCard3dSecureBinding(View root) {
        super(root);
        webView = root.findViewById(R.id.web_view);
        progressBar = root.findViewById(R.id.progress_bar);
    }
}
