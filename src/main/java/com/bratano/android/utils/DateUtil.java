package com.bratano.android.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * 今天是星期几
     *
     * @return 周一为1 … 周日为7
     */
    public static int getDayOfWeek() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Calendar counts Sunday as 1 and Saturday as 7.
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }

    /**
     * 时间戳转字符串
     *
     * @param millis  毫秒时间戳
     * @param pattern 格式，如 "yyyy-MM-dd HH:mm:ss"
     * @return
     */
    public static String timestampToStr(long millis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(new Date(millis));
    }
}
