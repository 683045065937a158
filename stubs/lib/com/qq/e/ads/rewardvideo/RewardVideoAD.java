/*
 * Stand-in for com.qq.e.ads.rewardvideo.RewardVideoAD (Tencent GDT SDK, not served by Maven). No
 * network: loadAD always answers with an ad, and showAD plays the callbacks of a video watched to
 * the end. Each loaded ad can be shown once. Callbacks run on the main thread.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class RewardVideoAD {

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final RewardVideoADListener mListener;
    private ServerSideVerificationOptions mOptions;
    private boolean mLoaded;
    private boolean mShown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        mListener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        mOptions = options;
    }

    /**
     * Loads a fresh ad: onADLoad, then onVideoCached.
     */
    public void loadAD() {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                mLoaded = true;
                mShown = false;
                mListener.onADLoad();
                mListener.onVideoCached();
            }
        });
    }

    /** Whether the loaded ad has been shown. */
    public boolean hasShown() {
        return mShown;
    }

    /** Whether there is a loaded ad that has not been shown yet. */
    public boolean isValid() {
        return mLoaded && !mShown;
    }

    /**
     * Shows the loaded ad, once: onADShow, onADExpose, onVideoComplete, onReward, onADClose.
     */
    public void showAD() {
        if (!isValid()) {
            return;
        }
        mShown = true;
        mMain.post(new Runnable() {
            @Override
            public void run() {
                mListener.onADShow();
                mListener.onADExpose();
                mListener.onVideoComplete();
                mListener.onReward(new HashMap<String, Object>());
                mListener.onADClose();
            }
        });
    }
}
