/*
 * Builds JSON bodies for the account endpoints and posts them through GPHttp.postString, returning
 * the response string, or an empty string when anything throws.
 */
package com.games.gp.sdks.simfarm.account;

import android.text.TextUtils;

import com.games.gp.sdks.net.AloneParams;
import com.games.gp.sdks.net.GPHttp;
import com.games.gp.sdks.simfarm.guest.AccGuestLoginData;

import org.json.JSONObject;

public class AccountNet {

    /**
     * 查询账号信息
     */
    public static String doAccountLogin(String username) {
        JSONObject params = new JSONObject();
        try {
            params.put("username", username);
            return GPHttp.postString(AccountUrlConfig.getAccountCheckInfoUrl(),"", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Only doLogin wraps its body with AloneParams.getBasicParams. username and guest_uid are
     * added only when non-empty, so a guest with no stored uid sends just the basic params.
     */
    public static String doLogin(String username) {
        JSONObject params = new JSONObject();
        try {
            if (!TextUtils.isEmpty(username)) {
                params.put("username", username);
            }
            //附带游客uid
            String guest_uid = AccGuestLoginData.Instance().getGuid();
            if (!TextUtils.isEmpty(guest_uid)) {
                params.put("guest_uid", guest_uid);
            }
            return GPHttp.postString(AccountUrlConfig.getUrl_Login(),"",  AloneParams.getBasicParams(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String doHeart() {
        JSONObject params = new JSONObject();
        try {
            return GPHttp.postString(AccountUrlConfig.getUrl_Heart(),"", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
