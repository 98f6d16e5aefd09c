/*
 * Robolectric test that plays are refused right after Game.boot and become possible once two
 * seconds have passed.
 */
package com.quavoto.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavoto.plugins.module.SType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdLoadingTest {

    @Test
    public void unitsHandedBeforeTheSdkIsReadyLoadOnceItIs() throws Exception {
        Game.boot();
        // The module initialises with the appId read from the control data.
        assertEquals(1, Game.logCount("init appId=mi_app_id"));

        // Nothing is loaded yet: no video, no fallback, no banner.
        assertFalse(PluginAPI.checkCanPlayAtPosition(-1, SType.Video));
        List<Boolean> video = Game.play(-1);
        List<Boolean> banner = new ArrayList<>();
        PluginAPI.playBanner(banner::add);
        assertEquals(List.of(false), video);
        assertEquals(List.of(false), banner);

        // After two seconds, both the video at -1 and the interstitial at position 1 report as
        // playable.
        Game.idleSeconds(2);
        assertTrue(PluginAPI.checkCanPlayAtPosition(-1, SType.Video));
        assertTrue(PluginAPI.checkCanPlayAtPosition(1, SType.ScreenAd));
    }
}
