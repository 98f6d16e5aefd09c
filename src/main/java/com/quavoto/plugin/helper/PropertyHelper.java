package com.quavoto.plugin.helper;

import android.content.Context;

import java.io.StringReader;
import java.util.Properties;

/**
 * The plug-in's settings, read from the apk_info.cnf asset (the file Tools.readGameInfo reads).
 */
public class PropertyHelper {

    /**
     * Returns defaultVal when the key is absent or the asset cannot be read.
     */
    public static String readConfig(Context context, String key, String defaultVal) {
        try {
            Properties p = new Properties();
            p.load(new StringReader(DataFileUtil.readToString(context, "apk_info.cnf")));
            return p.getProperty(key, defaultVal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultVal;
    }
}
