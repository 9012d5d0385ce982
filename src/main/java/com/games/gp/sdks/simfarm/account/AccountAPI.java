/*
 * Runs the login flows that a Unity caller starts and reports each result through
 * UnitySendMessage, using the object and method names it was given. Guest login posts to the game
 * platform with no username. Account login first shows LoginAPI's UI on the UI thread, then posts
 * the returned platID as the username. doGamePlatLogin runs the blocking request on the thread
 * pool and notifies the connect implementation. Each flow's callback then copies uid, nickname,
 * registration time and server id into the AccGuestLoginData and AccUserLoginData singletons
 * before the raw response goes to Unity.
 */
package com.games.gp.sdks.simfarm.account;

import android.text.TextUtils;

import com.games.gp.sdks.inf.Action;
import com.games.gp.sdks.login.api.LoginAPI;
import com.games.gp.sdks.login.models.LoginResultMsg;
import com.games.gp.sdks.login.models.LoginStatus;
import com.games.gp.sdks.logoff.LogOffAPI;
import com.games.gp.sdks.simfarm.guest.AccGuestLoginData;
import com.games.gp.sdks.utils.GPSharePreSaver;
import com.games.gp.sdks.utils.GlobalHelper;
import com.games.gp.sdks.utils.Logger;
import com.games.gp.sdks.utils.ThreadPool;
import com.games.gp.sdks.utils.UnityHelper;

import org.json.JSONObject;

public class AccountAPI {

    /**
     * Time of the last accepted accountLogin call in epoch milliseconds; the initial -1 lets the
     * first call through.
     */
    private static long lastPlatLoginTime = -1;

    /**
     * 登录调用入口
     */
    public static void accountLogin(boolean isGuestLogin, String callbackObjectName, String callbackmethodName) {
        Logger.i("accountLogin " + isGuestLogin + ",," + callbackObjectName + "," + callbackmethodName);
        long curTime = System.currentTimeMillis();
        // Calls within 1000 ms of the last accepted call are dropped with no Unity callback, and a
        // dropped call does not move the window. For example, calls at 5000 and 6001 are accepted,
        // while one at 5800 is dropped.
        if (curTime - lastPlatLoginTime <= 1000) {
            Logger.i("doGameLogin接口连续调用");
            return;
        }
        lastPlatLoginTime = curTime;
        Action<String> callback = value -> {
            UnityHelper.UnitySendMessage(callbackObjectName, callbackmethodName, value);
        };
        if (isGuestLogin) {//游客登录
            doGuestLoginLogic(callback);
        } else {//账号登录
            doAccountLoginLogic(callback);
        }
    }

    /**
     * 处理游客登录逻辑
     */
    private static void doGuestLoginLogic(Action<String> callback) {
        Logger.i("游客登录");
        // The guest flag is set before the request; doLogin attaches whatever guest uid is already
        // stored.
        AccGuestLoginData.Instance().setGuestLogin(true);
        AccountAPI.doGamePlatLogin("", new Action<String>() {
            @Override
            public void onResult(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    int status = json.optInt("status", 0);
                    // Success needs status 1 and a data.user object. A missing data object throws
                    // here and is caught, and the raw response still goes to Unity below.
                    JSONObject _userJson = json.optJSONObject("data").optJSONObject("user");
                    if (_userJson != null && status == 1) {//登录成功
                        // The uid goes to the user record only when it is non-empty, but it is
                        // written to the guest record even when empty.
                        String uid = _userJson.optString("uid", "");
                        if (!TextUtils.isEmpty(uid)) {
                            AccUserLoginData.Instance().setGuid(uid);
                        }
                        //游客登录---------------------------------
                        AccGuestLoginData.Instance().setGuestLogin(true);
                        AccGuestLoginData.Instance().setGuid(uid);
                        String nickname = _userJson.optString("nickname", "");
                        AccGuestLoginData.Instance().setMnickname(nickname);
                        long regTime = _userJson.optLong("regTime", 0);
                        AccGuestLoginData.Instance().setMregtime(regTime);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onResult(data);
            }
        });
    }

    /**
     * 处理账号登录的逻辑
     */
    private static void doAccountLoginLogic(Action<String> callback) {
        Logger.i("账号登录");
        AccountAPI.doAccountLogin(new Action<String>() {
            @Override
            public void onResult(String data) {
                Logger.i("账号登录返回唯一platID：" + data);
                // An empty platID means the login UI did not report SUCCESS, so Unity receives a
                // locally built status-0 JSON instead of a server response.
                if (TextUtils.isEmpty(data)) {
                    callback.onResult(sendJson(0, "账号登录失败"));
                } else {
                    // The platID is saved as account_id and then sent as the username of the
                    // platform login.
                    GPSharePreSaver.set(GlobalHelper.getmCurrentActivity(), "account_id", data);
                    AccountAPI.doGamePlatLogin(data, new Action<String>() {
                        @Override
                        public void onResult(String data) {
                            try {
                                JSONObject json = new JSONObject(data);
                                int status = json.optInt("status", 0);
                                JSONObject dataJson = json.optJSONObject("data");
                                JSONObject _userJson = dataJson.optJSONObject("user");
                                JSONObject _accountJson = dataJson.optJSONObject("account");
                                if (_userJson != null && status == 1) {//登录成功
                                    // If data.account is absent, this line throws, and the catch
                                    // skips the remaining updates and handleLogoffInfo; Unity
                                    // still receives the response.
                                    String username = _accountJson.optString("username", "");
                                    if (!TextUtils.isEmpty(username)) {
                                        AccUserLoginData.Instance().setPlatUserName(username);
                                    }
                                    GPSharePreSaver.set(GlobalHelper.getmCurrentActivity(), "account_loginsuc", 1);
                                    //账号登录---------------------------------
                                    String uid = _userJson.optString("uid", "");
                                    AccGuestLoginData.Instance().setGuestLogin(false);
                                    AccUserLoginData.Instance().setGuid(uid);
                                    String server_id = _userJson.optString("server_id", "");
                                    if (!TextUtils.isEmpty(server_id)) {
                                        AccUserLoginData.Instance().setServerID(server_id);
                                    }
                                    String nickname = _userJson.optString("nickname", "");
                                    AccUserLoginData.Instance().setMnickname(nickname);
                                    long regTime = _userJson.optLong("regTime", 0);
                                    AccUserLoginData.Instance().setMregtime(regTime);
                                    // When the server reports that it bound the guest,
                                    // dealOnGuestBindResult moves the guest's guid and server id
                                    // into the user record. This replaces the uid and server id
                                    // just stored and then clears the guest record.
                                    int guest_bind = _userJson.optInt("guest_bind", 0);
                                    if (guest_bind == 1) {//服务器自动绑定游客
                                        Logger.i("服务器自动绑定游客 客户端清本地");
                                        AccountAPI.dealOnGuestBindResult(json);
                                    }
                                }
                                //处理注销信息
                                LogOffAPI.handleLogoffInfo(data, AccUserLoginData.Instance().getGuid());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Unity gets the raw server string whether or not the parsing above
                            // succeeded.
                            callback.onResult(data);
                        }
                    });
                }
            }
        });
    }

    /**
     * 退出登录前调用
     * 退出登录要清空账号的相关数据
     */
    public static void quitGameLogin() {
        // Marks the session as guest again before LoginAPI.QuitLogin ends the account login.
        AccGuestLoginData.Instance().setGuestLogin(true);
        LoginAPI.QuitLogin();
    }

    /**
     * 心跳接口
     */
    public static void heartBeat(String callbackObjectName, String callbackmethodName) {
        Logger.i("heartBeat ");
        // The heartbeat request blocks, so it runs on the pool; Unity receives the response, or an
        // empty string if the request threw.
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String ret = AccountNet.doHeart();
                UnityHelper.UnitySendMessage(callbackObjectName, callbackmethodName, ret);
            }
        });
    }

    private static void doGamePlatLogin(String username, Action<String> callback) {
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The connect implementation is notified before the caller's callback runs, and
                // both run on the pool thread.
                String ret = AccountNet.doLogin(username);
                // 通知登录结果
                onLoginResult(ret);
                if (callback != null) {
                    callback.onResult(ret);
                }
            }
        });
    }

    private static void onLoginResult(String data) {
        // 通知登录或注册结果
        try {
            // An unparsable response, including the empty string AccountNet returns on failure,
            // throws here and notifies nothing. A status other than 1 reports a failed login.
            // Otherwise _real_reg_ 1 reports a registration, and any other value reports a login.
            JSONObject json = new JSONObject(data);
            int status = json.optInt("status", 0);
            if (status != 1) {
                GlobalHelper.getConnectImpl().onLoginResult(false);
                return;
            }
            JSONObject dataJson = json.optJSONObject("data");
            JSONObject _userJson = dataJson.optJSONObject("user");
            int _real_reg_ = _userJson.optInt("_real_reg_", 0);
            if (_real_reg_ == 1) {
                Logger.i("注册 1111");
                GlobalHelper.getConnectImpl().onRegResult(true);
            } else {
                Logger.i("登录 1111");
                GlobalHelper.getConnectImpl().onLoginResult(true);
            }
        } catch (Exception ignore) {
        }
    }

    private static void doAccountLogin(Action<String> callback) {
        Logger.i("doAccountLogin");
        // LoginAPI.show is called on the UI thread, and its result is reduced to the platID on
        // SUCCESS and an empty string otherwise.
        GlobalHelper.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                LoginAPI.show(new Action<LoginResultMsg>() {
                    @Override
                    public void onResult(LoginResultMsg value) {
                        if (value.status == LoginStatus.SUCCESS) {
                            callback.onResult(value.platID);
                        } else {
                            callback.onResult("");
                        }
                    }
                });
            }
        });
    }

    /**
     * 生成状态json
     */
    private static String sendJson(int status, String msg) {
        // Returns an empty string if building the JSON throws.
        String backinfo = "";
        try {
            JSONObject mjson = new JSONObject();
            mjson.put("status", status);
            mjson.put("msg", msg);
            backinfo = mjson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return backinfo;
    }

    private static boolean dealOnGuestBindResult(JSONObject json) {
        // The shown caller has already checked for status 1, so this check passes there. The guest
        // guid is read before the guest record is cleared.
        if (json.optInt("status", 0) != 1) {
            return false;
        }
        try {
            AccGuestLoginData.Instance().setGuestLogin(false);
            String guid = AccGuestLoginData.Instance().getGuid();
            AccUserLoginData.Instance().setGuid(guid);
            AccGuestLoginData.Instance().setisBdSuc(guid, true);
            String serverid = AccGuestLoginData.Instance().getServerID();
            AccUserLoginData.Instance().setServerID(serverid);
            AccGuestLoginData.Instance().setGuid("");
            AccGuestLoginData.Instance().setServerID("");
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return true;
    }

}
