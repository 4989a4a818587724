package com.lanreza.vmplayer.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Persistent settings on SharedPreferences. init must run first (PlayerApplication does it).
 */
public class RunTime {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("RunTime", Context.MODE_PRIVATE);
    }

    /**
     * Null when the key is unset.
     */
    public static String Get(String key) {
        return preferences.getString(key, null);
    }

    /**
     * -1 when the key is unset.
     */
    public static int GetInt(String key) {
        return preferences.getInt(key, -1);
    }

    public static boolean GetBoolean(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }

    public static void Set(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void Set(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static void SetBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
