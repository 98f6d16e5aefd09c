package com.quavoto.plugins.module.products;

import android.app.Activity;
import android.view.ViewGroup;

import com.quavoto.plugin.helper.AppConfig;
import com.quavoto.plugin.util.LogHelper;
import com.quavoto.plugins.PluginControlDataCenter;
import com.quavoto.plugins.PluginStatusControl;
import com.quavoto.plugins.callbacks.BooleanResultCB;
import com.quavoto.plugins.item.ControlItem;
import com.quavoto.plugins.item.DisplayInfo;
import com.quavoto.plugins.item.ProductConfig;
import com.quavoto.plugins.module.SType;
import com.quavoto.plugins.module.SProduct;

import java.util.HashMap;
import java.util.List;

/**
 * Base of the product modules. A play hands its callback to the module; the module's own ad events
 * (onAdPlaySuc, onAdPlayFail, a failed load of the playing unit) answer it once, end the busy
 * status of that type, count a played interstitial or video at its position and load that unit
 * again so that it can play a second time.
 */
public abstract class Module {

    private static class Play {
        final int position;
        final SType type;
        final BooleanResultCB cb;

        Play(int position, SType type, BooleanResultCB cb) {
            this.position = position;
            this.type = type;
            this.cb = cb;
        }
    }

    /**
     * The worker of each unit.
     */
    private final HashMap<ControlItem, Object> mAdViews = new HashMap<>();

    /**
     * The plays that wait for their outcome, by unit.
     */
    private final HashMap<ControlItem, Play> mPlays = new HashMap<>();

    public abstract SProduct getProduct();

    public abstract boolean isLoadReady(ControlItem data);

    public abstract boolean hasType(SType type);

    protected abstract void loadAd(ControlItem data);

    protected abstract boolean doLoadScreenAd(List<ControlItem> units);

    protected abstract boolean doPlayScreenAd(int pos, ControlItem data);

    protected abstract boolean doLoadVideoAd(List<ControlItem> units);

    protected abstract boolean doPlayVideoAd(int pos, ControlItem data);

    protected abstract boolean doPlayOpenScreenAd(Activity activity, ControlItem data);

    protected abstract boolean doLoadBannerAd(List<ControlItem> units);

    public ProductConfig getConfig() {
        return PluginControlDataCenter.getProductConfig(getProduct());
    }

    public Activity getActivity() {
        return (Activity) AppConfig.getContext();
    }

    public ViewGroup getRootView() {
        return getActivity().findViewById(android.R.id.content);
    }

    protected void setVdView(ControlItem data, Object view) {
        mAdViews.put(data, view);
    }

    protected Object getAdView(ControlItem data) {
        return mAdViews.get(data);
    }

    /**
     * Hands the units of one type to the module's loader.
     */
    public void loadUnits(SType type, List<ControlItem> units) {
        switch (type) {
            case Banner:
                doLoadBannerAd(units);
                break;
            case ScreenAd:
                doLoadScreenAd(units);
                break;
            case Video:
                doLoadVideoAd(units);
                break;
            default:
                break;
        }
    }

    public void playOpenScreenAd(ControlItem data, BooleanResultCB cb) {
        PluginStatusControl.setPlayStatus(SType.OpenScreen, true);
        startPlay(Integer.MAX_VALUE, SType.OpenScreen, data, cb);
        doPlayOpenScreenAd(getActivity(), data);
    }

    public void playVideoAd(int pos, ControlItem data, BooleanResultCB cb) {
        startPlay(pos, SType.Video, data, cb);
        doPlayVideoAd(pos, data);
    }

    public void playScreenAd(int pos, ControlItem data, BooleanResultCB cb) {
        startPlay(pos, SType.ScreenAd, data, cb);
        doPlayScreenAd(pos, data);
    }

    /**
     * A banner shows as it loads, so playing it loads it again.
     */
    public void playBannerAd(int pos, DisplayInfo info, ControlItem data, BooleanResultCB cb) {
        startPlay(pos, SType.Banner, data, cb);
        loadAd(data);
    }

    /**
     * No module here shows native ads.
     */
    public void playNativeAd(int pos, DisplayInfo info, ControlItem data, BooleanResultCB cb) {
        startPlay(pos, SType.Native, data, cb);
        onAdPlayFail(data, "native ads not supported");
    }

    /**
     * PluginAPI marks the type as playing before it hands the play on.
     */
    private void startPlay(int pos, SType type, ControlItem data, BooleanResultCB cb) {
        mPlays.put(data, new Play(pos, type, cb));
    }

    private void endPlay(ControlItem data, boolean success) {
        Play play = mPlays.remove(data);
        if (play == null) {
            return;
        }
        PluginStatusControl.setPlayStatus(play.type, false);
        if (play.type == SType.ScreenAd || play.type == SType.Video) {
            if (success) {
                PluginStatusControl.addPlayedTimesToday(play.position);
            }
            loadAd(data);
        }
        play.cb.OnResult(success);
    }

    protected void onUnitLoadResult(ControlItem data, boolean success, String msg) {
        println(data.mType + " " + data.mUnitParam + " load " + (success ? "ok" : "failed: " + msg));
        if (!success) {
            endPlay(data, false);
        }
    }

    protected void onAdPlaySuc(ControlItem data) {
        println(data.mType + " " + data.mUnitParam + " played");
        endPlay(data, true);
    }

    protected void onAdPlayFail(ControlItem data, String msg) {
        println(data.mType + " " + data.mUnitParam + " play failed: " + msg);
        endPlay(data, false);
    }

    protected void println(String msg) {
        LogHelper.printI(getProduct() + ": " + msg);
    }
}
