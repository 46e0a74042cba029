/*
 * Wraps the OkGo HTTP library behind one shared OkGoHttpManager, obtained through getInstance(),
 * for string, JSON, upload, download and Bitmap requests. Each method builds an OkGo GET or POST
 * request and tags it with the caller's Context, so cancelHttp(context) can later drop every
 * request that context started. When isCache is true, a method selects REQUEST_FAILED_READ_CACHE,
 * which reads the cache only after the network call fails. Results go to the listener's onSuccess,
 * whether they come from the network or the cache. Errors go to onFailure with one fixed message,
 * and the library's error details are discarded.
 */
package com.briterel.cheyouhui.okgohttp;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.briterel.cheyouhui.bean.PublicBean;
import com.briterel.cheyouhui.http.httpinterface.ResponseBitmapListener;
import com.briterel.cheyouhui.http.httpinterface.ResponseFileListener;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.http.httpinterface.ResponseProgressListener;
import com.briterel.cheyouhui.http.httpinterface.ResponseSimpleHeaderListener;
import com.briterel.cheyouhui.http.httpinterface.ResponseSimpleListener;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Abstract :   Okgo管理工具类
 */
public class OkGoHttpManager {
    private PublicBean publicBean;
    /**
     * Single shared instance, created lazily by getInstance() and kept for the life of the
     * process.
     */
    private static OkGoHttpManager instance;

    /**
     * Builds the instance on the first call and returns that same object on every later call;
     * nothing here resets it.
     */
    public static OkGoHttpManager getInstance() {
        if (instance == null) {
            instance = new OkGoHttpManager();
        }
        return instance;
    }

    /**
     * 取消某个界面的网络请求
     *
     * @param tag
     */
    public void cancelHttp(Context tag) {
        // Every request method below passes its Context to tag(), so this cancels all pending
        // requests started with the same Context object, for example when that screen closes.
        OkGo.getInstance().cancelTag(tag);
    }

    /**
     * 发起Get请求(不带header)
     *
     * @param context             请求的Activity
     * @param url                 请求的服务器地址
     * @param isCache             是否缓存(true:缓存，false:不缓存)
     * @param responseSimpleListener     请求返回的回调
     */
    public void doGet(Context context, String url, boolean isCache,
                      final ResponseSimpleListener responseSimpleListener) {
        // The cache key is the URL alone, so two calls to one URL share a cache entry. cacheTime
        // is 5000 ms. With isCache false the cache is neither read nor written; with isCache true
        // the network is tried first and the cache serves as a fallback.
        GetRequest<String> stringGetRequest = OkGo.<String>get(url).tag(context)
                .cacheKey(url)//缓存的key
                .cacheTime(5000).cacheMode(isCache ? CacheMode.REQUEST_FAILED_READ_CACHE : CacheMode.NO_CACHE);
        stringGetRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Passes the raw response body string to the caller, who does any parsing.
                responseSimpleListener.onSuccess(response.body());
            }

            @Override
            public void onCacheSuccess(Response<String> response) {
                // Reached when a cached body is delivered. The listener gets the same onSuccess
                // call as for a network result, so the caller cannot tell the two apart.
                super.onCacheSuccess(response);
                responseSimpleListener.onSuccess(response.body());

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // The OkGo response, with its exception and status code, is not forwarded; callers
                // only ever see this one message.
                responseSimpleListener.onFailure("请求连接服务失败");
            }
        });
    }

    /**
     * 发起Get请求(不带header)
     *
     * @param context             请求的Activity
     * @param url                 请求的服务器地址
     * @param isCache             是否缓存(true:缓存，false:不缓存)
     * @param responseLoginListener     请求返回的回调
     */
    public void doGet(Context context, String url, boolean isCache,
                      final ResponseLoginListener responseLoginListener) {
        // Same request as the ResponseSimpleListener overload. Java picks between the two by the
        // static type of the listener argument, so passing null without a cast would not compile
        // as ambiguous.
        GetRequest<String> stringGetRequest = OkGo.<String>get(url).tag(context)
                .cacheKey(url)//缓存的key
                .cacheTime(5000).cacheMode(isCache ? CacheMode.REQUEST_FAILED_READ_CACHE : CacheMode.NO_CACHE);
        stringGetRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // A network result reaches the listener here, just as a cached one does below.
                responseLoginListener.onSuccess(response.body());
            }

            @Override
            public void onCacheSuccess(Response<String> response) {
                super.onCacheSuccess(response);
                responseLoginListener.onSuccess(response.body());

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Same fixed failure text as the other overload.
                responseLoginListener.onFailure("请求连接服务失败");
            }
        });
    }

    /**
     * 发起Get请求(带header)
     *
     * @param context             请求的Activity
     * @param url                 请求的服务器地址
     * @param map                 签名的shared储存共享信息Map集合
     * @param isCache             是否缓存(true:缓存，false:不缓存)
     * @param responseSimpleListener     请求返回的回调
     */
    public void doGetHeaders(Context context, String url, Map<String, String> map, boolean isCache,
                             final ResponseSimpleListener responseSimpleListener) {
        // Adds one request header: its name is map.get("key") and its value is map.get("value").
        // Other entries in the map are ignored. A null map throws before any request is built. The
        // cache key is still only the URL, so calls with different header values read the same
        // cached entry.
        GetRequest<String> stringGetRequest = OkGo.<String>get(url).tag(context)
                .cacheKey(url)//缓存的key
                .cacheTime(5000).headers(map.get("key"), map.get("value"))
                .cacheMode(isCache ? CacheMode.REQUEST_FAILED_READ_CACHE : CacheMode.NO_CACHE);
        stringGetRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Body string from the live network response.
                responseSimpleListener.onSuccess(response.body());
            }

            @Override
            public void onCacheSuccess(Response<String> response) {
                super.onCacheSuccess(response);
                // Cached body delivered through the same onSuccess as a live one.
                responseSimpleListener.onSuccess(response.body());

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Failure text does not say whether the header or the connection was at fault.
                responseSimpleListener.onFailure("请求连接服务失败");
            }
        });
    }

    /**
     * 发起Get请求(带header)
     *
     * @param context             请求的Activity
     * @param url                 请求的服务器地址
     * @param map                 签名的shared储存共享信息Map集合
     * @param isCache             是否缓存(true:缓存，false:不缓存)
     * @param responseLoginListener     请求返回的回调
     */
    public void doGetHeaders(Context context, String url, Map<String, String> map, boolean isCache,
                             final ResponseLoginListener responseLoginListener) {
        // Same single-header rule as the ResponseSimpleListener overload: name from "key", value
        // from "value", and a cache key made of the URL only.
        GetRequest<String> stringGetRequest = OkGo.<String>get(url).tag(context)
                .cacheKey(url)//缓存的key
                .cacheTime(5000).headers(map.get("key"), map.get("value"))
                .cacheMode(isCache ? CacheMode.REQUEST_FAILED_READ_CACHE : CacheMode.NO_CACHE);
        stringGetRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                responseLoginListener.onSuccess(response.body());
            }

            @Override
            public void onCacheSuccess(Response<String> response) {
                super.onCacheSuccess(response);
                // Cached results also reach the login listener through onSuccess.
                responseLoginListener.onSuccess(response.body());

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Same fixed message as every other string request in this class.
                responseLoginListener.onFailure("请求连接服务失败");
            }
        });
    }

    /**
     * 发起post请求(不带header)
     *
     * @param context             请求的Activity
     * @param url                 请求的服务器地址
     * @param params              请求参数的Map集合
     * @param isCache             是否缓存(true:缓存，false:不缓存)
     * @param responseSimpleListener     请求返回的回调
     */
    public void doPost(Context context, String url, Map<String, String> params, boolean isCache,
                       final ResponseSimpleListener responseSimpleListener) {
        // The cache key combines the URL and the params, so a failed request only falls back to a
        // response that was cached for the same params.
        PostRequest<String> stringPostRequest = OkGo.<String>post(url).tag(context)
                .cacheKey(url + params)//缓存的key
                .cacheTime(5000)
                .cacheMode(isCache ? CacheMode.REQUEST_FAILED_READ_CACHE : CacheMode.NO_CACHE)
                .params(params);
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Body of the form POST response, unparsed.
                responseSimpleListener.onSuccess(response.body());
            }

            @Override
            public void onCacheSuccess(Response<String> response) {
                super.onCacheSuccess(response);
                // Cached body for the same URL-plus-params key is forwarded like a live result.
                responseSimpleListener.onSuccess(response.body());


            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // The request's params are not echoed back on failure.
                responseSimpleListener.onFailure("请求连接服务失败");
            }
        });
    }

    /**
     * 发起post请求(不带header)
     *
     * @param context             请求的Activity
     * @param url                 请求的服务器地址
     * @param params              请求参数的Map集合
     * @param isCache             是否缓存(true:缓存，false:不缓存)
     * @param responseLoginListener     请求返回的回调
     */
    public void doPost(Context context, String url, Map<String, String> params, boolean isCache,
                       final ResponseLoginListener responseLoginListener) {
        // Same form POST as the ResponseSimpleListener variant, with the same
        // URL-plus-map-toString cache key.
        PostRequest<String> stringPostRequest = OkGo.<String>post(url).tag(context)
                .cacheKey(url + params)//缓存的key
                .cacheTime(5000)
                .cacheMode(isCache ? CacheMode.REQUEST_FAILED_READ_CACHE : CacheMode.NO_CACHE)
                .params(params);
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Body string goes to the login listener.
                responseLoginListener.onSuccess(response.body());
            }

            @Override
            public void onCacheSuccess(Response<String> response) {
                super.onCacheSuccess(response);
                responseLoginListener.onSuccess(response.body());


            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Same fixed failure message.
                responseLoginListener.onFailure("请求连接服务失败");
            }
        });
    }

    /**
     * 发起post请求(不带header)
     *
     * @param context      请求的Activity
     * @param url          请求的服务器地址
     * @param json         请求参数的json字符串
     * @param isCache      是否缓存(true:缓存，false:不缓存)
     * @param responseSimpleListener     请求返回的回调
     */
    public void doPostJson(Context context, String url, String json, boolean isCache,
                           final ResponseSimpleListener responseSimpleListener) {
        // The string is sent as a JSON request body instead of form fields. Caching is still keyed
        // on the URL plus the JSON body, so different JSON bodies to one URL get separate entries.
        PostRequest<String> stringPostRequest = OkGo.<String>post(url).tag(context)
                .cacheKey(url + json)//缓存的key
                .cacheTime(5000)
                .cacheMode(isCache ? CacheMode.REQUEST_FAILED_READ_CACHE : CacheMode.NO_CACHE)
                .upJson(json);
        // upJson sends the string as a JSON body. The string is not validated here, so malformed
        // JSON reaches the server as is.
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                responseSimpleListener.onSuccess(response.body());
                response.headers();
            }

            @Override
            public void onCacheSuccess(Response<String> response) {
                super.onCacheSuccess(response);
                // Cached body for this URL-plus-JSON key.
                responseSimpleListener.onSuccess(response.body());


            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Same fixed message as the other requests.
                responseSimpleListener.onFailure("请求连接服务失败");
            }


        });
    }

    /**
     * 发起Get请求(不带header)
     *
     * @param context                   请求的Activity
     * @param url                       请求的服务器地址
     * @param isCache                   是否缓存(true:缓存，false:不缓存)
     * @param responseSimpleHeaderListener 请求返回的回调
     */
    public void doGetHeaders(Context context, String url, boolean isCache,
                             final ResponseSimpleHeaderListener responseSimpleHeaderListener) {
        // Despite the name, this overload adds no request headers. "Headers" here refers to
        // passing the response headers to the listener together with the body.
        GetRequest<String> stringPostRequest = OkGo.<String>get(url).tag(context)
                .cacheKey(url)//缓存的key
                .cacheTime(5000)
                .cacheMode(isCache ? CacheMode.REQUEST_FAILED_READ_CACHE : CacheMode.NO_CACHE);
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Both the body and the response's header collection are handed over, so callers
                // can read values such as cookies or tokens that the server returns in headers.
                responseSimpleHeaderListener.onSuccess(response.body(), response.headers());
            }

            @Override
            public void onCacheSuccess(Response<String> response) {
                super.onCacheSuccess(response);
                // A cached response also carries headers, which the listener receives the same way
                // as for a live one.
                responseSimpleHeaderListener.onSuccess(response.body(), response.headers());
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // On failure the listener gets no headers, only the message.
                responseSimpleHeaderListener.onFailure("请求连接服务失败");
            }
        });
    }

    /**
     * 发起post请求(不带header)
     *
     * @param context                   请求的Activity
     * @param url                       请求的服务器地址
     * @param json                      请求参数的json字符串
     * @param isCache                   是否缓存(true:缓存，false:不缓存)
     * @param responseSimpleHeaderListener 请求返回的回调
     */
    public void doPostHeaders(Context context, String url, String json, boolean isCache,
                              final ResponseSimpleHeaderListener responseSimpleHeaderListener) {
        // POSTs the JSON body and returns the response headers together with the body. The cache
        // key is the URL plus the JSON text, so each distinct body caches separately.
        PostRequest<String> stringPostRequest = OkGo.<String>post(url).tag(context)
                .cacheKey(url + json)//缓存的key
                .cacheTime(5000)
                .cacheMode(isCache ? CacheMode.REQUEST_FAILED_READ_CACHE : CacheMode.NO_CACHE)
                .upJson(json);
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Body and response headers from the live response.
                responseSimpleHeaderListener.onSuccess(response.body(), response.headers());
            }

            @Override
            public void onCacheSuccess(Response<String> response) {
                super.onCacheSuccess(response);
                // Headers come from the cached response.
                responseSimpleHeaderListener.onSuccess(response.body(), response.headers());
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Same fixed failure message.
                responseSimpleHeaderListener.onFailure("请求连接服务失败");
            }
        });
    }

    /**
     * 发起post请求(带header)
     *
     * @param context      请求的Activity
     * @param url          请求的服务器地址
     * @param header       头部用来存储一些信息的Map集合
     * @param json         请求参数的json字符串
     * @param isCache      是否缓存(true:缓存，false:不缓存)
     * @param listener     请求返回的回调
     */
    public void doPostToken(Context context, String url, Map<String, String> header, String json, boolean isCache,
                            final ResponseLoginListener listener) {

        // Combines a JSON body with one request header, whose name is header.get("key") and value
        // is header.get("value"). The cache key includes the JSON but not the header, so two calls
        // with the same body and different header values share a cache entry.
        PostRequest<String> stringPostRequest = OkGo.<String>post(url).tag(context)
                .cacheKey(url + json)//缓存的key
                .cacheTime(5000)
                .cacheMode(isCache ? CacheMode.REQUEST_FAILED_READ_CACHE : CacheMode.NO_CACHE)
                .headers(header.get("key"), header.get("value"))
                .upJson(json);
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Body string passed through unparsed.
                listener.onSuccess(response.body());
            }

            @Override
            public void onCacheSuccess(Response<String> response) {
                super.onCacheSuccess(response);
                // A cached result for the same URL and JSON is reported through onSuccess.
                listener.onSuccess(response.body());


            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Failure text gives no detail about the header or the response status.
                listener.onFailure("请求连接服务失败");
            }
        });
    }

    /**
     * 发请求上传多张图片
     *
     * @param context   请求的Activity
     * @param url       请求的服务器地址
     * @param header   头部的map集合
     * @param contentMap 请求参数信息的map集合
     * @param fileKey    服务器提供给我们的参数key
     * @param list       文件的集合，可以实现单个文件，或者多个文件的上传
     * @param listener   请求返回的回调
     */
    public void postImage(Context context, String url, Map<String, String> header, Map<String, String> contentMap,
                          String fileKey, List<File> list, final ResponseProgressListener listener) {
        // Multipart upload: one request header from the "key"/"value" entries, the form fields
        // from contentMap, and every file in the list under the same fileKey. Caching is off, so
        // the cacheKey does not affect the result and no onCacheSuccess override is needed.
        PostRequest<String> stringPostRequest = OkGo.<String>post(url).tag(context)
                .cacheKey(url)//缓存的key
                .cacheMode(CacheMode.NO_CACHE)
                .headers(header.get("key"), header.get("value"))
                .params(contentMap)
                .addFileParams(fileKey, list);
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Server's reply body after the upload completes.
                listener.onSuccess(response.body());
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Failure message is the same whether the files or the connection caused the
                // failure.
                listener.onFailure("请求连接服务失败");
            }

            @Override
            public void uploadProgress(Progress progress) {
                super.uploadProgress(progress);
                // Forwards the upload progress: bytes sent so far, total bytes, and the fraction
                // done (for example 512 of 2048 bytes gives 0.25), plus the library's speed value.
                // This is called repeatedly while the body is written.
                listener.inProgress(progress.currentSize, progress.totalSize, progress.fraction, progress.speed);
            }
        });
    }

    /**
     * 提交多个表单键值对和一个文件，所有表单key对应的value都在Map集合中，文件的参数key是fileKey，文件则是File文件对象
     *
     * @param context        请求的Activity
     * @param url            请求的服务器地址
     * @param contentMap     请求参数的Map集合
     * @param fileKey        传文件给服务器的key
     * @param file           上传的文件
     * @param listener       请求返回的回调
     */
    public void postFile(Context context, String url, Map<String, String> contentMap,
                         String fileKey, File file, final ResponseProgressListener listener) {
        // When the file is missing, a toast is shown, no request is sent, and the listener
        // receives onFailure.
        if (!file.exists()) {
            // Toast.makeText needs a thread with a Looper, so this branch expects to be called
            // from the UI thread. The listener is still notified, so callers waiting on a callback
            // get one.
            Toast.makeText(context, "文件不存在，请修改文件路径", Toast.LENGTH_SHORT).show();
            listener.onFailure("文件不存在，请修改文件路径");
        } else {
            // Only reached when the file exists. The form fields and the single file are sent as
            // one multipart POST, without caching.
            PostRequest<String> stringPostRequest = OkGo.<String>post(url).tag(context)
                    .cacheKey(url)//缓存的key
                    .cacheMode(CacheMode.NO_CACHE)
                    .params(contentMap)
                    .params(fileKey, file);
            stringPostRequest.execute(new com.lzy.okgo.callback.StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    // Reply body after the single-file upload.
                    listener.onSuccess(response.body());
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    // Network or server failure, as opposed to the missing-file case handled
                    // above, which uses a different message.
                    listener.onFailure("请求连接服务失败");
                }

                @Override
                public void uploadProgress(Progress progress) {
                    super.uploadProgress(progress);
                    // Same progress fields as postImage; fraction runs from 0 toward 1 as the file
                    // is sent.
                    listener.inProgress(progress.currentSize, progress.totalSize, progress.fraction, progress.speed);
                }
            });
        }
    }

    /**
     * 单个文件或者多个文件上传
     *
     * @param context    请求的Activity
     * @param url        请求的服务器地址
     * @param params     请求参数等上传需要的数据
     * @param fileKey    请求参数key
     * @param fileNames  List<File>单个文件或者多个文件
     * @param listener   请求返回的回调
     */
    public void multiFileUpload(Context context, String url, Map<String, String> params,
                                String fileKey, List<File> fileNames, final ResponseProgressListener listener) {

        // Like postImage without the header step: form fields plus all files under one key, no
        // caching. Every file in the list is attached, so the list also controls how many parts
        // are sent.
        PostRequest<String> stringPostRequest = OkGo.<String>post(url).tag(context)
                .cacheKey(url)//缓存的key
                .cacheMode(CacheMode.NO_CACHE)
                .params(params)
                .addFileParams(fileKey, fileNames);
        stringPostRequest.execute(new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Reply body once all files are sent.
                listener.onSuccess(response.body());
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Same fixed failure message as the other uploads.
                listener.onFailure("请求连接服务失败");
            }

            @Override
            public void uploadProgress(Progress progress) {
                super.uploadProgress(progress);
                // Progress counts all files together, because they travel in one request body.
                listener.inProgress(progress.currentSize, progress.totalSize, progress.fraction, progress.speed);
            }
        });
    }

    /**
     * 文件下载操作
     *
     * @param context          请求的Activity
     * @param url              请求的服务器地址
     * @param isCache          是否缓存
     * @param fileDir          文件保存本地的dir路径
     * @param fileDownName     保存到本地的文件名
     * @param listener         请求返回的回调
     */
    public void downloadFile(Context context, String url, boolean isCache,
                             String fileDir, String fileDownName, final ResponseFileListener listener) {

        // No cacheTime is set here, unlike the string requests. The cache mode still follows
        // isCache with the URL as key.
        GetRequest<File> fileGetRequest = OkGo.<File>get(url).tag(context)
                .cacheKey(url)//缓存的key
                .cacheMode(isCache ? CacheMode.REQUEST_FAILED_READ_CACHE : CacheMode.NO_CACHE);
        // FileCallback writes the response body to fileDir/fileDownName, and the File it gives to
        // onSuccess is that saved file.
        fileGetRequest.execute(new com.lzy.okgo.callback.FileCallback(fileDir, fileDownName) {
            @Override
            public void onSuccess(Response<File> response) {
                // The File handed over is the one written to fileDir under fileDownName.
                listener.onSuccess(response.body());
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                // No partial file reference is passed on failure.
                listener.onFailure("请求连接服务失败");
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                // Reports bytes received against the total size as the download streams in.
                listener.inProgress(progress.currentSize, progress.totalSize, progress.fraction, progress.speed);
            }
        });
    }

    /**
     * 请求网络获取Bitmap图片资源
     *
     * @param context              请求的Activity
     * @param url                  请求的服务器地址
     * @param mImageView           bitmap存放位置的imageview
     * @param isCache              是否缓存
     * @param listener             请求返回的回调
     */
    public void getBitmap(Context context, String url, final ImageView mImageView,
                          boolean isCache, final ResponseProgressListener listener) {
        // Decodes the response as a Bitmap and puts it straight into the given ImageView. Uses a
        // URL-only cache key with a 5000 ms cache time when isCache is true.
        GetRequest<Bitmap> bitmapGetRequest = OkGo.<Bitmap>get(url).tag(context)
                .cacheKey(url)//缓存的key
                .cacheTime(5000)
                .cacheMode(isCache ? CacheMode.REQUEST_FAILED_READ_CACHE : CacheMode.NO_CACHE);
        bitmapGetRequest.execute(new com.lzy.okgo.callback.BitmapCallback() {
            @Override
            public void onSuccess(Response<Bitmap> response) {
                // Sets the decoded image on the view first; the listener is only told about it
                // afterwards.
                mImageView.setImageBitmap(response.body());
                // The listener receives response.message(), the HTTP status text, not the image,
                // because the image has already been placed in the view.
                listener.onSuccess(response.message());
            }

            @Override
            public void onCacheSuccess(Response<Bitmap> response) {
                super.onCacheSuccess(response);
                // A cached image updates the view, but the listener is not called for this path.
                mImageView.setImageBitmap(response.body());
            }

            @Override
            public void onError(Response<Bitmap> response) {
                super.onError(response);
                // The view is left unchanged on failure.
                listener.onFailure("请求连接服务失败");
            }
        });
    }

    /**
     * 请求网络获取Bitmap图片资源
     *
     * @param context             请求的Activity
     * @param url                 请求的服务器地址
     * @param listener            请求返回的回调
     */
    public void getBitmap(Context context, String url, final ResponseBitmapListener listener) {
        // Always skips the cache regardless of the cacheTime set above, and leaves the decoded
        // Bitmap to the listener instead of a view.
        GetRequest<Bitmap> bitmapGetRequest = OkGo.<Bitmap>get(url).tag(context)
                .cacheKey(url)//缓存的key
                .cacheTime(5000)
                .cacheMode(CacheMode.NO_CACHE);
        bitmapGetRequest.execute(new BitmapCallback() {

            @Override
            public void onSuccess(Response<Bitmap> response) {
                // The decoded Bitmap itself is passed on; the caller decides where to show it.
                listener.onSuccess(response.body());
            }

            @Override
            public void onError(Response<Bitmap> response) {
                super.onError(response);
                // Same fixed failure message.
                listener.onFailure("请求连接服务失败");
            }
        });
    }

    /**
     * 发起post请求获取Bitmap图片资源
     *
     * @param context            请求的Activity
     * @param url                请求的服务器地址
     * @param contentMap         请求参数信息的map集合
     * @param mImageView         bitmap存放位置的imageview
     * @param isCache            是否缓存
     * @param listener           请求返回的回调
     */
    public void postImage(Context context, String url,
                          Map<String, String> contentMap, final ImageView mImageView,
                          boolean isCache, final ResponseProgressListener listener) {
        // POSTs the form fields and decodes the reply as a Bitmap. The cache key is only the URL,
        // so different contentMap values share one cached image when isCache is true.
        PostRequest<Bitmap> bitmapPostRequest = OkGo.<Bitmap>post(url).tag(context)
                .cacheKey(url)//缓存的key
                .cacheTime(5000)
                .cacheMode(isCache ? CacheMode.REQUEST_FAILED_READ_CACHE : CacheMode.NO_CACHE)
                .params(contentMap);
        bitmapPostRequest.execute(new BitmapCallback() {
            @Override
            public void onSuccess(Response<Bitmap> response) {
                // Shows the image before notifying the listener, which again receives only the
                // HTTP status message.
                mImageView.setImageBitmap(response.body());
                listener.onSuccess(response.message());
            }

            @Override
            public void onCacheSuccess(Response<Bitmap> response) {
                super.onCacheSuccess(response);
                // A cached image updates the view without a listener callback, matching getBitmap
                // above.
                mImageView.setImageBitmap(response.body());

            }

            @Override
            public void onError(Response<Bitmap> response) {
                super.onError(response);
                // On failure the ImageView keeps whatever it showed before.
                listener.onFailure("请求连接服务失败");
            }
        });
    }


}
