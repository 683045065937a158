/*
 * Tests the task tab of MainActivity and TaskActivity against the backend replacement, through
 * helpers shared via AppTest such as signUp, settle, info and call. Each test acts through the
 * views, then checks both the screen and the server's own counters (is_share_today, gg_count,
 * jifen). Most tests end with a mistake that the screen or the server must refuse. The taskTab
 * helper opens MainActivity and switches to the task tab before any view is read.
 */
package com.bratano.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.bratano.android.ui.activity.BindingPhoneActivity;
import com.bratano.android.ui.activity.MainActivity;
import com.bratano.android.ui.activity.TaskActivity;
import com.bratano.android.utils.SPUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Sharing to WeChat Moments and the reward videos of the task tab. */
public class TaskTest extends AppTest {

    @Test
    public void shareToMomentsIsCreditedOnceWhenTheRequestIsHandedToWeChat() {
        signUp();
        MainActivity main = taskTab();
        TextView share = main.findViewById(R.id.tv_day_share);
        // 去完成 is the open state of the share task for a new account.
        assertEquals("去完成", share.getText().toString());
        share.performClick();
        settle();
        // The SDK (no signature check) hands the request to WeChat's entry activity; Robolectric
        // records that start instead of failing it, so sendReq answers true and the share counts.
        Intent wx = shadowOf(main).getNextStartedActivity();
        assertEquals("com.tencent.mm", wx.getComponent().getPackageName());
        // The scene extra shows that the request targeted Moments (timeline) rather than a chat.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, wx.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertEquals("已完成", share.getText().toString());
        assertFalse(share.isEnabled());
        assertEquals(1, info("workers/getMyWorkers").get("is_share_today").getAsInt());
        // One share gives 20 points; after three videos the next test reads 30, so a new account
        // starts at 0.
        assertEquals(20, info("user/getMyinfo").get("jifen").getAsInt());

        // Mistake: a second share today; the tab keeps the task closed, the server refuses it.
        main.findViewById(R.id.ll_tab_mine).performClick();
        // Leaving the tab and coming back checks the tab as it is shown again, not just as the
        // click left it.
        main.findViewById(R.id.ll_tab_task).performClick();
        settle();
        assertFalse(share.isEnabled());
        // call goes to the server directly, past the disabled view, to show the server itself
        // refuses a second share on the same day.
        assertEquals("今天已经分享过了", call("workers/shareOk").get("message").getAsString());
    }

    @Test
    public void rewardVideosAlternateAdsAndCreditPointsUpToTheDailyQuota() {
        signUp();
        MainActivity main = taskTab();
        TextView read = main.findViewById(R.id.tv_reward_read);
        // The counter starts at 0 of a daily quota of 10.
        assertEquals("看广告换米粒 0/10", text(main, R.id.tv_reward_count));
        assertEquals("看1次得10米粒换好礼", text(main, R.id.tv_reward_hint));

        read.performClick(); // Pangle
        settle();
        assertEquals("领取米粒成功", ShadowToast.getTextOfLatestToast());
        // gg_count rises by one for each watched video, whichever ad network served it.
        assertEquals(1, info("workers/getMyWorkers").get("gg_count").getAsInt());
        read.performClick(); // GDT
        settle();
        assertEquals(2, info("workers/getMyWorkers").get("gg_count").getAsInt());
        read.performClick(); // Pangle again, reloaded after the GDT ad closed
        settle();
        assertEquals(3, info("workers/getMyWorkers").get("gg_count").getAsInt());
        // Three videos at the hint's rate of 10 points each give 30.
        assertEquals(30, info("user/getMyinfo").get("jifen").getAsInt());

        // Mistake: past the daily quota the task is closed.
        for (int i = 3; i < 10; i++) {
            call("adback", "type", "1");
        }
        main.findViewById(R.id.ll_tab_mine).performClick();
        main.findViewById(R.id.ll_tab_task).performClick();
        settle();
        // 10/10 shows the tab reread the count after the switch.
        assertEquals("看广告换米粒 10/10", text(main, R.id.tv_reward_count));
        assertEquals("已完成", read.getText().toString());
        assertFalse(read.isEnabled());
    }

    @Test
    public void taskActivityPangleAdClosesTheTask() {
        signUp();
        TaskActivity task = Robolectric.buildActivity(TaskActivity.class).setup().get();
        settle();
        TextView read = task.findViewById(R.id.tv_reward_read);
        read.performClick();
        settle();
        // One click is enough here, unlike the main tab, which counts up to 10.
        assertEquals("已完成", read.getText().toString());
        assertFalse(read.isEnabled());
    }

    @Test
    public void taskActivityPhoneRewardOpensPhoneBinding() {
        // A WeChat account has no phone yet.
        SPUtil.put("token", info("authwx/getOpenid", "code", newPhone()).get("token").getAsString());
        // The activity is built only after the token is stored, so its first load already uses the
        // WeChat account.
        TaskActivity task = Robolectric.buildActivity(TaskActivity.class).setup().get();
        settle();
        TextView phone = task.findViewById(R.id.tv_reward_phone);
        assertEquals("领奖励", phone.getText().toString());
        phone.performClick();
        started(task, BindingPhoneActivity.class);
    }

    /**
     * Calls settle after building and again after the tab click, so the work queued by each step
     * runs before the caller reads views.
     */
    private static MainActivity taskTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.ll_tab_task).performClick();
        settle();
        return main;
    }
}
