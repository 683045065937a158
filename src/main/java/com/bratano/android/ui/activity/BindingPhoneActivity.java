/*
 * Binds a phone number to the account in two steps. getSmsCode posts the number to the SMS
 * endpoint and, on a 200 reply, starts a 60-second countdown on the code label. modifyPhone posts
 * the number with the typed code to the add-phone endpoint and closes the screen on a 200 reply.
 * Both replies are read as JSON with a "code" field, and any other code shows the server's
 * "message". The label stays disabled from the SMS request until the countdown ends or the request
 * fails.
 */
package com.bratano.android.ui.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bratano.android.R;
import com.bratano.android.network.ApiConstant;
import com.bratano.android.network.IResponseCallBack;
import com.bratano.android.network.NetworkManager;
import com.bratano.android.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class BindingPhoneActivity extends BaseActivity {

    private TextView smsCodeTV;
    private Button submitBtn;
    private EditText phoneET, smsCodeET;
    /**
     * Null until the first successful SMS request; each later success replaces it.
     */
    private TimerCount timerCount;

    @Override
    public int setLayout() {
        return R.layout.activity_binding_phone;
    }

    @Override
    public void initViews() {
        phoneET = findViewById(R.id.et_phone);
        smsCodeET = findViewById(R.id.et_sms);
        smsCodeTV = findViewById(R.id.tv_sms);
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
                modifyPhone();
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
        if (timerCount != null) {
            timerCount.cancel();
        }
    }

    /**
     * Checks the phone first, then the code; either one empty toasts and sends nothing.
     */
    private void modifyPhone() {
        String phone = phoneET.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showLongToast("手机号不能为空");
            return;
        }
        String smsCode = smsCodeET.getText().toString().trim();
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtil.showLongToast("验证码不能为空");
            return;
        }

        // Only the code and the phone are sent; what they are matched against is left to the
        // server.
        String url = ApiConstant.URL_ADD_PHONE;
        HashMap<String, String> params = new HashMap<>();
        params.put("smscode", smsCode);
        params.put("phone", phone);
        NetworkManager.getInstance().post(url, params, new IResponseCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // A 200 reply without "message" still closes the screen; an unreadable reply
                    // shows the network message.
                    String message = jsonObject.optString("message");
                    if (code == 200) {
                        ToastUtil.showLongToast("手机号绑定成功");
                        finish();
                    } else {
                        ToastUtil.showLongToast(message);
                    }
                } catch (Exception e) {
                    ToastUtil.showLongToast("网络异常，请稍后重试");
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showLongToast("网络异常，请稍后重试");
            }
        });
    }

    /**
     * Without a phone number nothing is sent and the label stays enabled.
     */
    private void getSmsCode() {
        String phone = phoneET.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showLongToast("手机号不能为空");
            return;
        }

        String url = ApiConstant.RUL_SMS_CODE;
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("isreg", "0");
        // Locked while the request is pending, so repeated taps send one request.
        smsCodeTV.setEnabled(false);
        NetworkManager.getInstance().post(url, params, new IResponseCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.optString("message");
                    // Only a 200 code starts the countdown; the label stays disabled until the
                    // countdown's onFinish.
                    if (code == 200) {
                        ToastUtil.showShortToast("短信发送成功");

                        // Counts down 60 s, ticking every second. The label truncates with integer
                        // division, e.g. 59400 ms shows "59s". onDestroy cancels it.
                        timerCount = new TimerCount(
                                60 * 1000, 1000);
                        timerCount.start();
                    } else {
                        // A rejected request re-enables the label at once, so the user can ask
                        // again without waiting.
                        smsCodeTV.setEnabled(true);
                        ToastUtil.showLongToast(message);
                    }
                } catch (Exception e) {
                    // Covers a reply that is not JSON or has no integer "code", which getInt
                    // rejects.
                    smsCodeTV.setEnabled(true);
                    ToastUtil.showLongToast("网络异常，请稍后重试");
                }
            }

            @Override
            public void onError(Exception e) {
                // A failed request must also unlock the label, or it would stay disabled for good.
                smsCodeTV.setEnabled(true);
                ToastUtil.showLongToast("网络异常，请稍后重试");
            }
        });
    }

    /**
     * An inner class so its callbacks can reach smsCodeTV; it drives the label between the locked
     * and unlocked states.
     */
    private class TimerCount extends CountDownTimer {
        public TimerCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Enabled and clickable are both turned off on each tick, so the label stays locked
            // for the whole count.
            smsCodeTV.setEnabled(false);
            smsCodeTV.setClickable(false);
            smsCodeTV.setText("重新发送(" + millisUntilFinished / 1000 + "s)");
        }

        @Override
        public void onFinish() {
            // Unlocks the label and restores its starting text once the full 60 s has passed.
            smsCodeTV.setEnabled(true);
            smsCodeTV.setClickable(true);
            smsCodeTV.setText("获取验证码");
        }
    }
}
