/*
 * Umeng analytics binding behind ChannelBase. Application start reads the key from config, builds
 * the channel from the game info and initialises UMConfigure. Activity resume and pause are
 * forwarded to MobclickAgent, every other callback does nothing, and exitGame returns false.
 */
package com.quavoto.plugin.plat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quavoto.plugin.helper.PropertyHelper;
import com.quavoto.plugin.helper.Tools;
import com.quavoto.plugin.inf.ChannelBase;
import com.quavoto.plugin.util.LogHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class ChannelUMENG implements ChannelBase {

    private static ChannelUMENG _instance = null;

    private ChannelUMENG() {

    }

    /**
     * Lazily created single instance; all callers share it.
     */
    public static ChannelBase getInstance() {
        if (_instance == null) {
            _instance = new ChannelUMENG();
        }
        return _instance;
    }

    @Override
    public void onApplicatioinStart(Context context) {
        String key = PropertyHelper.readConfig(context, "umeng_key", "");
        // Channel id is prefixed with "C", so channelId "12" becomes "C12"; if channelId was never
        // read this gives "Cnull".
        String channel = "C" + Tools.readGameInfo().channelId;
        LogHelper.printI(key + " ==> " + channel);
        // Registers as a phone device and passes null for the push secret.
        UMConfigure.init(context, key, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    @Override
    public void onGameStart(Activity activity) {

    }

    @Override
    public void onGameNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onGameResume(Activity activity) {
        // Forwarded here and in onGamePause as a pair, so the analytics library sees each
        // activity's start and end.
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onGamePause(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onGameStop(Activity activity) {

    }

    @Override
    public void onGameRestart(Activity activity) {

    }

    @Override
    public void onGameDestroy(Activity activity) {

    }

    @Override
    public boolean exitGame() {
        // Always false: this channel does no exit handling of its own.
        return false;
    }

    @Override
    public void onGameActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

}
