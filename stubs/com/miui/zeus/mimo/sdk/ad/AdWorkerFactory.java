/*
 * Stand-in for Xiaomi's ad SDK: makes the worker for one ad kind. The worker does on this device
 * what the network's client does: a load of a unit id answers on the main thread, a shown ad is
 * presented and then dismissed (a video starts and completes first) and must be loaded again, and a
 * banner puts a placeholder view into its container and stays there.
 */
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

public class AdWorkerFactory {

    public static IAdWorker getAdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType type) {
        return new AdWorker(context, container, listener, type);
    }

    private static class AdWorker implements IVideoAdWorker {
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private final Context mContext;
        private final ViewGroup mContainer;
        private final MimoAdListener mListener;
        private final AdType mType;
        private boolean mReady = false;
        private TextView mBannerView = null;

        AdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType type) {
            mContext = context;
            mContainer = container;
            mListener = listener;
            mType = type;
        }

        @Override
        public boolean isReady() {
            return mReady;
        }

        @Override
        public void load(final String unitId) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(unitId)) {
                        mListener.onAdFailed("empty unit id");
                        return;
                    }
                    mReady = true;
                    mListener.onAdLoaded(1);
                }
            });
        }

        @Override
        public void loadAndShow(String unitId) {
            load(unitId);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mReady) {
                        show();
                    }
                }
            });
        }

        @Override
        public void show() {
            show(mContainer);
        }

        @Override
        public void show(final ViewGroup container) {
            if (!mReady) {
                throw new IllegalStateException("ad not ready");
            }
            // A banner stays loaded while it is shown; any other ad is used up by one show.
            mReady = mType == AdType.AD_BANNER;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mType == AdType.AD_BANNER && mBannerView == null) {
                        mBannerView = new TextView(mContext);
                        mBannerView.setText("AD");
                        mBannerView.setGravity(Gravity.CENTER);
                        mBannerView.setTextColor(Color.BLACK);
                        mBannerView.setBackgroundColor(Color.LTGRAY);
                        container.addView(mBannerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150));
                    }
                    mListener.onAdPresent();
                    if (mType == AdType.AD_BANNER) {
                        return;
                    }
                    if (mListener instanceof MimoVideoListener) {
                        ((MimoVideoListener) mListener).onVideoStart();
                        ((MimoVideoListener) mListener).onVideoComplete();
                    }
                    mListener.onAdDismissed();
                }
            });
        }
    }
}
