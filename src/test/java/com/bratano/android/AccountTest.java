/*
 * Robolectric tests that drive the register, forgotten-password and phone-binding screens, then
 * confirm each outcome with direct calls such as user/login and user/getMyinfo. Each UI test sets
 * the stored token in SPUtil before building its activity, types into fields, clicks, and calls
 * settle before asserting on the latest toast, the next started activity or isFinishing. The last
 * test skips the screens and calls ApiManager directly, collecting each callback's Result through
 * answer.
 */
package com.bratano.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.bratano.android.model.Result;
import com.bratano.android.network.ApiManager;
import com.bratano.android.network.IResultCallBack;
import com.bratano.android.ui.activity.BindingPhoneActivity;
import com.bratano.android.ui.activity.ForgetPasswordActivity;
import com.bratano.android.ui.activity.MainActivity;
import com.bratano.android.ui.activity.RegisterActivity;
import com.bratano.android.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

/** Register, forgotten password, binding a phone, changing phone and password. */
public class AccountTest extends AppTest {

    @Test
    public void register() {
        String phone = newPhone();
        SPUtil.put("token", "");
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.et_phone, phone);
        // The SMS button is clicked and settled before lastSms(phone) is read, so the code it
        // returns is the one this request sent.
        reg.findViewById(R.id.tv_sms).performClick();
        settle();
        ((CheckBox) reg.findViewById(R.id.cb_agree)).setChecked(true);
        type(reg, R.id.et_sms, backend.lastSms(phone));
        type(reg, R.id.et_password, "123456");
        // The confirmation differs by one character, which must produce the mismatch toast and
        // start nothing.
        type(reg, R.id.et_password2, "123457");
        reg.findViewById(R.id.btn_register).performClick();
        settle();
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity returns null when nothing was started, proving the mismatch
        // stopped registration before MainActivity.
        assertNull(shadowOf(reg).getNextStartedActivity());

        // Only the confirmation is retyped. Phone, SMS code and the agreement box keep their
        // earlier values, so the same code is submitted again.
        type(reg, R.id.et_password2, "123456");
        reg.findViewById(R.id.btn_register).performClick();
        settle();
        started(reg, MainActivity.class);
        // Both sides are checked: the new profile holds the phone, and the password typed on
        // screen logs in with code 200.
        assertEquals(phone, info("user/getMyinfo").get("phone").getAsString());
        assertEquals(200, call("user/login", "username", phone, "password", "123456").get("code").getAsInt());
    }

    @Test
    public void forgottenPassword() {
        String phone = signUp();
        SPUtil.put("token", "");
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.et_phone, phone);
        forget.findViewById(R.id.tv_sms).performClick();
        settle();
        type(forget, R.id.et_sms, backend.lastSms(phone));
        type(forget, R.id.et_password, "abcdef");
        type(forget, R.id.et_password2, "abcdeg");
        forget.findViewById(R.id.btn_submit).performClick();
        settle();
        // This screen's mismatch text differs in wording from the register screen's, so the two
        // assertions are not interchangeable.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        type(forget, R.id.et_password2, "abcdef");
        forget.findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        // isFinishing turns true once the activity calls finish, so a successful reset closes the
        // screen.
        assertTrue(forget.isFinishing());
        // Logging in with the new password shows the reset reached the server, not just the toast.
        assertEquals(200, call("user/login", "username", phone, "password", "abcdef").get("code").getAsInt());
    }

    @Test
    public void wechatUserBindsPhone() {
        // An already registered phone, used below to provoke the refusal for a phone bound to
        // another account.
        String taken = signUp();
        SPUtil.put("token", "");
        // Logs in through authwx/getOpenid with a code made of "wx" and a new phone number, giving
        // an account with no phone; its token replaces the cleared one.
        SPUtil.put("token", info("authwx/getOpenid", "code", "wx" + newPhone()).get("token").getAsString());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The reward-phone entry lives on the task tab, so that tab is opened and settled first.
        main.findViewById(R.id.ll_tab_task).performClick();
        settle();
        main.findViewById(R.id.tv_reward_phone).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(BindingPhoneActivity.class.getName(), started.getComponent().getClassName());
        // Building the screen from the captured intent keeps whatever extras MainActivity put on
        // it.
        BindingPhoneActivity bind = Robolectric.buildActivity(BindingPhoneActivity.class, started).setup().get();
        type(bind, R.id.et_phone, taken);
        bind.findViewById(R.id.tv_sms).performClick();
        settle();
        // The taken phone is refused already when the code is requested, before any SMS code is
        // typed.
        assertEquals("该手机号已被其他账号绑定", ShadowToast.getTextOfLatestToast());

        String phone = newPhone();
        type(bind, R.id.et_phone, phone);
        bind.findViewById(R.id.tv_sms).performClick();
        settle();
        type(bind, R.id.et_sms, backend.lastSms(phone));
        bind.findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals("手机号绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(bind.isFinishing());
        assertEquals(phone, info("user/getMyinfo").get("phone").getAsString());
    }

    @Test
    public void apiChangesPhoneThenPassword() {
        signUp();
        String phone = newPhone();
        call("duanxin/faDuanxin", "phone", phone, "isreg", "0");
        String code = backend.lastSms(phone);
        // Makes a code that surely differs but keeps six digits: 123456 becomes 123457, and 999999
        // wraps through the modulo to 000000.
        String wrong = String.format("%06d", (Integer.parseInt(code) + 1) % 1_000_000);
        Result<?> refused = answer(cb -> ApiManager.getInstance().modifyPhone(phone, wrong, cb));
        // The refusal arrives through onSuccess with code 400, not through onError, which answer
        // would turn into an AssertionError.
        assertEquals(400, refused.getCode());
        assertEquals("验证码错误或已过期", refused.getMessage());

        assertEquals(200, answer(cb -> ApiManager.getInstance().modifyPhone(phone, code, cb)).getCode());
        assertEquals(phone, info("user/getMyinfo").get("phone").getAsString());

        // A fresh code is requested for the password change, and again holds that newer message's
        // code.
        call("duanxin/faDuanxin", "phone", phone, "isreg", "0");
        String again = backend.lastSms(phone);
        assertEquals(200, answer(cb -> ApiManager.getInstance().modifyPassword("abcdef", again, cb)).getCode());
        // Logging in with the changed phone and the new password confirms both changes together.
        assertEquals(200, call("user/login", "username", phone, "password", "abcdef").get("code").getAsInt());
    }

    /** Runs one ApiManager call and answers the Result its callback got. */
    private static Result<?> answer(Consumer<IResultCallBack<Result<String>>> request) {
        // A one-element array lets the anonymous callback store a result the enclosing method can
        // read, since captured locals must be effectively final.
        Result<?>[] got = new Result<?>[1];
        request.accept(new IResultCallBack<Result<String>>() {
            @Override
            public void onSuccess(Result<String> response) {
                got[0] = response;
            }

            @Override
            public void onError(Exception e) {
                // Any transport error becomes a test failure, thrown from inside the callback.
                throw new AssertionError(e);
            }
        });
        // The callback is expected to run during settle. If it never ran, got[0] stays null and
        // the caller's getCode call throws.
        settle();
        return got[0];
    }
}
