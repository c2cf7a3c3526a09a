/*
 * Mirrors WebView load progress into a ProgressBar that the caller supplies.
 */
package tw.com.lanrifen.paymentgatewaykit.core.ui;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Shows the page's loading progress in a bar, hidden once the page has loaded.
 */
public class ProgressWebChromeClient extends WebChromeClient {
    public final ProgressBar progressBar;

    public ProgressWebChromeClient(Activity activity, ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress runs from 0 to 100. At 45 the bar shows 45 and stays visible; at 100 it hides,
        // and a later load below 100 shows it again.
        progressBar.setProgress(newProgress);
        progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }
}
