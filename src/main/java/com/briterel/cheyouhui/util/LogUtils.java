/*
 * Writes to Logcat only while AppConfig.Debug is true; otherwise the calls do nothing.
 */
package com.briterel.cheyouhui.util;

import android.util.Log;

import com.briterel.cheyouhui.constant.AppConfig;

/**
 * 日志工具类，只在开发调试环境（AppConfig.Debug）输出
 */
public class LogUtils {

    public static void e(String tag, String msg) {
        if (AppConfig.Debug) {
            // String.valueOf turns a null message into "null".
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (AppConfig.Debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
