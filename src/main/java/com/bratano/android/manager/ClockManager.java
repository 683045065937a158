/*
 * Schedules and cancels one exact wake-up alarm per ClockModel, keyed by the model's id.
 * startClock picks the next time from the model's semicolon-separated H:m list and moves it to
 * tomorrow if it has already passed. It then sets an alarm that starts AlarmService with the
 * model's fields as extras. stopClock builds a matching PendingIntent and cancels it.
 */
package com.bratano.android.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.bratano.android.model.ClockModel;
import com.bratano.android.receiver.AlarmService;

import java.util.Calendar;

/**
 * 闹钟操作相关
 */

public class ClockManager {

    private static final String TAG = "ClockManager";

    /**
     * 设置闹钟
     *
     * @param context
     * @param model
     */
    public static void startClock(Context context, ClockModel model) {
        Log.d("NIAN", "设置闹钟：\n" + model.toString());

        // times must hold at least one H:m entry; an empty string splits to one empty entry, and
        // parseInt then throws NumberFormatException.
        String[] timStr = model.getTimes().split(";");
        model.getDatetype().split(",");

        long crrentTime = System.currentTimeMillis();
        Calendar currCalendar = Calendar.getInstance();
        currCalendar.setTimeInMillis(crrentTime);
        int currHour = currCalendar.get(Calendar.HOUR_OF_DAY);
        int currmiute = currCalendar.get(Calendar.MINUTE);

        int hour = -1;
        int min = -1;
        boolean found = false;
        // Takes the first entry in list order that is later than now, not the earliest one. At
        // 10:15, 08:00;12:30;20:00 gives 12:30, while 20:00;12:30 gives 20:00. An entry equal to
        // the current minute counts as passed.
        for (int i = 0; i < timStr.length; i++) {
            String[] timText = timStr[i].split(":");
            hour = Integer.parseInt(timText[0]);
            min = Integer.parseInt(timText[1]);
            if (hour > currHour) {
                found = true;
                break;
            }
            if (hour == currHour && min > currmiute) {
                found = true;
                break;
            }
        }
        // The loop leaves the last parsed entry in hour and min, so both are reset when no later
        // entry was found.
        if (!found) {
            hour = -1;
            min = -1;
        }
        // 今天已无剩余时间点时，取第一个时间点
        if (hour == -1 || min == -1) {
            String[] timText = timStr[0].split(":");
            hour = Integer.parseInt(timText[0]);
            min = Integer.parseInt(timText[1]);
        }

        currCalendar.set(Calendar.HOUR_OF_DAY, hour);
        currCalendar.set(Calendar.MINUTE, min);
        currCalendar.set(Calendar.SECOND, 0);
        currCalendar.set(Calendar.MILLISECOND, 0);
        // Only the first-entry fallback can land in the past. At 21:00 with 08:00;20:00 it becomes
        // 08:00 today, then moves to tomorrow.
        if (crrentTime > currCalendar.getTimeInMillis()) {
            currCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        Log.d("NIAN", "开始闹钟：" + "星期：" + currCalendar.get(Calendar.DAY_OF_WEEK) + "时间：" + currCalendar.get(Calendar.HOUR_OF_DAY)
                + "：" + currCalendar.get(Calendar.MINUTE));

        Intent intent = new Intent(context, AlarmService.class);
        intent.putExtra("id", model.getId());
        intent.putExtra("title", model.getTitle());
        intent.putExtra("cycle", model.getDatetype());
        intent.putExtra("time", model.getTimes());
        intent.putExtra("bell", model.getSongtype());
        intent.putExtra("count", model.getBofang_num());
        // PendingIntent matching ignores extras, so the request code model.getId() tells clocks
        // apart. FLAG_UPDATE_CURRENT makes a reschedule overwrite that clock's extras, and the
        // alarm replaces the earlier one instead of adding a second.
        PendingIntent pendingIntent = PendingIntent.getService(context, model.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // From API 23, the AllowWhileIdle variant lets the alarm fire during Doze.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, currCalendar.getTimeInMillis(), pendingIntent);
        }else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, currCalendar.getTimeInMillis(), pendingIntent);
        }
    }

    /**
     * 取消闹钟
     *
     * @param context
     * @param model
     */
    public static void stopClock(Context context, ClockModel model) {
        Log.d("NIAN", "取消闹钟：\n" + model.toString());

        Intent intent = new Intent(context, AlarmService.class);
        // This matches startClock's PendingIntent by component and request code alone, so no
        // extras are needed.
        PendingIntent pendingIntent = PendingIntent.getService(context, model.getId(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }


    /**
     * 更新闹钟
     */
    private void updateClock(){

    }
}
