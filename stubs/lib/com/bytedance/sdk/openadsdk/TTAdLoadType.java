/*
 * Stand-in for com.bytedance.sdk.openadsdk.TTAdLoadType (Pangle SDK, not served by Maven).
 */
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD,
    PRELOAD
}
