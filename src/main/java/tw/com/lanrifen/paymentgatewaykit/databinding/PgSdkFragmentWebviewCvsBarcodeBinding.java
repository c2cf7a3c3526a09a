/*
 * Finds the payment page's WebView and its progress bar once, at construction. No settings,
 * client, content or visibility is applied here, so callers configure both.
 */
package tw.com.lanrifen.paymentgatewaykit.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import tw.com.lanrifen.paymentgatewaykit.R;

/**
 * Binding of pg_sdk_fragment_webview_cvs_barcode: the payment page WebView and its progress bar.
 */
public class PgSdkFragmentWebviewCvsBarcodeBinding extends ViewDataBinding {

    public final ProgressBar webviewInfoProgressBar;
    public final WebView webView;

    public PgSdkFragmentWebviewCvsBarcodeBinding(View root) {
        super(root);
        webviewInfoProgressBar = root.findViewById(R.id.webview_info_progress_bar);
        webView = root.findViewById(R.id.web_view);
    }
}
