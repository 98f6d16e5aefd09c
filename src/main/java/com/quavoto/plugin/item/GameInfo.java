/*
 * Plain holder for app version, id and channel details.
 */
package com.quavoto.plugin.item;

public class GameInfo {
    public int appId;
    public int versionCode;
    public String versionName;
    public String channelId;
    public String sign;
    public String pkg;
}
