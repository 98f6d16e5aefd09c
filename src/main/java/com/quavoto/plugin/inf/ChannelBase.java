/*
 * Callbacks a channel integration receives from the host app: application start, each activity
 * lifecycle step, activity results, and an exit request that returns a boolean.
 */
package com.quavoto.plugin.inf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface ChannelBase {

    void onApplicatioinStart(Context context);

    void onGameStart(Activity activity);

    void onGameNewIntent(Activity activity, Intent intent);

    void onGameResume(Activity activity);

    void onGamePause(Activity activity);

    void onGameStop(Activity activity);

    void onGameRestart(Activity activity);

    void onGameDestroy(Activity activity);

    boolean exitGame();

    void onGameActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

}
