/*
 * Adapts the MimoSdk ad library to the shared Module base so banner, interstitial screen, splash
 * and rewarded video units can be loaded and shown. The constructor posts two messages to a
 * main-thread Handler: one to initialize the SDK and one for a readiness poll that repeats every
 * second. Load requests that arrive before the SDK is ready are parked in waits, and that poll
 * replays them. Each doLoad* method builds one IAdWorker per unit, with a listener that reports
 * load and play results to the base class, stores it with setVdView, then calls loadAd.
 * isLoadReady, loadAd and the doPlay* methods fetch a worker through getAdView.
 */
package com.quavoto.module.products;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.ad.IVideoAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoVideoListener;
import com.quavoto.plugin.helper.AppConfig;
import com.quavoto.plugin.helper.GlobalHandler;
import com.quavoto.plugin.util.LogHelper;
import com.quavoto.plugins.callbacks.BooleanResultCB;
import com.quavoto.plugins.item.ControlItem;
import com.quavoto.plugins.item.ProductConfig;
import com.quavoto.plugins.module.BannerUtil;
import com.quavoto.plugins.module.SProduct;
import com.quavoto.plugins.module.SType;
import com.xiaomi.ad.common.pojo.AdType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 小米模块
 * 支持加载Video、ScreenAd、OpenScreen和Banner
 */
public class MIModule extends com.quavoto.plugins.module.products.Module {
    /**
     * Held statically and created on the first getInstance call, which is also when the
     * constructor starts SDK initialization.
     */
    private static MIModule _instance = null;

    /**
     * 获取MIModule单例
     */
    public static com.quavoto.plugins.module.products.Module getInstance() {
        if (_instance == null) {
            _instance = new MIModule();
        }

        return _instance;
    }

    @Override
    public SProduct getProduct() {
        return SProduct.mi;
    }

    /**
     * Pending unit lists keyed by ad type, filled by doLoad* calls made before
     * MimoSdk.isSdkReady() is true. A second call for the same type replaces the earlier list, so
     * only the latest list per type is replayed. The handler clears the map after the replay.
     */
    private HashMap<SType, List<ControlItem>> waits = new HashMap<>();

    /**
     * 构造函数
     */
    private MIModule() {
        // The config is read first because its mAppId travels to the init step inside the message.
        ProductConfig config = getConfig();

        // 调试模式下开启SDK调试与测试环境
        if (AppConfig.isDebugModel) {
            MimoSdk.setDebugOn();
            MimoSdk.setStageOn();
        }

        // 通过主线程Handler初始化SDK
        Message msg = new Message();
        // what=2 runs MimoSdk.init on the main looper with the app id as msg.obj. It is posted
        // without delay, so it is handled before the what=1 poll that is queued one second later.
        msg.what = 2;
        msg.obj = config.mAppId;
        getHandler().sendMessage(msg);
        getHandler().sendEmptyMessageDelayed(1, 1000); //1秒检查一次
    }

    /**
     * Created lazily by getHandler and bound to the main Looper. SDK init, the readiness poll and
     * replays of waits therefore all run on the main thread, whichever thread built the module.
     */
    private Handler _mHandler = null;

    /**
     * 用于发送初始化message
     */
    private Handler getHandler() {
        if (_mHandler == null) {
            _mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1: { // 每秒检查一下sdk初始化
                            // Reschedules itself every 1000 ms until the SDK reports ready, with
                            // no retry limit. If the SDK never becomes ready, the queued requests
                            // stay in waits.
                            if (!MimoSdk.isSdkReady()) {
                                _mHandler.sendEmptyMessageDelayed(1, 1000); //1秒检查一次
                            } else {
                                // Each doLoad* call that loadUnits makes here runs with the SDK
                                // already ready, so it skips the waits.put branch and does not
                                // change the map while it is being iterated.
                                for (SType e : waits.keySet()) {
                                    List<ControlItem> units = waits.get(e);
                                    // Skips the null or empty lists that doLoad* stores when it is
                                    // called before readiness with nothing to load.
                                    if (units == null || units.isEmpty()) {
                                        continue;
                                    }

                                    loadUnits(e, units);
                                }
                                // No further what=1 message is posted once the SDK is ready, so
                                // the poll ends after this single replay and clear.
                                waits.clear();
                            }
                        }
                        break;
                        case 2: // 初始化sdk
                            // msg.obj holds config.mAppId from the constructor; the key and token
                            // arguments are fixed literals.
                            MimoSdk.init(getActivity(), msg.obj.toString(), "fake_app_key", "fake_app_token");
                            break;
                    }
                }
            };
        }

        return _mHandler;
    }

    /**
     * 请求是否已经缓存
     */
    @Override
    public boolean isLoadReady(ControlItem data) {
        // Each supported type asks its worker isReady(). A missing worker gives false. So does an
        // exception from isReady, which falls out through break, and any other type.
        switch (data.mType) {
            case Banner: {
                IAdWorker bannerAd = (IAdWorker) getAdView(data);
                if (bannerAd == null) {
                    return false;
                }

                try {
                    return bannerAd.isReady();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case OpenScreen: {
                IAdWorker splashAd = (IAdWorker) getAdView(data);
                if (splashAd == null) {
                    return false;
                }

                try {
                    return splashAd.isReady();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case ScreenAd: {
                IAdWorker screenAd = (IAdWorker) getAdView(data);
                if (screenAd == null) {
                    return false;
                }

                try {
                    return screenAd.isReady();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case Video: {
                IAdWorker videoAd = (IAdWorker) getAdView(data);
                if (videoAd == null) {
                    return false;
                }

                try {
                    return videoAd.isReady();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean hasType(SType type) {
        // Matches the four types handled by the switches in isLoadReady and loadAd.
        switch (type) {
            case Banner:
            case OpenScreen:
            case ScreenAd:
            case Video:
                return true;
            default:
                return false;
        }
    }

    /**
     * 发起加载
     */
    @Override
    protected void loadAd(ControlItem data) {
        LogHelper.printE(data.mType + " 开始加载版位:" + data.mUnitParam);

        // Called by the doLoad* methods after setVdView. It returns quietly when getAdView finds
        // no worker, and it logs and swallows exceptions, so one failing unit does not stop the
        // caller's loop.
        switch (data.mType) {
            case Banner: {
                IAdWorker bannerVd = (IAdWorker) getAdView(data);
                if (bannerVd == null) {
                    return;
                }

                try {
                    // Banners use loadAndShow, so they appear as soon as they load; this is why
                    // the banner listener counts onAdPresent as a play success. The other types
                    // only load here and are shown later by doPlay*.
                    bannerVd.loadAndShow(data.mUnitParam);
                } catch (Exception e) {
                    LogHelper.printE("小米Banner加载报错:" + e.getMessage());
                    e.printStackTrace();
                }
            }
            break;
            case OpenScreen: {
                IAdWorker splashAd = (IAdWorker) getAdView(data);
                if (splashAd == null) {
                    return;
                }

                try {
                    splashAd.load(data.mUnitParam);
                } catch (Exception e) {
                    LogHelper.printE("小米OpenScreen加载报错:" + e.getMessage());
                    e.printStackTrace();
                }
            }
            break;
            case ScreenAd: {
                IAdWorker screenAd = (IAdWorker) getAdView(data);
                if (screenAd == null) {
                    return;
                }

                try {
                    screenAd.load(data.mUnitParam);
                } catch (Exception e) {
                    LogHelper.printE("小米ScreenAd加载报错:" + e.getMessage());
                    e.printStackTrace();
                }
            }
            break;
            case Video: {
                IAdWorker videoAd = (IAdWorker) getAdView(data);
                if (videoAd == null) {
                    LogHelper.printE("video cache error");
                    return;
                }

                try {
                    videoAd.load(data.mUnitParam);
                } catch (Exception e) {
                    LogHelper.printE("小米Video加载报错:" + e.getMessage());
                    e.printStackTrace();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * 加载屏幕广告
     */
    @Override
    protected boolean doLoadScreenAd(List<ControlItem> units) {
        // Readiness is checked before emptiness, so an early call with a null or empty list is
        // still parked in waits, and the handler skips it on replay. Returning false means nothing
        // was started yet.
        if (!MimoSdk.isSdkReady()) {
            waits.put(SType.ScreenAd, units);
            return false;
        }

        if (units == null || units.isEmpty()) {
            return false;
        }

        // Each unit gets its own worker and listener; item is final, so every listener reports on
        // its own unit.
        for (int i = 0; i < units.size(); i++) {
            final ControlItem item = units.get(i);
            LogHelper.printI("doLoadScreenAd >> " + item.mUnitParam);
            try {
                IAdWorker mAdWorker = AdWorkerFactory.getAdWorker(getActivity(), getRootView(), new MimoAdListener() {
                    @Override
                    public void onAdPresent() {
                        println("onAdPresent");
                    }

                    @Override
                    public void onAdClick() {
                        println("onAdClick");
                    }

                    @Override
                    public void onAdDismissed() {
                        println("onAdDismissed");
                        // Play success is reported only when the interstitial is dismissed, not
                        // when it is presented.
                        onAdPlaySuc(item);
                    }

                    @Override
                    public void onAdFailed(String s) {
                        println("onAdFailed:" + s);
                        onUnitLoadResult(item, false, s);
                    }

                    @Override
                    public void onAdLoaded(int i) {
                        println("onAdLoaded:" + i);
                        onUnitLoadResult(item, true, "");
                    }

                    @Override
                    public void onStimulateSuccess() {
                    }
                }, AdType.AD_INTERSTITIAL);

                // The worker is stored before loadAd because loadAd looks it up through getAdView
                // and returns early on null.
                setVdView(item, mAdWorker);
                loadAd(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // True once every unit was attempted, even if some threw while creating or loading their
        // worker.
        return true;
    }

    /**
     * 播放屏幕广告
     */
    @Override
    protected boolean doPlayScreenAd(int pos, ControlItem data) {
        // A null worker is reported through onAdPlayFail with "cache error" as well as through the
        // false return; an exception from show is reported the same way with its message.
        IAdWorker screenAd = (IAdWorker) getAdView(data);
        if (screenAd == null) {
            onAdPlayFail(data, "cache error");
            return false;
        }

        try {
            screenAd.show();
            return true;
        } catch (Exception e) {
            onAdPlayFail(data, e.getMessage());
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 加载激励视频
     */
    @Override
    protected boolean doLoadVideoAd(List<ControlItem> units) {
        // Same queueing as doLoadScreenAd, under SType.Video.
        if (!MimoSdk.isSdkReady()) {
            waits.put(SType.Video, units);
            return false;
        }

        if (units == null || units.isEmpty()) {
            return false;
        }

        for (int i = 0; i < units.size(); i++) {
            final ControlItem item = units.get(i);
            LogHelper.printI("doLoadVideoAd >> " + item.mUnitParam);
            try {
                IAdWorker mAdWorker = AdWorkerFactory.getAdWorker(getActivity(), getRootView(), new MimoVideoListener() {
                    @Override
                    public void onVideoStart() {
                        println("onVideoStart");
                    }

                    @Override
                    public void onVideoPause() {
                        println("onVideoPause");
                    }

                    @Override
                    public void onVideoComplete() {
                        println("onVideoComplete");
                        // For rewarded video, success is reported when playback completes;
                        // dismissal alone reports nothing.
                        onAdPlaySuc(item);
                    }

                    @Override
                    public void onAdPresent() {
                        println("onAdPresent");
                    }

                    @Override
                    public void onAdClick() {
                        println("onAdClick");
                    }

                    @Override
                    public void onAdDismissed() {
                        println("onAdDismissed");
                    }

                    @Override
                    public void onAdFailed(String s) {
                        println("onAdFailed:" + s);
                        onUnitLoadResult(item, false, s);
                    }

                    @Override
                    public void onAdLoaded(int i) {
                        println("onAdLoaded");
                        onUnitLoadResult(item, true, "");
                    }

                    @Override
                    public void onStimulateSuccess() {
                        println("onStimulateSuccess");
                    }
                }, AdType.AD_STIMULATE_DOWNLOAD);

                setVdView(item, mAdWorker);
                loadAd(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * 播放激励视频
     */
    @Override
    protected boolean doPlayVideoAd(int pos, ControlItem data) {
        // Cast to IVideoAdWorker to use its show overload that takes getRootView(); a null worker
        // is reported as "cache error".
        IVideoAdWorker videoAd = (IVideoAdWorker) getAdView(data);
        if (videoAd == null) {
            onAdPlayFail(data, "cache error");
            return false;
        }

        try {
            videoAd.show(getRootView());
            return true;
        } catch (Exception e) {
            onAdPlayFail(data, e.getMessage());
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 播放开屏广告
     */
    @Override
    protected boolean doPlayOpenScreenAd(final Activity activity, final ControlItem data) {
        // Splash ads are not queued in waits. Instead there is one three-second wait through
        // GlobalHandler, then one recheck. If ready, the recursive call takes the normal path; if
        // not, the unit fails with "initialize timeout". True is returned at once in both cases,
        // before the outcome is known.
        if (!MimoSdk.isSdkReady()) {
            GlobalHandler.getInstance().waitForSeconds(3, new BooleanResultCB() {
                @Override
                public void OnResult(boolean ret) {
                    if (MimoSdk.isSdkReady()) {
                        doPlayOpenScreenAd(activity, data);
                    } else {
                        onUnitLoadResult(data, false, "initialize timeout");
                    }
                }
            });
            return true;
        }

        LogHelper.printI("doLoadOpenScreenAd >> " + data.mUnitParam);
        try {
            // The splash is built and shown in one step with loadAndShow rather than through
            // loadAd. Its onAdLoaded therefore reports no load result; the outcome comes from
            // onAdDismissed for success or onAdFailed for failure.
            IAdWorker myAdWorker = AdWorkerFactory.getAdWorker(getActivity(), getRootView(),
                    new MimoAdListener() {
                        @Override
                        public void onAdPresent() {
                            println("OpenScreen onAdPresent");
                        }

                        @Override
                        public void onAdClick() {
                            println("OpenScreen onAdClick");
                        }

                        @Override
                        public void onAdDismissed() {
                            println("OpenScreen dismiss");
                            onAdPlaySuc(data);
                        }

                        @Override
                        public void onAdFailed(String s) {
                            println("OpenScreen onAdFailed: " + s);
                            onUnitLoadResult(data, false, s);
                        }

                        @Override
                        public void onAdLoaded(int i) {
                            println("OpenScreen onAdLoaded");
                        }

                        @Override
                        public void onStimulateSuccess() {
                            println("OpenScreen onStimulateSuccess");
                        }
                    }, AdType.AD_SPLASH);

            // Stored so that isLoadReady can find the splash worker through getAdView.
            setVdView(data, myAdWorker);

            myAdWorker.loadAndShow(data.mUnitParam);
        } catch (Exception e) {
            println("OpenScreen ex:" + e.getMessage());
            // Errors while creating the worker or calling loadAndShow are reported as a load
            // failure, the same way onAdFailed reports one.
            onUnitLoadResult(data, false, e.getMessage());
            e.printStackTrace();
        }

        return true;
    }

    /**
     * 加载Banner广告
     */
    @Override
    protected boolean doLoadBannerAd(List<ControlItem> units) {
        // Same queueing as the other loaders, under SType.Banner.
        if (!MimoSdk.isSdkReady()) {
            waits.put(SType.Banner, units);
            return false;
        }

        if (units == null || units.isEmpty()) {
            return false;
        }

        for (int i = 0; i < units.size(); i++) {
            final ControlItem item = units.get(i);
            LogHelper.printI("doLoadBannerAd >> " + item.mUnitParam);
            try {
                // Banners are attached to BannerUtil's container rather than to the root view the
                // other formats use.
                IAdWorker mBannerAd = AdWorkerFactory.getAdWorker(getActivity(), BannerUtil.getContainer(), new MimoAdListener() {
                    @Override
                    public void onAdPresent() {
                        println("onAdPresent");
                        // Success fires on presentation, which follows loading directly because
                        // loadAd uses loadAndShow for banners.
                        onAdPlaySuc(item);
                    }

                    @Override
                    public void onAdClick() {
                        println("onAdClick");
                    }

                    @Override
                    public void onAdDismissed() {
                        println("onAdDismissed");
                    }

                    @Override
                    public void onAdFailed(String s) {
                        println("onAdFailed:" + s);
                        onUnitLoadResult(item, false, s);
                    }

                    @Override
                    public void onAdLoaded(int i) {
                        println("onAdLoaded: " + i);
                        onUnitLoadResult(item, true, "");
                    }

                    @Override
                    public void onStimulateSuccess() {
                        println("onStimulateSuccess");
                    }
                }, AdType.AD_BANNER);

                setVdView(item, mBannerAd);
                loadAd(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }
}
