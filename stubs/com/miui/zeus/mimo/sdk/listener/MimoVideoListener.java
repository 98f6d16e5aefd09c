/*
 * Stand-in for Xiaomi's ad SDK: the events a rewarded video worker reports besides those of any ad.
 */
package com.miui.zeus.mimo.sdk.listener;

public interface MimoVideoListener extends MimoAdListener {
    void onVideoStart();

    void onVideoPause();

    void onVideoComplete();
}
