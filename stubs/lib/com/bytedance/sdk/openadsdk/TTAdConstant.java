/*
 * Stand-in for com.bytedance.sdk.openadsdk.TTAdConstant (Pangle SDK, not served by Maven): only the
 * show scenes.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {

    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
