// Replacement for the OkGo library (com.lzy.okgo): the answer handed to a callback.
package com.lzy.okgo.model;

import okhttp3.Headers;

public class Response<T> {
    private final T body;
    private final Headers headers;
    private final String message;

    public Response(T body, Headers headers, String message) {
        this.body = body;
        this.headers = headers;
        this.message = message;
    }

    public T body() {
        return body;
    }

    public Headers headers() {
        return headers;
    }

    /** HTTP status message, null when no answer came */
    public String message() {
        return message;
    }
}
