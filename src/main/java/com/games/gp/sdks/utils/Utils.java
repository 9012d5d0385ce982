/*
 * Reads the application's manifest meta-data as text or as a boolean. It falls back to an empty
 * bundle when the lookup fails or no meta-data exists.
 */
package com.games.gp.sdks.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Utils {

    /**
     * The application's manifest meta-data value as text, "" when it is missing.
     */
    public static String getMetaData(Context context, String key) {
        Object value = getMetaData(context).get(key);
        // toString also covers typed manifest values; for example, an int 8080 comes back as
        // "8080".
        return value == null ? "" : value.toString();
    }

    public static boolean getMetaDataBool(Context context, String key, boolean def) {
        // A missing entry or a non-boolean entry gives def.
        return getMetaData(context).getBoolean(key, def);
    }

    private static Bundle getMetaData(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                return metaData;
            }
        } catch (Exception e) {
            Logger.i("getMetaData error " + e);
        }
        // With an empty bundle, callers need no null check and every key reads as missing.
        return new Bundle();
    }
}
