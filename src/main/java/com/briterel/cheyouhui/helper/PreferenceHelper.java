/*
 * Reads and writes single values in a private SharedPreferences file named by the caller. Every
 * method opens the file through sp, then either reads one key with a default or edits one key.
 * Writes use apply, so reads see the new value at once while the disk write finishes in the
 * background, and a failed write is not reported.
 */
package com.briterel.cheyouhui.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写（文件名、键名见 constant/PreferenceConstants）
 */
public class PreferenceHelper {

    private static SharedPreferences sp(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String readString(Context context, String file, String key, String def) {
        // The default comes back only when the key is absent; a key stored with another type makes
        // the read throw ClassCastException.
        return sp(context, file).getString(key, def);
    }

    public static int readInt(Context context, String file, String key, int def) {
        return sp(context, file).getInt(key, def);
    }

    public static boolean readBoolean(Context context, String file, String key, boolean def) {
        return sp(context, file).getBoolean(key, def);
    }

    public static void write(Context context, String file, String key, String value) {
        sp(context, file).edit().putString(key, value).apply();
    }

    public static void write(Context context, String file, String key, int value) {
        sp(context, file).edit().putInt(key, value).apply();
    }

    public static void write(Context context, String file, String key, boolean value) {
        sp(context, file).edit().putBoolean(key, value).apply();
    }

    public static void remove(Context context, String file, String key) {
        sp(context, file).edit().remove(key).apply();
    }
}
