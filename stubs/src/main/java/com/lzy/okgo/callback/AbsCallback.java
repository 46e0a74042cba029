// Replacement for the OkGo library (com.lzy.okgo): base of the callbacks; every method runs on the main looper.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> {

    public abstract void onSuccess(Response<T> response);

    /** the request failed and a stored body answers instead */
    public void onCacheSuccess(Response<T> response) {
    }

    /** no answer, an HTTP error status, or a body that could not be read */
    public void onError(Response<T> response) {
    }

    public void uploadProgress(Progress progress) {
    }

    public void downloadProgress(Progress progress) {
    }

    /**
     * Turns the answered body into T; runs on the OkHttp thread. Download progress goes through
     * {@code progress}, which hands it to the main looper.
     */
    public abstract T convert(okhttp3.Response response, ProgressSink progress) throws Exception;

    public interface ProgressSink {
        void add(long bytes, long totalSize);
    }
}
