/*
 * Replaces the WebView's content with the given string, read as UTF-8 HTML, using no base URL.
 */
package tw.com.lanrifen.paymentgatewaykit.core.ui;

import android.webkit.WebView;

/**
 * Shows an HTML fragment (the configured notes) in a WebView.
 */
public class HtmlLoader {
    public static void load(WebView webView, String html) {
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
