package com.quavoto.plugin.item;

/**
 * Filled by Tools.readPhoneInfo; a field stays null when its lookup fails.
 */
public class PhoneInfo {
    public String uuid;
    public String country;
    public String language;
    public String operate;
    public String imei;
    public String imsi;
    public String iccid;
    public String device;
    public String androidId;
    public String net;
}
