/*
 * Turns an alarm broadcast into a plain start of AlarmService, copying id, title, cycle, time and
 * bell across unchanged and converting the "count" string extra into the int that AlarmService
 * reads with getIntExtra.
 */
package com.bratano.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("NIAN","---收到提醒了---"+intent.getAction());
        // A missing "id" extra becomes 0, which AlarmService then uses as the notification id and
        // request code.
        int id = intent.getIntExtra("id",0);
        String title = intent.getStringExtra("title");
        String cycle = intent.getStringExtra("cycle");
        String time = intent.getStringExtra("time");
        String bell = intent.getStringExtra("bell");
        String countStr = intent.getStringExtra("count");
        // Integer.parseInt throws NumberFormatException when "count" is absent or not a decimal
        // number, and then the service is never started for this broadcast.
        int count = Integer.parseInt(countStr);

        //启动service
        // A plain start, as ClockManager's own alarm gives: AlarmService never calls
        // startForeground, so a foreground start would get it killed.
        Intent serviceIntent = new Intent(context,AlarmService.class);
        serviceIntent.putExtra("id",id);
        serviceIntent.putExtra("title",title);
        serviceIntent.putExtra("cycle",cycle);
        serviceIntent.putExtra("time",time);
        serviceIntent.putExtra("bell",bell);
        serviceIntent.putExtra("count",count);
        context.startService(serviceIntent);
    }
}
