/*
 * Stand-in for Umeng analytics' session tracking: keeps and logs whether the session is resumed.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static boolean sResumed = false;

    public static void onResume(Context context) {
        sResumed = true;
        Log.i("MobclickAgent", "resumed=" + sResumed + " " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        sResumed = false;
        Log.i("MobclickAgent", "resumed=" + sResumed + " " + context.getClass().getSimpleName());
    }
}
