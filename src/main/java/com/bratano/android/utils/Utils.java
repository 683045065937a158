/*
 * Two stateless checks. One matches a phone-number pattern; the other asks ActivityManager whether
 * this app's own process reports foreground importance.
 */
package com.bratano.android.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;
import java.util.regex.Pattern;

public class Utils {

    /**
     * 是否为手机号（11位，1开头，第二位3-9）
     *
     * @param phone
     * @return
     */
    public static boolean isPhoneNumber(String phone) {
        // Pattern.matches compiles the regex on each call and needs the whole string to match, so
        // 13812345678 passes and 12812345678 fails on its second digit. A null phone throws.
        return Pattern.matches("^1[3-9]\\d{9}$", phone);
    }

    /**
     * APP是否在前台
     *
     * @param context
     * @return
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // The list is null when no process is running.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process whose name equals the package name counts, so a secondary process
            // named package:suffix never matches.
            if (process.processName.equals(context.getPackageName())
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
