package com.games.gp.sdks.logoff;

import com.games.gp.sdks.utils.GPSharePreSaver;
import com.games.gp.sdks.utils.GlobalHelper;

import org.json.JSONObject;

public class LogOffAPI {

    /**
     * Keeps the account-deletion state that a login reply carries ("logoff" in its data), for guid.
     */
    public static void handleLogoffInfo(String reply, String guid) {
        try {
            JSONObject logoff = new JSONObject(reply).getJSONObject("data").optJSONObject("logoff");
            GPSharePreSaver.set(GlobalHelper.getmCurrentActivity(), "logoff_" + guid,
                    logoff == null ? "" : logoff.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
