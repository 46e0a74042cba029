/*
 * Shows short toasts. Both methods create and show a toast at once, so they need a thread with a
 * Looper, normally the main thread.
 */
package com.briterel.cheyouhui.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类
 */
public class ToastUtil {

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * “再按一次退出程序”提示
     */
    public static void showExitToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
