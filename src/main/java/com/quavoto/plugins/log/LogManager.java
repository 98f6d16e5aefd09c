package com.quavoto.plugins.log;

import com.quavoto.plugin.util.LogHelper;

/**
 * Records the player's ad events as log lines.
 */
public class LogManager {

    private static final LogManager _instance = new LogManager();

    public static LogManager getLogger() {
        return _instance;
    }

    public void onClickPlayVideoAdLog(int position) {
        LogHelper.printI("click play video ad, position=" + position);
    }
}
