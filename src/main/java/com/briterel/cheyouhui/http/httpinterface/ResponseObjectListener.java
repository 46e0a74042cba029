/*
 * Callback delivering a result object, a failure object, or token-failure text.
 */
package com.briterel.cheyouhui.http.httpinterface;

public interface ResponseObjectListener {
    void onSuccess(Object object);
    void onFailure(Object object);
    void tokenFail(String str);
}
