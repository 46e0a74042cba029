/*
 * Callback for JSON text, a login event, or a failure message.
 */
package com.briterel.cheyouhui.http.httpinterface;

public interface ResponseLoginListener {
    void onSuccess(String json);
    void onLogin(String json);
    void onFailure(String strMsg);
}
