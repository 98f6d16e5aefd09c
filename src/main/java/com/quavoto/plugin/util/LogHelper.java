/*
 * Writes error and info lines to the Android log under one tag, printing a null message as "null".
 */
package com.quavoto.plugin.util;

import android.util.Log;

public class LogHelper {
    private static final String TAG = "QuavotoPlugin";

    public static void printE(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void printI(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
