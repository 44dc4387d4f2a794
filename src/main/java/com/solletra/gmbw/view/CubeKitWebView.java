/*
 * Sets up the WebView with JavaScript on and reports loading progress to its host activity, which
 * must be a WebViewActivity. Until the host's hasLoaded flag is set, each received title is shown
 * through showLoadingWithTitle. onPageFinished sets the flag and then calls onPageLoaded, so once
 * a page finishes, later titles no longer bring the loading view back.
 */
package com.solletra.gmbw.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solletra.gmbw.activity.WebViewActivity;

/**
 * WebView with JavaScript on that reports to its WebViewActivity: the page title while loading
 * (showLoadingWithTitle) and the end of the load (hasLoaded, onPageLoaded).
 */
public class CubeKitWebView extends WebView {

    public CubeKitWebView(Context context) {
        super(context);
    }

    public CubeKitWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupWebView(Activity activity) {
        // The cast throws ClassCastException if the activity is not a WebViewActivity.
        final WebViewActivity host = (WebViewActivity) activity;
        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A title arriving after the load would bring the loading view back up.
                if (!host.hasLoaded) {
                    host.showLoadingWithTitle(title);
                }
            }
        });
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The flag is set before onPageLoaded runs, so the host sees the loaded state in
                // that callback.
                host.hasLoaded = true;
                host.onPageLoaded();
            }
        });
    }
}
