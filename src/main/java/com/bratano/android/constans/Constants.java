package com.bratano.android.constans;

public class Constants {

    /**
     * Values shared between screens while the app runs (not stored).
     */
    public static class ConstantsValues {
        // 积分
        public static int integral;
    }
}
