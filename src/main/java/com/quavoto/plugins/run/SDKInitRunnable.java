/*
 * The control data is read off the main thread because getControlItems may parse the asset. Module
 * start-up and the callback then run together in one posted task, after any main-thread work
 * already queued.
 */
package com.quavoto.plugins.run;

import com.quavoto.plugin.helper.GlobalHandler;
import com.quavoto.plugin.util.LogHelper;
import com.quavoto.plugins.PluginControlDataCenter;
import com.quavoto.plugins.callbacks.BooleanResultCB;
import com.quavoto.plugins.callbacks.StringResultCB;
import com.quavoto.plugins.item.ControlItem;
import com.quavoto.plugins.module.SProduct;
import com.quavoto.plugins.module.SType;
import com.quavoto.plugins.module.products.Module;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the control data on the pool thread, then on the main thread starts the module of each
 * product it names, hands the module its units of each type it has, shows the open-screen ad and
 * answers "success", or "fail" when the data holds no unit.
 */
public class SDKInitRunnable implements Runnable {

    private final StringResultCB mCallback;

    public SDKInitRunnable(StringResultCB callback) {
        mCallback = callback;
    }

    @Override
    public void run() {
        // Blocks while the first load of the control data runs; later calls return the cached
        // list.
        final List<ControlItem> items = PluginControlDataCenter.getControlItems();
        GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A product starts only when the control data has a config for it.
                for (SProduct product : SProduct.values()) {
                    if (PluginControlDataCenter.getProductConfig(product) != null) {
                        startModule(product, items);
                    }
                }
                if (mCallback != null) {
                    // An empty list also results when the read failed before its first unit.
                    mCallback.OnResult(items.isEmpty() ? "fail" : "success");
                }
            }
        });
    }

    private void startModule(SProduct product, List<ControlItem> items) {
        Module module = product.getModule();
        // Types go in enum order, so Banner loads before the open-screen ad plays, and ScreenAd
        // and Video load after it.
        for (SType type : SType.values()) {
            if (!module.hasType(type)) {
                continue;
            }
            List<ControlItem> units = new ArrayList<>();
            for (ControlItem item : items) {
                if (item.mProduct == product && item.mType == type) {
                    units.add(item);
                }
            }
            if (units.isEmpty()) {
                continue;
            }
            // Only the first open-screen unit of the product is played; any others are ignored.
            if (type == SType.OpenScreen) {
                module.playOpenScreenAd(units.get(0), new BooleanResultCB() {
                    @Override
                    public void OnResult(boolean ret) {
                        LogHelper.printI("open screen result:" + ret);
                    }
                });
            } else {
                // loadUnits ignores every type other than Banner, ScreenAd and Video.
                module.loadUnits(type, units);
            }
        }
    }
}
