/*
 * The two outcomes the login dialog reports: its OK button or its Close button.
 */
package com.games.gp.sdks.login.models;

public enum LoginStatus {
    SUCCESS,
    CANCEL
}
