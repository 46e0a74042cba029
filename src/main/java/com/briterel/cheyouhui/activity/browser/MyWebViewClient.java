/*
 * Keeps link navigation inside the WebView. A tel: link goes to the handler with type 2. Any other
 * URL shows the host's loading dialog and loads in place, and a finished page dismisses the
 * dialog. The activity must be a BrowserActivity because both paths cast it.
 */
package com.briterel.cheyouhui.activity.browser;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebViewClient extends WebViewClient {

    private Activity activity;
    private WebViewClientHandle mWebViewClientHandle;

    public MyWebViewClient(Activity activity, WebViewClientHandle mWebViewClientHandle) {
        this.activity = activity;
        this.mWebViewClientHandle = mWebViewClientHandle;
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        ((BrowserActivity) activity).dialogDismiss();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // "tel:" must sit at index 0, so a URL such as "a?tel:1" still loads as a page.
        if (url.indexOf("tel:") == 0) {
            mWebViewClientHandle.onUrlString(2, url);
        } else {
            ((BrowserActivity) activity).dialogShow();
            view.loadUrl(url);
        }
        return true;
    }


}
