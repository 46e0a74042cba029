package com.briterel.cheyouhui.emotion.utils;

/**
 * Log helper of the emotion module: one-argument calls under the tag "emotion", through the
 * app's LogUtils.
 */
public class LogUtils {
    private static final String TAG = "emotion";

    public static void e(String msg) {
        com.briterel.cheyouhui.util.LogUtils.e(TAG, msg);
    }
}
