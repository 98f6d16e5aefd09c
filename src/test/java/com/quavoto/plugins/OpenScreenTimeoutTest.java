/*
 * Checks that the open-screen ad, started at boot, gives up and reports false when the SDK never
 * becomes ready. After the three-second limit it logs a timeout and clears its playing state.
 */
package com.quavoto.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavoto.plugin.helper.AppConfig;
import com.quavoto.plugins.module.SProduct;
import com.quavoto.plugins.module.SType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OpenScreenTimeoutTest {

    @Test
    public void openScreenFailsWhenTheSdkIsNotReadyAfterThreeSeconds() throws Exception {
        // Control data without an app id: the SDK never gets ready.
        AppConfig.setContext(RuntimeEnvironment.getApplication());
        // With an empty app id, MimoSdk.init returns before scheduling the step that marks the SDK
        // ready.
        PluginControlDataCenter.getProductConfig(SProduct.mi).mAppId = "";

        Game.boot();
        // Straight after boot the open screen is already marked as playing while it waits.
        assertTrue(PluginStatusControl.checkIsPlaying(SType.OpenScreen));
        // Four seconds runs the main looper past the three-second wait.
        Game.idleSeconds(4);
        assertEquals(1, Game.logCount("initialize timeout"));
        assertEquals(1, Game.logCount("open screen result:false"));
        assertFalse(PluginStatusControl.checkIsPlaying(SType.OpenScreen));
    }
}
