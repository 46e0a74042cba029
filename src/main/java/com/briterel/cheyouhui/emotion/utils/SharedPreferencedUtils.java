package com.briterel.cheyouhui.emotion.utils;

import android.content.Context;

import com.briterel.cheyouhui.helper.PreferenceHelper;

/**
 * Small integer settings of the emotion module, kept in their own preferences file.
 */
public class SharedPreferencedUtils {
    private static final String FILE_NAME = "emotion_setting";

    public static void setInteger(Context context, String key, int value) {
        PreferenceHelper.write(context, FILE_NAME, key, value);
    }

    public static int getInteger(Context context, String key, int defValue) {
        return PreferenceHelper.readInt(context, FILE_NAME, key, defValue);
    }
}
