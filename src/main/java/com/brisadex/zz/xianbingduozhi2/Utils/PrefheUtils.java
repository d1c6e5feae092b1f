/*
 * Reads and writes strings in one private SharedPreferences file, always opened through the
 * application context, so any Context passed in reaches the same file.
 */
package com.brisadex.zz.xianbingduozhi2.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存（token、uuid、手机号等），都在同一个 SharedPreferences 文件里。
 */
public class PrefheUtils {

    private static final String NAME = "xianbingduozhi";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply() updates memory at once and writes to disk later, so a getString right after
        // already sees the value.
        sp(context).edit().putString(key, value).apply();
    }
}
