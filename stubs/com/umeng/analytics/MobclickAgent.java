/*
 * Stand-in for Umeng analytics' session tracking: logs whether the session is resumed.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public static void onResume(Context context) {
        Log.i("MobclickAgent", "resumed=true " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i("MobclickAgent", "resumed=false " + context.getClass().getSimpleName());
    }
}
