/*
 * Builds the login, heartbeat and account-info endpoints from the manifest's server address. The
 * address is read again through the current activity on each call.
 */
package com.games.gp.sdks.simfarm.account;

import com.games.gp.sdks.utils.DataCenter;
import com.games.gp.sdks.utils.GlobalHelper;

public class AccountUrlConfig {

    private static String getServer() {
        return DataCenter.getServerUrl(GlobalHelper.getmCurrentActivity());
    }

    public static String getUrl_Login() {
        return getServer() + "/login";
    }

    public static String getUrl_Heart() {
        return getServer() + "/heart";
    }

    public static String getAccountCheckInfoUrl() {
        return getServer() + "/account_info";
    }
}
