package com.quavoto.plugins;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.quavoto.plugin.helper.AppConfig;
import com.quavoto.plugins.callbacks.BooleanResultCB;

import java.util.ArrayList;

/**
 * Asks the game's activity for the runtime permissions the plug-in uses: the phone state for
 * Tools.readPhoneInfo and external storage for DataFileUtil. The answer comes to
 * TomatoEnter.onRequestPermissionsResult under request code 100.
 */
public class PermissionUtils {

    static final int REQUEST_CODE = 100;

    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Answers true when every permission is granted already; otherwise asks for the missing ones
     * and answers false.
     */
    public static void requestMultiPermissions(BooleanResultCB cb) {
        Activity activity = (Activity) AppConfig.getContext();
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
        cb.OnResult(missing.isEmpty());
    }
}
