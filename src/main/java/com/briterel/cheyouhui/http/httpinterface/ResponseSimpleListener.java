/*
 * Callback delivering response text on success or a message on failure.
 */
package com.briterel.cheyouhui.http.httpinterface;

public interface ResponseSimpleListener {
    void onSuccess(String json);

    void onFailure(String strMsg);
}
