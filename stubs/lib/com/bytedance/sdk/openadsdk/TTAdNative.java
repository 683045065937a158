/*
 * Stand-in for com.bytedance.sdk.openadsdk.TTAdNative (Pangle SDK, not served by Maven): loads
 * reward video ads.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdNative {

    /**
     * Loads an ad for the slot; the listener is answered on the main thread.
     */
    void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener);

    interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }
}
