/*
 * Rings a scheduled alarm. Each ring start reads the alarm from intent extras, hands it to
 * ClockManager to be scheduled again, and checks whether today's weekday index appears in the
 * cycle string. If it does, the service plays an MP3 from the assets a set number of times and
 * then either opens ClockAlarmActivity, when the app is in the foreground, or posts a
 * high-priority notification with a full-screen intent. A start whose "type" extra is anything
 * other than -1 only stops the bell. onCreate prepares audio once per service instance: it sets
 * the ringer mode and stream volumes and builds one MediaPlayer whose completion listener calls
 * playBell again while mCurrent is below mCount.
 */
package com.bratano.android.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bratano.android.R;
import com.bratano.android.manager.ClockManager;
import com.bratano.android.model.ClockModel;
import com.bratano.android.ui.activity.ClockAlarmActivity;
import com.bratano.android.utils.DateUtil;
import com.bratano.android.utils.Utils;

import java.io.FileDescriptor;
import java.io.IOException;

public class AlarmService extends Service {
    /**
     * id through count hold the alarm from the latest ring start; the activity intent and
     * startNotification read them, so each ring overwrites what the previous one set.
     */
    private int id;
    private String title;
    private String cycle;
    private String time;
    private String bell;
    private int count;

    /**
     * mBell, mCount and mCurrent are shared by playBell and the completion listener to drive the
     * replay loop; mCurrent counts the plays started for the current alarm.
     */
    private String mBell;
    private int mCount; //播放次数
    private int mCurrent;   //当前播放次数
    private MediaPlayer mMediaPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("Clock", "AlarmService: onCreate");
        // Runs once per service instance, before its first onStartCommand, so the volumes are
        // raised and the player exists before any bell plays; later starts reuse both while the
        // service lives.
        setAudioParams();
        initMediaPlayer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("Clock","AlarmService: onStartCommand");
        //type 为 -1 表示提醒触发，否则关闭铃声
        int type = intent.getIntExtra("type",-1);
        if(type == -1){
            id = intent.getIntExtra("id",0);
            title = intent.getStringExtra("title");
            cycle = intent.getStringExtra("cycle");
            time = intent.getStringExtra("time");
            bell = intent.getStringExtra("bell");
            // Defaults to 1 when the extra is absent; AlarmReceiver always puts it as an int.
            count = intent.getIntExtra("count", 1);

            //更新
            ClockModel model = new ClockModel();
            model.setId(id);
            model.setTitle(title);
            model.setDatetype(cycle);
            model.setTimes(time);
            model.setSongtype(bell);
            model.setBofang_num(count);
            // Hands the alarm, rebuilt from the intent extras, back to ClockManager, before the
            // day check, so the next time is scheduled on a day the cycle skips too.
            ClockManager.startClock(this, model);

            int weekIndex = DateUtil.getDayOfWeek();
            // This is a substring test on cycle. For example, cycle "135" with today's index 3
            // rings and index 2 does not.
            if(!cycle.contains(String.valueOf(weekIndex))){
                //今日不提醒
                return Service.START_NOT_STICKY;
            }
            //播放铃声
            mBell = bell;
            // playBell increments mCurrent and onCompletion replays while mCurrent < mCount, so
            // count 3 plays the bell three times. Each alarm counts from 0, even after one that
            // was stopped early.
            mCount = count;
            mCurrent = 0;
            playBell(mBell);

            // The activity is launched straight from here only when the app is already visible;
            // otherwise the user reaches it through the notification's tap or full-screen intent.
            if(Utils.isAppInForeground(this)){
                Log.d("Clock","未锁屏，APP在前台");
                //未锁屏就打开弹窗
                Intent activityIntent = new Intent(this, ClockAlarmActivity.class);
                // Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK,
                // since the service has no task of its own.
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activityIntent.putExtra("id",id);
                activityIntent.putExtra("title",title);
                activityIntent.putExtra("time",time);
                startActivity(activityIntent);
            }else{
                //APP不在前台启动通知
                startNotification();
            }

        }else{
            //关闭铃声
            stopBell();
        }

        // START_NOT_STICKY means a killed process does not bring the service back, so
        // onStartCommand is not called again with a null intent from a restart.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After destruction, the next start runs onCreate again and builds a fresh player.
        mMediaPlayer.stop();
        mMediaPlayer = null;
    }

    /**
     * 初始化播放器
     */
    private void initMediaPlayer(){
        // The null check means the player and its listener are created once per service instance.
        if(mMediaPlayer == null){
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setVolume(0.8f,0.8f);
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Example with count 2: the first playBell sets mCurrent to 1, completion sees
                    // 1 < 2 and plays again (mCurrent 2), then 2 < 2 fails and mCurrent returns to
                    // 0. A count of 0 or less still plays once, because playBell runs before any
                    // comparison.
                    if(mCurrent < mCount){
                        playBell(mBell);
                    }else {
                        mCurrent = 0;
                    }
                }
            });
        }

    }

    private void playBell(String bell){
        try {
            // This is incremented before the asset is opened, so a failed open still counts as a
            // play. After an IOException no completion fires, so the loop ends there.
            mCurrent ++;
            // Bells are MP3 files under the assets' music folder, named by the bell string; for
            // example, bell "a" opens "music/a.mp3".
            String musicPath = "music/" + bell + ".mp3";
            AssetFileDescriptor afd = getAssets().openFd(musicPath);
            FileDescriptor fileDescriptor = afd.getFileDescriptor();
            // reset returns the player to the idle state from playing, completed or stopped, which
            // setDataSource requires; this is what lets one player serve every ring and replay.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(fileDescriptor,afd.getStartOffset(),afd.getLength());
            afd.close();
            // prepare is synchronous, so start can follow directly.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IOException e) {
            Log.d("NIAN","播放铃声失败："+e.getLocalizedMessage());
        }
    }

    private void stopBell(){
        // The isPlaying check skips stop when nothing is playing, such as a stop start arriving
        // after the bell has finished.
        if(mMediaPlayer != null && mMediaPlayer.isPlaying()){
            mMediaPlayer.stop();
        }
    }

    //设置闹钟通知
    private void startNotification(){
        Log.d("NIAN","发送提醒通知");
        //创建一个通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This id must match the channel id given to NotificationCompat.Builder below; on
            // Android O and later a notification is only shown on a registered channel.
            String channelId = "niannian";
            String channelName = "念念提醒";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setDescription("提醒通知");
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // Register the channel with the system
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // Creating a channel whose id already exists adds no second one, so repeating this on
            // every alarm is allowed.
            notificationManager.createNotificationChannel(channel);
        }
        // 创建一个点击后打开Activity的PendingIntent
        Intent activityIntent = new Intent(this, ClockAlarmActivity.class);
        activityIntent.putExtra("id",id);
        activityIntent.putExtra("title",title);
        activityIntent.putExtra("time",time);
        // Each alarm's id is its request code, so one alarm's notification never reuses another's
        // intent. FLAG_ONE_SHOT lets this PendingIntent fire only once.
        PendingIntent fullScreenIntent = PendingIntent.getActivity(this, id, activityIntent, PendingIntent.FLAG_ONE_SHOT);
        // Before Android O there are no channels, so setPriority stands in for the channel
        // importance there.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "niannian")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("念念提醒")
                .setContentText(title)
                //自动取消
                .setAutoCancel(true)
                //弹窗、锁屏显示
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                //发送优先级
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setContentIntent(fullScreenIntent)
                .setFullScreenIntent(fullScreenIntent, true);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // With the alarm id as the notification id, a later ring of the same alarm replaces its
        // earlier notification, while different alarms show side by side.
        notificationManager.notify(id, builder.build());


    }

    private void startFullNotification(){
        //创建一个通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "niannian";
            String channelName = "念念提醒";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setDescription("提醒通知");
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // Register the channel with the system
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
        // 创建一个点击后打开Activity的PendingIntent
        Intent activityIntent = new Intent(this, ClockAlarmActivity.class);
        activityIntent.putExtra("id",id);
        activityIntent.putExtra("title",title);
        activityIntent.putExtra("time",time);
        // With the fixed request code 100 and FLAG_UPDATE_CURRENT, each call reuses one
        // PendingIntent and overwrites its extras with this alarm's id, title and time.
        PendingIntent fullScreenIntent = PendingIntent.getActivity(this, 100, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "niannian")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("念念提醒")
                .setContentText(title)
                .setContentIntent(fullScreenIntent)
                //自动取消
                .setAutoCancel(true)
                //发送优先级
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setFullScreenIntent(fullScreenIntent, true);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        notificationManager.notify(id, builder.build());

    }

    private void setAudioParams(){
        AudioManager audioManager = (AudioManager)getSystemService(Service.AUDIO_SERVICE);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            // Changing the ringer mode needs notification policy access. Without it, or below
            // Android N, the ringer mode is left as it is and only the stream volumes below are
            // changed.
            if (notificationManager.isNotificationPolicyAccessGranted())
            {
                if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL)
                {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                }
            }
        }
        //下面设置音量使用最大音量
        int alarmVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        int mediaVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int notificationVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);

        // All three streams are raised to their maximum each time the service is created.
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, alarmVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mediaVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, notificationVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }

}
