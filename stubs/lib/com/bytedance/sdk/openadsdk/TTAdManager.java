/*
 * Stand-in for com.bytedance.sdk.openadsdk.TTAdManager (Pangle SDK, not served by Maven). Obtained
 * from the stand-in TTAdSdk.getAdManager().
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {

    TTAdNative createAdNative(Context context);
}
