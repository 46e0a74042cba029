/*
 * Callback pair delivering a downloaded Bitmap or a failure message.
 */
package com.briterel.cheyouhui.http.httpinterface;

import android.graphics.Bitmap;

public interface ResponseBitmapListener {
    void onSuccess(Bitmap bitmap);
    void onFailure(String strMsg);
}
