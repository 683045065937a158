/*
 * Stand-in for com.bytedance.sdk.openadsdk.AdSlot (Pangle SDK, not served by Maven): the
 * parameters of an ad request.
 */
package com.bytedance.sdk.openadsdk;

/**
 * Keeps the builder's four values but has no getters, unlike Pangle's AdSlot, whose builder also
 * takes more settings such as setImageAcceptedSize.
 */
public class AdSlot {

    private final String codeId;
    private final int orientation;
    private final TTAdLoadType adLoadType;
    private final String userID;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
        orientation = builder.orientation;
        adLoadType = builder.adLoadType;
        userID = builder.userID;
    }

    public static class Builder {
        private String codeId;
        private int orientation;
        private TTAdLoadType adLoadType;
        private String userID;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType adLoadType) {
            this.adLoadType = adLoadType;
            return this;
        }

        public Builder setUserID(String userID) {
            this.userID = userID;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
