/*
 * Stand-in for Xiaomi's ad SDK: loads and shows the ads of one unit.
 */
package com.miui.zeus.mimo.sdk.ad;

public interface IAdWorker {
    boolean isReady();

    void load(String unitId);

    void loadAndShow(String unitId);

    void show();
}
