package com.quavoto.plugins.item;

import com.quavoto.plugins.module.SProduct;
import com.quavoto.plugins.module.SType;

/**
 * One ad unit of the control data: its type, its product and the unit id the product loads.
 */
public class ControlItem {
    public SType mType;
    public SProduct mProduct;
    public String mUnitParam;
}
