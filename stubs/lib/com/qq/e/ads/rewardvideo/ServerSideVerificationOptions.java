/*
 * Stand-in for com.qq.e.ads.rewardvideo.ServerSideVerificationOptions (Tencent GDT SDK, not served
 * by Maven): the user id for server-side reward checks.
 */
package com.qq.e.ads.rewardvideo;

public class ServerSideVerificationOptions {

    private final String userId;

    private ServerSideVerificationOptions(Builder builder) {
        userId = builder.userId;
    }

    public static class Builder {
        private String userId;

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public ServerSideVerificationOptions build() {
            return new ServerSideVerificationOptions(this);
        }
    }
}
