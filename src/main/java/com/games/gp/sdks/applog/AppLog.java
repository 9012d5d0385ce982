/*
 * Posts named events, with the basic device params, to the log endpoint under the manifest's
 * server address. initLog must run before reportSDKEvents, since until then the URL is empty and
 * each post fails and is only logged.
 */
package com.games.gp.sdks.applog;

import android.content.Context;

import com.games.gp.sdks.net.AloneParams;
import com.games.gp.sdks.net.GPHttp;
import com.games.gp.sdks.utils.DataCenter;
import com.games.gp.sdks.utils.Logger;
import com.games.gp.sdks.utils.ThreadPool;

import org.json.JSONObject;

public class AppLog {

    /**
     * Empty until initLog runs; GPHttp appends an empty path to it.
     */
    private static String sLogUrl = "";

    public static void initLog(Context context) {
        sLogUrl = DataCenter.getServerUrl(context) + "/log";
    }

    /**
     * Sends the event with the basic params to the server's log, off the UI thread. A failure is
     * only logged.
     */
    public static void reportSDKEvents(String event, String data) {
        // The cached pool runs each report on a worker thread, so callers return at once and
        // separate reports may reach the server in any order.
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject params = new JSONObject();
                    params.put("event", event);
                    params.put("data", data);
                    GPHttp.postString(sLogUrl, "", AloneParams.getBasicParams(params));
                } catch (Exception e) {
                    Logger.i("reportSDKEvents " + event + " failed: " + e);
                }
            }
        });
    }
}
