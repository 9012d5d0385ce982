/*
 * Reads and writes strings and ints in the app's private "gp_sdks" preferences file, which the
 * SDK's stored flags and ids share.
 */
package com.games.gp.sdks.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class GPSharePreSaver {

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences("gp_sdks", Context.MODE_PRIVATE);
    }

    public static void set(Context context, String key, String value) {
        // apply writes to disk in the background, while reads right after see the new value from
        // memory.
        getSp(context).edit().putString(key, value).apply();
    }

    public static void set(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key, String def) {
        return getSp(context).getString(key, def);
    }
}
