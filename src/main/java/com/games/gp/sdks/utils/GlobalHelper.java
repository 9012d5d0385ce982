/*
 * Keeps the process-wide current activity that most helpers read. It also posts work to the main
 * thread and routes login and register results to the event log.
 */
package com.games.gp.sdks.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.games.gp.sdks.applog.AppLog;

public class GlobalHelper {

    /**
     * Null until GameInitHelper.doInit or a direct set, so helpers that call methods on it throw
     * until then.
     */
    private static Activity mCurrentActivity = null;

    private static final ConnectImpl mConnectImpl = new ConnectImpl();

    public static Activity getmCurrentActivity() {
        return mCurrentActivity;
    }

    public static void setmCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }

    public static void runOnUIThread(Runnable runnable) {
        // A new Handler on the main looper each call; the runnable is queued, never run inline,
        // even when called from the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static ConnectImpl getConnectImpl() {
        return mConnectImpl;
    }

    /**
     * Receives the result of each game login and reports it to the server's log.
     */
    public static class ConnectImpl {

        public void onLoginResult(boolean success) {
            AppLog.reportSDKEvents("_login", success ? "1" : "0");
        }

        public void onRegResult(boolean success) {
            AppLog.reportSDKEvents("_register", success ? "1" : "0");
        }
    }
}
