package com.games.gp.sdks.net;

import android.text.TextUtils;

import com.games.gp.sdks.inf.Action;
import com.games.gp.sdks.utils.DataCenter;
import com.games.gp.sdks.utils.GlobalHelper;
import com.games.gp.sdks.utils.Logger;

import org.json.JSONObject;

public class ParamUtils {

    /**
     * Fetches the remote params on the calling thread, stores a non-empty reply for DataCenter and
     * answers the body, or "" when the server can't be reached.
     */
    public static void requestParamConfig(Action<String> callback) {
        String ret = "";
        try {
            ret = GPHttp.postString(DataCenter.getServerUrl(GlobalHelper.getmCurrentActivity()) + "/params", "",
                    AloneParams.getBasicParams(new JSONObject()));
        } catch (Exception e) {
            Logger.i("requestParamConfig failed: " + e);
        }
        if (!TextUtils.isEmpty(ret)) {
            DataCenter.SetStringToSp(DataCenter.PARAM_CONFIG, ret);
        }
        callback.onResult(ret);
    }
}
