/*
 * Drives the launch shell through Robolectric against the local game server, covering privacy
 * consent, the storage-permission dialogs, forced remote params with retry, and Play Games
 * sign-in. Each test starts from the fresh process AppHost sets up and seeds preferences or
 * manifest meta-data to pick a path. It then clicks dialogs and waits for the game intent the
 * shell starts. The permission answer is fed back as an activity result, the way the system's
 * request screen returns it.
 */
package com.games.gp.sdks.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.games.gp.sdks.AppHost;
import com.games.gp.sdks.inf.Action;
import com.games.gp.sdks.service.ServicesHelper;
import com.games.gp.sdks.utils.DataCenter;
import com.games.gp.sdks.utils.GPSharePreSaver;
import com.games.gp.sdks.utils.GlobalHelper;
import com.games.gp.server.GameServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class ShellMainActivityTest extends AppHost {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Test
    public void firstLaunchAsksConsentOnceThenEntersGame() {
        ShellMainActivity shell = launch();
        AlertDialog consent = dialog("To play, please read and agree to our Privacy Policy and Terms of Service.");
        // the permission step has counted down; the game waits for the consent as well
        settle();
        // Half a second later the shell is still open, so without consent it neither finishes nor
        // moves on.
        assertFalse(shell.isFinishing());
        click(consent, DialogInterface.BUTTON_POSITIVE);

        // The game is started by action inside the app's own package, as a new task, and the shell
        // then finishes.
        Intent game = startedGame();
        assertEquals("com.games.gp.gameAct", game.getAction());
        assertEquals(app.getPackageName(), game.getPackage());
        // An exact match on the flags means no flag other than NEW_TASK may be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, game.getFlags());
        assertTrue(shell.isFinishing());
        // The startup event reaches the server's log from a background thread, so the log is
        // polled until it appears rather than checked once.
        idleUntil(() -> GameServer.log.contains("_startup"));

        // A second launch in the same process clears the dialog record and the current activity,
        // so a new consent dialog would show; the stored agreement skips it.
        ShadowAlertDialog.reset();
        GlobalHelper.setmCurrentActivity(null);
        launch();
        startedGame();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backingOutBeforeConsentStartsNoGame() {
        ActivityController<ShellMainActivity> backedOut = Robolectric.buildActivity(ShellMainActivity.class).setup();
        AlertDialog consent = dialog("To play, please read and agree to our Privacy Policy and Terms of Service.");
        // The shell is destroyed while the consent dialog is still showing, and agreeing
        // afterwards must not start anything.
        backedOut.pause().stop().destroy();
        click(consent, DialogInterface.BUTTON_POSITIVE);
        settle();
        // Null here means no activity at all was started, not only no game.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void storagePermissionGrantedEntersGame() {
        ShellMainActivity shell = launchAskingStorage();
        // The stored params turn the check on, so a Request Permission dialog comes before the
        // system request; its positive button sends that request.
        click(dialog("Request Permission"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(STORAGE, shadowOf(shell).getLastRequestedPermission().requestedPermissions[0]);
        settle();
        // The shell waits for the system's answer rather than moving on.
        assertFalse(shell.isFinishing());

        // The permission is granted before the answer arrives, so a recheck of the permission also
        // sees it granted.
        shadowOf(app).grantPermissions(STORAGE);
        answer(shell, PackageManager.PERMISSION_GRANTED);
        startedGame();
    }

    @Test
    public void deniedWithRationaleOffersAskAgainAndEnterGame() {
        ShellMainActivity shell = launchAskingStorage();
        // With the rationale flag set the denial is not final, so the shell offers the Permission
        // Denied choice.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        click(dialog("Request Permission"), DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest first = shadowOf(shell).getLastRequestedPermission();

        answer(shell, PackageManager.PERMISSION_DENIED);
        click(dialog("Permission Denied"), DialogInterface.BUTTON_NEGATIVE);
        // A new request object proves that the negative button sent a second system request.
        assertNotSame(first, shadowOf(shell).getLastRequestedPermission());
        settle();
        assertFalse(shell.isFinishing());

        // Reset so the next dialog found is the new Permission Denied, not the one already
        // clicked.
        ShadowAlertDialog.reset();
        answer(shell, PackageManager.PERMISSION_DENIED);
        // The positive button this time enters the game without the permission.
        click(dialog("Permission Denied"), DialogInterface.BUTTON_POSITIVE);
        startedGame();
    }

    @Test
    public void deniedForGoodEntersGameAndLaterLaunchesSkipTheDialog() {
        ShellMainActivity shell = launchAskingStorage();
        click(dialog("Request Permission"), DialogInterface.BUTTON_POSITIVE);
        ShadowAlertDialog.reset();
        // Without the rationale flag the denial is final: no dialog appears and the game starts
        // directly.
        answer(shell, PackageManager.PERMISSION_DENIED);
        startedGame();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // On a later launch in the same process nothing is asked, with no dialog and no permission
        // request.
        GlobalHelper.setmCurrentActivity(null);
        shell = launch();
        startedGame();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(shell).getLastRequestedPermission());
    }

    @Test
    public void forcedParamsRetryUntilTheServerAnswers() throws Exception {
        // Turns on the force flag in the installed manifest meta-data that
        // DataCenter.forceParamConfig reads.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("com.games.gp.sdks.FORCE_PARAMS", true);
        // With the server down the params request fails, and the forced flag makes the shell show
        // Network abnormality instead of entering the game.
        GameServer.stop();
        GPSharePreSaver.set(app, "privacy_agree", "1");
        launch();
        AlertDialog abnormal = dialog("Network abnormality");

        // The server now holds a param and listens again on the same port, so the retry succeeds.
        GameServer.params.put("season", "spring");
        GameServer.start(serverPort());
        click(abnormal, DialogInterface.BUTTON_POSITIVE);
        startedGame();
        // The reply was stored under PARAM_CONFIG, so the value reads back through the config.
        assertEquals("spring", DataCenter.GetStringFromConfig("season", ""));
    }

    @Test
    public void playGamesSignInAfterLaunch() {
        enterGame();
        String[] id = new String[1];
        Boolean[] signedIn = new Boolean[1];
        // Each assert follows its call directly, so these callbacks must already have fired by the
        // time the call returns.
        Action<Boolean> check = value -> signedIn[0] = value;
        ServicesHelper.checkSignIn(check);
        assertFalse(signedIn[0]);
        ServicesHelper.loginGames(value -> id[0] = value);
        assertNotEquals("", id[0]);
        ServicesHelper.checkSignIn(check);
        assertTrue(signedIn[0]);
        // A later fetch returns the same id that sign-in answered.
        ServicesHelper.getPlayerId(value -> assertEquals(id[0], value));
    }

    @Test
    public void playGamesOffWithoutAppId() {
        // Without the APP_ID meta-data, every call answers its failure value: an empty id or
        // false.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("com.google.android.gms.games.APP_ID");
        enterGame();
        ServicesHelper.loginGames(value -> assertEquals("", value));
        ServicesHelper.checkSignIn(value -> assertFalse(value));
        ServicesHelper.getPlayerId(value -> assertEquals("", value));
    }

    /** Stored remote params ask the shell to check the storage permission, which isn't granted. */
    private ShellMainActivity launchAskingStorage() {
        GPSharePreSaver.set(app, DataCenter.PARAM_CONFIG, "{\"checkPermission\":\"1\"}");
        // Consent is already given, so the launch goes straight to the permission step.
        GPSharePreSaver.set(app, "privacy_agree", "1");
        return launch();
    }

    /** The system's answer to the shell's storage request, delivered as Android delivers it. */
    private void answer(ShellMainActivity shell, int result) {
        // The shell's permission request appears as an intent started for a result; the reply
        // carries the name and grant-code arrays in matching order.
        Intent request = shadowOf(shell).getNextStartedActivityForResult().intent;
        shadowOf(shell).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
    }
}
