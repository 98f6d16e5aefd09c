/*
 * Acts as the static entry point through which the game drives the ad plugin and the channel SDKs.
 * doInitSDK stores the context, fills channelList, starts initialization on a pool thread and
 * notifies each channel it can resolve. The lifecycle forwarders and exitGame later walk the same
 * list and look each channel up again through getChannel. The play methods check the playing
 * status, the position config and readiness through PluginHelp and PluginStatusControl, then pick
 * a ControlItem, mark the ad type as playing and hand the item to its product module on the main
 * thread. Every result reaches the caller through a wrapping callback that accepts a null caller
 * callback.
 */
package com.quavoto.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.quavoto.plugin.func.UserManager;
import com.quavoto.plugin.helper.AppConfig;
import com.quavoto.plugin.helper.GlobalHandler;
import com.quavoto.plugin.helper.PropertyHelper;
import com.quavoto.plugin.inf.ChannelBase;
import com.quavoto.plugin.util.LogHelper;
import com.quavoto.plugins.callbacks.BooleanResultCB;
import com.quavoto.plugins.callbacks.StringResultCB;
import com.quavoto.plugins.item.ControlItem;
import com.quavoto.plugins.item.DisplayInfo;
import com.quavoto.plugins.item.PosControlItem;
import com.quavoto.plugins.log.LogManager;
import com.quavoto.plugins.module.BannerUtil;
import com.quavoto.plugins.module.NativeUtil;
import com.quavoto.plugins.module.SProduct;
import com.quavoto.plugins.module.SType;
import com.quavoto.plugins.run.SDKInitRunnable;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Random;

public class PluginAPI {

    /**
     * Holds the channel names in the order the channels are notified. Only doInitSDK fills it, so
     * the lifecycle forwarders and exitGame find nothing to walk before it runs. Each call to
     * doInitSDK appends the five names again.
     */
    public static final ArrayList<String> channelList = new ArrayList<>();

    /*
    初始化SDK
     */
    public static void doInitSDK(Context context, final StringResultCB callback) {
        // The context is stored first because the lifecycle forwarders and the tips toast later
        // read it back from AppConfig, and the forwarders cast it to Activity.
        AppConfig.setContext(context);

        channelList.add("QIHOO");
        channelList.add("VIVO");
        channelList.add("OPPO");
        channelList.add("HUAWEI");
        channelList.add("UMENG");

        // Debug mode is on only when the debug config value is exactly "1"; a missing key falls
        // back to "0".
        AppConfig.isDebugModel = "1".equals(PropertyHelper.readConfig(context, "debug", "0"));

        // Initialization runs on a pool thread, so the callback can fire after this method has
        // returned and after the channel notifications below.
        ThreadPool.getThreadPool().execute(new SDKInitRunnable(callback));

        UserManager.userLogin(null);

        // getChannel returns null for a name whose class cannot be found or loaded, so only
        // channels that are present receive onApplicatioinStart.
        for (int i = 0; i < channelList.size(); i++) {
            ChannelBase _ins = getChannel(context, channelList.get(i));
            if (_ins != null) {
                LogHelper.printE("CHANNEL:" + channelList.get(i));
                _ins.onApplicatioinStart(context);
            }
        }

    }

    /*
    返回UID
     */
    public static String getUid() {
        return UserManager.getUID();
    }


    /*
    播放Banner广告
     */
    public static void playBanner(final BooleanResultCB cb) {
        LogHelper.printI("播放Banner");
        // Wrapping cb lets every branch below report a result without checking cb for null.
        BooleanResultCB callback = new BooleanResultCB() {
            @Override
            public void OnResult(boolean success) {
                if (cb != null) {
                    cb.OnResult(success);
                }
            }
        };

        // The lookup passes Integer.MAX_VALUE as the position and no forced product, the same
        // values the video fallback in playScreenOrVideo uses.
        ControlItem playItem = PluginHelp.findNextPushItem(Integer.MAX_VALUE, SProduct.EMPTY, SType.Banner, true);
        if (playItem == null) {
            LogHelper.printI("播放Banner 11");
            callback.OnResult(false);
        } else {
            LogHelper.printI("播放Banner 222");
            doPlayBannerLogic(playItem, callback);
        }
    }

    /*
    隐藏Banner广告
     */
    public static void hideBanner() {
        // Banner hide and show run later on the main thread, not at the moment of the call.
        GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                BannerUtil.hide();
            }
        });
    }

    /*
    显示Banner广告
     */
    public static void showBanner() {
        GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                BannerUtil.show();
            }
        });
    }

    /*
    播放原生广告
     */
    public static void playNative(int position,int x_left,int y_bottom,int width,int height,final BooleanResultCB cb) {
        // The caller's x and y fill the left-bottom fields of DisplayInfo, which is passed
        // unchanged to the product's playNativeAd.
        final DisplayInfo _info = new DisplayInfo();
        _info.height = height;
        _info.width = width;
        _info.xByLeftBottom = x_left;
        _info.yByLeftBottom = y_bottom;

        LogHelper.printI("位置:" + position+" 请求播放原生广告");

        BooleanResultCB callback = new BooleanResultCB() {
            @Override
            public void OnResult(boolean success) {
                LogHelper.printI("位置:" + position+"的原生广告播放结果:"+success);
                if (cb != null) {
                    cb.OnResult(success);
                }
            }
        };

        // Only one native ad can play at a time: a request made while one is marked as playing
        // fails at once and is not queued.
        if (PluginStatusControl.checkIsPlaying(SType.Native)) {
            callback.OnResult(false);
            LogHelper.printI("playing");
            return;
        }

        //判断各种条件 是否有对应的广告模块
        if (!PluginHelp.checkCanPlay(SType.Native)) {
            callback.OnResult(false);
            LogHelper.printI("no ready");
            return;
        }

        //再次检查开头位置是否有广告满足条件
        ControlItem playItem = PluginHelp.findNextPushItem(position, SProduct.EMPTY, SType.Native, true);
        // Passing checkCanPlay does not guarantee an item for this position, so a null lookup is
        // handled here as well.
        if (playItem == null) {
            callback.OnResult(false);
            LogHelper.printI("no ready");
        } else {
            doPlayNativeLogic(position, playItem,_info, callback);
        }
    }

    /*
    播放视频广告或者插屏广告
     */
    public static void playScreenOrVideo(final int position, final BooleanResultCB cb) {

        // A negative position means a video request, and a non-negative one means an interstitial
        // started from an icon or button. The sign decides the default type, whether a missing
        // position config is fatal, whether a fallback is tried and whether a failure toast is
        // shown.
        LogHelper.printI("位置:" + position+" 请求播放广告");

        // On failure for a negative position, a toast is shown unless the auto_tips config is
        // "off". Its text comes from the tips config, with a built-in default. Successes and
        // non-negative positions never show a toast.
        BooleanResultCB callback = new BooleanResultCB() {
            @Override
            public void OnResult(boolean success) {
                LogHelper.printI("位置:" + position+" 广告播放结果:"+success);
                if (cb != null) {
                    cb.OnResult(success);
                }
                if (success) {
                    return;
                }
                //>=0表示不提示
                if (position >= 0) {
                    return;
                }
                String tips = PropertyHelper.readConfig(AppConfig.getContext(), "auto_tips", "");
                if ("off".equals(tips)) {
                    return;
                }
                GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        String _tips = PropertyHelper.readConfig(AppConfig.getContext(), "tips", "视频资源正在补充，请稍后重试或者重启游戏");
                        Toast.makeText(AppConfig.getContext(), _tips, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        };

        // The busy check uses the type implied by the sign, before any config is read, so a
        // position configured for another type is still checked against ScreenAd or Video.
        if (PluginStatusControl.checkIsPlaying(position>=0?SType.ScreenAd:SType.Video)) {
            callback.OnResult(false);
            LogHelper.printI("playing");
            return;
        }

        // Fault means that no type has been chosen yet, and EMPTY means that no product is forced.
        SType type = SType.Fault;
        SProduct forceProduct = SProduct.EMPTY;

        if (position<0) {
            // Only negative positions, the video requests, are logged as clicks, and this happens
            // before any check below can reject them.
            LogManager.getLogger().onClickPlayVideoAdLog(position);
        }


        //检查icon点击可不可以进行播放
        PosControlItem posConfigData = PluginControlDataCenter.findPosConfig(position);
        //没有这个配置 查看是不是系统默认的广告位置.
        if (posConfigData == null && position >= 0 ) {
            LogHelper.printI("no_advance");
            callback.OnResult(false);
            return;
        }

        // A non-negative position with no config has already returned, so the else branch is
        // reached only by a negative position with no config, which is always treated as Video.
        if (posConfigData != null) {
            //限制当天播放次数情况
            if (posConfigData.mMaxLimitToday > 0) {
                // A limit of zero or less disables the daily cap. For example, with mMaxLimitToday
                // set to 3, the fourth request of the day fails.
                if (PluginStatusControl.getPlayedTimesToday(position) >= posConfigData.mMaxLimitToday) {
                    LogHelper.printI("pos_day_limit");
                    callback.OnResult(false);
                    return;
                }
            }


            //从配置项里面读取出参数，随后的流程中，都需要有精准化的类型和拓扑形式
            type = posConfigData.mType;
            // A configured Fault type falls back to the default implied by the sign.
            if (type == SType.Fault) {
                type = position >= 0 ? SType.ScreenAd : SType.Video;
            }
            forceProduct = posConfigData.mForceProduct;
            //概率判定
            if (type == SType.ScreenAd) {
                // nextInt(100) yields 0 to 99, so mRate acts as a percentage. With mRate 30, only
                // draws 0 to 29 pass, so about 30 percent of ScreenAd requests go on. An mRate of
                // 0 or less blocks every request, and 100 or more lets all of them through. Video
                // is never rate-limited here.
                if (new Random().nextInt(100) >= posConfigData.mRate) {
                    LogHelper.printI("rate_skip");
                    callback.OnResult(false);
                    return;
                }
            }

        } else {
            //插屏没有单独配置项.所以只能是视频，这就是上面的return保证了
            type = SType.Video;
        }

        //强制ID检查 查看到底有没有这个拓扑 如果没有 就返回SDKEmpty吧
        if (forceProduct != SProduct.EMPTY) {
            // If the forced product cannot play this type, both the forced product and the type
            // are reset to the defaults, so the configured type is dropped as well.
            if (!PluginHelp.checkCanPlay(forceProduct,type)) {
                forceProduct = SProduct.EMPTY;
                type =  position>=0?SType.ScreenAd:SType.Video;
            }
        }

        //type 优化为有类型 才查看某类型有无加载
        if (type != SType.Fault) {
            // A type with nothing ready is reset to the default implied by the sign, and the
            // lookup below then runs with that default even if it is not ready either.
            if (!PluginHelp.checkCanPlay(type)) {
                type = (position>=0?SType.ScreenAd:SType.Video);
            }
        }

        ControlItem playItem = PluginHelp.findNextPushItem(position,forceProduct,type, true);
        //特化处理 如果位置>=0 表示icon或者是按钮点进来的 不允许 降级
        if (playItem == null) {
            // Non-negative positions never fall back. For a video request, a second lookup with
            // Integer.MAX_VALUE, no forced product and type Fault takes any ready item, which is
            // played as an interstitial only when PluginStatusControl allows the conversion.
            if (position>=0) {
                LogHelper.printI("no_ready");
                callback.OnResult(false);
            } else {
                playItem = PluginHelp.findNextPushItem(Integer.MAX_VALUE,SProduct.EMPTY,SType.Fault,true);
                if (playItem == null) {
                    callback.OnResult(false);
                } else {
                    if (PluginStatusControl.checkCanAutoConvertVideoToScreenAd_SDK()) {
                        doPlayScreenAdLogic(position,playItem, callback);
                        // Recording the conversion time right after queuing the play gives the
                        // next checkCanAutoConvertVideoToScreenAd_SDK call its reference time.
                        PluginStatusControl.setmLastVideoConvertToScreenAdTime_SDK();
                    } else {
                        callback.OnResult(false);
                    }
                }
            }
        } else {
            // Every type other than Video, including any other configured type, takes the
            // interstitial path.
            if (type == SType.Video) {
                doPlayVideoLogic(position,playItem, callback);
            } else {
                doPlayScreenAdLogic(position,playItem, callback);
            }
        }

    }

    /**
     * Each doPlay helper sets the playing flag on the calling thread before posting, so a request
     * that arrives before the post runs already sees that type as busy. The caller learns the
     * outcome only through the callback handed to the module.
     */
    private static void doPlayVideoLogic(final int position,final ControlItem data, final BooleanResultCB callback) {
        PluginStatusControl.setPlayStatus(SType.Video, true);
        GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                data.mProduct.getModule().playVideoAd(position,data,callback);
            }
        });
    }

    private static void doPlayScreenAdLogic(final int position,final ControlItem data, final BooleanResultCB callback) {
        PluginStatusControl.setPlayStatus(SType.ScreenAd, true);
        GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                data.mProduct.getModule().playScreenAd(position,data,callback);
            }
        });
    }

    private static void doPlayBannerLogic(final ControlItem data, final BooleanResultCB callback) {
        PluginStatusControl.setPlayStatus(SType.Banner, true);
        GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                data.mProduct.getModule().playBannerAd(-1,null,data,callback);
            }
        });
    }

    private static void doPlayNativeLogic(final int position,final ControlItem data,final DisplayInfo displayInfo, final BooleanResultCB callback) {
        PluginStatusControl.setPlayStatus(SType.Native, true);
        GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                data.mProduct.getModule().playNativeAd(position,displayInfo,data,callback);
            }
        });
    }
    /*
    隐藏原生广告
     */
    public static void hideNative() {
        // Hiding the native ad runs later on the main thread, as the banner calls do.
        GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                NativeUtil.hideAdClear();
            }
        });
    }

    /*
    以下是Activity的生命周期声明
    onCreate在doInitSDK中
     */

    public static void onGameNewIntent(Intent _intent) {
        // Each forwarder resolves every channel again by reflection and casts the stored context
        // to Activity, so the context given to doInitSDK must be an Activity or these calls throw
        // ClassCastException.
        for(int i = 0;i<channelList.size();i++) {
            ChannelBase _ins = getChannel(AppConfig.getContext(), channelList.get(i));
            if (_ins != null) {
                _ins.onGameNewIntent((Activity) AppConfig.getContext(), _intent);
            }
        }
    }

    public static void onGameDestroy() {
        for(int i = 0;i<channelList.size();i++) {
            ChannelBase _ins = getChannel(AppConfig.getContext(), channelList.get(i));
            if (_ins != null) {
                _ins.onGameDestroy((Activity) AppConfig.getContext());
            }
        }
    }

    public static void onGameRestart() {
        for(int i = 0;i<channelList.size();i++) {
            ChannelBase _ins = getChannel(AppConfig.getContext(), channelList.get(i));
            if (_ins != null) {
                _ins.onGameRestart((Activity) AppConfig.getContext());
            }
        }
    }

    public static void onGameActivityResult(int requestCode, int resultCode, Intent data) {
        for(int i = 0;i<channelList.size();i++) {
            ChannelBase _ins = getChannel(AppConfig.getContext(), channelList.get(i));
            if (_ins != null) {
                _ins.onGameActivityResult((Activity) AppConfig.getContext(), requestCode, resultCode, data);
            }
        }
    }

    public static void onGameStop() {
        for(int i = 0;i<channelList.size();i++) {
            ChannelBase _ins = getChannel(AppConfig.getContext(), channelList.get(i));
            if (_ins != null) {
                _ins.onGameStop((Activity) AppConfig.getContext());
            }
        }
    }

    public static void onGameStart() {
        for(int i = 0;i<channelList.size();i++) {
            ChannelBase _ins = getChannel(AppConfig.getContext(), channelList.get(i));
            if (_ins != null) {
                _ins.onGameStart((Activity) AppConfig.getContext());
            }
        }
    }


    public static void onGamePause() {
        for(int i = 0;i<channelList.size();i++) {
            ChannelBase _ins = getChannel(AppConfig.getContext(), channelList.get(i));
            if (_ins != null) {
                _ins.onGamePause((Activity) AppConfig.getContext());
            }
        }
    }

    public static void onGameResume() {
        for(int i = 0;i<channelList.size();i++) {
            ChannelBase _ins = getChannel(AppConfig.getContext(), channelList.get(i));
            if (_ins != null) {
                _ins.onGameResume((Activity) AppConfig.getContext());
            }
        }
    }

    /*
    Unity3D中退出SDK时处理
     */
    public static void exitGame() {
        LogHelper.printE("exitGame=========");
        // The first channel whose exitGame returns true takes over the exit and stops the loop. If
        // none does, or channelList is empty, the process is killed at once.
        boolean deal = false;
        for(int i = 0;i<channelList.size();i++) {
            ChannelBase _ins = getChannel(AppConfig.getContext(), channelList.get(i));
            if (_ins != null) {
                if (_ins.exitGame()) {
                    deal = true;
                    break;
                }
            }
        }

        if (!deal) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }


    /*
    获取指定的渠道类
     */
    private static ChannelBase getChannel(Context context, String channelName) {
        LogHelper.printI("channelName=" + channelName);
        // An empty name returns null without attempting a lookup.
        if ("".equals(channelName)) {
            return null;
        }
        try {
            // Channel classes are found by appending the upper-cased name to a fixed package
            // prefix, and each must offer a static getInstance that returns a ChannelBase. A
            // missing class, a missing method or a wrong return type is caught, logged and turned
            // into null, so a missing channel is skipped rather than fatal.
            Class<?> mClass = Class.forName("com.quavoto.plugin.plat.Channel" + channelName.toUpperCase());
            Method mMethod = mClass.getDeclaredMethod("getInstance");
            return (ChannelBase) mMethod.invoke(null);
        } catch (Exception e) {
            LogHelper.printE("getChannel Exception: " + e.getMessage());
        }
        return null;
    }


    //检查是否可以在某个位置播放某类型的广告(Banner插屏 视频 原生)
    public static boolean checkCanPlayAtPosition(int position,SType type) {
        return PluginHelp.checkCanPlayAtPosition(position, type);
    }

    /**
     * This overload is for callers that pass the type as a number, which SType.getType maps to an
     * SType.
     */
    public static boolean checkCanPlayAtPosition(int position,int type) {
        return checkCanPlayAtPosition(position, SType.getType(type));
    }

}
