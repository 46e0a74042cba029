// Replacement for the OkGo library (com.lzy.okgo): hands the body as text.
package com.lzy.okgo.callback;

public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convert(okhttp3.Response response, ProgressSink progress) throws Exception {
        return response.body().string();
    }
}
