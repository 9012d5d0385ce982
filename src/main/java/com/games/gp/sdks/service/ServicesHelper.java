package com.games.gp.sdks.service;

import android.text.TextUtils;

import com.games.gp.sdks.inf.Action;
import com.games.gp.sdks.services.GPServices;
import com.games.gp.sdks.utils.GlobalHelper;
import com.games.gp.sdks.utils.Logger;
import com.games.gp.sdks.utils.Utils;

public class ServicesHelper {

    private static boolean isEnable = false;

    /**
     * Reads the Play Games app ID from the manifest meta-data. If it is present, initialisation
     * goes to GPServices and isEnable becomes true; it is false when the value is empty or the
     * lookup throws.
     */
    public static void initServics() {
        try {
            String info = Utils.getMetaData(GlobalHelper.getmCurrentActivity(), "com.google.android.gms.games.APP_ID");
            if (!TextUtils.isEmpty(info)) {
                GPServices.initServics();
                isEnable = true;
                return;
            }
            Logger.i("无配置serverid值" + info);
            isEnable = false;
        } catch (Exception e) {
            Logger.i("无配置serverid值 error");
            isEnable = false;
        }
    }

    /**
     * While isEnable is false, the callback is answered at once with an empty id and GPServices is
     * never called.
     */
    public static void getPlayerId(Action<String> callback) {
        if (!isEnable) {
            callback.onResult("");
            return;
        }
        GPServices.getPlayerId(callback);
    }

    public static void loginGames(Action<String> callback) {
        if (!isEnable) {
            callback.onResult("");
            return;
        }
        GPServices.loginGames(callback);
    }

    /**
     * While isEnable is false, this reports false right away instead of asking GPServices.
     */
    public static void checkSignIn(Action<Boolean> callback) {
        if (!isEnable) {
            callback.onResult(false);
            return;
        }
        GPServices.checkSignIn(callback);
    }

}
