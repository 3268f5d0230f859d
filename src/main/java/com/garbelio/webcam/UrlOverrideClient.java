/*
 * Loads every requested URL in the owner's web view and returns true, so the system never handles
 * the navigation itself.
 */
package com.garbelio.webcam;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class UrlOverrideClient extends WebViewClient
{
    final Rolling owner;

    UrlOverrideClient(final Rolling r)
    {
        super();
        this.owner = r;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url)
    {
        this.owner.webView.loadUrl(url);

        return true;
    }
}
