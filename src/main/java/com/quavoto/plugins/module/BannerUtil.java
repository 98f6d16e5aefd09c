/*
 * Adds one FrameLayout to the bottom centre of the activity, as wide as the parent and as tall as
 * its content, and toggles its visibility. doInit must run first, with AppConfig holding an
 * Activity. Until then show and hide do nothing and getContainer returns null.
 */
package com.quavoto.plugins.module;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quavoto.plugin.helper.AppConfig;

/**
 * The banner container at the bottom of the game's activity, into which the banner workers show.
 */
public class BannerUtil {

    private static FrameLayout mContainer = null;

    public static void doInit() {
        Activity activity = (Activity) AppConfig.getContext();
        // Calling doInit again adds a second container and keeps only the new one.
        mContainer = new FrameLayout(activity);
        activity.addContentView(mContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public static ViewGroup getContainer() {
        return mContainer;
    }

    public static void show() {
        if (mContainer != null) {
            mContainer.setVisibility(View.VISIBLE);
        }
    }

    public static void hide() {
        if (mContainer != null) {
            mContainer.setVisibility(View.GONE);
        }
    }
}
