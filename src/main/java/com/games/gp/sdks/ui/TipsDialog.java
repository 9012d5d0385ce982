/*
 * Shows a one-button message dialog on the given activity and hands the click to the listener.
 */
package com.games.gp.sdks.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class TipsDialog {

    /**
     * A dialog that only its one button closes.
     */
    public static void show(Activity activity, String msg, String button, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton(button, listener)
                .create();
        // Neither an outside tap nor back can close it, so the listener is the only way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
}
