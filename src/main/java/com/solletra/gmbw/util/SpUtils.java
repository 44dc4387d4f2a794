/*
 * Reads and writes plain string values in the "sp_cache" SharedPreferences file. A missing key
 * reads as "", and writes are applied asynchronously to disk.
 */
package com.solletra.gmbw.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地缓存的少量字符串数据（如首页 banner、推荐列表的 JSON）
 */
public class SpUtils {

    private static final String FILE_NAME = "sp_cache";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
