package com.quavoto.plugins;

import com.quavoto.plugins.item.ControlItem;
import com.quavoto.plugins.item.PosControlItem;
import com.quavoto.plugins.module.SProduct;
import com.quavoto.plugins.module.SType;
import com.quavoto.plugins.module.products.Module;

/**
 * Finds the unit to play. SProduct.EMPTY means no forced product, SType.Fault any type and
 * Integer.MAX_VALUE any position; units are not bound to positions, whose rules PluginAPI applies.
 */
public class PluginHelp {

    /**
     * The first unit of the control data that matches, whose module has its type and, with
     * checkReady, is loaded.
     */
    public static ControlItem findNextPushItem(int position, SProduct forceProduct, SType type, boolean checkReady) {
        for (ControlItem item : PluginControlDataCenter.getControlItems()) {
            if (type != SType.Fault && item.mType != type) {
                continue;
            }
            if (forceProduct != SProduct.EMPTY && item.mProduct != forceProduct) {
                continue;
            }
            Module module = item.mProduct.getModule();
            if (module.hasType(item.mType) && (!checkReady || module.isLoadReady(item))) {
                return item;
            }
        }
        return null;
    }

    public static boolean checkCanPlay(SType type) {
        return checkCanPlay(SProduct.EMPTY, type);
    }

    public static boolean checkCanPlay(SProduct product, SType type) {
        return findNextPushItem(Integer.MAX_VALUE, product, type, true) != null;
    }

    /**
     * The checks of PluginAPI.playScreenOrVideo that do not draw lots: not busy, a config for a
     * position >= 0, the daily limit, a rate above 0 for an interstitial, and a ready unit.
     */
    public static boolean checkCanPlayAtPosition(int position, SType type) {
        if (PluginStatusControl.checkIsPlaying(type)) {
            return false;
        }
        PosControlItem config = PluginControlDataCenter.findPosConfig(position);
        if (config == null && position >= 0) {
            return false;
        }
        if (config != null) {
            if (config.mMaxLimitToday > 0 && PluginStatusControl.getPlayedTimesToday(position) >= config.mMaxLimitToday) {
                return false;
            }
            if (type == SType.ScreenAd && config.mRate <= 0) {
                return false;
            }
        }
        return checkCanPlay(type);
    }
}
