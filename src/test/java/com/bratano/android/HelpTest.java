/*
 * Checks that the privacy, help and video lists load their entries from the backend. Tapping row 1
 * of each must start the details or course screen with the entry's id, title or video path. The
 * details screens put the entry's title on screen and its HTML into the WebView, and show a toast
 * for an id the backend lacks. The course screen plays and stops its video with the activity's
 * lifecycle. The robot screen is checked without signing in: it loads its chat page, and its
 * top-bar button only shows a toast.
 */
package com.bratano.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.VideoView;

import com.bratano.android.ui.activity.CourseActivity;
import com.bratano.android.ui.activity.HelpActivity;
import com.bratano.android.ui.activity.HelpDetailsActivity;
import com.bratano.android.ui.activity.PrivacyActivity;
import com.bratano.android.ui.activity.PrivacyDetailsActivity;
import com.bratano.android.ui.activity.RobotActivity;
import com.bratano.android.ui.activity.VideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** Privacy and help documents, video courses and the customer-service robot. */
public class HelpTest extends AppTest {

    @Test
    public void privacyListOpensEntryWithItsTitleAndBody() {
        signUp();
        PrivacyActivity list = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        settle();
        assertTrue(screenText(list).contains("隐私政策\n用户服务协议\n第三方信息共享清单\n"));
        // Row 1 of the privacy list carries the backend's id 12 and its title to the details
        // screen.
        Intent open = clickRow(list, R.id.rv_privacy, 1, PrivacyDetailsActivity.class);
        assertEquals(12, open.getIntExtra("id", 0));
        assertEquals("用户服务协议", open.getStringExtra("title"));

        PrivacyDetailsActivity details = Robolectric.buildActivity(PrivacyDetailsActivity.class, open).setup().get();
        settle();
        assertTrue(screenText(details).contains("用户服务协议"));
        assertTrue(body(details).contains("米粒不可转让"));

        // Mistake: an entry the server does not have.
        Robolectric.buildActivity(PrivacyDetailsActivity.class, new Intent().putExtra("id", 999)).setup();
        settle();
        assertEquals("文档不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpListOpensEntryLoadedById() {
        signUp();
        HelpActivity list = Robolectric.buildActivity(HelpActivity.class).setup().get();
        settle();
        assertTrue(screenText(list).contains("如何添加闹钟？\n米粒有什么用？\n如何查看订单？\n"));
        Intent open = clickRow(list, R.id.rv_help, 1, HelpDetailsActivity.class);
        assertEquals(2, open.getIntExtra("id", 0));

        HelpDetailsActivity details = Robolectric.buildActivity(HelpDetailsActivity.class, open).setup().get();
        settle();
        assertTrue(screenText(details).contains("米粒有什么用？"));
        assertTrue(body(details).contains("米粒可以在商城兑换商品"));

        // Mistake: an entry the server does not have.
        Robolectric.buildActivity(HelpDetailsActivity.class, new Intent().putExtra("id", 999)).setup();
        settle();
        assertEquals("文档不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoListPlaysTheChosenVideo() {
        signUp();
        VideoActivity list = Robolectric.buildActivity(VideoActivity.class).setup().get();
        settle();
        assertTrue(screenText(list).contains("新手入门：添加第一个闹钟\n如何用米粒兑换商品\n"));
        Intent open = clickRow(list, R.id.rv_help, 1, CourseActivity.class);
        // The path is built on the backend's base URL, since the app's base address points at the
        // test backend.
        assertEquals(backend.baseUrl() + "/uploads/video/shop.mp4", open.getStringExtra("videoPath"));

        ActivityController<CourseActivity> course = Robolectric.buildActivity(CourseActivity.class, open).setup();
        ShadowVideoView video = shadowOf((VideoView) course.get().findViewById(R.id.videoView));
        assertEquals(backend.baseUrl() + "/uploads/video/shop.mp4", video.getVideoPath());
        // setup starts playback, and pausing the activity stops it.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        course.pause();
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
    }

    @Test
    public void robotLoadsChatbotAndRefusesWeChatServiceWithoutWeChat() {
        // No account is needed here. The screen loads a fixed chat page, and its button shows a
        // toast without starting any activity.
        RobotActivity robot = Robolectric.buildActivity(RobotActivity.class).setup().get();
        WebView web = robot.findViewById(R.id.wv_common);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://chatbot.aliyuncs.com/intl/index.htm"));
        robot.findViewById(R.id.nav_more_text).performClick();
        assertEquals("版本不支持拉起客服会话", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(robot).getNextStartedActivity());
    }

    /** Taps a row of the list and answers the activity it started, checking its class. */
    private static Intent clickRow(Activity activity, int listId, int position, Class<?> expected) {
        // row settles the app and lays out the list first, so the tapped row exists.
        row(activity.findViewById(listId), position).performClick();
        return started(activity, expected);
    }
}
