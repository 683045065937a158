/*
 * Drives LoginActivity, LoginFastActivity and WXEntryActivity under Robolectric against the test
 * backend. Each login route first refuses a bad credential, then accepts the right one:
 * MainActivity opens, the login screen finishes, and the account reported afterwards is the
 * expected one. Every login test empties the stored token before building its screen, so the
 * screen starts signed out. The WeChat tests fake the WeChat app's reply through wechatAnswers.
 * The below-API-33 variant reruns the same flow with SDK_INT lowered and restores it in a finally
 * block. phoneNumberRule checks Utils.isPhoneNumber on its own.
 */
package com.bratano.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.CheckBox;

import com.bratano.android.ui.activity.LoginActivity;
import com.bratano.android.ui.activity.LoginFastActivity;
import com.bratano.android.ui.activity.MainActivity;
import com.bratano.android.utils.SPUtil;
import com.bratano.android.utils.Utils;
import com.bratano.android.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Password, WeChat and SMS login; the phone-number rule they share. */
public class LoginTest extends AppTest {

    @Test
    public void passwordLogin() {
        String phone = signUp();
        // Emptying the token makes the screen act signed out, while the account made by signUp
        // stays on the server to log into.
        SPUtil.put("token", "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        type(login, R.id.et_phone, phone);
        // A bad password must show the account-or-password toast and start no activity, so the
        // same screen remains for the retry.
        type(login, R.id.et_password, "654321");
        login.findViewById(R.id.btn_login).performClick();
        settle();
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        // Only the password is retyped and the phone typed above is reused, so the accepted
        // password has to be the one signUp registered.
        type(login, R.id.et_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        settle();
        assertLoggedIn(login, phone);
    }

    @Test
    public void wechatLogin() {
        SPUtil.put("token", "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Prefixing a fresh phone number gives each run a code the backend has not seen, which is
        // why the account it yields carries the generated WeChat-user name checked below.
        String code = "wx" + newPhone();
        // The user cancels in WeChat: nothing reaches the login screen, not even a request.
        wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, code);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // After a cancel the login screen must stay unfinished.
        assertFalse(login.isFinishing());

        // The same code, now answered with success, must open MainActivity and close the login
        // screen.
        wechatAnswers(BaseResp.ErrCode.ERR_OK, code);
        started(login, MainActivity.class);
        assertTrue(login.isFinishing());
        // The account made from the code gets a generated name with this prefix, not a phone-based
        // one.
        assertTrue(info("user/getMyinfo").get("username").getAsString().startsWith("微信用户"));
    }

    @Test
    public void wechatLoginBelowApi33() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to S_V2, API level 32, so the WeChat flow runs as it would on a device
        // below API 33.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.S_V2);
        try {
            wechatLogin();
            // Only holders of the app's own signature permission reach the receiver.
            Application app = RuntimeEnvironment.getApplication();
            for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
                // Only receivers filtering on this action are checked; if none is registered the
                // loop passes without asserting anything.
                if (w.intentFilter.hasAction("com.nian.wxlogin")) {
                    assertNotNull(w.broadcastPermission);
                    // getPermissionInfo throws NameNotFoundException for an undeclared permission,
                    // which also fails the test; otherwise its protection level must be signature.
                    assertEquals(PermissionInfo.PROTECTION_SIGNATURE,
                            app.getPackageManager().getPermissionInfo(w.broadcastPermission, 0).protectionLevel);
                }
            }
        } finally {
            // Restored even when an assertion fails, since the static field outlives this test.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void smsLogin() {
        String phone = signUp();
        SPUtil.put("token", "");
        LoginFastActivity fast = Robolectric.buildActivity(LoginFastActivity.class).setup().get();
        type(fast, R.id.et_phone, phone);
        // Requesting a code makes the backend record it, so lastSms can hand the test the real
        // code.
        fast.findViewById(R.id.tv_sms).performClick();
        settle();
        assertEquals("短信发送成功", ShadowToast.getTextOfLatestToast());
        String code = backend.lastSms(phone);
        ((CheckBox) fast.findViewById(R.id.cb_agree)).setChecked(true);
        // A code that is certainly not the real one: one more, wrapped to six digits, e.g. 999999
        // becomes 000000 and 012345 becomes 012346.
        type(fast, R.id.et_sms, String.format("%06d", (Integer.parseInt(code) + 1) % 1_000_000));
        fast.findViewById(R.id.btn_login).performClick();
        settle();
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(fast).getNextStartedActivity());

        // The real code logs in the account already made by signUp.
        type(fast, R.id.et_sms, code);
        fast.findViewById(R.id.btn_login).performClick();
        settle();
        assertLoggedIn(fast, phone);
    }

    @Test
    public void phoneNumberRule() {
        // Accepted: eleven digits starting with 13. Each rejected case changes one thing: ten
        // digits, twelve digits, second digit 2, first digit 2.
        assertTrue(Utils.isPhoneNumber("13912345678"));
        assertFalse(Utils.isPhoneNumber("1391234567"));
        assertFalse(Utils.isPhoneNumber("139123456789"));
        assertFalse(Utils.isPhoneNumber("12912345678"));
        assertFalse(Utils.isPhoneNumber("23912345678"));
    }

    /** The screen closed, MainActivity opened and the stored token belongs to the phone's account. */
    private static void assertLoggedIn(Activity screen, String phone) {
        started(screen, MainActivity.class);
        assertTrue(screen.isFinishing());
        assertEquals(phone, info("user/getMyinfo").get("phone").getAsString());
    }

    /** Plays WeChat: calls the app's WXEntryActivity back with an authorization answer. */
    private static void wechatAnswers(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        // The code is set only for ERR_OK; any other errCode sends null.
        resp.code = errCode == BaseResp.ErrCode.ERR_OK ? code : null;
        resp.state = "nian_login";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // The bundle, target package and token together form the message that MMessageActV2.send
        // turns into an activity start in this app.
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        args.token = "wechat";
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // Robolectric records started activities without launching them, so the intent produced by
        // send is taken from the application shadow and WXEntryActivity is built from it by hand.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The entry screen must finish after handing on the answer, whatever the errCode.
        assertTrue(entry.isFinishing());
        settle();
    }
}
