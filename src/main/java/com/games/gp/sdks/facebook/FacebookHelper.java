/*
 * Activates Facebook app-event logging for the application of the current activity, which must
 * already be set.
 */
package com.games.gp.sdks.facebook;

import com.facebook.appevents.AppEventsLogger;
import com.games.gp.sdks.utils.GlobalHelper;

public class FacebookHelper {

    public static void startApp() {
        AppEventsLogger.activateApp(GlobalHelper.getmCurrentActivity().getApplication());
    }
}
