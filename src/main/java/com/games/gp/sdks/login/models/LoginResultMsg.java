/*
 * Pairs a login outcome with the platform id, which the login dialog leaves empty on cancel.
 */
package com.games.gp.sdks.login.models;

public class LoginResultMsg {

    public LoginStatus status;

    public String platID;

    public LoginResultMsg(LoginStatus status, String platID) {
        this.status = status;
        this.platID = platID;
    }
}
