package com.games.gp.sdks.utils;

import android.content.Context;

import org.json.JSONObject;

public class DataCenter {

    /**
     * The key under which ParamUtils stores the last remote params reply.
     */
    public static final String PARAM_CONFIG = "param_config";

    public static String GetStringFromSp(String key, String def) {
        return GPSharePreSaver.getString(GlobalHelper.getmCurrentActivity(), key, def);
    }

    public static void SetStringToSp(String key, String value) {
        GPSharePreSaver.set(GlobalHelper.getmCurrentActivity(), key, value);
    }

    /**
     * A value of the remote params last stored, def when there are none or they lack the key.
     */
    public static String GetStringFromConfig(String key, String def) {
        try {
            return new JSONObject(GetStringFromSp(PARAM_CONFIG, "{}")).optString(key, def);
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * The manifest's force flag: must the launch wait for the remote params.
     */
    public static boolean forceParamConfig() {
        return Utils.getMetaDataBool(GlobalHelper.getmCurrentActivity(), "com.games.gp.sdks.FORCE_PARAMS", false);
    }

    /**
     * The game server's address, from the manifest's meta-data.
     */
    public static String getServerUrl(Context context) {
        return Utils.getMetaData(context, "com.games.gp.sdks.SERVER_URL");
    }
}
