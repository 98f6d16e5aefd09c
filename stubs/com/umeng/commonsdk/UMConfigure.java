/*
 * Stand-in for Umeng analytics' set-up: keeps and logs the key and channel it was given.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static String sAppKey = null;
    private static String sChannel = null;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        sAppKey = appKey;
        sChannel = channel;
        Log.i("UMConfigure", "init key=" + sAppKey + " channel=" + sChannel + " deviceType=" + deviceType);
    }
}
