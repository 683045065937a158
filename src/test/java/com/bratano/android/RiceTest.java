/*
 * Robolectric tests for the points balance screen, its income and spending history, and the
 * recharge screen with its Alipay answer. The tests use AppTest helpers and ShopTest.start:
 * backend calls build a history first, and then the screen is opened and read. Payment results are
 * read from toasts through the pay helper, because the answer arrives from another thread. A test
 * that makes PayTask answer paid must put the unpaid status back in a finally, so later tests
 * still see the default.
 */
package com.bratano.android;

import static com.bratano.android.ShopTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alipay.sdk.app.PayTask;
import com.bratano.android.adapter.RiceAdapter;
import com.bratano.android.model.AlipayResult;
import com.bratano.android.ui.activity.MineRiceActivity;
import com.bratano.android.ui.activity.RechargeActivity;
import com.bratano.android.utils.SPUtil;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The points balance and history, and recharging. */
@Config(qualifiers = "h1600dp")
public class RiceTest extends AppTest {

    @Test
    public void balanceAndHistoryByIncomeAndSpending() {
        signUp();
        // Eleven income lines: more than the first page of ten.
        for (int i = 0; i < 10; i++) {
            call("adback", "type", "1");
        }
        // shareOk adds the one income line that is not an ad reward. The address and order that
        // follow exist only so that makePay can spend points with pay_type jifen.
        call("workers/shareOk");
        String address = info("user/creatAddr", "name", "赵六", "phone", "13800000003", "province_id", "330000",
                "city_id", "330100", "district_id", "330106", "address", "湖边4号").get("id").getAsString();
        String order = info("order/addOrder", "goods_id", "7", "goods_nums", "1", "guige_name", "随机款",
                "addr_id", address).get("id").getAsString();
        call("order/makePay", "oid", order, "pay_type", "jifen");

        // start waits for the backend, so the balance and the first history page are already on
        // screen. The 70 is what the income leaves after the 50-point spend that the spending tab
        // checks below.
        MineRiceActivity rice = start(MineRiceActivity.class);
        assertEquals("70", text(rice, R.id.tv_rice));
        ViewPager pager = rice.findViewById(R.id.view_pager);
        String income = pageText(pager);
        // Income is the first page of the pager, and its newest line is the share. The exchange
        // line must appear only under spending.
        assertTrue(income, income.startsWith("每日分享\n") && income.contains("+20\n") && income.contains("+10\n"));
        assertFalse(income.contains("兑换商品"));
        // Scrolled to the end of the first page, the oldest line comes in from the second.
        RecyclerView history = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).requireView()
                .findViewById(R.id.rv_rice);
        row(history, 10);
        settle();
        // After the second page the adapter must hold all eleven lines and have load-more switched
        // off, because the backend has nothing further to send.
        assertEquals(11, ((RiceAdapter) history.getAdapter()).getData().size());
        assertEquals("观看广告奖励", text(row(history, 10), R.id.tv_title));
        assertFalse(((RiceAdapter) history.getAdapter()).getLoadMoreModule().isEnableLoadMore());
        ((TabLayout) rice.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Tab 1 is spending; pageText reads whichever page is now current.
        settle();
        String spending = pageText(pager);
        assertTrue(spending, spending.startsWith("兑换商品：闹钟造型冰箱贴\n") && spending.endsWith("-50\n"));

        // Mistake: signed out, the balance is refused.
        SPUtil.put("token", "");
        // With the token emptied, the screen must toast the login prompt instead of showing a
        // balance.
        start(MineRiceActivity.class);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rechargeTilesFillTheAmountAndAlipayAnswersUnpaid() {
        signUp();
        RechargeActivity recharge = start(RechargeActivity.class);

        // Mistake: no amount.
        recharge.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入要充值的金额", ShadowToast.getTextOfLatestToast());

        RecyclerView tiles = recharge.findViewById(R.id.rv_recharge);
        // There are four preset tiles. Tile 1 shows 3000 and, when clicked, fills 30 into the
        // amount field.
        assertEquals(4, tiles.getAdapter().getItemCount());
        assertEquals("3000米粒", text(row(tiles, 1), R.id.tv_rice));
        row(tiles, 1).performClick();
        assertEquals("30", text(recharge, R.id.et_money));
        // By default PayTask answers unpaid here, so the failure toast shows and the screen stays
        // open.
        assertEquals("支付失败", pay(recharge));
        assertFalse(recharge.isFinishing());
    }

    /** AlipayResult reads payV2's map: 9000 is paid and closes the recharge screen. */
    @Test
    public void alipayResultReadsPayV2sMap() {
        Map<String, String> raw = new HashMap<>();
        raw.put("resultStatus", "4000");
        raw.put("result", "{\"code\":\"40004\"}");
        raw.put("memo", "系统繁忙");
        AlipayResult parsed = new AlipayResult(raw);
        assertEquals("4000", parsed.getStatus());
        assertEquals("{\"code\":\"40004\"}", parsed.getResult());
        assertTrue(parsed.toString().contains("memo={系统繁忙}"));
        // A map without resultStatus leaves the status null rather than throwing.
        assertNull(new AlipayResult(new HashMap<>()).getStatus());

        signUp();
        RechargeActivity recharge = start(RechargeActivity.class);
        ((EditText) recharge.findViewById(R.id.et_money)).setText("12.5");
        // A status of 9000 makes PayTask answer paid. The finally puts 6001 back so that tests run
        // after this one get the unpaid answer again.
        PayTask.setResultStatus("9000");
        try {
            assertEquals("支付成功", pay(recharge));
        } finally {
            PayTask.setResultStatus("6001");
        }
        assertTrue(recharge.isFinishing());
    }

    /** Submits and answers the toast that Alipay's answer brings (it comes back from its own thread). */
    private static String pay(RechargeActivity recharge) {
        // The toast is cleared first so the loop waits for the toast from this submit, not an
        // earlier one.
        ShadowToast.reset();
        recharge.findViewById(R.id.btn_submit).performClick();
        // Runs up to 20 settle rounds, stopping once a toast exists. If none appears, the result
        // is whatever getTextOfLatestToast gives when there is no toast.
        for (int i = 0; i < 20 && ShadowToast.getLatestToast() == null; i++) {
            settle();
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
