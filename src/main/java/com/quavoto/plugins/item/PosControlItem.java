package com.quavoto.plugins.item;

import com.quavoto.plugins.module.SProduct;
import com.quavoto.plugins.module.SType;

/**
 * The control data of one ad position, as PluginAPI.playScreenOrVideo applies it.
 */
public class PosControlItem {
    public SType mType;
    public SProduct mForceProduct;
    public int mMaxLimitToday;
    public int mRate;
}
