/*
 * Callback delivering response text with its OkHttp headers, or a failure message.
 */
package com.briterel.cheyouhui.http.httpinterface;

import okhttp3.Headers;

public interface ResponseSimpleHeaderListener {
    void onSuccess(String json, Headers headers);

    void onFailure(String strMsg);
}
