package com.quavoto.plugin.helper;

import android.os.Handler;
import android.os.Looper;

import com.quavoto.plugins.callbacks.BooleanResultCB;

/**
 * Runs work on the main thread. A post always runs later, even when made on the main thread.
 */
public class GlobalHandler {

    private static GlobalHandler _instance = null;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized GlobalHandler getInstance() {
        if (_instance == null) {
            _instance = new GlobalHandler();
        }
        return _instance;
    }

    public void executeOnMainThread(Runnable runnable) {
        mHandler.post(runnable);
    }

    /**
     * Answers true on the main thread once the given number of seconds has passed.
     */
    public void waitForSeconds(int seconds, final BooleanResultCB cb) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cb.OnResult(true);
            }
        }, seconds * 1000L);
    }
}
