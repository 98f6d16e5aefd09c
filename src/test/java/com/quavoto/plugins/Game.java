package com.quavoto.plugins;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Does the host's part in the tests: starts TomatoEnter as Android starts the game's activity,
 * calls PluginAPI as the game's scripts do, and runs the main looper.
 */
final class Game {

    /**
     * Starts the activity and waits until doInitSDK's callback has answered.
     */
    static ActivityController<TomatoEnter> boot() throws InterruptedException {
        int before = logCount("SDK Init Finish:");
        ActivityController<TomatoEnter> controller = Robolectric.buildActivity(TomatoEnter.class).setup();
        for (int i = 0; i < 1000 && logCount("SDK Init Finish:") == before; i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("doInitSDK answered", logCount("SDK Init Finish:") > before);
        return controller;
    }

    /**
     * Boots and lets the SDK get ready, the units load and the open-screen ad play.
     */
    static ActivityController<TomatoEnter> bootAndLoad() throws InterruptedException {
        ActivityController<TomatoEnter> controller = boot();
        idleSeconds(4);
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static int logCount(String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Requests an ad at the position; the answers land in the list.
     */
    static List<Boolean> play(int position) {
        List<Boolean> answers = new ArrayList<>();
        PluginAPI.playScreenOrVideo(position, answers::add);
        return answers;
    }
}
