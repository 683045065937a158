/*
 * Checks the profile header and shortcuts of the mine tab and of MineActivity against the test
 * backend. Each test changes server state first (signing in for points, renaming the user) and
 * builds its screen afterwards, so the screen's fetch sees the change. The second test then stores
 * an unknown token and builds a fresh MineActivity to check the refusal.
 */
package com.bratano.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bratano.android.ui.activity.MainActivity;
import com.bratano.android.ui.activity.MineActivity;
import com.bratano.android.ui.activity.MineRiceActivity;
import com.bratano.android.ui.activity.OrderActivity;
import com.bratano.android.ui.activity.RechargeActivity;
import com.bratano.android.ui.activity.RobotActivity;
import com.bratano.android.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The mine tab and MineActivity: profile, points and shortcuts. */
public class MineTest extends AppTest {

    @Test
    public void mineTabShowsProfileAndPointsAndOpensUnpaidOrders() {
        String phone = signUp();
        // The points returned by signing in are what the header must show.
        int points = call("qiandao/qiandao").get("info").getAsInt();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.ll_tab_mine).performClick();
        settle();
        // The default name is the user prefix plus the phone from index 7 on, e.g. 13912345678
        // gives 用户5678.
        assertTrue(screenText(main).contains("用户" + phone.substring(7) + "\n" + points + "\n米粒\n"));

        main.findViewById(R.id.tv_order_pay).performClick();
        Intent orders = started(main, OrderActivity.class);
        // The unpaid shortcut opens OrderActivity on tab 1; -1 is only the default for a missing
        // extra.
        assertEquals(1, orders.getIntExtra("CurrentTab", -1));
    }

    @Test
    public void mineActivityShowsProfileAndRefusesSignedOut() {
        signUp();
        call("user/upUserInfo", "username", "早起的人");
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        settle();
        // No signing in happened here, so the points line reads 0.
        assertTrue(screenText(mine).contains("早起的人\n0\n米粒\n"));
        mine.findViewById(R.id.tv_order_receive).performClick();
        // The receive shortcut opens tab 3.
        assertEquals(3, started(mine, OrderActivity.class).getIntExtra("CurrentTab", -1));
        mine.findViewById(R.id.tv_pb).performClick();
        started(mine, MineRiceActivity.class);
        mine.findViewById(R.id.iv_msg).performClick();
        started(mine, RobotActivity.class);
        mine.findViewById(R.id.tv_recharge).performClick();
        started(mine, RechargeActivity.class);

        // Mistake: a token the server does not know.
        SPUtil.put("token", "expired");
        MineActivity out = Robolectric.buildActivity(MineActivity.class).setup().get();
        settle();
        // With the unknown token the profile fetch is refused: the sign-in toast appears and the
        // name set above is absent.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(screenText(out).contains("早起的人"));
    }
}
