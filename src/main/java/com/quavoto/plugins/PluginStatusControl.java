/*
 * Keeps play state in static fields guarded by the class lock. It holds a busy flag per ad type, a
 * count of plays per position for the current local day, and the elapsed-realtime stamp of the
 * last video-to-interstitial fallback. Counts are cleared only lazily, when a read or an add sees
 * a new day.
 */
package com.quavoto.plugins;

import android.os.SystemClock;

import com.quavoto.plugins.module.SType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Which ad types are playing, the plays of each position today, and when a video request last
 * fell back to an interstitial.
 */
public class PluginStatusControl {

    /**
     * A video request may fall back to an interstitial once in this time.
     */
    private static final long VIDEO_CONVERT_INTERVAL_MS = 60 * 1000;

    private static final HashMap<SType, Boolean> mPlaying = new HashMap<>();
    private static final HashMap<Integer, Integer> mPlayedTimes = new HashMap<>();
    /**
     * Empty until the first count, so the first call always clears the map and stamps today.
     */
    private static String mPlayedDay = "";
    private static long mLastVideoConvertToScreenAdTime_SDK = -1;

    public static synchronized boolean checkIsPlaying(SType type) {
        return Boolean.TRUE.equals(mPlaying.get(type));
    }

    public static synchronized void setPlayStatus(SType type, boolean playing) {
        mPlaying.put(type, playing);
    }

    public static synchronized int getPlayedTimesToday(int position) {
        resetOnNewDay();
        Integer times = mPlayedTimes.get(position);
        return times == null ? 0 : times;
    }

    public static synchronized void addPlayedTimesToday(int position) {
        // Goes through getPlayedTimesToday so that a day change resets the count before the
        // increment; the first play of a day stores 1.
        mPlayedTimes.put(position, getPlayedTimesToday(position) + 1);
    }

    private static void resetOnNewDay() {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (!today.equals(mPlayedDay)) {
            mPlayedDay = today;
            mPlayedTimes.clear();
        }
    }

    public static synchronized boolean checkCanAutoConvertVideoToScreenAd_SDK() {
        // -1 means no fallback has happened yet. With a stamp at 10,000 ms, a check at 69,999
        // gives false and one at 70,000 gives true.
        return mLastVideoConvertToScreenAdTime_SDK < 0
                || SystemClock.elapsedRealtime() - mLastVideoConvertToScreenAdTime_SDK >= VIDEO_CONVERT_INTERVAL_MS;
    }

    public static synchronized void setmLastVideoConvertToScreenAdTime_SDK() {
        mLastVideoConvertToScreenAdTime_SDK = SystemClock.elapsedRealtime();
    }
}
