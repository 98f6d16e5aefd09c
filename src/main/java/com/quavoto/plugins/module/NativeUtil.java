package com.quavoto.plugins.module;

import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the view of a shown native ad. No module shipped here shows native ads, so it stays empty.
 */
public class NativeUtil {

    private static ViewGroup mAdView = null;

    public static void hideAdClear() {
        if (mAdView != null) {
            mAdView.removeAllViews();
            mAdView.setVisibility(View.GONE);
        }
    }
}
