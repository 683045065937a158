package com.bratano.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bratano.android.adapter.NoticeAdapter;
import com.bratano.android.ui.activity.ArticleDetailsActivity;
import com.bratano.android.ui.activity.GoodsDetailsActivity;
import com.bratano.android.ui.activity.MainActivity;
import com.bratano.android.ui.activity.NoticeDetailsActivity;
import com.bratano.android.ui.fragment.MessageFragment;
import com.bratano.android.utils.SPUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Jobs 38 and 39: the message tab with its categories and details, and MessageFragment's targets. */
public class MessageTest extends AppTest {

    @Test
    public void messageTabListsEachCategoryAndOpensDetails() {
        signUp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.ll_tab_msg).performClick();
        settle();
        String text = screenText(main);
        assertTrue(text.contains("系统通知\n活动消息\n"));
        assertTrue(text.contains("米粒规则说明"));
        assertFalse(text.contains("米粒兑好礼"));
        RecyclerView messages = main.findViewById(R.id.rv_message);
        // Two messages are a short page: no more to load.
        assertFalse(((NoticeAdapter) messages.getAdapter()).getLoadMoreModule().isEnableLoadMore());

        row(main.findViewById(R.id.rv_tab), 1).performClick();
        settle();
        text = screenText(main);
        assertTrue(text.contains("米粒兑好礼：保温杯"));
        assertFalse(text.contains("米粒规则说明"));

        row(main.findViewById(R.id.rv_message), 0).performClick();
        Intent open = started(main, NoticeDetailsActivity.class);
        JsonObject newest = info("user/myMessage", "type", "2").getAsJsonArray("data").get(0).getAsJsonObject();
        NoticeDetailsActivity details = Robolectric.buildActivity(NoticeDetailsActivity.class, open).setup().get();
        assertTrue(screenText(details).contains("米粒兑好礼：保温杯\n" + newest.get("create_time").getAsString()
                + "\n800米粒即可兑换不锈钢保温杯。\n"));
        assertEquals("<p>800米粒即可兑换不锈钢保温杯。</p>", body(details));

        // Mistake: signed out, the list is refused.
        SPUtil.put("token", "expired");
        MainActivity out = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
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
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageFragment()).commitNow();
        settle();
        // Newest first: 保温杯 (shop 3), 耳机 (shop 1), 米粒规则说明 (article 2), 欢迎使用 (article 1).
        row(host.findViewById(R.id.rv_message), 0).performClick();
        Intent goods = started(host, GoodsDetailsActivity.class);
        assertEquals(3, goods.getIntExtra("GoodsId", 0));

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
}
