/*
 * Declares the app's network calls: GET and POST requests with or without an extra header map, a
 * file download, a multi-file upload, and cancellation by Context. Every request method returns
 * nothing and reports through a listener argument. The listener type decides what the caller can
 * receive: plain text, text with response headers, login prompts, a file, or upload progress.
 */
package com.briterel.cheyouhui.http;

import android.content.Context;

import com.briterel.cheyouhui.http.httpinterface.ResponseFileListener;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.http.httpinterface.ResponseProgressListener;
import com.briterel.cheyouhui.http.httpinterface.ResponseSimpleHeaderListener;
import com.briterel.cheyouhui.http.httpinterface.ResponseSimpleListener;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 访问网络接口
 */
public interface HttpAction {


    /**
     * 取消访问网络
     */
    void cancelHttp(Context context);

    /**
     * 访问get方式网络
     */
    void get_Action(Context context, String url, boolean isCache, ResponseSimpleListener listener);

    /**
     * 访问get方式网络
     */
    void get_Action_Public(Context context, String url, boolean isCache, ResponseSimpleListener listener);


    /**
     * 访问post方式网络
     *
     * @param params String 是JSON 的格式
     */
    void post_Action(Context context, String url, String params, boolean isCache, ResponseSimpleListener listener);

    /**
     * Takes the same parameters as do_post_token. In HttpActionImpl the reply is judged by an
     * isSuccess flag, and a code of -1 is checked before that flag is read.
     */
    void do_post_token2(Context context, String url, Map<String, String> map, String params, boolean isCache, ResponseLoginListener listener);
    
    /**
     * POST with a JSON string body whose reply is judged by an isSuccess flag rather than success.
     * On failure the whole reply text reaches the listener.
     */
    void post_main_Action(Context context, String url, String params, boolean isCache, ResponseSimpleListener listener);

    /**
     * POST whose listener receives the okhttp3 Headers of the response along with the body.
     */
    void do_post_headers(Context context, String url, String params, boolean isCache, ResponseSimpleHeaderListener listener);

    /**
     * 访问post方式网络
     * <p>
     * Map<String,String>
     */
    void do_post_token(final Context context, String url, Map<String, String> map, String params, boolean isCache, final ResponseLoginListener listener);
    /*
    * 已经登录 的get方式
    * */
    void get_Action_Headers(Context context, String url, Map<String, String> map, boolean isCache, ResponseLoginListener listener);


    /**
     * GET with a header map. Its non-empty body is passed on without any JSON check.
     */
    void get_Action_Headers_city(Context context, String url, Map<String, String> map, boolean isCache, ResponseSimpleListener listener);

    /**
     * GET without a header map. The reply must carry a true success flag to reach onSuccess.
     */
    void get_Action_notoken(Context context, String url, boolean isCache, ResponseSimpleListener listener);

    /**
     * GET that hands back the response Headers with the body. Any non-empty body counts as
     * success.
     */
    void do_get_headers(Context context, String url, boolean isCache, ResponseSimpleHeaderListener listener);

    /*
      * 文件下载
     */
    void downloadFile(Context context, String url, boolean isCache, String fileDir, String fileName, ResponseFileListener responseFileListener);

    /**
     * POST方式上传多个文件
     *
     * @param mapHeader  参数
     * @param mapContent 参数
     */
    void postImage(Context context, String url, Map<String, String> mapHeader, Map<String, String> mapContent,
                   String fileKey, List<File> files, final ResponseProgressListener listener);
}
