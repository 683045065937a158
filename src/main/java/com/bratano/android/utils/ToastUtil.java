package com.bratano.android.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts without a Context at the call site. init must run first (the Application does it), so
 * the toasts use the application context.
 */
public class ToastUtil {

    private static Context mContext;

    /**
     * 初始化，保存应用上下文
     *
     * @param context
     */
    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * 短时间提示
     *
     * @param message
     */
    public static void showShortToast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 长时间提示
     *
     * @param message
     */
    public static void showLongToast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }
}
