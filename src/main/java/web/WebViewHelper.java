/*
 * Turns on DOM storage and wide-viewport, overview-mode layout for a WebView, and can extend its
 * user agent.
 */
package web;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Common WebView settings for the gateway's pages.
 */
public class WebViewHelper {
    /**
     * userAgentSuffix, when not null, is added to the default user agent.
     */
    public static void configure(WebView webView, String userAgentSuffix) {
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        if (userAgentSuffix != null) {
            // The suffix follows a space, so configuring the same WebView twice appends it twice.
            settings.setUserAgentString(settings.getUserAgentString() + " " + userAgentSuffix);
        }
    }
}
