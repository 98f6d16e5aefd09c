/*
 * Plays the game's whole session in one run: boot, the open-screen ad, rewarded video,
 * interstitial, banner hide and show, a native ad, position checks, pause and resume, and exit. It
 * prints each answer instead of asserting, so its output shows what the plugin returns to the
 * game's scripts.
 */
package com.quavoto.plugins;

import android.os.Process;
import android.view.View;

import com.quavoto.plugins.module.BannerUtil;
import com.quavoto.plugins.module.SType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: does the host's part, as Android starts the game's activity and the game's scripts
 * call PluginAPI, and prints each answer. Run it with: mvn -B test -Dtest=GameHost
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {

    @Test
    public void run() throws Exception {
        ActivityController<TomatoEnter> game = Game.boot();
        print("SDK init", lastLog("SDK Init Finish:"));
        // The SDK gets ready, the units load and the open-screen ad shows.
        Game.idleSeconds(4);
        print("open screen", lastLog("open screen result:"));
        print("getUid", PluginAPI.getUid());

        // Position -1 is where the rewarded video is requested, matching the Video check further
        // down.
        print("rewarded video at -1", answer(Game.play(-1)));
        print("interstitial at position 0", answer(Game.play(0)));

        List<Boolean> banner = new ArrayList<>();
        PluginAPI.playBanner(banner::add);
        print("playBanner", answer(banner));
        PluginAPI.hideBanner();
        Game.idle();
        // Each banner visibility read follows Game.idle so that work posted to the main looper has
        // run first.
        print("hideBanner, banner shown", BannerUtil.getContainer().getVisibility() == View.VISIBLE);
        PluginAPI.showBanner();
        Game.idle();
        print("showBanner, banner shown", BannerUtil.getContainer().getVisibility() == View.VISIBLE);

        List<Boolean> nativeAd = new ArrayList<>();
        PluginAPI.playNative(3, 0, 0, 600, 300, nativeAd::add);
        print("playNative at 3", answer(nativeAd));

        print("checkCanPlayAtPosition(-1, Video)", PluginAPI.checkCanPlayAtPosition(-1, SType.Video));
        print("checkCanPlayAtPosition(0, ScreenAd)", PluginAPI.checkCanPlayAtPosition(0, SType.ScreenAd));
        // Passes the type as a plain int instead of an SType constant.
        print("checkCanPlayAtPosition(5, 2)", PluginAPI.checkCanPlayAtPosition(5, 2));

        game.pause();
        print("pause", lastLog("resumed="));
        game.resume();
        print("resume", lastLog("resumed="));

        PluginAPI.exitGame();
        // ShadowProcess only records the kill, so the run continues and can print this result.
        print("exitGame, process killed", ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * Runs the main looper first, because ad callbacks arrive as posted tasks and the list stays
     * empty until they run.
     */
    private static String answer(List<Boolean> answers) {
        Game.idle();
        return answers.toString();
    }

    /**
     * Keeps overwriting the match, so it returns the latest matching message, or null if none
     * matched.
     */
    private static String lastLog(String text) {
        String found = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                found = item.msg;
            }
        }
        return found;
    }

    private static void print(String call, Object answer) {
        System.out.println("[game] " + call + " -> " + answer);
    }
}
