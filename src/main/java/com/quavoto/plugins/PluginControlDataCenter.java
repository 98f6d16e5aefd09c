/*
 * Parses the control JSON once, on first use, and caches it three ways: the list of ad units in
 * file order, a product-to-config map and a position-to-config map. Each getter calls load first.
 * Because load is synchronized and returns early once mItems is set, the first caller on any
 * thread does the read and later callers get the cached data. A parse failure is logged and never
 * retried, and whatever was read before it stays.
 */
package com.quavoto.plugins;

import com.quavoto.plugin.helper.AppConfig;
import com.quavoto.plugin.helper.DataFileUtil;
import com.quavoto.plugin.util.LogHelper;
import com.quavoto.plugins.item.ControlItem;
import com.quavoto.plugins.item.PosControlItem;
import com.quavoto.plugins.item.ProductConfig;
import com.quavoto.plugins.module.SProduct;
import com.quavoto.plugins.module.SType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The ad control data, read once from the plugin_control.json asset: each product's app id and ad
 * units, and the config of each ad position.
 */
public class PluginControlDataCenter {

    private static final String DATA_FILE = "plugin_control.json";

    /**
     * Null until the first load. It is set before parsing starts, so a failed parse still counts
     * as loaded.
     */
    private static ArrayList<ControlItem> mItems = null;
    private static final HashMap<SProduct, ProductConfig> mProducts = new HashMap<>();
    private static final HashMap<Integer, PosControlItem> mPositions = new HashMap<>();

    private static synchronized void load() {
        if (mItems != null) {
            return;
        }
        mItems = new ArrayList<>();
        try {
            JSONObject data = new JSONObject(DataFileUtil.readToString(AppConfig.getContext(), DATA_FILE));
            JSONArray products = data.getJSONArray("products");
            for (int i = 0; i < products.length(); i++) {
                JSONObject p = products.getJSONObject(i);
                // SProduct.valueOf throws on a name outside the enum, which skips the rest of the
                // file and goes to the catch.
                SProduct product = SProduct.valueOf(p.getString("product"));
                ProductConfig config = new ProductConfig();
                config.mAppId = p.getString("appId");
                mProducts.put(product, config);
                JSONArray units = p.getJSONArray("units");
                for (int j = 0; j < units.length(); j++) {
                    ControlItem item = new ControlItem();
                    item.mProduct = product;
                    item.mType = SType.valueOf(units.getJSONObject(j).getString("type"));
                    item.mUnitParam = units.getJSONObject(j).getString("unit");
                    mItems.add(item);
                }
            }
            JSONArray positions = data.getJSONArray("positions");
            for (int i = 0; i < positions.length(); i++) {
                JSONObject p = positions.getJSONObject(i);
                PosControlItem pos = new PosControlItem();
                // A missing type reads as Fault and a missing forceProduct as EMPTY, which are the
                // no-filter values PluginHelp uses. A missing maxLimitToday reads as 0, meaning no
                // daily limit, and a missing rate reads as 100.
                pos.mType = SType.valueOf(p.optString("type", "Fault"));
                pos.mForceProduct = SProduct.valueOf(p.optString("forceProduct", "EMPTY"));
                pos.mMaxLimitToday = p.optInt("maxLimitToday", 0);
                pos.mRate = p.optInt("rate", 100);
                // A repeated position number replaces the earlier entry, and a missing position
                // throws.
                mPositions.put(p.getInt("position"), pos);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.printE("read control data ex:" + e.getMessage());
        }
    }

    public static PosControlItem findPosConfig(int position) {
        load();
        return mPositions.get(position);
    }

    public static ProductConfig getProductConfig(SProduct product) {
        load();
        return mProducts.get(product);
    }

    public static List<ControlItem> getControlItems() {
        load();
        // Returns the cached list itself, in file order, which PluginHelp scans to pick the first
        // match.
        return mItems;
    }
}
