// Replacement for the OkGo library (com.lzy.okgo): the fluent request shared by GET and POST; runs it on OkHttp.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Cached bodies live only in the static CACHE map of this process and are lost when it ends,
 * whereas OkGo keeps its cache in a database on disk.
 */
public abstract class BaseRequest<T, R extends BaseRequest<T, R>> {
    /** in-memory cache: key -> {stored at (ms), body, headers} */
    private static final Map<String, Object[]> CACHE = new ConcurrentHashMap<>();

    private final String url;
    private final Headers.Builder headers = new Headers.Builder();
    private Object tag;
    private String cacheKey;
    private long cacheTime = -1;
    private CacheMode cacheMode = CacheMode.NO_CACHE;

    BaseRequest(String url) {
        this.url = url;
        this.cacheKey = url;
    }

    /** null for a GET */
    protected abstract RequestBody body();

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return self();
    }

    /** a stored body older than this (ms) is not used; -1 = no limit */
    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return self();
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return self();
    }

    /** A null key or value sends no header. */
    public R headers(String key, String value) {
        if (key != null && value != null) {
            headers.add(key, value);
        }
        return self();
    }

    /**
     * Runs the call on OkHttp's threads; every callback arrives on the main looper. An answered 2xx
     * request reaches onSuccess, anything else onError, or onCacheSuccess under
     * REQUEST_FAILED_READ_CACHE when a stored body exists. Calls cancelled by tag call back no more.
     */
    public void execute(final AbsCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        final okhttp3.Request request;
        try {
            RequestBody body = body();
            request = new okhttp3.Request.Builder().url(url).headers(headers.build()).tag(tag)
                    .method(body == null ? "GET" : "POST", body == null ? null : counting(body, progress(main, callback, true)))
                    .build();
        } catch (RuntimeException e) {
            failed(main, callback, null, null);
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    failed(main, callback, null, null);
                }
            }

            @Override
            public void onResponse(final Call call, final okhttp3.Response raw) {
                try {
                    if (!raw.isSuccessful()) {
                        throw new IOException("HTTP " + raw.code());
                    }
                    final T value = callback.convert(raw, progress(main, callback, false));
                    // Any cache mode other than REQUEST_FAILED_READ_CACHE acts here like NO_CACHE:
                    // nothing is stored or read. OkGo also serves cached bodies under
                    // IF_NONE_CACHE_REQUEST and FIRST_CACHE_THEN_REQUEST.
                    if (cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE) {
                        CACHE.put(cacheKey, new Object[]{System.currentTimeMillis(), value, raw.headers()});
                    }
                    if (!call.isCanceled()) {
                        main.post(() -> callback.onSuccess(new Response<>(value, raw.headers(), raw.message())));
                    }
                } catch (Exception e) {
                    if (!call.isCanceled()) {
                        failed(main, callback, raw.headers(), raw.message());
                    }
                } finally {
                    raw.close();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void failed(Handler main, final AbsCallback<T> callback, Headers headers, String message) {
        final Object[] cached = cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE ? CACHE.get(cacheKey) : null;
        if (cached != null && (cacheTime < 0 || System.currentTimeMillis() - (long) cached[0] <= cacheTime)) {
            main.post(() -> callback.onCacheSuccess(new Response<>((T) cached[1], (Headers) cached[2], null)));
        } else {
            main.post(() -> callback.onError(new Response<T>(null, headers, message)));
        }
    }

    private static AbsCallback.ProgressSink progress(final Handler main, final AbsCallback<?> callback, final boolean upload) {
        final Progress progress = new Progress();
        return (bytes, totalSize) -> {
            final Progress now = progress.add(bytes, totalSize);
            main.post(() -> {
                if (upload) {
                    callback.uploadProgress(now);
                } else {
                    callback.downloadProgress(now);
                }
            });
        };
    }

    /** the body as written, reporting each written chunk */
    private static RequestBody counting(final RequestBody body, final AbsCallback.ProgressSink sink) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink out) throws IOException {
                final long total = body.contentLength();
                BufferedSink counted = Okio.buffer(new ForwardingSink(out) {
                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        sink.add(byteCount, total);
                    }
                });
                body.writeTo(counted);
                counted.flush();
            }
        };
    }
}
