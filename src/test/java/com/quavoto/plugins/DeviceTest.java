/*
 * Checks the device-side helpers after one boot: the user id and the file that keeps it, game and
 * phone info read from settings and the device, the data file's fallback chain, and the permission
 * shortcut. With the permissions granted, the callback answers true without a new request. Each
 * test boots afresh in setUp.
 */
package com.quavoto.plugins;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;

import com.quavoto.plugin.helper.DataFileUtil;
import com.quavoto.plugin.helper.Tools;
import com.quavoto.plugin.item.GameInfo;
import com.quavoto.plugin.item.PhoneInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    private TomatoEnter activity;

    @Before
    public void setUp() throws Exception {
        activity = Game.boot().get();
    }

    @Test
    public void uidIsTheKeptIdentifierOnEveryStart() throws Exception {
        String uid = PluginAPI.getUid();
        // 36 characters is the length of a hyphenated UUID string.
        assertEquals(36, uid.length());
        // The id is stored under the key "user_indetifier", and a second boot must read that
        // stored value rather than make a new one.
        assertEquals(uid, DataFileUtil.readFromFile("user_indetifier", ""));
        Game.boot();
        assertEquals(uid, PluginAPI.getUid());
    }

    @Test
    public void gameAndPhoneInfoComeFromTheSettingsAndTheDevice() {
        GameInfo game = Tools.readGameInfo();
        assertEquals(10001, game.appId);
        assertEquals("12", game.channelId);
        assertEquals("1.0", game.versionName);
        assertEquals(1, game.versionCode);

        PhoneInfo phone = Tools.readPhoneInfo();
        // PhoneInfo.uuid carries the same kept identifier.
        assertEquals(PluginAPI.getUid(), phone.uuid);
        assertFalse(phone.language.isEmpty());

        int width = Tools.getScreenSize().widthPixels;
        // Landscape maps to 0 and portrait to 1. For example, width 320 and height 470 gives 1.
        assertEquals(width > Tools.getScreenSize().heightPixels ? 0 : 1, Tools.getScreenDirect());
        // A layout name with no resource behind it resolves to 0.
        assertEquals(0, Tools.getLayout(activity, "no_such_layout"));
    }

    @Test
    public void dataFileReadsInternalThenExternalThenTheDefault() throws Exception {
        DataFileUtil.saveToFile("level", "7");
        assertEquals("7", DataFileUtil.readFromFile("level", "0"));
        // With the internal user_files gone, "7" can only come from the copy on external storage.
        assertTrue(new File(activity.getFilesDir(), "user_files").delete());
        assertEquals("7", DataFileUtil.readFromFile("level", "0"));
        File external = new File(Environment.getExternalStorageDirectory(), "/tomato/com.quavoto.plugins/user_files");
        assertTrue(external.delete());
        // With both copies deleted, the caller's default is returned.
        assertEquals("0", DataFileUtil.readFromFile("level", "0"));

        File lines = new File(activity.getFilesDir(), "lines.txt");
        try (FileWriter writer = new FileWriter(lines)) {
            writer.write("a\nb\n");
        }
        // Lines are joined without their line breaks, so "a\nb\n" reads as "ab".
        assertEquals("ab", DataFileUtil.readFile(lines));
        assertEquals("", DataFileUtil.readFile(new File(activity.getFilesDir(), "missing")));
        // A missing asset gives null, while a missing file above gives an empty string.
        assertNull(DataFileUtil.readToString(activity, "missing.cnf"));
        assertArrayEquals(new byte[]{1, 2, 3}, DataFileUtil.read(new ByteArrayInputStream(new byte[]{1, 2, 3})));
    }

    @Test
    public void grantedPermissionsAnswerTrueWithoutAsking() {
        ShadowActivity.PermissionsRequest atStart = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<Boolean> answers = new ArrayList<>();
        PermissionUtils.requestMultiPermissions(answers::add);
        assertEquals(List.of(true), answers);
        // The same request object means no new permission request was made once everything was
        // granted.
        assertSame(atStart, shadowOf(activity).getLastRequestedPermission());
    }
}
