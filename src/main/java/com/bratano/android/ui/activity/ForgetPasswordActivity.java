/*
 * Resets a password using a phone number and an SMS code. Tapping the code label sends an SMS
 * request for the entered phone and disables the label while waiting. On success it starts a
 * 60-second TimerCount that shows the remaining seconds and re-enables the label at the end;
 * failures re-enable it at once. The submit button checks that all four fields are filled and that
 * the two passwords match, then calls forgetPassword and closes the screen on code 200. onDestroy
 * cancels any running countdown so it stops updating views of a finished screen.
 */
package com.bratano.android.ui.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bratano.android.R;
import com.bratano.android.model.Result;
import com.bratano.android.network.ApiManager;
import com.bratano.android.network.IResultCallBack;
import com.bratano.android.utils.ToastUtil;

public class ForgetPasswordActivity extends BaseActivity {

    private EditText phoneET;
    private EditText smsCodeET;
    private TextView smsCodeTV;
    private EditText passwordET;
    private EditText password2ET;
    private Button submitBtn;
    /**
     * Null until the first successful SMS request; each success creates a new countdown.
     */
    private TimerCount timerCount;

    @Override
    public void initViews() {
        phoneET = findViewById(R.id.et_phone);
        smsCodeET = findViewById(R.id.et_sms);
        smsCodeTV = findViewById(R.id.tv_sms);
        passwordET = findViewById(R.id.et_password);
        password2ET = findViewById(R.id.et_password2);
        submitBtn = findViewById(R.id.btn_submit);
    }

    @Override
    public void setListener() {
        smsCodeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSmsCode();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyPassword();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If no SMS request has succeeded, the timer was never created and there is nothing to
        // cancel.
        if (timerCount != null) {
            timerCount.cancel();
        }
    }

    private void modifyPassword() {
        // All fields are trimmed, so input made only of spaces counts as empty.
        String phoneStr = phoneET.getText().toString().trim();
        if (TextUtils.isEmpty(phoneStr)) {
            ToastUtil.showLongToast("手机号不能为空");
            return;
        }

        String smsCodeStr = smsCodeET.getText().toString().trim();
        if (TextUtils.isEmpty(smsCodeStr)) {
            ToastUtil.showLongToast("短信码不能为空");
            return;
        }

        String passwordStr = passwordET.getText().toString().trim();
        if (TextUtils.isEmpty(passwordStr)) {
            ToastUtil.showLongToast("密码不能为空");
            return;
        }

        String password2Str = password2ET.getText().toString().trim();
        if (TextUtils.isEmpty(password2Str)) {
            ToastUtil.showLongToast("请再次输入密码");
            return;
        }

        // The passwords are compared after trimming, so "abc " and "abc" count as the same
        // password.
        if (!password2Str.equals(passwordStr)) {
            ToastUtil.showLongToast("两次输入的密码不一致");
            return;
        }

        // The argument order is phone, new password, then SMS code.
        ApiManager.getInstance().forgetPassword(phoneStr, passwordStr, smsCodeStr, new IResultCallBack<Result<String>>() {
            @Override
            public void onSuccess(Result<String> data) {
                // Only code 200 closes the screen. Other codes show the server message, and
                // network errors a network message.
                if (data.getCode() == 200) {
                    ToastUtil.showShortToast("密码重置成功");
                    finish();
                } else {
                    ToastUtil.showLongToast(data.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showLongToast("网络异常，请稍后重试");
            }
        });
    }

    private void getSmsCode() {
        String phoneStr = phoneET.getText().toString().trim();
        if (TextUtils.isEmpty(phoneStr)) {
            ToastUtil.showLongToast("手机号不能为空");
            return;
        }

        // Locked while the request is pending, so repeated taps send one request.
        smsCodeTV.setEnabled(false);
        ApiManager.getInstance().getSmsCode(phoneStr, "0", new IResultCallBack<Result<String>>() {
            @Override
            public void onSuccess(Result<String> data) {
                if (data.getCode() == 200) {
                    ToastUtil.showShortToast("短信发送成功");
                    // The timer runs 60000 ms in total with a tick every 1000 ms, so the label
                    // counts down about once per second for a minute.
                    timerCount = new TimerCount(60000, 1000);
                    timerCount.start();
                } else {
                    // A non-200 reply only unlocks the label; no message is shown.
                    smsCodeTV.setEnabled(true);
                }
            }

            @Override
            public void onError(Exception e) {
                smsCodeTV.setEnabled(true);
                ToastUtil.showLongToast("网络异常，请稍后重试");
            }
        });
    }


    private class TimerCount extends CountDownTimer {
        public TimerCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling the label again on each tick keeps it locked for the whole countdown.
            smsCodeTV.setEnabled(false);
            smsCodeTV.setClickable(false);
            // Integer division drops the fraction, so 42,700 ms left shows 42.
            smsCodeTV.setText("重新发送(" + millisUntilFinished / 1000 + "s)");
        }

        @Override
        public void onFinish() {
            // Restores the label's text and clickability so a new code can be requested.
            smsCodeTV.setEnabled(true);
            smsCodeTV.setClickable(true);
            smsCodeTV.setText("获取验证码");
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_forget_password;
    }
}
