/*
 * Drives the clock screens under Robolectric against the test backend. Each test signs up a fresh
 * account, arranges clocks with direct backend calls through create, then drives the main list,
 * the edit screen and the picker screens it opens for a result. It checks toasts, the clock the
 * backend lists afterwards (clock) and the alarm held by the shadow AlarmManager, which alarmTime
 * finds by the clock id used as request code. Child screens are built from the Intent their parent
 * started, and returnTo hands their result back. Expected times come from the device clock through
 * inMinutes and nextAt.
 */
package com.bratano.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.bratano.android.manager.BellManager;
import com.bratano.android.manager.ClockManager;
import com.bratano.android.model.ClockModel;
import com.bratano.android.ui.activity.ClockBellActivity;
import com.bratano.android.ui.activity.ClockCycleActivity;
import com.bratano.android.ui.activity.ClockEditActivity;
import com.bratano.android.ui.activity.ClockPlayActivity;
import com.bratano.android.ui.activity.ClockTimeActivity;
import com.bratano.android.ui.activity.ClockTypeActivity;
import com.bratano.android.ui.activity.MainActivity;
import com.bratano.android.utils.DateUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The clock list, on/off, delete, a new clock from a template, editing a clock, its bells and play count. */
public class ClockTest extends AppTest {

    /**
     * Set only by startMain; it stays null in tests that never open the main list, and then
     * stopCountdown does nothing.
     */
    private ActivityController<MainActivity> main;

    /**
     * Pauses the main activity after each test that opened it, so that nothing it runs while
     * resumed carries on into the next test.
     */
    @After
    public void stopCountdown() {
        if (main != null) {
            main.pause();
        }
    }

    @Test
    public void listShowsClocksWithCountdown() {
        signUp();
        // soon is the wall-clock minute 150 minutes from now, as "HH:mm".
        String soon = inMinutes(150);
        // It rings neither today nor tomorrow: next on the day after tomorrow, at soon.
        int today = DateUtil.getDayOfWeek();
        String days = "";
        // Days run 1 to 7, and (today + d - 1) % 7 + 1 is the day d days after today, wrapping
        // past 7. For example, with today = 6, d = 2 gives 1 and d = 6 gives 5, so days is
        // "1,2,3,4,5" and leaves out both today and tomorrow.
        for (int d = 2; d < 7; d++) {
            days += (days.isEmpty() ? "" : ",") + ((today + d - 1) % 7 + 1);
        }
        // ring is the expected next ring: two days on, at soon's hour and minute. before is read
        // first so that it can bound the countdown from above.
        Calendar ring = Calendar.getInstance();
        long before = ring.getTimeInMillis();
        ring.add(Calendar.DATE, 2);
        ring.set(Calendar.HOUR_OF_DAY, Integer.parseInt(soon.substring(0, 2)));
        ring.set(Calendar.MINUTE, Integer.parseInt(soon.substring(3)));
        ring.set(Calendar.SECOND, 0);
        // The first clock is open and rings once a day; the second is closed and has two times.
        // The list shows them in creation order.
        create(2, "起床", soon, days, 1);
        create(5, "吃药", "08:00;12:00", "1,3", 0);
        RecyclerView list = startMain();

        // The account is new from signUp, so only the two clocks just made are listed.
        assertEquals(2, list.getAdapter().getItemCount());
        // The countdown text is filled in asynchronously, so up to 100 more settle rounds wait for
        // it to appear.
        for (int i = 0; i < 100 && text(row(list, 0), R.id.tv_diff_time).isEmpty(); i++) {
            settle();
        }
        View open = row(list, 0);
        assertEquals("起床", text(open, R.id.tv_title));
        assertEquals(soon, text(open, R.id.tv_times));
        // Whole minutes left until the clock, counted some time between before and now.
        Matcher left = Pattern.compile("(\\d+)小时(\\d+)分后提醒").matcher(text(open, R.id.tv_diff_time));
        assertTrue(left.matches());
        // The text is turned into minutes. For example, "49小时30分后提醒" gives 49 * 60 + 30 = 2970.
        long minutes = Long.parseLong(left.group(1)) * 60 + Long.parseLong(left.group(2));
        // The lower bound is the time left measured now, and the upper bound is the time left
        // measured from before, plus one second of slack. Both are floored to whole minutes.
        assertTrue(minutes >= (ring.getTimeInMillis() - System.currentTimeMillis()) / 60000
                && minutes <= (ring.getTimeInMillis() - before + 1000) / 60000);
        // A closed clock shows no countdown.
        View closed = row(list, 1);
        // Several times are joined with two spaces, and the days "1,3" are shown as single day
        // characters after 周.
        assertEquals("08:00  12:00", text(closed, R.id.tv_times));
        assertEquals("周 一 三", text(closed, R.id.tv_cycle));
        assertEquals("", text(closed, R.id.tv_diff_time));
        assertFalse(((Switch) closed.findViewById(R.id.sw_open)).isChecked());
    }

    @Test
    public void switchSchedulesAndCancelsTheAlarm() {
        signUp();
        // The clock is made closed, for every day, 90 minutes ahead, so turning it on should
        // schedule the alarm for the next occurrence of at.
        String at = inMinutes(90);
        int id = create(3, "午休", at, "1,2,3,4,5,6,7", 0);
        RecyclerView list = startMain();

        // Each tap toggles the switch. The first tap opens the clock and schedules the alarm; the
        // second closes it and removes the alarm. The backend's is_open follows both taps.
        row(list, 0).findViewById(R.id.sw_open).performClick();
        settle();
        assertEquals("提醒开启成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Long.valueOf(nextAt(at)), alarmTime(id));
        assertEquals(1, clock(id).get("is_open").getAsInt());

        row(list, 0).findViewById(R.id.sw_open).performClick();
        settle();
        assertEquals("提醒关闭成功", ShadowToast.getTextOfLatestToast());
        assertNull(alarmTime(id));
        assertEquals(0, clock(id).get("is_open").getAsInt());
    }

    @Test
    public void longPressDeletesClock() {
        signUp();
        // stale is created first, so it is row 0 and id is row 1.
        int stale = create(6, "喝水", "09:00", "1,2,3,4,5", 1);
        int id = create(4, "睡觉", "22:30", "1,2,3,4,5,6,7", 1);
        // The alarm for id is scheduled directly, so the later delete can be checked to cancel it.
        // model(id) carries the same times and days as the clock just created.
        ClockManager.startClock(RuntimeEnvironment.getApplication(), model(id));
        RecyclerView list = startMain();

        // A clock already gone from the server is refused with its message and stays listed.
        call("naozhong/del", "id", String.valueOf(stale));
        row(list, 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_delete).performClick();
        settle();
        assertEquals("闹钟不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getItemCount());

        row(list, 1).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ll_delete).performClick();
        settle();
        // A successful delete closes the dialog and removes the row, the backend's clock and its
        // alarm. Only stale is left, now at row 0.
        assertFalse(dialog.isShowing());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("喝水", text(row(list, 0), R.id.tv_title));
        assertNull(clock(id));
        assertNull(alarmTime(id));
    }

    @Test
    public void newClockFromTemplate() {
        signUp();
        startMain();
        // The add button sits in the view of the first fragment the main activity holds.
        main.get().getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.nav_more_img).performClick();
        // The type screen is built from the Intent the main activity started, so it receives
        // whatever extras the app put there.
        ClockTypeActivity types = Robolectric.buildActivity(ClockTypeActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        settle();
        RecyclerView grid = types.findViewById(R.id.rv_clock_type);
        // A category header is no template: tapping it opens nothing.
        assertEquals("常用闹钟", text(row(grid, 0), R.id.tv_name));
        row(grid, 0).performClick();
        assertNull(shadowOf(types).getNextStartedActivity());

        // Row 2 is a template. It opens the edit screen with EditMode 1 (an existing clock opened
        // from the list uses 2) and finishes the type screen. The template's defaults are 07:30 on
        // workdays.
        row(grid, 2).performClick();
        Intent toEdit = shadowOf(types).getNextStartedActivity();
        assertEquals(1, toEdit.getIntExtra("EditMode", 0));
        assertTrue(types.isFinishing());
        ClockEditActivity edit = Robolectric.buildActivity(ClockEditActivity.class, toEdit).setup().get();
        assertEquals("07:30", text(edit, R.id.tv_time_desc));
        assertEquals("工作日", text(edit, R.id.tv_cycle_desc));
        // nav_more_text saves the clock. On this fresh account the new clock is the first entry of
        // mylist, with the template's values, the Dawn bell and an alarm set for the next 07:30.
        edit.findViewById(R.id.nav_more_text).performClick();
        settle();

        assertTrue(edit.isFinishing());
        JsonObject made = call("naozhong/mylist").getAsJsonArray("info").get(0).getAsJsonObject();
        assertEquals("起床", made.get("title").getAsString());
        assertEquals("07:30", made.get("times").getAsString());
        assertEquals("1,2,3,4,5", made.get("datetype").getAsString());
        assertEquals("Dawn", made.get("songtype").getAsString());
        assertEquals((Long) nextAt("07:30"), alarmTime(made.get("id").getAsInt()));
    }

    @Test
    public void editTimeCycleBellPlayCountAndRemark() {
        signUp();
        // This is an open clock at 08:30 on weekdays. It is opened from the list, so the edit
        // screen gets EditMode 2.
        int id = create(2, "起床", "08:30", "1,2,3,4,5", 1);
        RecyclerView list = startMain();
        row(list, 0).performClick();
        Intent toEdit = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(2, toEdit.getIntExtra("EditMode", 0));
        ClockEditActivity edit = Robolectric.buildActivity(ClockEditActivity.class, toEdit).setup().get();

        // Hour 09 on 08:30 keeps the minutes.
        WheelPicker hour = edit.findViewById(R.id.wheel_hour);
        // Arguments are the old value 8 and the new value 9, so only the hour changes.
        shadowOf(hour).getOnValueChangeListener().onValueChange(hour, 8, 9);
        assertEquals("09:30", text(edit, R.id.tv_time_desc));

        edit.findViewById(R.id.rl_cycle).performClick();
        Intent toCycle = shadowOf(edit).getNextStartedActivityForResult().intent;
        // Opened and left as it is, the repeat screen keeps the clock's days.
        ClockCycleActivity kept = Robolectric.buildActivity(ClockCycleActivity.class, toCycle).setup().get();
        kept.findViewById(R.id.nav_back).performClick();
        assertEquals("1,2,3,4,5", shadowOf(kept).getResultIntent().getStringExtra("Cycle"));
        ClockCycleActivity cycle = Robolectric.buildActivity(ClockCycleActivity.class, toCycle).setup().get();
        RecyclerView days = cycle.findViewById(R.id.rv_clock_cycle);
        // Row i is day i + 1. The weekend preset selects 6 and 7, and tapping rows 5 and 6 clears
        // them again. With no day left, back is refused with a toast and the screen stays open.
        cycle.findViewById(R.id.tv_weekend).performClick();
        row(days, 5).performClick();
        row(days, 6).performClick();
        cycle.findViewById(R.id.nav_back).performClick();
        assertEquals("请选择铃声周期", ShadowToast.getTextOfLatestToast());
        assertFalse(cycle.isFinishing());
        // Selecting rows 6 and 0 leaves days 7 and 1. These are saved as "1,7" and shown as 周 一 日.
        row(days, 6).performClick();
        row(days, 0).performClick();
        cycle.findViewById(R.id.nav_back).performClick();
        returnTo(edit, toCycle, cycle);
        assertEquals("周 一 日", text(edit, R.id.tv_cycle_desc));

        // The shadow MediaPlayer needs media info for a source before it can play it. This
        // provider answers a 1000 ms duration for every source, so bell previews can start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        edit.findViewById(R.id.rl_bell).performClick();
        Intent toBell = shadowOf(edit).getNextStartedActivityForResult().intent;
        ClockBellActivity bell = Robolectric.buildActivity(ClockBellActivity.class, toBell).setup().get();
        row(bell.findViewById(R.id.rv_clock_bell), 2).performClick();
        bell.findViewById(R.id.nav_more_text).performClick();
        returnTo(edit, toBell, bell);
        assertEquals("Bell", text(edit, R.id.tv_bell_desc));

        edit.findViewById(R.id.rl_play).performClick();
        Intent toPlay = shadowOf(edit).getNextStartedActivityForResult().intent;
        ClockPlayActivity play = Robolectric.buildActivity(ClockPlayActivity.class, toPlay).setup().get();
        // Row n of the play-count list means n + 1 plays, so row 2 gives 3.
        row(play.findViewById(R.id.rv_clock_play), 2).performClick();
        play.findViewById(R.id.nav_more_text).performClick();
        returnTo(edit, toPlay, play);
        assertEquals("播放3遍", text(edit, R.id.tv_play_desc));

        ((EditText) edit.findViewById(R.id.tv_mark_desc)).setText("早起");
        edit.findViewById(R.id.nav_more_text).performClick();
        settle();

        assertTrue(edit.isFinishing());
        // Every field chosen on the sub-screens reaches the backend, and the alarm moves to the
        // next 09:30.
        JsonObject saved = clock(id);
        assertEquals("早起", saved.get("title").getAsString());
        assertEquals("09:30", saved.get("times").getAsString());
        assertEquals("1,7", saved.get("datetype").getAsString());
        assertEquals("Bell", saved.get("songtype").getAsString());
        assertEquals(3, saved.get("bofang_num").getAsInt());
        assertEquals(Long.valueOf(nextAt("09:30")), alarmTime(id));
    }

    @Test
    public void cyclePresetsAndMultiTimeGrid() {
        // presets[i] pairs with cycles[i]. Each run starts from a screen whose Cycle is "1", so
        // the result comes only from the preset.
        int[] presets = {R.id.tv_everyday, R.id.tv_workday, R.id.tv_weekend};
        String[] cycles = {"1,2,3,4,5,6,7", "1,2,3,4,5", "6,7"};
        for (int i = 0; i < presets.length; i++) {
            ClockCycleActivity cycle = Robolectric.buildActivity(ClockCycleActivity.class,
                    new Intent().putExtra("Cycle", "1")).setup().get();
            cycle.findViewById(presets[i]).performClick();
            cycle.findViewById(R.id.nav_back).performClick();
            assertEquals(cycles[i], shadowOf(cycle).getResultIntent().getStringExtra("Cycle"));
        }

        // A several-times template picks its times on the grid; they come back in list order.
        signUp();
        // This template has several times, so the edit screen shows the first and last times and
        // opens a time grid instead of the wheels.
        int id = create(5, "吃药", "08:00;12:00;18:00", "1,2,3,4,5,6,7", 1);
        Intent toEdit = new Intent().putExtra("EditMode", 2)
                .putExtra("Clock", new Gson().fromJson(clock(id), ClockModel.class));
        ClockEditActivity edit = Robolectric.buildActivity(ClockEditActivity.class, toEdit).setup().get();
        assertEquals("08:00-18:00", text(edit, R.id.tv_time_desc));
        edit.findViewById(R.id.rl_time).performClick();
        Intent toTime = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(ClockTimeActivity.class.getName(), toTime.getComponent().getClassName());
        ClockTimeActivity time = Robolectric.buildActivity(ClockTimeActivity.class, toTime).setup().get();
        RecyclerView grid = time.findViewById(R.id.rv_clock_time);
        // The grid steps by half an hour from 00:00, so row 1 is 00:30 and row 3 is 01:30. They
        // are tapped out of order, and only these two come back, sorted.
        row(grid, 3).performClick();
        row(grid, 1).performClick();
        time.findViewById(R.id.nav_back).performClick();
        assertEquals("00:30;01:30", shadowOf(time).getResultIntent().getStringExtra("Time"));
        returnTo(edit, toTime, time);
        assertEquals("00:30-01:30", text(edit, R.id.tv_time_desc));
    }

    @Test
    public void failedEditSaysSoAndKeepsTheAlarm() {
        signUp();
        int id = create(2, "起床", "08:30", "1,2,3,4,5", 1);
        ClockModel saved = new Gson().fromJson(clock(id), ClockModel.class);
        // The alarm is set for 08:30 before editing, so the check below shows that a failed save
        // leaves it unchanged.
        ClockManager.startClock(RuntimeEnvironment.getApplication(), saved);
        ClockEditActivity edit = Robolectric.buildActivity(ClockEditActivity.class,
                new Intent().putExtra("EditMode", 2).putExtra("Clock", saved)).setup().get();
        WheelPicker hour = edit.findViewById(R.id.wheel_hour);
        shadowOf(hour).getOnValueChangeListener().onValueChange(hour, 8, 9);
        // While down is set the backend fails its requests. The finally block resets it even if an
        // assertion fails, so later tests see a working backend.
        backend.down = true;
        try {
            edit.findViewById(R.id.nav_more_text).performClick();
            settle();
        } finally {
            backend.down = false;
        }
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // The edit screen stays open and the alarm still points at 08:30, not at the edited 09:30.
        assertEquals(Long.valueOf(nextAt("08:30")), alarmTime(id));
    }

    @Test
    public void listReplyAfterPauseStartsNoCountdown() throws InterruptedException {
        signUp();
        create(2, "起床", inMinutes(90), "1,2,3,4,5,6,7", 1);
        // The thread snapshot lets the loop below look only at threads started during this test.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        // The backend answers under its own lock, so holding it keeps the list reply until after the pause.
        ActivityController<MainActivity> paused;
        synchronized (backend) {
            paused = Robolectric.buildActivity(MainActivity.class).setup().pause();
        }
        // Once the lock is released the list reply arrives and fills the list, even though the
        // activity is paused.
        settle();
        assertEquals(1, ((RecyclerView) paused.get().findViewById(R.id.rv_clock)).getAdapter().getItemCount());
        // Any new thread whose class is named TaskThread must end within one second of join.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getClass().getSimpleName().equals("TaskThread")) {
                thread.join(1000);
                assertFalse(thread.isAlive());
            }
        }
    }

    @Test
    public void bellsPreviewAfterAPauseAndCloseTheirFiles() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The array is a mutable slot that the lambda can write, so it ends up holding the shadow
        // of the player created last.
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        ActivityController<ClockBellActivity> bell = Robolectric.buildActivity(ClockBellActivity.class).setup();
        RecyclerView bells = bell.get().findViewById(R.id.rv_clock_bell);
        // A preview is started, then pause and resume run, then another preview must reach
        // STARTED.
        row(bells, 1).performClick();
        bell.pause().resume();
        row(bells, 2).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());

        // The count of the process's open file descriptors is read from /proc/self/fd, which
        // exists on Linux.
        int open = new File("/proc/self/fd").list().length;
        BellManager.getInstance().init(RuntimeEnvironment.getApplication(), null);
        // Twenty plays of the same asset must not grow the descriptor count by 30 or more.
        for (int i = 0; i < 20; i++) {
            BellManager.getInstance().play("Bell.mp3");
        }
        // Robolectric's assets keep one descriptor per openFd; an unclosed AssetFileDescriptor adds one more.
        assertTrue(new File("/proc/self/fd").list().length < open + 30);
    }

    @Test
    public void playCountWithoutAStartingRowTakesATap() {
        ClockPlayActivity play = Robolectric.buildActivity(ClockPlayActivity.class,
                new Intent().putExtra("count", 0)).setup().get();
        row(play.findViewById(R.id.rv_clock_play), 2).performClick();
        play.findViewById(R.id.nav_more_text).performClick();
        assertEquals(3, shadowOf(play).getResultIntent().getIntExtra("Play", 0));
    }

    private RecyclerView startMain() {
        // The controller is kept in main so that stopCountdown can pause it after the test.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return main.get().findViewById(R.id.rv_clock);
    }

    /** Creates a clock from template tid for the signed-in user; answers its id. */
    private static int create(int tid, String title, String times, String days, int open) {
        // Every clock made here uses the Dawn bell and one play. The id comes from the info object
        // of the backend's answer.
        return info("naozhong/create", "tid", String.valueOf(tid), "title", title, "times", times,
                "datetype", days, "songtype", "Dawn", "bofang_num", "1", "is_open", String.valueOf(open))
                .get("id").getAsInt();
    }

    /** The user's clock with this id as the backend lists it, or null. */
    private static JsonObject clock(int id) {
        // This is a linear search of the user's list. A null return means the backend no longer
        // lists that id, as after a delete.
        for (JsonElement c : call("naozhong/mylist").getAsJsonArray("info")) {
            if (c.getAsJsonObject().get("id").getAsInt() == id) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    private static ClockModel model(int id) {
        // Only the id, the time and the days are set. 22:30 on every day matches the clock
        // longPressDeletesClock creates.
        ClockModel model = new ClockModel();
        model.setId(id);
        model.setTimes("22:30");
        model.setDatetype("1,2,3,4,5,6,7");
        return model;
    }

    /** "HH:mm" of the minute this many minutes from now. */
    private static String inMinutes(int minutes) {
        // Only the hour and minute are kept, so the date is lost. For example, 23:00 plus 90
        // minutes gives "00:30".
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, minutes);
        return String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
    }

    /** The next "HH:mm" strictly after the current minute: today, else tomorrow; seconds 0. */
    private static long nextAt(String hhmm) {
        // For example, at 10:15:20 both "09:30" and "10:15" fall on or before now, so they move to
        // tomorrow at :00.000, while "10:16" stays today.
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hhmm.substring(0, 2)));
        at.set(Calendar.MINUTE, Integer.parseInt(hhmm.substring(3)));
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        if (at.getTimeInMillis() <= System.currentTimeMillis()) {
            at.add(Calendar.DAY_OF_MONTH, 1);
        }
        return at.getTimeInMillis();
    }

    /** Hands the finished child's result back to the activity that started it for a result. */
    private static void returnTo(Activity parent, Intent request, Activity child) {
        // Delivers the child's result code and Intent to the parent through its shadow, as the
        // request for result would have returned them.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }
}
