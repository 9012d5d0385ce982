/*
 * Stand-in for the Facebook SDK's app events (an ad service, and its AAR needs libraries that no
 * registry here serves): it only records that the app was activated.
 */
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public class AppEventsLogger {

    public static void activateApp(Application application) {
        Log.i("AppEventsLogger", "activateApp " + application.getPackageName());
    }
}
