package com.quavoto.plugins.module;

/**
 * Hides a shown native ad. No module shipped here shows native ads, so there is nothing to hide.
 */
public class NativeUtil {

    public static void hideAdClear() {
    }
}
