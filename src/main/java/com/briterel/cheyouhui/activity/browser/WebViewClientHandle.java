/*
 * Callback that receives a URL the WebView client does not load, tagged with an integer type.
 */
package com.briterel.cheyouhui.activity.browser;

public interface WebViewClientHandle {
    void onUrlString(int webViewType, String url);
}
