package com.games.gp.sdks;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.games.gp.sdks.simfarm.account.AccountAPI;

import org.junit.Test;

/**
 * The start: Android launches the shell, a first-time user agrees to the privacy terms, the game
 * starts, and the game (as Unity would) logs in as a guest and sends a heartbeat.
 */
public class LaunchExample extends AppHost {

    @Test
    public void run() throws Exception {
        System.out.println("game server on 127.0.0.1:" + serverPort());
        launch();
        AlertDialog consent = dialog("To play, please read and agree to our Privacy Policy and Terms of Service.");
        System.out.println("first launch asks: Agree");
        click(consent, DialogInterface.BUTTON_POSITIVE);
        System.out.println("game intent: " + startedGame());
        AccountAPI.accountLogin(true, "GameManager", "OnLogin");
        unityReceives();
        AccountAPI.heartBeat("GameManager", "OnHeartBeat");
        unityReceives();
    }
}
