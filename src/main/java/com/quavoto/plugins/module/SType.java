package com.quavoto.plugins.module;

public enum SType {
    Banner, OpenScreen, ScreenAd, Video, Native, Fault;

    /**
     * Maps the game's number to a type: 0 Banner, 1 OpenScreen, 2 ScreenAd, 3 Video, 4 Native;
     * any other number is Fault.
     */
    public static SType getType(int type) {
        if (type < 0 || type >= values().length) {
            return Fault;
        }
        return values()[type];
    }
}
