/*
 * Checks and requests the external-storage write permission, treating it as granted below Android
 * 6.0, where runtime permissions don't exist. A grant already in place calls back at once;
 * otherwise the answer reaches the activity later.
 */
package com.games.gp.sdks.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtils {

    /**
     * The request code goes to the system and to the grant callback, so the activity can match the
     * answer to this request.
     */
    public static final int CODE_STORAGE = 100;

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    public static boolean hasStoragePermissionNeedToRequest(Activity activity) {
        // Below API 23 permissions are granted at install, so there is nothing to request.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && activity.checkSelfPermission(STORAGE) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether the system would still show the storage request: its rationale flag.
     */
    public static boolean CanRequestStoragePermission(Activity activity) {
        // False below API 23, and also before any request has been made, since the system raises
        // the flag only after a denial.
        return shouldShowRequestPermissionRationale(activity, STORAGE);
    }

    /**
     * Already granted: the grant callback at once. Otherwise the system request, whose answer
     * reaches the activity's onRequestPermissionsResult.
     */
    public static void requestExternalPermissions(Activity activity, PermissionGrant grant) {
        if (!hasStoragePermissionNeedToRequest(activity)) {
            grant.onPermissionGranted(CODE_STORAGE);
            return;
        }
        // Returns at once; on this path the grant callback is not called here.
        activity.requestPermissions(new String[]{STORAGE}, CODE_STORAGE);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && activity.shouldShowRequestPermissionRationale(permission);
    }
}
