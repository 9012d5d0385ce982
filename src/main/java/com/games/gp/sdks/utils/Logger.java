/*
 * Writes info-level messages to logcat under the tag "GPSDK".
 */
package com.games.gp.sdks.utils;

import android.util.Log;

public class Logger {

    public static void i(String msg) {
        Log.i("GPSDK", msg);
    }
}
