/*
 * Builds MainActivity for a signed-up user and checks the tab bar, the dialogs shown at start and
 * how recreation reuses tab fragments. Tab visibility is read through shown, which scans the
 * support fragment manager for the single unhidden fragment in the content frame. The reminder
 * test first changes server state (turning the reminder on, later signing in) and then counts the
 * dialogs ShadowDialog has recorded. That record keeps every dialog shown during the test, so the
 * second launch's count includes the first launch's two.
 */
package com.bratano.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.bratano.android.dialog.PowerDialog;
import com.bratano.android.dialog.SignDialog;
import com.bratano.android.ui.activity.MainActivity;
import com.bratano.android.ui.fragment.ClockFragment;
import com.bratano.android.ui.fragment.MineFragment;
import com.bratano.android.ui.fragment.NoticeFragment;
import com.bratano.android.ui.fragment.ShopFragment;
import com.bratano.android.ui.fragment.TaskFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The bottom tabs, the sign-in reminder and the permission prompts of MainActivity. */
public class MainTest extends AppTest {

    @Test
    public void tabsShowTheirFragment() {
        signUp();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        settle();
        // The clock fragment shows first and is also the last entry of fragments, so the loop ends
        // back where it began.
        assertEquals(ClockFragment.class, shown(main));
        int[] tabs = {R.id.ll_tab_shop, R.id.ll_tab_msg, R.id.ll_tab_task, R.id.ll_tab_mine, R.id.ll_tab_chat};
        int[] labels = {R.id.tv_tab_shop, R.id.tv_tab_msg, R.id.tv_tab_task, R.id.tv_tab_mine, R.id.tv_tab_chat};
        Class<?>[] fragments = {ShopFragment.class, NoticeFragment.class, TaskFragment.class, MineFragment.class,
                ClockFragment.class};
        // Each click must show exactly its own fragment and select only its own label; checking
        // all five labels every time catches a label left selected by the previous tab.
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            settle();
            assertEquals(fragments[i], shown(main));
            for (int label : labels) {
                assertEquals(label == labels[i], main.findViewById(label).isSelected());
            }
        }

        // Recreated (a rotation): the restored tabs are reused, not covered by new copies.
        main = controller.recreate().get();
        settle();
        assertEquals(ClockFragment.class, shown(main));
        main.findViewById(R.id.ll_tab_shop).performClick();
        settle();
        assertEquals(ShopFragment.class, shown(main));
        // One content-frame fragment per tab gives 5; copies added on recreation would raise the
        // count.
        assertEquals(5, main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.fl_content).count());
    }

    @Test
    public void reminderLeadsToTaskTabUnlessSignedToday() {
        signUp();
        // Turning the reminder setting on with status 1 is what leads to the sign dialog below.
        call("workers/setQiandaoCall", "status", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Under Robolectric notifications are enabled, but the app is not on the battery whitelist.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        // The battery dialog is shown first and the sign dialog last, so index 0 and
        // getLatestDialog tell them apart.
        Dialog power = ShadowDialog.getShownDialogs().get(0);
        assertTrue(power instanceof PowerDialog);
        assertEquals("电池优化白名单", text(power.getWindow().getDecorView(), R.id.tv_title));
        Dialog sign = ShadowDialog.getLatestDialog();
        assertTrue(sign instanceof SignDialog);
        assertEquals("今天还没有签到哦！", text(sign.getWindow().getDecorView(), R.id.tv_message));

        // Confirming the reminder closes it and switches to the task tab with its label selected.
        sign.findViewById(R.id.tv_confirm).performClick();
        settle();
        assertFalse(sign.isShowing());
        assertEquals(TaskFragment.class, shown(main));
        assertTrue(main.findViewById(R.id.tv_tab_task).isSelected());

        // Confirming the battery dialog starts the system whitelist request, carrying this
        // package's URI as data.
        power.findViewById(R.id.tv_confirm).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, settings.getAction());
        assertEquals("package:com.bratano.android", settings.getDataString());

        // Signed today: no reminder, only the battery prompt.
        call("qiandao/qiandao");
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PowerDialog);
        // The first launch's two dialogs are still recorded, so one more dialog gives 2 + 1 = 3.
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }

    /** The one tab fragment (in the content frame) that is not hidden. */
    private static Class<?> shown(MainActivity main) {
        // Stays null if every content-frame fragment is hidden; the assertEquals(null) inside the
        // loop fails as soon as a second visible one turns up.
        Class<?> shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fl_content && !f.isHidden()) {
                assertEquals(null, shown);
                shown = f.getClass();
            }
        }
        return shown;
    }
}
