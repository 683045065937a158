/*
 * Signs a user in with a phone number and an SMS verification code. getSmsCode checks the phone
 * and asks the server to send a code. Once the server accepts, a 60-second TimerCount keeps the
 * send link disabled and shows the seconds left. login checks the agreement box, the phone and the
 * code before calling smsLogin; on a 200 result it stores the token and user and replaces this
 * screen with MainActivity. onDestroy cancels any running timer.
 */
package com.bratano.android.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.bratano.android.R;
import com.bratano.android.manager.UserManager;
import com.bratano.android.model.Result;
import com.bratano.android.model.UserModel;
import com.bratano.android.network.ApiManager;
import com.bratano.android.network.IResultCallBack;
import com.bratano.android.utils.SPUtil;
import com.bratano.android.utils.ToastUtil;
import com.bratano.android.utils.Utils;

public class LoginFastActivity extends BaseActivity {

    private EditText phoneET;
    private EditText smsCodeET;
    private TextView smsCodeTV;
    private Button loginBtn;
    private TextView loginTV;
    private TextView registerTV;
    private CheckBox agreeCB;
    private TextView serviceTV;
    private TextView privacyTV;
    /**
     * Stays null until the first accepted send. Each accepted send creates a new timer, and
     * onDestroy cancels the latest one so it stops updating views after the activity is gone.
     */
    private TimerCount timerCount;

    @Override
    public int setLayout() {
        return R.layout.activity_login_fast;
    }

    @Override
    public void initViews() {
        phoneET = findViewById(R.id.et_phone);
        smsCodeET = findViewById(R.id.et_sms);
        smsCodeTV = findViewById(R.id.tv_sms);
        loginBtn = findViewById(R.id.btn_login);
        loginTV = findViewById(R.id.tv_login);
        registerTV = findViewById(R.id.tv_register);
        agreeCB = findViewById(R.id.cb_agree);
        serviceTV = findViewById(R.id.tv_service);
        privacyTV = findViewById(R.id.tv_privacy);
    }

    @Override
    public void setListener() {
        smsCodeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSmsCode();
            }
        });
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
        loginTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes back by closing this screen; it does not start another login activity.
                finish();
            }
        });
        registerTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginFastActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        });
        agreeCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            }
        });
        serviceTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginFastActivity.this, WebViewActivity.class);
                intent.putExtra("Type", 0);
                startActivity(intent);
            }
        });
        privacyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginFastActivity.this, WebViewActivity.class);
                intent.putExtra("Type", 1);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timerCount != null) {
            timerCount.cancel();
        }
    }

    //登录
    private void login() {
        if (!agreeCB.isChecked()) {
            ToastUtil.showLongToast("请阅读并同意服务协议和隐私政策");
            return;
        }
        String phone = phoneET.getText().toString().trim();
        String smsCode = smsCodeET.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showLongToast("手机号不能为空");
            return;
        }
        if (!Utils.isPhoneNumber(phone)) {
            ToastUtil.showLongToast("手机号码格式不正确");
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtil.showLongToast("验证码不能为空");
            return;
        }
        // A 200 result saves the token, sets the user, then finishes this screen before starting
        // MainActivity, so Back skips it. Any other code shows the server's message.
        ApiManager.getInstance().smsLogin(phone, smsCode, new IResultCallBack<Result<UserModel>> () {
            @Override
            public void onSuccess(Result<UserModel> result) {
                if (result.getCode() == 200) {
                    UserModel u = result.getInfo();
                    SPUtil.put("token", u.getToken());//token存储
                    UserManager.getInstance().setUser(u);//登录用户信息
                    finish();
                    startActivity(new Intent(LoginFastActivity.this, MainActivity.class));
                } else {
                    ToastUtil.showLongToast(result.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showLongToast("网络异常，请稍后重试");
            }
        });
    }

    //获取验证码
    private void getSmsCode() {
        String phone = phoneET.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showLongToast("手机号不能为空");
            return;
        }
        if (!Utils.isPhoneNumber(phone)) {
            ToastUtil.showLongToast("手机号码格式不正确");
            return;
        }
        // Locked while the request is pending, so repeated taps send one request.
        smsCodeTV.setEnabled(false);
        ApiManager.getInstance().getSmsCode(phone, "2", new IResultCallBack<Result<String>>() {
            @Override
            public void onSuccess(Result<String> result) {
                // The timer starts only after the server accepts the send. A rejected send just
                // re-enables the link with no message, so the user can retry at once.
                if (result.getCode() == 200) {
                    ToastUtil.showShortToast("短信发送成功");
                    // 60000 ms counted in 1000 ms steps. onTick uses integer division, so 59999 ms
                    // left shows as 59s.
                    timerCount = new TimerCount(60000, 1000);
                    timerCount.start();
                } else {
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

    //倒计时工具类
    private class TimerCount extends CountDownTimer {
        public TimerCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            smsCodeTV.setEnabled(false);
            smsCodeTV.setClickable(false);
            smsCodeTV.setText("重新发送(" + millisUntilFinished / 1000 + "s" + ")");
        }

        @Override
        public void onFinish() {
            smsCodeTV.setEnabled(true);
            smsCodeTV.setClickable(true);
            smsCodeTV.setText("获取验证码");
        }
    }

}
