/*
 * Stand-in for Google Play Games v2 (a sign-in service): the clients work only after initialize.
 */
package com.google.android.gms.games;

import android.content.Context;

public class PlayGamesSdk {

    static boolean initialized = false;

    public static void initialize(Context context) {
        initialized = true;
    }
}
