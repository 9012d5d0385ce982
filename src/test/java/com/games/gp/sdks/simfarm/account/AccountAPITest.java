/*
 * Tests AccountAPI against the local GameServer and the UnityPlayer message queue. Most tests make
 * a login or heartbeat call, read the message Unity gets through unityReceives, and check the
 * reply JSON, the saved preferences or the events the server logged. Logins sit just over a second
 * apart because a second login within a second is dropped. Tests that stop the server restart it
 * in a finally block, so later tests still find it on serverPort().
 */
package com.games.gp.sdks.simfarm.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.games.gp.sdks.AppHost;
import com.games.gp.sdks.simfarm.guest.AccGuestLoginData;
import com.games.gp.sdks.utils.GPSharePreSaver;
import com.games.gp.server.GameServer;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;

public class AccountAPITest extends AppHost {

    @Before
    public void gameStarted() throws Exception {
        enterGame();
        Thread.sleep(1001); // past the debounce of the previous test's login
        GameServer.log.clear(); // and past its late log events
    }

    @Test
    public void guestLoginKeepsTheGuestAndRegistersOnce() throws Exception {
        AccountAPI.accountLogin(true, "GameManager", "OnLogin");
        String[] message = unityReceives();
        assertEquals("GameManager", message[0]);
        assertEquals("OnLogin", message[1]);
        // The uid is data.user.uid from the server's reply, and the SDK must have stored that same
        // uid as its guest id.
        String uid = user(message[2]).getString("uid");
        assertEquals(uid, AccGuestLoginData.Instance().getGuid());
        // A first guest login is expected to end with a register event in the server log.
        idleUntil(() -> GameServer.log.contains("_register"));

        // Waits past the one-second drop window so this second login is handled.
        Thread.sleep(1001);
        AccountAPI.accountLogin(true, "GameManager", "OnLogin");
        // The server gives a known guest back unchanged, so the uid matches, and a login event is
        // expected rather than a register event.
        assertEquals(uid, user(unityReceives()[2]).getString("uid"));
        idleUntil(() -> GameServer.log.contains("_login"));
    }

    @Test
    public void accountLoginBindsTheGuest() throws Exception {
        AccountAPI.accountLogin(true, "GameManager", "OnLogin");
        String guestUid = user(unityReceives()[2]).getString("uid");
        Thread.sleep(1001);

        // nanoTime keeps the name unused, since the server keeps accounts from earlier tests.
        String name = "farmer" + System.nanoTime();
        // The server lets a new account that arrives with the stored guest uid take over that
        // guest, so guest_bind is 1 and the guest's uid carries over.
        JSONObject user = user(accountLogin(name));
        assertEquals(1, user.getInt("guest_bind"));
        assertEquals(guestUid, AccUserLoginData.Instance().getGuid());
        // Once bound, the guest id is empty, the account name is saved, and the guest's logoff
        // status is stored under its uid.
        assertEquals("", AccGuestLoginData.Instance().getGuid());
        assertEquals(name, GPSharePreSaver.getString(app, "account_id", ""));
        assertEquals("{\"status\":0}", GPSharePreSaver.getString(app, "logoff_" + guestUid, ""));
    }

    @Test
    public void closedLoginDialogAnswersStatusZero() throws Exception {
        AccountAPI.accountLogin(false, "GameManager", "OnLogin");
        // Cancelling must still answer Unity, with status 0 and a failure msg, and must send
        // neither login nor register to the server.
        click(dialog("Account Login"), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("{\"status\":0,\"msg\":\"账号登录失败\"}", unityReceives()[2]);
        settle();
        assertFalse(GameServer.log.contains("_login") || GameServer.log.contains("_register"));
    }

    @Test
    public void secondLoginWithinASecondIsDropped() throws Exception {
        AccountAPI.accountLogin(true, "GameManager", "OnLogin");
        // This call comes within the one-second window, so only one reply should reach Unity.
        AccountAPI.accountLogin(true, "GameManager", "OnLogin");
        unityReceives();
        settle();
        // poll gives null on an empty queue, which shows no second reply arrived.
        assertNull(UnityPlayer.messages.poll());
    }

    @Test
    public void failedLoginStillReachesUnity() throws Exception {
        // With the server down the request fails, yet Unity still gets a message, with an empty
        // body.
        GameServer.stop();
        try {
            AccountAPI.accountLogin(true, "GameManager", "OnLogin");
            assertEquals("", unityReceives()[2]);
        } finally {
            GameServer.start(serverPort());
        }
    }

    @Test
    public void quitForgetsTheAccount() {
        GPSharePreSaver.set(app, "account_id", "farmer");
        AccountAPI.quitGameLogin();
        assertEquals("", GPSharePreSaver.getString(app, "account_id", ""));
    }

    @Test
    public void heartBeatAnswersTheServerTime() throws Exception {
        AccountAPI.heartBeat("GameManager", "OnHeartBeat");
        String[] message = unityReceives();
        assertEquals("OnHeartBeat", message[1]);
        // The server sends its time in whole seconds, so the 5-second delta covers truncation and
        // delay.
        long time = new JSONObject(message[2]).getJSONObject("data").getLong("time");
        assertEquals(System.currentTimeMillis() / 1000.0, time, 5);
    }

    @Test
    public void accountInfoOfAName() throws Exception {
        String name = "farmer" + System.nanoTime();
        String uid = user(accountLogin(name)).getString("uid");
        // For a name that exists, doAccountLogin answers the same uid the dialog login gave; with
        // the server down it answers an empty string.
        assertEquals(uid, user(AccountNet.doAccountLogin(name)).getString("uid"));

        GameServer.stop();
        try {
            assertEquals("", AccountNet.doAccountLogin(name));
        } finally {
            GameServer.start(serverPort());
        }
    }

    /** Logs in through the login dialog as Unity asks; answers what Unity receives. */
    private String accountLogin(String name) throws Exception {
        // The false flag opens the login dialog rather than logging in as guest; the dialog's view
        // is the EditText that takes the name.
        AccountAPI.accountLogin(false, "GameManager", "OnLogin");
        AlertDialog login = dialog("Account Login");
        ((EditText) Shadows.shadowOf(login).getView()).setText(name);
        click(login, DialogInterface.BUTTON_POSITIVE);
        return unityReceives()[2];
    }

    /**
     * new JSONObject throws JSONException on an empty or malformed reply, so a failed login fails
     * the test here.
     */
    private static JSONObject user(String reply) throws Exception {
        return new JSONObject(reply).getJSONObject("data").getJSONObject("user");
    }
}
