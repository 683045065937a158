/*
 * Robolectric tests for the shop: category tabs, search, goods details with comments, favourites,
 * the spec dialog and order submission. Each test signs up, then builds screens with Robolectric
 * or with start, which also passes intent extras, and lets the backend answer through settle.
 * Failures are simulated by setting backend.down, which each test restores in a finally so later
 * steps and tests reach the backend again. The helpers read what the screens show: tab titles,
 * list rows, spec chips and the collect icon. The 1600dp screen height lets more rows be laid out
 * at once.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bratano.android.ui.activity.CollectActivity;
import com.bratano.android.ui.activity.CommentActivity;
import com.bratano.android.ui.activity.GoodsDetailsActivity;
import com.bratano.android.ui.activity.GoodsListActivity;
import com.bratano.android.ui.activity.GoodsSearchActivity;
import com.bratano.android.ui.activity.MainActivity;
import com.bratano.android.ui.activity.OrderPayActivity;
import com.bratano.android.ui.activity.OrderSubmitActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Goods by category, search, details and comments, favourites, buying. */
@Config(qualifiers = "h1600dp")
public class ShopTest extends AppTest {

    @Test
    public void shopTabsListTheGoodsOfEachCategory() {
        signUp();
        // MainActivity opens on another tab. Clicking the shop tab and settling loads the
        // categories and the first page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_tab_shop).performClick();
        settle();
        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals("全部,数码电器,生活日用,食品饮料", tabs(main));
        String all = pageText(pager);
        // The first tab lists the goods of every category. Money goods show a ¥ price and points
        // goods show a 米粒 count.
        assertTrue(all.contains("闹钟造型冰箱贴\n50米粒") && all.contains("无线蓝牙耳机\n¥99.00"));

        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(3).select();
        // Tab 3 is the last category, and its page holds two goods: one priced in money and one in
        // points.
        settle();
        assertEquals("挂耳咖啡 20片\n¥39.00\n每日坚果礼盒\n1500米粒\n", pageText(pager));
        // The fragment is taken from the adapter at the current index so its own list can be
        // reached.
        RecyclerView goods = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem())
                .requireView().findViewById(R.id.rv_goods);
        // Row 1 is the points box. It must open details with GoodsId 5, the same id whose details
        // show that box when it is collected further down.
        row(goods, 1).performClick();
        // getNextStartedActivity returns the intent that the row click started.
        assertEquals(5, shadowOf(main).getNextStartedActivity().getIntExtra("GoodsId", 0));

        // GoodsListActivity has the categories without 全部.
        GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class).setup().get();
        settle();
        assertEquals("数码电器,生活日用,食品饮料", tabs(list));
        // The first page of this screen is the first real category, which holds the band and the
        // earphones.
        assertEquals("智能运动手环\n2000米粒\n无线蓝牙耳机\n¥99.00\n",
                pageText(list.findViewById(R.id.view_pager)));

        // Mistake: the network fails as a page first loads; its spinner stops.
        backend.down = true;
        // down is reset in finally even if select throws, so the rest of the test reaches the
        // backend.
        try {
            ((TabLayout) list.findViewById(R.id.tab_layout)).getTabAt(2).select();
            settle();
        } finally {
            backend.down = false;
        }
        // Tab 2's page first loaded while the backend was down, so its refresh spinner must be off
        // rather than left spinning.
        View page = ((FragmentPagerAdapter) ((ViewPager) list.findViewById(R.id.view_pager)).getAdapter()).getItem(2).requireView();
        assertFalse(((SwipeRefreshLayout) page.findViewById(R.id.sr_goods)).isRefreshing());

        // The shop's view made again while the activity lives shows its tabs and pages again.
        Fragment shop = main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // commitNow runs each transaction immediately, so the view is torn down before attach
        // builds it again.
        main.getSupportFragmentManager().beginTransaction().detach(shop).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(shop).commitNow();
        settle();
        assertEquals("全部,数码电器,生活日用,食品饮料", tabs(main));
        // screenText checks that the first page was filled again, not just the tab titles.
        assertTrue(screenText(main).contains("闹钟造型冰箱贴\n50米粒"));
    }

    @Test
    public void searchListsOnlyGoodsWhoseTitleHasTheWord() {
        signUp();
        GoodsSearchActivity search = Robolectric.buildActivity(GoodsSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("耳");
        // Only goods whose titles contain the word are kept, listed in the order the backend
        // returns them.
        search.findViewById(R.id.tv_search).performClick();
        settle();
        assertEquals("挂耳咖啡 20片\n¥39.00\n无线蓝牙耳机\n¥99.00\n", texts(search.findViewById(R.id.rv_goods)));

        // Mistake: a blank search clears the list.
        ((EditText) search.findViewById(R.id.et_search)).setText("  ");
        search.findViewById(R.id.tv_search).performClick();
        settle();
        // A blank search shows an empty list rather than keeping the earlier results.
        assertEquals("", texts(search.findViewById(R.id.rv_goods)));

        // Mistake: the network fails; the spinner stops.
        backend.down = true;
        try {
            ((EditText) search.findViewById(R.id.et_search)).setText("耳");
            search.findViewById(R.id.tv_search).performClick();
            settle();
        } finally {
            backend.down = false;
        }
        assertFalse(((SwipeRefreshLayout) search.findViewById(R.id.sr_goods)).isRefreshing());
        // Besides stopping the spinner, the failure must show the network toast.
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailsShowTheGoodsAndItsComments() {
        signUp();
        // GoodsId 3 is a points good. Its page shows the point price and the exchange label, and
        // hides the money price row.
        GoodsDetailsActivity details = start(GoodsDetailsActivity.class, "GoodsId", 3);
        String screen = screenText(details);
        assertTrue(screen, screen.contains("不锈钢保温杯\n库存：40\n销量：210\n浏览量："));
        assertEquals("800", text(details, R.id.tv_goods_jifen));
        assertEquals("立即兑换", text(details, R.id.tv_buy));
        assertEquals(View.GONE, details.findViewById(R.id.ll_price).getVisibility());
        assertTrue(screen.contains("小满\n") && screen.contains("早起的鸟\n"));

        // GoodsId 1 is a money good. Its page shows the current price without ¥, the original
        // price with ¥, the buy label and three comments.
        GoodsDetailsActivity priced = start(GoodsDetailsActivity.class, "GoodsId", 1);
        assertEquals("99.00", text(priced, R.id.tv_goods_price));
        assertEquals("¥199.00", text(priced, R.id.tv_goods_yprice));
        assertEquals("立即购买", text(priced, R.id.tv_buy));
        assertEquals(3, ((RecyclerView) priced.findViewById(R.id.rv_comment)).getAdapter().getItemCount());

        priced.findViewById(R.id.tv_comment).performClick();
        // The comments screen is built from the intent that details started, which carries the
        // goods id.
        Intent intent = shadowOf(priced).getNextStartedActivity();
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        settle();
        assertTrue(screenText(comments).contains("Mia\n"));
        assertTrue(screenText(comments).contains("音质很好，续航也够用。"));

        // Mistake: goods that do not exist.
        start(GoodsDetailsActivity.class, "GoodsId", 999);
        // An unknown id must produce the toast saying the goods does not exist.
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
    }

    /** Details that failed to load: buy waits, comments and collect use the goods id asked for. */
    @Test
    public void detailsNotLoadedStillOpenCommentsAndCollect() {
        signUp();
        GoodsDetailsActivity details;
        // Details are started while the backend is down, so nothing about goods 5 loads.
        backend.down = true;
        try {
            details = start(GoodsDetailsActivity.class, "GoodsId", 5);
        } finally {
            backend.down = false;
        }
        details.findViewById(R.id.tv_buy).performClick();
        // Buy does nothing while the details are not loaded: no spec dialog opens.
        assertNull(ShadowDialog.getLatestDialog());
        details.findViewById(R.id.tv_comment).performClick();
        // Comments still open, using the id taken from the starting intent.
        assertEquals(5, started(details, CommentActivity.class).getIntExtra("GoodsId", 0));
        details.findViewById(R.id.tv_collect).performClick();
        settle();
        // Collect also uses that id, and it succeeds now that the backend is back up.
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collectTogglesAndTheFavouritesListFollows() {
        signUp();
        GoodsDetailsActivity details = start(GoodsDetailsActivity.class, "GoodsId", 5);
        // ic_collect_n is the icon for a goods that is not collected; ic_collect_s is the icon for
        // a collected one.
        assertEquals(R.mipmap.ic_collect_n, collectIcon(details));
        details.findViewById(R.id.tv_collect).performClick();
        settle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.ic_collect_s, collectIcon(details));
        // A new favourites screen lists the goods that was just collected.
        Activity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        settle();
        assertEquals("每日坚果礼盒\n1500米粒\n", texts(collect.findViewById(R.id.rv_collect)));

        // A second click removes the favourite, and both the icon and the list go back to their
        // earlier state.
        details.findViewById(R.id.tv_collect).performClick();
        settle();
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.ic_collect_n, collectIcon(details));
        collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        settle();
        assertEquals("", texts(collect.findViewById(R.id.rv_collect)));
    }

    @Test
    public void buyChoosesSpecAndQuantityThenSubmitsTheOrder() {
        signUp();
        // GoodsId 2 has at least two specs, with stock 6 and stock 4.
        GoodsDetailsActivity details = start(GoodsDetailsActivity.class, "GoodsId", 2);
        // An emptied quantity counts as 1 for confirm, minus and plus.
        details.findViewById(R.id.tv_buy).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_num)).setText("");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        // Reading the intent here uses it up, so the next getNextStartedActivity returns the later
        // submit's intent.
        assertEquals(1, shadowOf(details).getNextStartedActivity().getIntExtra("GoodsNum", 0));
        details.findViewById(R.id.tv_buy).performClick();
        // Buy is opened again and settled; the rest of the test uses this spec dialog.
        settle();
        Dialog sku = ShadowDialog.getLatestDialog();
        TextView stock = sku.findViewById(R.id.tv_goods_kc);
        assertEquals("库存：6", stock.getText().toString());
        // Chip 1 switches the shown stock to its own. Chip 0 then switches back to 标准版, the spec
        // that is submitted later.
        chip(sku, 1).performClick();
        assertEquals("库存：4", stock.getText().toString());
        chip(sku, 0).performClick();
        TextView num = sku.findViewById(R.id.et_num);
        num.setText("");
        // Empty followed by minus gives 1: empty counts as 1, and the quantity is kept at 1
        // instead of going to 0.
        sku.findViewById(R.id.tv_sub).performClick();
        assertEquals("1", num.getText().toString());
        num.setText("");
        // Empty followed by plus gives 1 + 1 = 2.
        sku.findViewById(R.id.tv_add).performClick();
        assertEquals("2", num.getText().toString());
        // Twelve more plus clicks would reach 14, but the quantity stops at 10, which is above the
        // chosen spec's stock of 6.
        for (int i = 0; i < 12; i++) {
            sku.findViewById(R.id.tv_add).performClick();
        }
        assertEquals("10", num.getText().toString());
        // Eight minus clicks take 10 down to 2, which is the quantity submitted.
        for (int i = 0; i < 8; i++) {
            sku.findViewById(R.id.tv_sub).performClick();
        }
        sku.findViewById(R.id.btn_submit).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("GoodsNum", 0));
        assertEquals("标准版", intent.getStringExtra("GoodsSku"));

        // Mistake: no address yet.
        OrderSubmitActivity submit = Robolectric.buildActivity(OrderSubmitActivity.class, intent).setup().get();
        settle();
        // The amount to pay, 4000.00, is 2 × 2000 points for this goods.
        assertEquals("4000.00", text(submit, R.id.tv_goods_price_pay));
        // Without an address, submit must toast and start no other screen.
        submit.findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(submit).getNextStartedActivity());

        // isdefault 1 makes this the address that a new submit screen picks up.
        call("user/creatAddr", "name", "张三", "phone", "13800000000", "province_id", "110000",
                "city_id", "110100", "district_id", "110105", "address", "望京街1号", "isdefault", "1");
        // A new screen is built from the same intent so it reads the address that now exists.
        submit = Robolectric.buildActivity(OrderSubmitActivity.class, intent).setup().get();
        settle();
        // The address line joins province, city, district and street with spaces.
        assertEquals("北京市 北京市 朝阳区 望京街1号", text(submit, R.id.tv_address));
        submit.findViewById(R.id.btn_submit).performClick();
        settle();
        // Submit creates the order and opens payment for it.
        Intent pay = started(submit, OrderPayActivity.class);
        // A goods order is OrderType 0, and its price is passed as a whole-number string.
        assertEquals(0, pay.getIntExtra("OrderType", -1));
        assertEquals("4000", pay.getStringExtra("OrderPrice"));
        JsonObject order = info("order/read", "id", String.valueOf(pay.getIntExtra("OrderId", 0)));
        // The backend's order must hold status 1 along with the chosen spec and quantity.
        assertEquals(1, order.get("status").getAsInt());
        assertEquals("标准版", order.get("guige_name").getAsString());
        assertEquals(2, order.get("goods_nums").getAsInt());
    }

    /** Money goods: price × number, plus freight for the amount to pay. */
    @Test
    public void submitTotalsAddFreightToMoneyGoods() {
        signUp();
        // GoodsId 4 is bought with quantity 3 and spec 24包.
        OrderSubmitActivity submit = start(OrderSubmitActivity.class, "GoodsId", 4, "GoodsNum", 3, "GoodsSku", "24包");
        assertEquals("商品金额", text(submit, R.id.tv_price_name));
        // The goods total is 3 × 19.90 = 59.70, and adding 5.00 freight gives 64.70 to pay.
        assertEquals("¥59.70", text(submit, R.id.tv_goods_price_total));
        assertEquals("¥5.00", text(submit, R.id.tv_goods_freight));
        assertEquals("¥64.70", text(submit, R.id.tv_goods_price_pay));
        // The points unit label is hidden for a money good.
        assertFalse(submit.findViewById(R.id.tv_goods_jf_unit).isShown());
    }

    /** Starts the activity with the extras (name, value pairs) and lets the backend answer. */
    static <T extends Activity> T start(Class<T> type, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // Extras come as name, value pairs. Names must be Strings and values must be Integer or
        // String; an odd count reads past the end of the array.
        for (int i = 0; i < extras.length; i += 2) {
            // Integer values are stored as int extras, matching the getIntExtra reads such as
            // GoodsId. Any other value is cast to String.
            if (extras[i + 1] instanceof Integer) {
                intent.putExtra((String) extras[i], (int) (Integer) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        // setup drives the activity through create, start and resume; settle then lets the
        // requests fired by those steps answer.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    private static String tabs(Activity activity) {
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Tab titles are joined with commas, in tab order, with no trailing comma.
            out.append(i > 0 ? "," : "").append(tabs.getTabAt(i).getText());
        }
        return out.toString();
    }

    /** The goods names and prices the list shows. */
    private static String texts(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        // Only rows currently attached to the RecyclerView are read, so longer lists rely on the
        // tall screen set by @Config.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.append(((TextView) row.findViewById(R.id.tv_goods_name)).getText()).append('\n')
                    .append(((TextView) row.findViewById(R.id.tv_goods_price)).getText()).append('\n');
        }
        return out.toString();
    }

    private static View chip(Dialog sku, int position) {
        // A spec chip is the name view in the given row of the dialog's spec list.
        return row(sku.findViewById(R.id.rv_sku), position).findViewById(R.id.tv_name);
    }

    private static int collectIcon(Activity details) {
        // Index 1 of getCompoundDrawables is the top drawable, and the shadow reports the resource
        // it was created from.
        return shadowOf(((TextView) details.findViewById(R.id.tv_collect)).getCompoundDrawables()[1])
                .getCreatedFromResId();
    }
}
