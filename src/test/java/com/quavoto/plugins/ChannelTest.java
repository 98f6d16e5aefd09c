/*
 * Drives the activity through its lifecycle and checks that the single shipped analytics channel,
 * UMENG, is started once and gets each lifecycle callback. It also checks that exitGame falls back
 * to killing the process.
 */
package com.quavoto.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {

    @Test
    public void umengGetsTheStartAndTheActivityLifecycle() throws Exception {
        ActivityController<TomatoEnter> controller = Game.boot();
        // Only UMENG ships: the four other channels are skipped.
        assertEquals(1, Game.logCount("CHANNEL:"));
        // UMConfigure.init logs the key and channel it was handed, so this line shows the values
        // reaching it.
        assertEquals(1, Game.logCount("init key=umeng_app_key channel=C12"));
        // MobclickAgent logs the activity's simple class name, so setup's one resume gives one
        // "resumed=true TomatoEnter".
        assertEquals(1, Game.logCount("resumed=true TomatoEnter"));

        controller.pause();
        assertEquals(1, Game.logCount("resumed=false TomatoEnter"));
        controller.resume();
        assertEquals(2, Game.logCount("resumed=true TomatoEnter"));

        // Each forwarder looks UMENG up again.
        int lookups = Game.logCount("channelName=UMENG");
        Intent request = new Intent("pick");
        controller.get().startActivityForResult(request, 7);
        shadowOf(controller.get()).receiveResult(request, Activity.RESULT_OK, null);
        controller.newIntent(new Intent()).pause().stop().restart().destroy();
        // Activity result, new intent, pause, stop, restart and destroy make six forwarded calls.
        // The check is "at least" because restart can bring further callbacks that also look the
        // channel up.
        assertTrue(Game.logCount("channelName=UMENG") >= lookups + 6);
    }

    @Test
    public void exitGameKillsTheProcessWhenNoChannelTakesIt() throws Exception {
        Game.boot();
        PluginAPI.exitGame();
        // Under Robolectric, ShadowProcess records the kill rather than ending the test JVM, so
        // wasKilled can be read afterwards.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
