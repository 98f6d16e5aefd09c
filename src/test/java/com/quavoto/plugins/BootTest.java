/*
 * Checks what one start of TomatoEnter leaves behind: the app context, release mode, the banner
 * container inside the activity's content view, the one permission request made at start, and a
 * single successful SDK init with the configured app id.
 */
package com.quavoto.plugins;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.quavoto.plugin.helper.AppConfig;
import com.quavoto.plugins.module.BannerUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BootTest {

    @Test
    public void onCreatePreparesThePluginAndInitSdkAnswers() throws Exception {
        // Game.boot returns only once an "SDK Init Finish:" log has appeared, so the init
        // assertions below don't race the callback.
        TomatoEnter activity = Game.boot().get();

        assertSame(activity, AppConfig.getContext());
        assertFalse(AppConfig.isDebugModel);
        // The banner container's parent must be the activity's own content view, not some other
        // view group.
        assertSame(activity.findViewById(android.R.id.content), BannerUtil.getContainer().getParent());
        // isLand and permission are both "1" in apk_info.cnf.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                request.requestedPermissions);
        // Exactly one success line shows that the init callback answered once per start.
        assertEquals(1, Game.logCount("SDK Init Finish:success"));
        assertTrue(Game.logCount("init appId=mi_app_id") == 1);
    }
}
