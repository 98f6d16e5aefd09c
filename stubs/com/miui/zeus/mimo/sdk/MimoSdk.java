/*
 * Stand-in for Xiaomi's ad SDK entry point: init with an app id makes the SDK ready a moment later,
 * as the real one is once it has reached its server; without an app id it never gets ready.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class MimoSdk {
    private static final String TAG = "MimoSdk";
    private static boolean sDebug = false;
    private static boolean sStage = false;
    private static boolean sReady = false;

    public static void setDebugOn() {
        sDebug = true;
    }

    public static void setStageOn() {
        sStage = true;
    }

    public static void init(Context context, String appId, String appKey, String appToken) {
        Log.i(TAG, "init appId=" + appId + " debug=" + sDebug + " stage=" + sStage);
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                sReady = true;
            }
        }, 500);
    }

    public static boolean isSdkReady() {
        return sReady;
    }
}
