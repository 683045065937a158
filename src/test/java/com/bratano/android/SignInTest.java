/*
 * Robolectric tests for daily check-in on CenterActivity, on the task tab of MainActivity and on
 * TaskActivity, plus the check-in reminder switch. Each test derives today from
 * DateUtil.getDayOfWeek, 1 for Monday to 7 for Sunday, and expects a check-in to be worth 5 ×
 * today points. The day arrays and the helpers index rows and backend entries by day − 1. Each
 * screen must sign only today, and only once, and refuse any other day with a toast.
 */
package com.bratano.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Switch;


import com.bratano.android.constans.Constants;
import com.bratano.android.ui.activity.CenterActivity;
import com.bratano.android.ui.activity.LoginActivity;
import com.bratano.android.ui.activity.MainActivity;
import com.bratano.android.ui.activity.TaskActivity;
import com.bratano.android.utils.DateUtil;
import com.bratano.android.utils.SPUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The weekly check-in screen, signing today on the task tab and on
 * TaskActivity, and the sign-in reminder switch. The app and the backend both read the JVM's day.
 */
public class SignInTest extends AppTest {

    /**
     * The day cards of CenterActivity, Monday first, so DAYS[day − 1] is the card for that day.
     */
    private static final int[] DAYS = {R.id.ll_day1, R.id.ll_day2, R.id.ll_day3, R.id.ll_day4, R.id.ll_day5,
            R.id.ll_day6, R.id.ll_day7};
    /**
     * The point labels and the signed marks, in the same Monday-first order as DAYS.
     */
    private static final int[] POINTS = {R.id.tv_b1, R.id.tv_b2, R.id.tv_b3, R.id.tv_b4, R.id.tv_b5, R.id.tv_b6,
            R.id.tv_b7};
    private static final int[] MARKS = {R.id.iv_b1, R.id.iv_b2, R.id.iv_b3, R.id.iv_b4, R.id.iv_b5, R.id.iv_b6,
            R.id.iv_b7};

    @Test
    public void weeklyCheckInSignsTodayOnly() {
        String phone = signUp();
        // The token is cleared and the user logs in through the screen with the agreement box
        // ticked, before integral is read.
        SPUtil.put("token", "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        settle();
        // integral as held after login; the check-ins below must raise it by one day's points, and
        // only once.
        int integral = Constants.ConstantsValues.integral;
        // A check-in here is worth 5 × today, for example 15 on a Wednesday.
        int today = DateUtil.getDayOfWeek();
        CenterActivity center = Robolectric.buildActivity(CenterActivity.class).setup().get();
        settle();

        // Mistake: another day's card.
        center.findViewById(DAYS[today % 7]).performClick();
        settle();
        // DAYS[today % 7] is the next day's card, with Sunday (7) wrapping to Monday's index 0.
        // The tap must toast and sign nothing.
        assertEquals("只能签到当天", ShadowToast.getTextOfLatestToast());
        assertEquals(0, signed(today));

        // Today's card tapped twice: points and the count go up once.
        center.findViewById(DAYS[today - 1]).performClick();
        settle();
        center.findViewById(DAYS[today - 1]).performClick();
        settle();
        // Both taps together sign once and add 5 × today both in the backend and to integral.
        assertEquals(1, signed(today));
        assertEquals(5 * today, info("qiandao/index").getAsJsonObject("user").get("jifen").getAsInt());
        assertEquals(integral + 5 * today, Constants.ConstantsValues.integral);
        // The count reads 1 after this visit's check-in; today's point label is hidden and its
        // mark is shown.
        assertEquals("1", text(center, R.id.tv_count));
        assertEquals(View.GONE, center.findViewById(POINTS[today - 1]).getVisibility());
        assertEquals(View.VISIBLE, center.findViewById(MARKS[today - 1]).getVisibility());

        // Opened again the same day: today's card shows signed, and a tap adds nothing.
        center = Robolectric.buildActivity(CenterActivity.class).setup().get();
        // A new CenterActivity reads the signed state from the backend.
        settle();
        assertEquals(View.VISIBLE, center.findViewById(MARKS[today - 1]).getVisibility());
        center.findViewById(DAYS[today - 1]).performClick();
        settle();
        assertEquals(integral + 5 * today, Constants.ConstantsValues.integral);
        // The tap after reopening adds no points, and the count reads 0.
        assertEquals("0", text(center, R.id.tv_count));

        // Opened offline: the screen stays and says so.
        backend.down = true;
        // down is restored in finally. A screen built while offline must show the network toast.
        try {
            Robolectric.buildActivity(CenterActivity.class).setup();
            settle();
            assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        } finally {
            backend.down = false;
        }
    }

    @Test
    public void taskTabSignsTodayOnceForTheDaysPoints() {
        signUp();
        int today = DateUtil.getDayOfWeek();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.ll_tab_task).performClick();
        settle();
        // The task tab labels today's cell with +5 × today.
        assertTrue(screenText(main).contains("+" + 5 * today + "\n"));

        cell(main, today).performClick();
        settle();
        // The success toast has its own view, with a title and the points earned in its
        // description.
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("签到成功", text(toast, R.id.tv_title));
        assertEquals("+" + 5 * today + "米粒", text(toast, R.id.tv_desc));
        assertEquals(1, signed(today));
        JsonObject user = info("qiandao/index").getAsJsonObject("user");
        assertEquals(5 * today, user.get("jifen").getAsInt());
        // qiandao_days counts this first check-in, and the tab shows the same count.
        assertEquals(1, user.get("qiandao_days").getAsInt());
        assertEquals("1", text(main, R.id.tv_sign_day));
        assertEquals(View.VISIBLE, cell(main, today).findViewById(R.id.iv_sign).getVisibility());

        // Mistakes: a second sign-in today, and another day's cell.
        cell(main, today).performClick();
        settle();
        // A second tap on the same day is refused.
        assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());
        // today % 7 + 1 is the next day's cell, with Sunday wrapping to 1. This tab refuses it
        // with its own wording, and the points stay at one day's worth.
        cell(main, today % 7 + 1).performClick();
        settle();
        assertEquals("只能签当天", ShadowToast.getTextOfLatestToast());
        assertEquals(5 * today, info("qiandao/index").getAsJsonObject("user").get("jifen").getAsInt());
    }

    @Test
    public void taskActivitySignsToday() {
        signUp();
        int today = DateUtil.getDayOfWeek();
        TaskActivity task = Robolectric.buildActivity(TaskActivity.class).setup().get();
        settle();
        // TaskActivity refuses the next day with the same wording as CenterActivity, and signs
        // nothing.
        cell(task, today % 7 + 1).performClick();
        settle();
        assertEquals("只能签到当天", ShadowToast.getTextOfLatestToast());
        assertEquals(0, signed(today));

        cell(task, today).performClick();
        settle();
        // Here success is a plain text toast carrying the points, unlike the task tab's custom
        // view.
        assertEquals("签到成功，获得" + 5 * today + "米粒", ShadowToast.getTextOfLatestToast());
        assertEquals(1, signed(today));
        assertEquals(View.VISIBLE, cell(task, today).findViewById(R.id.iv_sign).getVisibility());
    }

    @Test
    public void reminderSwitchIsStoredAndShown() {
        signUp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.ll_tab_task).performClick();
        settle();
        Switch alert = main.findViewById(R.id.sign_alert);
        // Each click flips the reminder and stores it: 1 after the first click, 0 after the
        // second.
        alert.performClick();
        settle();
        assertEquals(1, info("workers/getMyWorkers").get("is_qiandao_call").getAsInt());
        alert.performClick();
        settle();
        assertEquals(0, info("workers/getMyWorkers").get("is_qiandao_call").getAsInt());

        // The switch follows the stored setting when the tab comes back.
        call("workers/setQiandaoCall", "status", "1");
        main.findViewById(R.id.ll_tab_mine).performClick();
        main.findViewById(R.id.ll_tab_task).performClick();
        settle();
        assertTrue(alert.isChecked());
    }

    /** The sign-in cell of a day, Monday 1 … Sunday 7. */
    private static View cell(Activity activity, int day) {
        // Row day − 1 of the sign list; for example, day 7 (Sunday) is row 6.
        return row(activity.findViewById(R.id.rv_sign), day - 1);
    }

    /** Whether the backend holds a sign-in for that day of this week. */
    private static int signed(int day) {
        // myqd_list holds one entry per day starting from Monday, and its is_qiandao becomes 1
        // once that day is signed.
        return info("qiandao/index").getAsJsonArray("myqd_list").get(day - 1).getAsJsonObject()
                .get("is_qiandao").getAsInt();
    }
}
