/*
 * Callback reporting file download progress, the resulting File, or a failure message.
 */
package com.briterel.cheyouhui.http.httpinterface;

import java.io.File;

public interface ResponseFileListener {
    void onSuccess(File file);
    void onFailure(String strMsg);
    void inProgress(long currentSize, long totalSize, float progress, long networkSpeed);

}
