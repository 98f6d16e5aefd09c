/*
 * Robolectric tests of the non-interstitial types after Game.bootAndLoad. The banner shows in
 * BannerUtil's container and toggles its visibility. A native request answers false without
 * leaving Native busy, and the open-screen ad played during init has ended.
 */
package com.quavoto.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.quavoto.plugins.module.BannerUtil;
import com.quavoto.plugins.module.SType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerNativeOpenScreenTest {

    @Before
    public void setUp() throws Exception {
        Game.bootAndLoad();
    }

    @Test
    public void bannerShowsInTheContainerAndHidesLater() {
        List<Boolean> banner = new ArrayList<>();
        PluginAPI.playBanner(banner::add);
        Game.idle();
        assertEquals(List.of(true), banner);
        // One child in the container shows the banner view was added once.
        assertEquals(1, BannerUtil.getContainer().getChildCount());
        // The banner leaves video requests free.
        List<Boolean> video = Game.play(-1);
        Game.idle();
        assertEquals(List.of(true), video);

        PluginAPI.hideBanner();
        // Visibility is unchanged until the looper runs, so the hide is posted rather than done at
        // once.
        assertEquals(View.VISIBLE, BannerUtil.getContainer().getVisibility());
        Game.idle();
        assertEquals(View.GONE, BannerUtil.getContainer().getVisibility());
        PluginAPI.showBanner();
        Game.idle();
        assertEquals(View.VISIBLE, BannerUtil.getContainer().getVisibility());
    }

    @Test
    public void nativeAnswersFalseAndMarksNothingBusy() {
        List<Boolean> answers = new ArrayList<>();
        PluginAPI.playNative(3, 10, 20, 300, 200, answers::add);
        PluginAPI.hideNative();
        Game.idle();
        // Module.playNativeAd fails the play at once through onAdPlayFail, which also clears
        // Native's busy flag.
        assertEquals(List.of(false), answers);
        assertFalse(PluginStatusControl.checkIsPlaying(SType.Native));
    }

    @Test
    public void openScreenShowsAtTheStartAndEndsWhenDismissed() {
        assertEquals(1, Game.logCount("OpenScreen dismiss"));
        // The callback in SDKInitRunnable.startModule logs this line when endPlay answers true.
        assertEquals(1, Game.logCount("open screen result:true"));
        assertFalse(PluginStatusControl.checkIsPlaying(SType.OpenScreen));
    }
}
