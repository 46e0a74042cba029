/*
 * Callback for JSON text, a failure message, or token failure.
 */
package com.briterel.cheyouhui.http.httpinterface;

public interface ResponseJsonListener {
    void onSuccess(String json);
    void onFailure(String strMsg);
    void tokenFail(String strMsg);
}
