package com.quavoto.plugin.helper;

import android.content.Context;

/**
 * The game's context, which every part of the plug-in reads from here, and the debug switch that
 * doInitSDK sets from the "debug" config entry.
 */
public class AppConfig {
    public static boolean isDebugModel = false;

    private static Context mContext = null;

    public static void setContext(Context context) {
        mContext = context;
    }

    public static Context getContext() {
        return mContext;
    }
}
