/*
 * Two static queries: the screen width in pixels from the activity's display metrics, and whether
 * this app's process reports foreground importance.
 */
package com.briterel.cheyouhui.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 设备及应用信息
 */
public class AppInfoHelper {

    /**
     * 屏幕宽度（px）
     */
    public static int getPhoneWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 应用是否在前台
     */
    public static boolean isForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Matches the process named after the package, and only IMPORTANCE_FOREGROUND
                // counts, so a visible but non-foreground importance returns false; a null list or
                // no match also returns false.
                if (info.processName.equals(context.getPackageName())) {
                    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }
}
