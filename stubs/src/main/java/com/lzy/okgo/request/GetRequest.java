// Replacement for the OkGo library (com.lzy.okgo): a GET request.
package com.lzy.okgo.request;

import okhttp3.RequestBody;

public class GetRequest<T> extends BaseRequest<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected RequestBody body() {
        return null;
    }
}
