/*
 * A product's entry in the control data; PluginControlDataCenter fills mAppId from "appId".
 */
package com.quavoto.plugins.item;

public class ProductConfig {
    public String mAppId;
}
