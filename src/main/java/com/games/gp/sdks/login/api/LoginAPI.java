/*
 * Shows an account-login dialog on the current activity and reports either the typed name or a
 * cancel through the callback. QuitLogin clears the stored account id.
 */
package com.games.gp.sdks.login.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.games.gp.sdks.inf.Action;
import com.games.gp.sdks.login.models.LoginResultMsg;
import com.games.gp.sdks.login.models.LoginStatus;
import com.games.gp.sdks.utils.GPSharePreSaver;
import com.games.gp.sdks.utils.GlobalHelper;

public class LoginAPI {

    /**
     * The account login dialog. OK answers SUCCESS with the name entered as platID, Close answers
     * CANCEL. Runs on the UI thread.
     */
    public static void show(Action<LoginResultMsg> callback) {
        // The dialog is built on the activity GlobalHelper holds, so an activity must be set
        // first.
        Activity activity = GlobalHelper.getmCurrentActivity();
        EditText input = new EditText(activity);
        input.setHint("Account name");
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Account Login")
                .setView(input)
                .setPositiveButton("OK", (d, which) -> callback.onResult(
                        new LoginResultMsg(LoginStatus.SUCCESS, input.getText().toString().trim())))
                .setNegativeButton("Close", (d, which) -> callback.onResult(
                        new LoginResultMsg(LoginStatus.CANCEL, "")))
                .create();
        // Back and outside taps can't dismiss it, so only the two buttons close it and each
        // answers the callback exactly once.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Forgets the signed-in account.
     */
    public static void QuitLogin() {
        // Stored as an empty string; the key itself stays in the preferences.
        GPSharePreSaver.set(GlobalHelper.getmCurrentActivity(), "account_id", "");
    }
}
