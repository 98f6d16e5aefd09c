/*
 * Robolectric tests of the play rules after Game.bootAndLoad. They check that a rewarded video at
 * -1 plays again after completing and that a second request is refused while one plays. They also
 * check that interstitial positions follow their daily limit and rate, and that a video falls back
 * to an interstitial at most once per VIDEO_CONVERT_INTERVAL_MS.
 */
package com.quavoto.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quavoto.plugins.module.SType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdControlTest {

    @Before
    public void setUp() throws Exception {
        Game.bootAndLoad();
    }

    @Test
    public void rewardedVideoAnswersTrueWhenCompleteAndPlaysAgain() {
        // -1 passes without a position config, since checkCanPlayAtPosition requires one only for
        // positions of 0 and above.
        List<Boolean> first = Game.play(-1);
        Game.idle();
        List<Boolean> second = Game.play(-1);
        Game.idle();

        assertEquals(List.of(true), first);
        assertEquals(List.of(true), second);
        // The count of 2 shows that both requests reached LogManager's log line.
        assertEquals(2, Game.logCount("click play video ad, position=-1"));
    }

    @Test
    public void secondRequestWhilePlayingFailsWithTipsUntilThePlayEnds() {
        List<Boolean> playing = Game.play(-1);
        // The first play has not ended yet, so Video is still marked busy and this request is
        // refused before any idling.
        List<Boolean> refused = Game.play(-1);
        assertEquals(List.of(false), refused);
        assertFalse(PluginAPI.checkCanPlayAtPosition(-1, SType.Video));

        Game.idle();
        assertEquals(List.of(true), playing);
        assertEquals("Videos are on their way, please try again in a moment", ShadowToast.getTextOfLatestToast());
        List<Boolean> next = Game.play(-1);
        Game.idle();
        assertEquals(List.of(true), next);
    }

    @Test
    public void interstitialFollowsItsPositionConfig() {
        // Position 0: two plays a day.
        for (boolean expected : new boolean[]{true, true, false}) {
            // The third play is over the limit because endPlay counts each successful interstitial
            // at its position.
            List<Boolean> answer = Game.play(0);
            Game.idle();
            assertEquals(List.of(expected), answer);
        }
        // 5 has no config, 2 has rate 0, 1 is Native forced on mi, which has no Native: an interstitial plays.
        List<Boolean> unknown = Game.play(5);
        List<Boolean> rateZero = Game.play(2);
        List<Boolean> native1 = Game.play(1);
        Game.idle();
        assertEquals(List.of(false), unknown);
        assertEquals(List.of(false), rateZero);
        assertEquals(List.of(true), native1);
        // None of these refusals shows a toast, unlike the busy-video case.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void checkCanPlayAtPositionAppliesThePlayRules() {
        assertTrue(PluginAPI.checkCanPlayAtPosition(1, SType.ScreenAd));
        assertTrue(PluginAPI.checkCanPlayAtPosition(1, 2));
        assertTrue(PluginAPI.checkCanPlayAtPosition(-1, SType.Video));
        // 5 fails for lacking a config at a position of 0 or above, and 2 fails for a rate of 0.
        // Type number 4 maps to Native through SType.getType, and no unit of that type is ready.
        assertFalse(PluginAPI.checkCanPlayAtPosition(5, SType.ScreenAd));
        assertFalse(PluginAPI.checkCanPlayAtPosition(2, SType.ScreenAd));
        assertFalse(PluginAPI.checkCanPlayAtPosition(-1, 4));
    }

    /**
     * Plays a video and stops once it has completed, while its unit is loading again.
     */
    private static void playVideoUntilItReloads() {
        List<Boolean> video = Game.play(-1);
        // Running exactly two queued tasks, rather than idling, stops before the reloaded unit is
        // ready.
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(List.of(true), video);
        assertFalse(PluginAPI.checkCanPlayAtPosition(-1, SType.Video));
    }

    @Test
    public void videoFallsBackToAnInterstitialOncePerInterval() {
        playVideoUntilItReloads();
        // With the video not ready, the request falls back to an interstitial and stamps the
        // fallback time.
        List<Boolean> fallback = Game.play(-1);
        Game.idle();
        assertEquals(List.of(true), fallback);
        assertEquals(1, Game.logCount("ScreenAd mi_interstitial played"));

        playVideoUntilItReloads();
        List<Boolean> tooSoon = Game.play(-1);
        Game.idle();
        // Within 60 seconds of the last fallback checkCanAutoConvertVideoToScreenAd_SDK is false,
        // so the request fails.
        assertEquals(List.of(false), tooSoon);

        // Once a full interval has passed, the fallback is allowed again.
        Game.idleSeconds(60);
        playVideoUntilItReloads();
        List<Boolean> later = Game.play(-1);
        Game.idle();
        assertEquals(List.of(true), later);
    }
}
