/*
 * Gathers device and app details for the plugin. A per-install identifier is a random UUID created
 * once and kept through DataFileUtil, so later calls return the same value. readPhoneInfo fills a
 * PhoneInfo from locale, telephony, build, settings and connectivity, each in its own try so one
 * failure leaves only that field unset. readGameInfo combines the bundled apk_info.cnf asset with
 * package version data and caches the result for the process. The last helpers turn resource names
 * into ids.
 */
package com.quavoto.plugin.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.quavoto.plugin.item.GameInfo;
import com.quavoto.plugin.item.PhoneInfo;
import com.quavoto.plugin.util.LogHelper;

import java.io.StringReader;
import java.util.Locale;
import java.util.Properties;
import java.util.UUID;

public class Tools {
    /**
     * Synchronized so two threads calling at first use can't each create and save a different
     * UUID; an empty or missing stored value triggers a new one.
     */
    public static synchronized String createUserIdentifier() {
        String _key = "user_indetifier";
        String _val = DataFileUtil.readFromFile(_key, "");
        if (TextUtils.isEmpty(_val)) {
            _val = UUID.randomUUID().toString();
            DataFileUtil.saveToFile(_key, _val);
        }
        return _val;
    }

    /**
     * With no context an empty DisplayMetrics is returned, whose zero width and height make
     * getScreenDirect report 1.
     */
    public static DisplayMetrics getScreenSize() {
        Context context = AppConfig.getContext();
        if (context == null) {
            return new DisplayMetrics();
        }
        return context.getResources().getDisplayMetrics();
    }

    /**
     * 0  横向
     * 1   纵向
     */
    public static int getScreenDirect() {
        DisplayMetrics dm = getScreenSize();
        if (dm == null) {
            return 1;
        }
        // Only strictly wider counts as landscape: 1920x1080 gives 0, while a square 1080x1080
        // gives 1.
        if (dm.widthPixels > dm.heightPixels) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * 读取手机信息
     */
    public static PhoneInfo readPhoneInfo() {
        PhoneInfo pi = new PhoneInfo();
        pi.uuid = Tools.createUserIdentifier();
        try {
            Locale l = Locale.getDefault();
            pi.country = l.getCountry();
            pi.language = l.getLanguage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The telephony getters can throw when the app lacks phone-state permission; the catch
            // keeps the remaining fields below being filled.
            TelephonyManager tm = (TelephonyManager) AppConfig.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            pi.operate = tm.getSimOperatorName();
            pi.imei = tm.getDeviceId();
            pi.imsi = tm.getSubscriberId();
            pi.iccid = tm.getSimSerialNumber();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            pi.device = Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            pi.androidId = Settings.Secure.getString(AppConfig.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ConnectivityManager cm = (ConnectivityManager) AppConfig.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network this is null and the next line throws, leaving net unset.
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            pi.net = networkInfo.getTypeName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * Filled once by readGameInfo and returned as is afterwards.
     */
    private static GameInfo mGameInfo = null;

    public static GameInfo readGameInfo() {
        if (mGameInfo != null) {
            return mGameInfo;
        }
        GameInfo gi = new GameInfo();

        gi.sign = "1";

        String data = DataFileUtil.readToString(AppConfig.getContext(), "apk_info.cnf");
        LogHelper.printE(data);
        Properties p = new Properties();
        try {
            // Expects lines like "appId=12" and "channelId=abc". A null asset string or a missing
            // or non-numeric appId throws here, leaving appId 0 and channelId unread.
            p.load(new StringReader(data));
            gi.appId = Integer.parseInt(p.getProperty("appId"));
            LogHelper.printE("appId=" + gi.appId);
            gi.channelId = p.getProperty("channelId");
            LogHelper.printE("channel_id=" + gi.channelId);
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.printE("get game info ex:" + e.getMessage());
        }
        try {
            Context context = AppConfig.getContext();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            gi.versionCode = packInfo.versionCode;
            LogHelper.printE("versionCode=" + gi.versionCode);
            gi.versionName = packInfo.versionName;
            LogHelper.printE("versionName=" + gi.versionName);
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.printE("get pack info ex:" + e.getMessage());
        }
        // Cached even when parts above failed, so those fields are not retried on later calls.
        mGameInfo = gi;
        return mGameInfo;
    }

    /**
     * Resource lookups return 0 when no resource with that name and type exists in the app's
     * package.
     */
    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getDrawable(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getLayout(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
}
