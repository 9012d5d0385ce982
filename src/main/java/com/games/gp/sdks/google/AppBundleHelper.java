package com.games.gp.sdks.google;

import com.games.gp.sdks.utils.Logger;

/**
 * The shell's lifecycle hooks for the app bundle's delivery; nothing is delivered at launch.
 */
public class AppBundleHelper {

    public static void onPause() {
        Logger.i("AppBundleHelper onPause");
    }

    public static void onResume() {
        Logger.i("AppBundleHelper onResume");
    }
}
