/*
 * Callback for JSON text, login or failure messages, and transfer progress with speed.
 */
package com.briterel.cheyouhui.http.httpinterface;

public interface ResponseProgressListener {
    void onSuccess(String json);
    void onLogin(String strMsg);
    void onFailure(String strMsg);
    void inProgress(long currentSize, long totalSize, float progress, long networkSpeed);
}
