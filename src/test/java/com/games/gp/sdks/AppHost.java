package com.games.gp.sdks;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.games.gp.sdks.shell.ShellMainActivity;
import com.games.gp.sdks.utils.DataCenter;
import com.games.gp.sdks.utils.GPSharePreSaver;
import com.games.gp.sdks.utils.GlobalHelper;
import com.games.gp.server.GameServer;
import com.unity3d.player.UnityPlayer;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The hosts' part: a fresh app process for each test (Robolectric resets the app, not the
 * statics), the stand-in game server on the address the manifest gives, and Unity's inbox.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

    protected Application app;

    @Before
    public void freshProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        GlobalHelper.setmCurrentActivity(null);
        UnityPlayer.messages.clear();
        GameServer.log.clear();
        GameServer.start(serverPort());
    }

    protected int serverPort() {
        return Uri.parse(DataCenter.getServerUrl(app)).getPort();
    }

    protected ShellMainActivity launch() {
        return Robolectric.buildActivity(ShellMainActivity.class).setup().get();
    }

    /** Launches with the privacy consent already given and waits for the game intent. */
    protected Intent enterGame() {
        GPSharePreSaver.set(app, "privacy_agree", "1");
        launch();
        return startedGame();
    }

    protected void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    /** Lets the app's threads and main looper run for half a second. */
    protected void settle() {
        long end = System.currentTimeMillis() + 500;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** The game intent, once the shell has started it (other started activities are skipped). */
    protected Intent startedGame() {
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && "com.games.gp.gameAct".equals(started[0].getAction()));
        return started[0];
    }

    protected AlertDialog dialog(String text) {
        idleUntil(() -> {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            return latest != null && latest.isShowing() && (text.equals(String.valueOf(shadowOf(latest).getTitle()))
                    || text.equals(String.valueOf(shadowOf(latest).getMessage())));
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next message Unity receives: {object, method, message}. */
    protected String[] unityReceives() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        String[] message;
        while ((message = UnityPlayer.messages.poll(10, TimeUnit.MILLISECONDS)) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("Unity received nothing", message);
        return message;
    }
}
