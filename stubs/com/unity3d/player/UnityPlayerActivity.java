/*
 * Stand-in for the Unity game's activity, which the shell starts by the action
 * com.games.gp.gameAct. The game itself is not part of this project.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
