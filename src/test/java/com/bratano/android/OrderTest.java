/*
 * Builds order state on the test backend (reward-ad points, an address, orders, payments,
 * shipping), then opens OrderPayActivity, OrderActivity and their follow-up screens. Each test
 * checks both what the screens show and what the server records. The helpers chain: address yields
 * the address id that order needs, and order yields the id that read looks up and that intents
 * carry as OrderId. Statuses seen in these tests are 1 unpaid, 2 closed, 3 paid, 4 shipped and 5
 * received. The class runs with a 1600dp-tall screen qualifier, giving the order lists more height
 * for their rows.
 */
package com.bratano.android;

import static com.bratano.android.ShopTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bratano.android.adapter.OrderAdapter;
import com.bratano.android.ui.activity.OrderActivity;
import com.bratano.android.ui.activity.OrderDetailsActivity;
import com.bratano.android.ui.activity.OrderPayActivity;
import com.bratano.android.ui.activity.PayResultActivity;
import com.bratano.android.utils.SPUtil;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Paying orders, and the order list with its actions and details. */
@Config(qualifiers = "h1600dp")
public class OrderTest extends AppTest {

    @Test
    public void pointsOrderPaysWithRiceAndShowsTheResult() {
        signUp();
        // Six ads give 60 米粒, enough for one 50-point order of goods 7 but not two: 60 - 50 = 10,
        // as asserted below.
        earn(6);
        int address = address();
        int id = order(address, 7, "随机款");
        // OrderType 0 is the points order; the price goes in as text and is shown as given.
        OrderPayActivity pay = start(OrderPayActivity.class, "OrderId", id, "OrderType", 0, "OrderPrice", "50");
        assertTrue(screenText(pay).contains("支付金额\n50\n选择支付方式\n米粒支付\n"));
        pay.findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        Intent intent = shadowOf(pay).getNextStartedActivity();
        PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, intent).setup().get();
        settle();
        JsonObject order = read(id);
        // Payment moves the order to status 3, and the result screen shows the same order number.
        assertEquals(3, order.get("status").getAsInt());
        assertEquals(order.get("orderno").getAsString(), text(result, R.id.tv_order_no));
        assertEquals("积分兑换", text(result, R.id.tv_pay_type));
        assertEquals(10, info("user/getMyinfo").get("jifen").getAsInt());

        // Mistake: not enough points for a second one.
        int second = order(address, 7, "随机款");
        pay = start(OrderPayActivity.class, "OrderId", second, "OrderType", 0, "OrderPrice", "50");
        pay.findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals("米粒不足", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).getNextStartedActivity());
        // The refused order stays at status 1, unpaid.
        assertEquals(1, read(second).get("status").getAsInt());
    }

    @Test
    public void moneyOrderOffersAlipayAndWechatAndStaysUnpaid() {
        signUp();
        int id = order(address(), 1, "白色");
        OrderPayActivity pay = start(OrderPayActivity.class, "OrderId", id, "OrderType", 1, "OrderPrice", "99.00");
        assertTrue(screenText(pay).contains("支付金额\n99.00\n选择支付方式\n支付宝支付\n微信支付\n"));
        // Clearing the toast record lets the loop below wait for a fresh toast.
        ShadowToast.reset();
        pay.findViewById(R.id.btn_submit).performClick();
        // The failure toast arrives after an unknown number of steps, so settle repeats up to 20
        // times until one appears; if none does, the next assertion fails on null.
        for (int i = 0; i < 20 && ShadowToast.getLatestToast() == null; i++) {
            settle();
        }
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        // WeChat is not installed: the request is not sent and nothing moves on.
        row(pay.findViewById(R.id.rv_pay_way), 1).performClick();
        pay.findViewById(R.id.btn_submit).performClick();
        settle();
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());
        assertEquals(1, read(id).get("status").getAsInt());
    }

    @Test
    public void ordersByTabCancelCopyReceiveAndDetails() {
        signUp();
        // Five ads give exactly the 50 米粒 that one goods-7 order costs.
        earn(5);
        int address = address();
        int unpaid = order(address, 1, "白色");
        int shipped = order(address, 7, "随机款");
        // Paying by points and then shipping on the backend puts this order at status 4 with a
        // courier number.
        call("order/makePay", "oid", String.valueOf(shipped), "pay_type", "jifen");
        backend.ship(shipped);
        String kuaidi = read(shipped).get("kuaidi_no").getAsString();

        // Tab 1 lists unpaid orders, so the paid and shipped one is absent.
        OrderActivity orders = start(OrderActivity.class, "CurrentTab", 1);
        ViewPager pager = orders.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        String tab = pageText(pager);
        assertTrue(tab.contains(read(unpaid).get("orderno").getAsString() + "\n待支付\n"));
        assertFalse(tab.contains(read(shipped).get("orderno").getAsString()));
        row(list(pager), 0).findViewById(R.id.tv_cancel).performClick();
        settle();
        assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, read(unpaid).get("status").getAsInt());
        // The cancelled order stays in the list, now marked closed.
        assertTrue(pageText(pager).contains("订单已关闭"));

        // Tab 3 holds orders waiting for receipt; the copy button puts the courier number on the
        // clipboard.
        select(orders, 3);
        assertTrue(pageText(pager).contains("顺丰速运:" + kuaidi));
        row(list(pager), 0).findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(kuaidi, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Mistake: declining the confirmation keeps the order waiting.
        row(list(pager), 0).findViewById(R.id.tv_receive).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        settle();
        assertEquals(4, read(shipped).get("status").getAsInt());
        row(list(pager), 0).findViewById(R.id.tv_receive).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        settle();
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
        assertEquals(5, read(shipped).get("status").getAsInt());
        // Once received, the order leaves tab 3 and its list empties.
        assertEquals(0, list(pager).getAdapter().getItemCount());

        // Tab 0 lists all orders newest first, so row 0 is the received order.
        select(orders, 0);
        row(list(pager), 0).performClick();
        Intent intent = shadowOf(orders).getNextStartedActivity();
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        settle();
        assertEquals("订单号：" + read(shipped).get("orderno").getAsString(),
                text(details, R.id.tv_order_no));
        assertEquals("订单完成", text(details, R.id.tv_order_status));
        // The pay time must be a full date and time with two-digit fields; screenText is the
        // failure message.
        assertTrue(screenText(details), text(details, R.id.tv_pay_time)
                .matches("支付时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    /** OrderAdapter: each status shows its own buttons and the price in 米粒 or ¥. */
    @Test
    public void orderRowsShowTheButtonsOfTheirStatus() {
        signUp();
        // Ten ads give 100 米粒, paying for both 50-point orders below.
        earn(10);
        int address = address();
        int unpaid = order(address, 1, "白色");
        int paid = order(address, 7, "随机款");
        call("order/makePay", "oid", String.valueOf(paid), "pay_type", "jifen");
        int shipped = order(address, 7, "随机款");
        call("order/makePay", "oid", String.valueOf(shipped), "pay_type", "jifen");
        backend.ship(shipped);

        OrderActivity orders = start(OrderActivity.class, "CurrentTab", 0);
        RecyclerView list = list(orders.findViewById(R.id.view_pager));
        // Rows are newest first: shipped, paid, unpaid. Points orders show 米粒 after the unit price
        // and a plain total, while money orders show ¥ on both.
        assertEquals("待收货 50米粒 50 [tv_express, tv_copy, tv_receive]", describe(row(list, 0)));
        assertEquals("待发货 50米粒 50 []", describe(row(list, 1)));
        assertEquals("待支付 ¥99.00 ¥99.00 [tv_cancel, tv_pay]", describe(row(list, 2)));
        assertEquals("共 1 件商品，总金额：", text(row(list, 2), R.id.tv_goods_desc));

        // Pay hands the id, type 1 and the price string on to OrderPayActivity.
        row(list, 2).findViewById(R.id.tv_pay).performClick();
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(unpaid, pay.getIntExtra("OrderId", 0));
        assertEquals(1, pay.getIntExtra("OrderType", 0));
        assertEquals("99.00", pay.getStringExtra("OrderPrice"));
    }

    /** A refused request: cancelling an order that was closed meanwhile keeps the row and says why. */
    @Test
    public void cancelIsRefusedForAnOrderClosedMeanwhile() {
        signUp();
        int id = order(address(), 1, "白色");
        OrderActivity orders = start(OrderActivity.class, "CurrentTab", 1);
        // The order is closed behind the open screen, so the list still shows it unpaid when
        // cancel is tapped.
        call("order/closeOrder", "id", String.valueOf(id));
        ViewPager pager = orders.findViewById(R.id.view_pager);
        row(list(pager), 0).findViewById(R.id.tv_cancel).performClick();
        settle();
        assertEquals("该订单不能取消", ShadowToast.getTextOfLatestToast());
        // The refused cancel leaves the row as it was.
        assertTrue(pageText(pager).contains("待支付"));
    }

    /** Offline, a failed next page is asked for again on a tap, and a failed refresh stops spinning. */
    @Test
    public void failedListRequestsRetryTheSamePageAndStopSpinning() {
        signUp();
        int address = address();
        // Eleven unpaid orders overflow the first page, so reaching the last rows asks for another
        // page.
        for (int i = 0; i < 11; i++) {
            order(address, 1, "白色");
        }
        OrderActivity orders = start(OrderActivity.class, "CurrentTab", 1);
        RecyclerView rows = list(orders.findViewById(R.id.view_pager));
        backend.down = true;
        try {
            // Only reaching row 9, without a click, starts the next-page request, which fails
            // offline.
            row(rows, 9);
            settle();
            assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
            backend.down = false;
            // Tapping row 10 retries the same page; 11 rows in all shows nothing was skipped or
            // doubled.
            row(rows, 10).performClick();
            settle();
            assertEquals(11, ((OrderAdapter) rows.getAdapter()).getData().size());
            backend.down = true;
            // A fresh screen opened offline must not leave the refresh spinner running after its
            // first load fails.
            orders = start(OrderActivity.class, "CurrentTab", 1);
            ViewPager pager = orders.findViewById(R.id.view_pager);
            assertFalse(((SwipeRefreshLayout) ((FragmentPagerAdapter) pager.getAdapter())
                    .getItem(1).requireView().findViewById(R.id.sr_order)).isRefreshing());
        } finally {
            backend.down = false;
        }
        // A refusal, here of a token the server no longer knows, stops the spinner too.
        SPUtil.put("token", "gone");
        orders = start(OrderActivity.class, "CurrentTab", 1);
        ViewPager pager = orders.findViewById(R.id.view_pager);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(((SwipeRefreshLayout) ((FragmentPagerAdapter) pager.getAdapter())
                .getItem(1).requireView().findViewById(R.id.sr_order)).isRefreshing());
    }

    /** Earns 10 米粒 a time by the reward-ad task. */
    private static void earn(int times) {
        for (int i = 0; i < times; i++) {
            call("adback", "type", "1");
        }
    }

    /**
     * Creates a default address on the server; only its id is kept.
     */
    private static int address() {
        return info("user/creatAddr", "name", "李四", "phone", "13800000001", "province_id", "310000",
                "city_id", "310100", "district_id", "310104", "address", "衡山路2号", "isdefault", "1")
                .get("id").getAsInt();
    }

    /**
     * Orders one item of the given goods and spec at the given address.
     */
    private static int order(int address, int goods, String spec) {
        return info("order/addOrder", "goods_id", String.valueOf(goods), "goods_nums", "1", "guige_name", spec,
                "addr_id", String.valueOf(address)).get("id").getAsInt();
    }

    private static JsonObject read(int order) {
        return info("order/read", "id", String.valueOf(order));
    }

    /**
     * Selecting a tab moves the pager, and settle lets that page's list load.
     */
    private static void select(OrderActivity orders, int tab) {
        ((TabLayout) orders.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        settle();
    }

    private static RecyclerView list(ViewPager pager) {
        // The current page's fragment comes from the adapter; requireView throws if that page has
        // no view yet.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).requireView()
                .findViewById(R.id.rv_order);
    }

    /** Status, unit price, total and the buttons shown. */
    private static String describe(View row) {
        StringBuilder shown = new StringBuilder();
        String[] names = {"tv_express", "tv_cancel", "tv_copy", "tv_pay", "tv_receive"};
        int[] ids = {R.id.tv_express, R.id.tv_cancel, R.id.tv_copy, R.id.tv_pay, R.id.tv_receive};
        for (int i = 0; i < ids.length; i++) {
            // isShown counts a button only if it and all its ancestors are visible.
            if (row.findViewById(ids[i]).isShown()) {
                shown.append(shown.length() > 0 ? ", " : "").append(names[i]);
            }
        }
        // Names join in array order, not screen order, e.g. 待支付 ¥99.00 ¥99.00 [tv_cancel, tv_pay].
        return text(row, R.id.tv_order_status) + " " + text(row, R.id.tv_goods_price)
                + " " + text(row, R.id.tv_goods_total_price) + " [" + shown + "]";
    }
}
