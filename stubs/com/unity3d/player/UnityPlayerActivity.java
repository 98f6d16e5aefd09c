/*
 * Stand-in for Unity's player activity, which the game's build brings: a plain Activity, so that
 * TomatoEnter runs as the game's main activity without the Unity engine.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
