package com.briterel.cheyouhui.emotion.utils;

import android.content.Context;

/**
 * Small integer settings of the emotion module, kept in their own preferences file.
 */
public class SharedPreferencedUtils {
    private static final String FILE_NAME = "emotion_setting";

    public static void setInteger(Context context, String key, int value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static int getInteger(Context context, String key, int defValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getInt(key, defValue);
    }
}
