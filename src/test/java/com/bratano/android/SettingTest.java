/*
 * Robolectric tests for the settings screens: changing the nickname, logging out, the web pages
 * for the agreements and about, and the Mine tab without a token. Most tests sign up first, drive
 * one activity, and then build the next screen from the intent the previous one started. Results
 * are checked on screen, in toasts, in SPUtil and UserManager, and against the backend.
 */
package com.bratano.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.bratano.android.manager.UserManager;
import com.bratano.android.model.UserModel;
import com.bratano.android.ui.activity.LoginActivity;
import com.bratano.android.ui.activity.MainActivity;
import com.bratano.android.ui.activity.ModifyNicknameActivity;
import com.bratano.android.ui.activity.SettingActivity;
import com.bratano.android.ui.activity.WebViewActivity;
import com.bratano.android.utils.SPUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Nickname, logout, the service/privacy/about pages; a request refused without a token. */
public class SettingTest extends AppTest {

    @Test
    public void changeNickname() {
        signUp();
        // The profile is fetched from the backend and set on UserManager first. This lets the
        // nickname screen prefill it and lets the test check that the manager follows the change.
        UserModel me = new Gson().fromJson(info("user/getMyinfo"), UserModel.class);
        UserManager.getInstance().setUser(me);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tv_nickname).performClick();
        // The nickname screen is built from the intent that SettingActivity started for it.
        ModifyNicknameActivity modify = Robolectric.buildActivity(ModifyNicknameActivity.class,
                started(setting, ModifyNicknameActivity.class)).setup().get();
        assertEquals(me.getUsername(), text(modify, R.id.et_nickname));
        // A nickname of only spaces must count as empty: the toast shows and the screen stays
        // open.
        type(modify, R.id.et_nickname, "  ");
        modify.findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());

        // A valid name is saved to the backend, closes the screen, and updates the user that
        // UserManager holds.
        type(modify, R.id.et_nickname, "小明");
        modify.findViewById(R.id.btn_submit).performClick();
        settle();
        assertTrue(modify.isFinishing());
        assertEquals("小明", info("user/getMyinfo").get("username").getAsString());
        assertEquals("小明", UserManager.getInstance().getUser().getUsername());
    }

    @Test
    public void logout() {
        signUp();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tv_logout).performClick();
        // Logout must open the login screen, finish settings, clear the token and leave
        // UserManager logged out.
        started(setting, LoginActivity.class);
        assertTrue(setting.isFinishing());
        // The default is x because an absent key would return x; the test passes only if the token
        // is stored as an empty string.
        assertEquals("", SPUtil.get("token", "x"));
        assertFalse(UserManager.getInstance().hasLogin());
    }

    @Test
    public void servicePrivacyAndAboutPages() {
        // There is no signUp here, because the service and privacy links are reached from the
        // login screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_service).performClick();
        assertPage(started(login, WebViewActivity.class), "服务协议", "<h3>用户服务协议</h3>");
        login.findViewById(R.id.tv_privacy).performClick();
        assertPage(started(login, WebViewActivity.class), "隐私协议", "<h3>隐私政策</h3>");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tv_about).performClick();
        assertPage(started(setting, WebViewActivity.class), "关于我们", "<h3>关于我们</h3>");
    }

    @Test
    public void withoutTokenTheMinePageShowsTheRefusal() {
        SPUtil.put("token", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // The toast is cleared after MainActivity settles, so only a toast caused by the Mine tab
        // click counts.
        ShadowToast.reset();
        main.findViewById(R.id.ll_tab_mine).performClick();
        settle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds the page from the intent the link started. The title must be on screen and the
     * heading must be inside the HTML passed to loadDataWithBaseURL, so the content is loaded as
     * data, not fetched from a URL.
     */
    private static void assertPage(Intent intent, String title, String heading) {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        settle();
        assertTrue(screenText(page).contains(title));
        WebView web = page.findViewById(R.id.wv_common);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(heading));
    }
}
