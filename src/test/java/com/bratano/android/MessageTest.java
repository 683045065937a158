/*
 * Exercises the notice tab of MainActivity, a MessageFragment hosted in a bare FragmentActivity,
 * the detail screens they open, and a plain NetworkManager GET, all against the backend's seeded
 * messages and articles. The assertions expect screenText to separate the texts it collects with
 * newlines, so several of them match consecutive lines. The load-more test shrinks
 * NoticeFragment's private page size by reflection. It then switches the backend off for one
 * request and back on in a finally block, so later requests reach it.
 */
package com.bratano.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bratano.android.adapter.NoticeAdapter;
import com.bratano.android.network.ApiConstant;
import com.bratano.android.network.IResponseCallBack;
import com.bratano.android.network.NetworkManager;
import com.bratano.android.ui.activity.ArticleDetailsActivity;
import com.bratano.android.ui.activity.GoodsDetailsActivity;
import com.bratano.android.ui.activity.MainActivity;
import com.bratano.android.ui.activity.NoticeDetailsActivity;
import com.bratano.android.ui.fragment.MessageFragment;
import com.bratano.android.ui.fragment.NoticeFragment;
import com.bratano.android.utils.SPUtil;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;

/** The message tab with its categories and details, and MessageFragment's targets. */
public class MessageTest extends AppTest {

    @Test
    public void messageTabListsEachCategoryAndOpensDetails() {
        signUp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.ll_tab_msg).performClick();
        settle();
        String text = screenText(main);
        // The categories appear in order as rows of the tab list. The first is selected, so its
        // rules message shows and the second category's gift message does not.
        assertTrue(text.contains("系统通知\n活动消息\n"));
        assertTrue(text.contains("米粒规则说明"));
        assertFalse(text.contains("米粒兑好礼"));
        RecyclerView messages = main.findViewById(R.id.rv_message);
        // Two messages are a short page: no more to load.
        assertFalse(((NoticeAdapter) messages.getAdapter()).getLoadMoreModule().isEnableLoadMore());

        // Row 1 of the category list switches the messages to the second category, replacing the
        // rows rather than adding to them.
        row(main.findViewById(R.id.rv_tab), 1).performClick();
        settle();
        text = screenText(main);
        assertTrue(text.contains("米粒兑好礼：保温杯"));
        assertFalse(text.contains("米粒规则说明"));

        // Opens the newest message of category type 2; its create_time is read from the server to
        // build the expected header.
        row(main.findViewById(R.id.rv_message), 0).performClick();
        Intent open = started(main, NoticeDetailsActivity.class);
        JsonObject newest = info("user/myMessage", "type", "2").getAsJsonArray("data").get(0).getAsJsonObject();
        NoticeDetailsActivity details = Robolectric.buildActivity(NoticeDetailsActivity.class, open).setup().get();
        assertTrue(screenText(details).contains("米粒兑好礼：保温杯\n" + newest.get("create_time").getAsString()
                + "\n800米粒即可兑换不锈钢保温杯。\n"));
        // body gives the raw HTML, while screenText above holds the same text without the tags.
        assertEquals("<p>800米粒即可兑换不锈钢保温杯。</p>", body(details));

        // Mistake: signed out, the list is refused.
        SPUtil.put("token", "expired");
        MainActivity out = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Counting toasts before the click proves a new toast appears, rather than an older one
        // with the same text being read.
        int toasts = ShadowToast.shownToastCount();
        out.findViewById(R.id.ll_tab_msg).performClick();
        settle();
        assertTrue(ShadowToast.shownToastCount() > toasts);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(screenText(out).contains("米粒规则说明"));
    }

    @Test
    public void messageFragmentOpensGoodsAndArticles() {
        signUp();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageFragment fragment = new MessageFragment();
        // commitNow adds the fragment synchronously, so its first fetch is already queued when
        // settle runs.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        // The view made again (as from the back stack) fetches again; the list is not doubled.
        host.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        settle();
        // Four rows after two fetches means the second fetch replaced the list: 4, not 8.
        assertEquals(4, ((RecyclerView) host.findViewById(R.id.rv_message)).getAdapter().getItemCount());
        // Newest first: 保温杯 (shop 3), 耳机 (shop 1), 米粒规则说明 (article 2), 欢迎使用 (article 1).
        row(host.findViewById(R.id.rv_message), 0).performClick();
        Intent goods = started(host, GoodsDetailsActivity.class);
        // The shop message passes its id as GoodsId; 0 is only the default for a missing extra.
        assertEquals(3, goods.getIntExtra("GoodsId", 0));

        // Row 2 is the newer of the two articles in the order listed above.
        row(host.findViewById(R.id.rv_message), 2).performClick();
        Intent article = started(host, ArticleDetailsActivity.class);
        assertEquals(2, article.getIntExtra("ArticleId", 0));
        ArticleDetailsActivity details = Robolectric.buildActivity(ArticleDetailsActivity.class, article).setup().get();
        settle();
        assertTrue(screenText(details).contains("米粒规则说明\n"));
        assertTrue(body(details).contains("每日签到：周一5米粒"));

        // Mistake: an article the server does not have.
        Robolectric.buildActivity(ArticleDetailsActivity.class, new Intent().putExtra("ArticleId", 99)).setup();
        settle();
        assertEquals("文章不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedLoadMoreIsShownAndOfferedAgain() throws Exception {
        signUp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.ll_tab_msg).performClick();
        settle();
        // size is a private field of NoticeFragment reached by reflection, so renaming it breaks
        // this test.
        Field size = NoticeFragment.class.getDeclaredField("size");
        size.setAccessible(true);
        // One message a page, so the first category's two messages make two pages. The tab is
        // hidden meanwhile, so the list does not lay out and load the next page on its own.
        size.setInt(main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NoticeFragment).findFirst().get(), 1);
        // Switching to the chat tab hides the notice tab. Its category row 0 is then clicked while
        // hidden, reloading the first category one message a page.
        main.findViewById(R.id.ll_tab_chat).performClick();
        row(main.findViewById(R.id.rv_tab), 0).performClick();
        settle();
        NoticeAdapter adapter = (NoticeAdapter) ((RecyclerView) main.findViewById(R.id.rv_message)).getAdapter();
        // One row loaded shows the page size of one took effect.
        assertEquals(1, adapter.getData().size());
        backend.down = true;
        try {
            // Page two is requested while the backend is down, so the request fails.
            adapter.getLoadMoreModule().loadMoreToLoading();
            settle();
        } finally {
            backend.down = false;
        }
        // The failed page leaves the load-more module in Fail and shows the network-error toast.
        assertEquals(LoadMoreStatus.Fail, adapter.getLoadMoreModule().getLoadMoreStatus());
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        adapter.getLoadMoreModule().loadMoreToLoading(); // tapping the failed view
        settle();
        // The retry fetches page two again, not page three, so the older message lands second.
        assertEquals(2, adapter.getData().size());
        assertEquals("欢迎使用", adapter.getData().get(1).getTitle());
    }

    @Test
    public void getSendsItsParametersInTheQuery() {
        // The one-element array lets the anonymous callback hand its result out to the test.
        String[] answer = new String[1];
        HashMap<String, String> params = new HashMap<>();
        // id travels in the GET query; the article's text arriving proves the server read it.
        params.put("id", "2");
        NetworkManager.getInstance().get(ApiConstant.URL_ARTICLE, params, new IResponseCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                answer[0] = response;
            }

            @Override
            public void onError(Exception e) {
                // An error stores the exception text, which then serves as the assertion message
                // below.
                answer[0] = e.toString();
            }
        });
        settle();
        assertTrue(answer[0], answer[0].contains("米粒规则说明"));
    }
}
