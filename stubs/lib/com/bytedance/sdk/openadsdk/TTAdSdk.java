/*
 * Stand-in for com.bytedance.sdk.openadsdk.TTAdSdk (Pangle SDK, not served by Maven): hands out the
 * ad manager. No network: every load answers with an ad, and showing it plays the callbacks of a
 * video watched to the end.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new AdNative();
        }
    };

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static class AdNative implements TTAdNative {
        /**
         * Answers on the main thread with a new ad: loaded, then cached (both forms).
         */
        @Override
        public void loadRewardVideoAd(AdSlot adSlot, final RewardVideoAdListener listener) {
            final RewardVideoAd ad = new RewardVideoAd();
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRewardVideoAdLoad(ad);
                    listener.onRewardVideoCached();
                    listener.onRewardVideoCached(ad);
                }
            });
        }
    }

    /** An ad that can be shown once. */
    private static class RewardVideoAd implements TTRewardVideoAd {
        private RewardAdInteractionListener mListener;
        private boolean mShown;

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            mListener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            if (mShown) {
                return;
            }
            mShown = true;
            final RewardAdInteractionListener listener = mListener;
            if (listener == null) {
                return;
            }
            // Played on the main thread after the caller returns, as when the video screen closes.
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdShow();
                    listener.onVideoComplete();
                    listener.onRewardVerify(true, 1, "", 0, "");
                    listener.onRewardArrived(true, 0, new Bundle());
                    listener.onAdClose();
                }
            });
        }

        @Override
        public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String customScenes) {
            showRewardVideoAd(activity);
        }
    }
}
