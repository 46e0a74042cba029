/*
 * Implements the network contract by handing each request to the OkGoHttpManager singleton and
 * wrapping the caller's listener in an anonymous listener that checks the reply before passing it
 * on. Most wrappers parse the body as JSON and route it by a boolean flag ("success", or
 * "isSuccess" for post_main_Action and do_post_token2): true goes to onSuccess, false goes to
 * onFailure with the server's message or the raw body. Four calls also blank the stored token in
 * MyApplication and call onLogin when a reply carries code -1. A result rejected by
 * SomeUtil.isStrNull, or JSON that cannot be read as expected, ends in onFailure with the
 * display_no_data string.
 */
package com.briterel.cheyouhui.http;

import android.content.Context;
import android.text.TextUtils;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.MPSBean;
import com.briterel.cheyouhui.http.httpinterface.ResponseFileListener;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.http.httpinterface.ResponseProgressListener;
import com.briterel.cheyouhui.http.httpinterface.ResponseSimpleHeaderListener;
import com.briterel.cheyouhui.http.httpinterface.ResponseSimpleListener;
import com.briterel.cheyouhui.okgohttp.OkGoHttpManager;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.SomeUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method builds a fresh anonymous wrapper that captures the caller's context and listener.
 * Results therefore go back to the caller that started that request, even when calls overlap on
 * the shared instance.
 */
public class HttpActionImpl implements HttpAction {
    /**
     * The field is public, so other code may assign it; getInstance then returns that object
     * instead of building one.
     */
    public static HttpAction instance;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static HttpAction getInstance() {
        if (instance == null) {
            instance = new HttpActionImpl();
        }
        return instance;
    }

    /**
     * Delegates to OkGoHttpManager with the caller's Context. This class keeps no list of its own
     * requests to cancel.
     */
    @Override
    public void cancelHttp(Context context) {
        OkGoHttpManager.getInstance().cancelHttp(context);
    }

    /**
     * GET whose reply must be JSON with a boolean success field. Example: {"success":true} reaches
     * onSuccess with the whole text; {"success":false,"message":"bad"} gives onFailure("bad");
     * {"success":false,"message":""} gives onFailure with the whole text.
     */
    @Override
    public void get_Action(final Context context, String url, boolean isCache, final ResponseSimpleListener listener) {
        OkGoHttpManager.getInstance().doGet(context, url, isCache, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("lll", "...get_Action...result:" + result);
                if (!SomeUtil.isStrNull(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getBoolean throws JSONException when success is missing or not readable
                        // as a boolean. That lands in the catch below and reports display_no_data
                        // instead of the body.
                        boolean jsonSuc = jsonObject.getBoolean("success");
                        if (jsonSuc) {
                            listener.onSuccess(result);
                        } else {
                            // getString also throws when message is missing, so a failure reply
                            // without that key reports display_no_data rather than the raw text.
                            if (TextUtils.isEmpty(jsonObject.getString("message"))){
                                listener.onFailure(result);
                            }else {
                                listener.onFailure(jsonObject.getString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        // Any parse problem, from malformed text to a missing key, collapses into
                        // the same localized no-data message. The exception text is not passed on.
                        listener.onFailure(context.getString(R.string.display_no_data));
                    }
                } else {
                    // A result rejected by SomeUtil.isStrNull is treated as a failure even though
                    // the request itself completed.
                    listener.onFailure(context.getString(R.string.display_no_data));
                }

            }

            // Transport failures from OkGoHttpManager pass through unchanged after logging.
            @Override
            public void onFailure(String strMsg) {
                LogUtils.e("lll", "...get_Action...strMsg:" + strMsg);
                listener.onFailure(strMsg);
            }
        });
    }


    /**
     * GET for replies that need not follow the success/message shape. Any body that passes the
     * isStrNull check goes straight to onSuccess with no JSON parsing.
     */
    @Override
    public void get_Action_Public(final Context context, String url, boolean isCache, final ResponseSimpleListener listener) {
        OkGoHttpManager.getInstance().doGet(context, url, isCache, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                if (!SomeUtil.isStrNull(result)) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailure(context.getString(R.string.display_no_data));
                }
            }

            @Override
            public void onFailure(String strMsg) {
                listener.onFailure(strMsg);
            }
        });
    }

    private MPSBean mpsBean;

    /**
     * POST with a JSON string body. The success/message handling matches get_Action.
     */
    @Override
    public void post_Action(final Context context, String url, String params, boolean isCache, final ResponseSimpleListener listener) {
        // The caller's isCache value is not forwarded; the manager always receives false here.
        OkGoHttpManager.getInstance().doPostJson(context, url, params, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("kkk", "...post_Action..result:" + result);
                if (!SomeUtil.isStrNull(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        boolean jsonSuc = jsonObject.getBoolean("success");
                        if (jsonSuc) {
                            listener.onSuccess(result);
                        } else {
                            if (TextUtils.isEmpty(jsonObject.getString("message"))) {
                                listener.onFailure(result);
                            } else {
                                listener.onFailure(jsonObject.getString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        listener.onFailure(context.getString(R.string.display_no_data));
                    }
                } else {
                    listener.onFailure(context.getString(R.string.display_no_data));
                }

            }

            @Override
            public void onFailure(String strMsg) {
                LogUtils.e("kkk", "...post_Action..strMsg:" + strMsg);
                listener.onFailure(strMsg);
            }
        });
    }

    /**
     * Variant of post_Action for endpoints that report through an isSuccess field and need no
     * message lookup.
     */
    @Override
    public void post_main_Action(final Context context, String url, String params, boolean isCache, final ResponseSimpleListener listener) {
        OkGoHttpManager.getInstance().doPostJson(context, url, params, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("kkk", "...post_main_Action..result:" + result);
                if (!SomeUtil.isStrNull(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A reply shaped like post_Action's, with success instead of isSuccess,
                        // throws here and ends as display_no_data.
                        boolean jsonSuc = jsonObject.getBoolean("isSuccess");
                        if (jsonSuc) {
                            listener.onSuccess(result);
                        } else {
                            // The whole reply text is the failure message, so callers must parse
                            // it themselves to show anything readable.
                            listener.onFailure(result);
                        }
                    } catch (JSONException e) {
                        listener.onFailure(context.getString(R.string.display_no_data));
                    }
                } else {
                    listener.onFailure(context.getString(R.string.display_no_data));
                }

            }

            @Override
            public void onFailure(String strMsg) {
                LogUtils.e("kkk", "...post_main_Action..strMsg:" + strMsg);
                listener.onFailure(strMsg);
            }
        });
    }

    /**
     * GET whose listener also gets the response Headers. The isCache argument is not forwarded;
     * false is passed instead.
     */
    @Override
    public void do_get_headers(final Context context, String url, boolean isCache, final ResponseSimpleHeaderListener listener) {
        OkGoHttpManager.getInstance().doGetHeaders(context, url, false, new ResponseSimpleHeaderListener() {
            @Override
            public void onSuccess(String result, Headers headers) {
                LogUtils.e("kkk", "...post_headers..result:" + result);
                if (!SomeUtil.isStrNull(result)) {
                    // There is no JSON check here: any non-empty body counts as success, together
                    // with its headers.
                    listener.onSuccess(result, headers);
                } else {
                    listener.onFailure(context.getString(R.string.display_no_data));
                }

            }

            @Override
            public void onFailure(String strMsg) {
                LogUtils.e("kkk", "...post_headers..strMsg:" + strMsg);
                listener.onFailure(strMsg);
            }
        });
    }

    /**
     * POST counterpart of do_get_headers. Here the body must carry success true before the headers
     * reach onSuccess, and failure handling matches get_Action.
     */
    @Override
    public void do_post_headers(final Context context, String url, String params, boolean isCache, final ResponseSimpleHeaderListener listener) {
        OkGoHttpManager.getInstance().doPostHeaders(context, url, params, false, new ResponseSimpleHeaderListener() {
            @Override
            public void onSuccess(String result, Headers headers) {
                LogUtils.e("kkk", "...post_headers..result:" + result);
                if (!SomeUtil.isStrNull(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        boolean jsonSuc = jsonObject.getBoolean("success");
                        if (jsonSuc) {
                            listener.onSuccess(result, headers);
                        } else {

                            if (TextUtils.isEmpty(jsonObject.getString("message"))){
                                listener.onFailure(result);
                            }else {
                                listener.onFailure(jsonObject.getString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        listener.onFailure(context.getString(R.string.display_no_data));
                    }

                } else {
                    listener.onFailure(context.getString(R.string.display_no_data));
                }

            }

            @Override
            public void onFailure(String strMsg) {
                LogUtils.e("kkk", "...post_headers..strMsg:" + strMsg);
                listener.onFailure(strMsg);
            }
        });
    }

    /**
     * Forwards each of the three download callbacks unchanged. No body check applies because the
     * result is a File.
     */
    @Override
    public void downloadFile(Context context, String url, boolean isCache, String fileDir, String fileName, final ResponseFileListener responseFileListener) {
        OkGoHttpManager.getInstance().downloadFile(context, url, isCache, fileDir, fileName, new ResponseFileListener() {
            @Override
            public void onSuccess(File file) {
                responseFileListener.onSuccess(file);
            }

            @Override
            public void onFailure(String strMsg) {
                responseFileListener.onFailure(strMsg);
            }

            @Override
            public void inProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                // Progress values are passed on as received, so their units and range are whatever
                // OkGoHttpManager reports.
                responseFileListener.inProgress(currentSize, totalSize, progress, networkSpeed);
            }
        });
    }


    /**
     * Uses the same GET path and reply checks as get_Action, but does not log transport failures.
     */
    @Override
    public void get_Action_notoken(final Context context, String url, boolean isCache, final ResponseSimpleListener listener) {
        OkGoHttpManager.getInstance().doGet(context, url, isCache, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("kkk", "...get_Action_Headers:" + result);
                if (!SomeUtil.isStrNull(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        boolean jsonSuc = jsonObject.getBoolean("success");
                        if (jsonSuc) {
                            listener.onSuccess(result);
                        } else {
                            if (TextUtils.isEmpty(jsonObject.getString("message"))){
                                listener.onFailure(result);
                            }else {
                                listener.onFailure(jsonObject.getString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        listener.onFailure(context.getString(R.string.display_no_data));
                    }
                } else {
                    listener.onFailure(context.getString(R.string.display_no_data));
                }


            }

            @Override
            public void onFailure(String strMsg) {
                listener.onFailure(strMsg);
            }
        });
    }

    /**
     * GET with a header map. Besides the success check, it turns a code -1 reply into onLogin, and
     * a failure reply reports only its message field.
     */
    @Override
    public void get_Action_Headers(final Context context, String url, Map<String, String> map, boolean isCache, final ResponseLoginListener listener) {
        // The manager can raise onLogin on its own; that path is forwarded below. A code -1 body
        // is detected in onSuccess instead.
        OkGoHttpManager.getInstance().doGetHeaders(context, url, map, isCache, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("kkk", "...get_Action_Headers:" + result);
                if (!SomeUtil.isStrNull(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        boolean jsonSuc = jsonObject.getBoolean("success");
                        if (jsonSuc) {

                            // A "code" of -1 inside a successful reply means the session has
                            // ended. The stored token is cleared before onLogin, so anything the
                            // listener starts finds no token. contains only scans the raw text;
                            // a reply without the key, such as {"success":true,"message":"code
                            // sent"}, is a success.
                            if (result.contains("code") && jsonObject.optString("code").equals("-1")) {
                                MyApplication.getInstance().setToken("");
                                String message = jsonObject.getString("message");
                                listener.onLogin(message);
                            }else {
                                listener.onSuccess(result);
                            }

                        } else {
                            // Unlike get_Action, an empty message is passed on as is rather than
                            // replaced by the whole reply text.
                            String message = jsonObject.getString("message");
                            listener.onFailure(message);
                        }
                    } catch (JSONException e) {
                        listener.onFailure(context.getString(R.string.display_no_data));
                    }
                } else {
                    listener.onFailure(context.getString(R.string.display_no_data));
                }

            }

            // Login prompts raised inside OkGoHttpManager reach the caller unchanged, without
            // clearing the token here.
            @Override
            public void onLogin(String result) {
                listener.onLogin(result);
            }


            @Override
            public void onFailure(String strMsg) {
                LogUtils.e("kkk", "...get_Action_Headers..strMsg:" + strMsg);
                listener.onFailure(strMsg);
            }
        });
    }

    /**
     * GET with a header map that skips the JSON checks: a non-empty body goes straight to
     * onSuccess. Its listener type offers no onLogin path.
     */
    @Override
    public void get_Action_Headers_city(final Context context, String url, Map<String, String> map, boolean isCache, final ResponseSimpleListener listener) {
        OkGoHttpManager.getInstance().doGetHeaders(context, url, map, isCache, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                if (!SomeUtil.isStrNull(result)) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailure(context.getString(R.string.display_no_data));
                }

            }


            @Override
            public void onFailure(String strMsg) {
                listener.onFailure(strMsg);
            }
        });
    }

    /**
     * Multi-file upload with header and content maps. Body checks match get_Action_Headers,
     * including the code -1 token clearing, but a false success flag reports the whole reply text.
     */
    @Override
    public void postImage(final Context context, String url, Map<String, String> mapHeader, Map<String, String> mapContent, String fileKey,
                          List<File> files, final ResponseProgressListener listener) {
        OkGoHttpManager.getInstance().postImage(context, url, mapHeader, mapContent, fileKey, files, new ResponseProgressListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("postImage", "...postImage..onSuccess:" + result);
                if (!SomeUtil.isStrNull(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        boolean jsonSuc = jsonObject.getBoolean("success");
                        if (jsonSuc) {
                            // Uses the same session-end test as get_Action_Headers: the token is
                            // blanked before onLogin runs.
                            if (result.contains("code") && jsonObject.optString("code").equals("-1")) {
                                MyApplication.getInstance().setToken("");
                                String message = jsonObject.getString("message");
                                listener.onLogin(message);
                            }else {
                                listener.onSuccess(result);
                            }
                        } else {
                            listener.onFailure(result);
                        }
                    } catch (JSONException e) {
                        listener.onFailure(context.getString(R.string.display_no_data));
                    }
                } else {
                    listener.onFailure(context.getString(R.string.display_no_data));
                }
            }

            @Override
            public void onFailure(String strMsg) {
                // A failure message exactly equal to "timeout" is replaced by a Chinese "upload
                // timed out." text. Every other message passes through.
                if ("timeout".equals(strMsg)) {
                    strMsg = "上传超时.";
                }
                listener.onFailure(strMsg);
            }

            // The manager's own login signal is replaced with a fixed Chinese "you are not logged
            // in yet." text, and the text it supplied is dropped.
            @Override
            public void onLogin(String result) {
                listener.onLogin("您还未登录.");
            }

            // Upload progress is forwarded unchanged.
            @Override
            public void inProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                listener.inProgress(currentSize, totalSize, progress, networkSpeed);
            }
        });

    }

    /**
     * POST with a header map and a JSON string body. Reply handling matches get_Action_Headers,
     * including token clearing on code -1 and message-only failures.
     */
    @Override
    public void do_post_token(final Context context, String url, Map<String, String> map, String params, boolean isCache, final ResponseLoginListener listener) {
        OkGoHttpManager.getInstance().doPostToken(context, url, map, params, isCache, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("kkk", "...do_post_token1:" + result);
                if (!SomeUtil.isStrNull(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        boolean jsonSuc = jsonObject.getBoolean("success");
                        LogUtils.e("kkk", "...do_post_token11:" + result);
                        if (jsonSuc) {
                            if (result.contains("code") && jsonObject.optString("code").equals("-1")) {
                                MyApplication.getInstance().setToken("");
                                String message = jsonObject.getString("message");
                                listener.onLogin(message);
                            } else {
                                listener.onSuccess(result);
                            }
                        } else {
                            String message = jsonObject.getString("message");
                            listener.onFailure(message);
                        }
                    } catch (JSONException e) {
                        listener.onFailure(context.getString(R.string.display_no_data));
                    }
                } else {
                    listener.onFailure(context.getString(R.string.display_no_data));
                }
            }

            @Override
            public void onFailure(String strMsg) {
                LogUtils.e("kkk", "...do_post_token..strMsg:" + strMsg);
                listener.onFailure(strMsg);
            }

            // A login signal from the manager reaches the caller as the fixed Chinese text "please
            // log in again". A code -1 body in onSuccess passes the server's own message instead.
            @Override
            public void onLogin(String result) {
                listener.onLogin("请重新登录");
            }
        });
    }

    /**
     * Sends the same request as do_post_token, for endpoints that flag results with isSuccess. The
     * code -1 test runs before that flag is read.
     */
    @Override
    public void do_post_token2(final Context context, String url, Map<String, String> map, String params, boolean isCache, final ResponseLoginListener listener) {
        OkGoHttpManager.getInstance().doPostToken(context, url, map, params, isCache, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("kkk", "...do_post_token2:" + result);
                if (!SomeUtil.isStrNull(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Because code is checked first, a reply such as
                        // {"code":-1,"message":"expired"} with no isSuccess key still reaches
                        // onLogin instead of failing in getBoolean.
                        if (result.contains("code") && jsonObject.optString("code").equals("-1")) {
                            MyApplication.getInstance().setToken("");
                            String message = jsonObject.getString("message");
                            listener.onLogin(message);
                        }else {
                            // This line is reached only when code is not -1, so a missing or
                            // non-boolean isSuccess ends in the catch below with display_no_data.
                            boolean jsonSuc = jsonObject.getBoolean("isSuccess");
                            LogUtils.e("kkk", "...do_post_token22:" + result);
                            if (jsonSuc) {

                                if (result.contains("code") && jsonObject.optString("code").equals("-1")) {
                                    MyApplication.getInstance().setToken("");
                                    String message = jsonObject.getString("message");
                                    listener.onLogin(message);
                                }else {
                                    listener.onSuccess(result);
                                }
                            } else {
                                // As in post_main_Action, the raw reply text is the failure
                                // message.
                                listener.onFailure(result);
                            }
                        }

                    } catch (JSONException e) {
                        listener.onFailure(context.getString(R.string.display_no_data));
                    }
                } else {
                    listener.onFailure(context.getString(R.string.display_no_data));
                }
            }

            @Override
            public void onFailure(String strMsg) {
                LogUtils.e("kkk", "...do_post_token..strMsg:" + strMsg);
                listener.onFailure(strMsg);
            }

            // Manager-raised login signals get the same fixed re-login text as in do_post_token.
            @Override
            public void onLogin(String result) {
                listener.onLogin("请重新登录");
            }
        });
    }

}
