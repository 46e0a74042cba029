// Stand-in for the JShare SDK (share and third-party sign-in): answers from the stand-in's own account settings.
package cn.jiguang.share.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jiguang.share.android.model.AccessTokenInfo;

import java.util.HashMap;

/**
 * Settings (System properties): {@code jshare.<platform>.openid} is the account's openid on that platform
 * (default {@code openid_<platform>}); {@code jshare.cancel=true} makes sign-in and share answer onCancel.
 */
public class JShareInterface {
    private static final int ACTION_AUTHORIZING = 1;
    private static final int ACTION_REMOVE_AUTHORIZING = 7;
    private static final int ACTION_SHARE = 9;
    /** what the target app last received: "platform: title | text | url" */
    private static String lastShare;

    /** Nothing to set up: the settings are read when asked. */
    public static void init(Context context) {
    }

    private static boolean cancelled() {
        return Boolean.getBoolean("jshare.cancel");
    }

    public static void authorize(String name, final AuthListener listener) {
        if (listener == null) {
            return;
        }
        final Platform platform = new Platform(name);
        final String openid = System.getProperty("jshare." + name + ".openid", "openid_" + name);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cancelled()) {
                    listener.onCancel(platform, ACTION_AUTHORIZING);
                } else {
                    String token = "token_" + openid;
                    String origin = "{\"openid\":\"" + openid + "\",\"access_token\":\"" + token + "\",\"expires_in\":7200}";
                    listener.onComplete(platform, ACTION_AUTHORIZING,
                            new AccessTokenInfo(openid, token, 7200, "refresh_" + openid, origin));
                }
            }
        });
    }

    public static void removeAuthorize(String name, final AuthListener listener) {
        if (listener == null) {
            return;
        }
        final Platform platform = new Platform(name);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_REMOVE_AUTHORIZING, null);
            }
        });
    }

    public static boolean isClientValid(String name) {
        return true;
    }

    public static void share(String name, ShareParams params, final PlatActionListener listener) {
        if (listener == null) {
            return;
        }
        final Platform platform = new Platform(name);
        lastShare = cancelled() ? null : name + ": " + params;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cancelled()) {
                    listener.onCancel(platform, ACTION_SHARE);
                } else {
                    listener.onComplete(platform, ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        });
    }

    /** the content the last share handed to its target app, or null */
    public static String lastShare() {
        return lastShare;
    }
}
