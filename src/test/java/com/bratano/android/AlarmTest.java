/*
 * Robolectric tests of alarms. Each test schedules a clock with ClockManager.startClock, pulls the
 * intent out of the PendingIntent the shadow AlarmManager holds, and delivers it to AlarmService.
 * It then checks the media player, the next scheduled time, and either the alarm screen or a
 * notification. foreground replaces ActivityManager's process list so the app reads as in front or
 * cached. Before each test the default zone is shifted and MediaPlayer is given a 1000 ms clip
 * whose shadow is kept in player; after each test the zone is put back.
 */
package com.bratano.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;

import com.bratano.android.manager.ClockManager;
import com.bratano.android.model.ClockModel;
import com.bratano.android.receiver.AlarmReceiver;
import com.bratano.android.receiver.AlarmService;
import com.bratano.android.ui.activity.ClockAlarmActivity;
import com.bratano.android.utils.DateUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;

/**
 * An alarm going off, directly or through AlarmReceiver, and ClockManager's next time.
 * The default time zone is chosen so that the local time is 12:xx, which keeps "today" and the
 * order of the times fixed.
 */
public class AlarmTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The default zone before the test, restored in restoreZone so later tests see it unchanged.
     */
    private TimeZone zone;
    /**
     * Shadow of the most recently created MediaPlayer, set by the create listener and read by the
     * assertions.
     */
    private ShadowMediaPlayer player;

    @Before
    public void noonAndBell() {
        zone = TimeZone.getDefault();
        int utcHour = Instant.now().atZone(ZoneOffset.UTC).getHour();
        // Example: at 03:40 UTC the offset is 12 - 3 = +9, formatted GMT+09:00, so local time is
        // 12:40. At 20:xx UTC it is -8, formatted GMT-08:00, since %+03d gives a sign and two
        // digits.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - utcHour)));
        // Every source reports a 1000 ms duration and no preparation delay, so idling the main
        // looper 1000 ms plays a clip to its end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A later player replaces the kept shadow, so assertions always read the newest one.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
    }

    @After
    public void restoreZone() {
        // The default zone is process-wide, and @After runs even when a test fails.
        TimeZone.setDefault(zone);
    }

    @Test
    public void ringsOpensAlarmScreenSchedulesNextAndStops() {
        foreground(true);
        // thisMinute() makes the clock due now, and at 12:xx the 15:00 entry lies later today, so
        // the bell rings and the next alarm is today at 15:00.
        ServiceController<AlarmService> service = goOff(7, "1,2,3,4,5,6,7", thisMinute() + ";15:00", 1);

        assertEquals(State.STARTED, player.getState());
        assertEquals(Long.valueOf(at(0, 15, 0)), alarmTime(7));
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(ClockAlarmActivity.class.getName(), screen.getComponent().getClassName());
        ClockAlarmActivity alarm = Robolectric.buildActivity(ClockAlarmActivity.class, screen).setup().get();
        assertTrue(screenText(alarm).contains("起床"));

        alarm.findViewById(R.id.btn_stop).performClick();
        // The stop button sends AlarmService an intent with type 1 and closes the alarm screen.
        Intent stop = shadowOf(alarm).getNextStartedService();
        assertEquals(1, stop.getIntExtra("type", -1));
        assertTrue(alarm.isFinishing());
        // The stop intent goes to the same service instance with a new startId, 2, and stops its
        // player.
        service.withIntent(stop).startCommand(0, 2);
        assertEquals(State.STOPPED, player.getState());

        // The next alarm, after one stopped early, plays its whole count of 2.
        service.withIntent(fire(10, "1,2,3,4,5,6,7", "13:00", 2)).startCommand(0, 3);
        // One 1000 ms idle ends the first play of the 1000 ms clip, so STARTED means a replay
        // began.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(State.STARTED, player.getState());
    }

    @Test
    public void inTheBackgroundPostsNotificationAndPlaysCountTimes() {
        foreground(false);
        // 08:00 is already past at 12:xx local time, so the next alarm falls tomorrow at 08:00.
        goOff(8, "1,2,3,4,5,6,7", "08:00", 2);

        // In the background no screen starts. A notification is posted instead, under the clock's
        // id 8.
        assertNull(shadowOf(app).getNextStartedActivity());
        Notification notice = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(8);
        assertEquals("niannian", notice.getChannelId());
        assertEquals("起床", notice.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Long.valueOf(at(1, 8, 0)), alarmTime(8));
        // Play count 2: the bell plays again once after it ends, then stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(State.STARTED, player.getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // After the second 1000 ms no third play starts, so the player stays PLAYBACK_COMPLETED.
        assertEquals(State.PLAYBACK_COMPLETED, player.getState());

        // A second clock's notification opens that clock; the first's still opens its own.
        goOff(10, "1,2,3,4,5,6,7", "13:00", 1);
        NotificationManager notices = app.getSystemService(NotificationManager.class);
        // getSavedIntent reads the intent inside each notification's PendingIntent. Reading the
        // first notification after the second was posted shows each kept its own id.
        assertEquals(10, shadowOf(shadowOf(notices).getNotification(10).contentIntent).getSavedIntent()
                .getIntExtra("id", 0));
        assertEquals(8, shadowOf(notice.contentIntent).getSavedIntent().getIntExtra("id", 0));
    }

    @Test
    public void dayOutsideTheCycleIsScheduledAgainButDoesNotRing() {
        foreground(true);
        StringBuilder cycle = new StringBuilder();
        for (int day = 1; day <= 7; day++) {
            // Builds a cycle of every day but today: on a Wednesday, day 3, it gives
            // "1,2,4,5,6,7". A comma is added only once the builder already holds a day.
            if (day != DateUtil.getDayOfWeek()) {
                cycle.append(cycle.length() > 0 ? "," : "").append(day);
            }
        }
        goOff(9, cycle.toString(), "08:00", 1);

        // Even on a skipped day the next alarm is set for tomorrow at 08:00, so the chain of
        // alarms continues.
        assertEquals(Long.valueOf(at(1, 8, 0)), alarmTime(9));
        assertEquals(State.IDLE, player.getState());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void nextTimeIsFirstEntryAfterThisMinuteElseFirstTomorrow() {
        // At 12:xx the 08:00 entry is past and 14:00 is next, so the alarm lands today at 14:00.
        assertEquals(Long.valueOf(at(0, 14, 0)), schedule(1, "08:00;14:00;20:00"));
        // Both entries are past, so the first entry wraps to tomorrow at 08:00.
        assertEquals(Long.valueOf(at(1, 8, 0)), schedule(2, "08:00;09:00"));
        String now = thisMinute();
        // An entry equal to the current minute counts as past: at 12:37 the time "12:37" is
        // scheduled for tomorrow. substring(0, 2) and substring(3) read hours and minutes from
        // HH:mm.
        assertEquals(Long.valueOf(at(1, Integer.parseInt(now.substring(0, 2)), Integer.parseInt(now.substring(3)))),
                schedule(3, now));
    }

    @Test
    public void receiverStartsTheServiceWithTheCycle() {
        foreground(true);
        // count goes in as the String "1", so the receiver is exercised with that extra type.
        Intent broadcast = new Intent().putExtra("id", 11).putExtra("title", "起床").putExtra("cycle", "1,2,3,4,5,6,7")
                .putExtra("time", "08:00").putExtra("bell", "Chime").putExtra("count", "1");
        Intent[] inForeground = new Intent[1];
        // The wrapper records any startForegroundService call and otherwise delegates to the
        // application.
        new AlarmReceiver().onReceive(new ContextWrapper(app) {
            @Override
            public ComponentName startForegroundService(Intent service) {
                // AlarmService never calls startForeground, so the system would kill it.
                inForeground[0] = service;
                return super.startForegroundService(service);
            }
        }, broadcast);

        // Null shows the receiver never asked for a foreground service, while the next line shows
        // it did start one.
        assertNull(inForeground[0]);
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(AlarmService.class, started).create().startCommand(0, 1);
        assertEquals(State.STARTED, player.getState());
        // The service reschedules as well: at 12:xx the single 08:00 entry next falls tomorrow.
        assertEquals(Long.valueOf(at(1, 8, 0)), alarmTime(11));
    }

    /** Sets the clock with ClockManager, then lets its alarm go off: AlarmService gets the alarm's intent. */
    private ServiceController<AlarmService> goOff(int id, String cycle, String times, int count) {
        return Robolectric.buildService(AlarmService.class, fire(id, cycle, times, count)).create().startCommand(0, 1);
    }

    /** Sets the clock with ClockManager and takes its alarm: the intent it sends to AlarmService. */
    private Intent fire(int id, String cycle, String times, int count) {
        schedule(id, times, cycle, count);
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // getNextScheduledAlarm removes the alarm it returns. That is why alarmTime(id) must be
        // null until AlarmService schedules the next one.
        Intent fired = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertNull(alarmTime(id));
        return fired;
    }

    private Long schedule(int id, String times) {
        // The scheduling-only test uses every day and a play count of 1.
        schedule(id, times, "1,2,3,4,5,6,7", 1);
        return alarmTime(id);
    }

    private void schedule(int id, String times, String cycle, int count) {
        ClockModel model = new ClockModel();
        model.setId(id);
        model.setTitle("起床");
        model.setTimes(times);
        model.setDatetype(cycle);
        model.setSongtype("Chime");
        model.setBofang_num(count);
        ClockManager.startClock(app, model);
    }

    private void foreground(boolean inFront) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        // IMPORTANCE_CACHED is not IMPORTANCE_FOREGROUND, so the app reads as in the background.
        process.importance = inFront ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // The single entry replaces the shadow's list. Its name equals the package name, which is
        // what Utils.isAppInForeground compares.
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
    }

    private static String thisMinute() {
        Calendar now = Calendar.getInstance();
        // Zero-padded HH:mm in the shifted default zone, so 9:05 would read "09:05".
        return String.format("%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
    }

    /** hour:minute:00.000 local time, days from today. */
    private static long at(int days, int hour, int minute) {
        Calendar at = Calendar.getInstance();
        // The day is added before the fields are set, so at(1, 8, 0) is tomorrow at 08:00:00.000
        // local time.
        at.add(Calendar.DAY_OF_MONTH, days);
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        return at.getTimeInMillis();
    }
}
