/*
 * Stand-in for Xiaomi's ad SDK: a worker that shows a rewarded video into a container.
 */
package com.miui.zeus.mimo.sdk.ad;

import android.view.ViewGroup;

public interface IVideoAdWorker extends IAdWorker {
    void show(ViewGroup container);
}
