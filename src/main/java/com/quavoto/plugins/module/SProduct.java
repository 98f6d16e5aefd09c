package com.quavoto.plugins.module;

import com.quavoto.module.products.MIModule;
import com.quavoto.plugins.module.products.Module;

/**
 * The ad products. EMPTY stands for no product at all and has no module.
 */
public enum SProduct {
    EMPTY, mi;

    public Module getModule() {
        if (this == mi) {
            return MIModule.getInstance();
        }
        return null;
    }
}
