/*
 * Serves as the Unity activity that boots the plugin and forwards each lifecycle callback to
 * PluginAPI, which passes it on to the channels. onCreate prepares the global handler, the context
 * and the banner, optionally requests permissions, and then calls doInitSDK with this activity.
 * That is why PluginAPI can cast the stored context to Activity.
 */
package com.quavoto.plugins;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.quavoto.plugin.helper.AppConfig;
import com.quavoto.plugin.helper.GlobalHandler;
import com.quavoto.plugin.helper.PropertyHelper;
import com.quavoto.plugin.util.LogHelper;
import com.quavoto.plugins.callbacks.BooleanResultCB;
import com.quavoto.plugins.callbacks.StringResultCB;
import com.quavoto.plugins.module.BannerUtil;
import com.unity3d.player.UnityPlayerActivity;

public class TomatoEnter extends UnityPlayerActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getInstance is called only for its side effect and its result is discarded; it runs
        // before doInitSDK and the play calls post work through the handler.
        GlobalHandler.getInstance();//初始化全局
        AppConfig.setContext(this);

        //初始化Banner
        BannerUtil.doInit();

        String isLand = PropertyHelper.readConfig(this, "isLand", "0");
        String reqPermission = PropertyHelper.readConfig(this, "permission", "0");

        // Permissions are requested only when both the isLand and permission config values are
        // "1". The result is only logged, and initialization goes on without waiting for it.
        if ("1".equals(isLand) && "1".equals(reqPermission)) {
            PermissionUtils.requestMultiPermissions(new BooleanResultCB() {
                @Override
                public void OnResult(boolean ret) {
                    LogHelper.printI("OnResult: " + ret);
                }
            });
        }

        LogHelper.printE("onCreate==========");

        PluginAPI.doInitSDK(this, new StringResultCB() {
            @Override
            public void OnResult(String ret) {
                LogHelper.printI("SDK Init Finish:" + ret);
            }
        });


    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return the new intent before the channels receive
        // it.
        setIntent(intent);
        PluginAPI.onGameNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PluginAPI.onGameDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PluginAPI.onGameRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PluginAPI.onGameActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
        PluginAPI.onGameStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        PluginAPI.onGameStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PluginAPI.onGameResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PluginAPI.onGamePause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only PermissionUtils.REQUEST_CODE is recognized, and it is only logged; the grant
        // results are not inspected here.
        if (requestCode == PermissionUtils.REQUEST_CODE) {
            LogHelper.printI("onRequestPermissionsResult");
        }
    }

}
