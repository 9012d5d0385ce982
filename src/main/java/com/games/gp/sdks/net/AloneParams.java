/*
 * Fills a JSON object with the package name, version name, device model and SDK level that the log
 * and param requests carry.
 */
package com.games.gp.sdks.net;

import android.content.Context;
import android.os.Build;

import com.games.gp.sdks.utils.GlobalHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AloneParams {

    /**
     * Adds the app's basic params (package, version, device, system) and returns the object.
     */
    public static JSONObject getBasicParams(JSONObject params) throws JSONException {
        // Reads the current activity, so one must be set or the next line throws.
        Context context = GlobalHelper.getmCurrentActivity();
        params.put("pkg", context.getPackageName());
        try {
            // A failed package lookup leaves the version as an empty string instead of failing the
            // whole request.
            params.put("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            params.put("version", "");
        }
        params.put("model", Build.MODEL);
        params.put("os", Build.VERSION.SDK_INT);
        return params;
    }
}
