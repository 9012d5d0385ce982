/*
 * Records the activity that the other helpers reach through GlobalHelper's current-activity slot.
 */
package com.games.gp.sdks;

import android.app.Activity;

import com.games.gp.sdks.utils.GlobalHelper;

public class GameInitHelper {

    public static void doInit(Activity activity) {
        GlobalHelper.setmCurrentActivity(activity);
    }
}
