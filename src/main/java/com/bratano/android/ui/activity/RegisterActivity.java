/*
 * Registers an account by phone number. The user asks for an SMS code, enters the code and the
 * password twice, and must tick the agreement box. On a 200 reply the returned token is saved and
 * the main screen opens. The code link is disabled as soon as a request goes out. A successful
 * send starts a 60-second TimerCount that controls the link's label and state until it finishes,
 * and onDestroy cancels the timer. The agreement and privacy links both open WebViewActivity and
 * differ only in the Type extra.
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
import com.bratano.android.model.Result;
import com.bratano.android.model.UserModel;
import com.bratano.android.network.ApiManager;
import com.bratano.android.network.IResultCallBack;
import com.bratano.android.utils.SPUtil;
import com.bratano.android.utils.ToastUtil;
import com.bratano.android.utils.Utils;

public class RegisterActivity extends BaseActivity {

    private EditText phoneET; //电话编辑框
    private EditText smsCodeET; //验证码编辑框
    private TextView smsCodeTV; //获取验证码文本框
    private EditText passwordET; //密码编辑框
    private EditText password2ET; //再次输入编辑框
    private Button registerBtn; //注册按钮
    private CheckBox agreeCB; //同意
    private TextView serviceTV; //服务协议文本
    private TextView privacyTV; //隐私政策文本
    /**
     * Null until the first successful SMS send. A later send replaces it, which can only happen
     * after the previous countdown has re-enabled the link.
     */
    private TimerCount timerCount; //倒计时器

    @Override
    public int setLayout() {
        return R.layout.activity_register;
    }

    /**
     * 初始化视图
     */
    @Override
    public void initViews() {
        phoneET = findViewById(R.id.et_phone);
        smsCodeET = findViewById(R.id.et_sms);
        smsCodeTV = findViewById(R.id.tv_sms);
        passwordET = findViewById(R.id.et_password);
        password2ET = findViewById(R.id.et_password2);
        registerBtn = findViewById(R.id.btn_register);
        agreeCB = findViewById(R.id.cb_agree);
        serviceTV = findViewById( R.id.tv_service );
        privacyTV = findViewById( R.id.tv_privacy );
    }

    /**
     * 设置监听
     */
    @Override
    public void setListener() {
        //获取验证码
        smsCodeTV.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSmsCode();
            }
        } );

        //注册
        registerBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        } );

        //同意协议
        agreeCB.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        } );

        //服务协议
        serviceTV.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent( RegisterActivity.this, WebViewActivity.class );
                // The service-agreement link passes Type 0, and the privacy link below passes Type
                // 1.
                intent.putExtra( "Type", 0 );
                startActivity( intent );
            }
        } );

        //隐私政策
        privacyTV.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent( RegisterActivity.this, WebViewActivity.class );
                intent.putExtra( "Type",1 );
                startActivity( intent );
            }
        } );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onTick and onFinish from touching smsCodeTV after the screen is gone.
        // It is null if no code was ever sent successfully.
        if (timerCount != null){
            timerCount.cancel();
        }
    }

    /**
     * 注册
     */
    private void register(){
        // The checks run in a fixed order and stop at the first failure, so only one toast shows:
        // agreement, phone empty, phone format, code, password, repeat, then match.
        boolean agree = agreeCB.isChecked();
        if (!agree){
            ToastUtil.showLongToast( "请阅读并同意服务协议和隐私政策" );
            return;
        }
        String phone = phoneET.getText().toString().trim();
        String smsCode = smsCodeET.getText().toString().trim();
        // Both passwords are trimmed before they are compared and sent, so leading and trailing
        // spaces are dropped.
        String password = passwordET.getText().toString().trim();
        String password2 = password2ET.getText().toString().trim();
        if (TextUtils.isEmpty( phone )){
            ToastUtil.showLongToast( "手机号不能为空" );
            return;
        }
        if (!Utils.isPhoneNumber( phone )){
            ToastUtil.showLongToast( "手机号码格式不正确" );
            return;
        }
        if (TextUtils.isEmpty( smsCode )){
            ToastUtil.showLongToast( "验证码不能为空" );
            return;
        }
        if (TextUtils.isEmpty( password )){
            ToastUtil.showLongToast( "密码不能为空" );
            return;
        }
        if (TextUtils.isEmpty( password2 )){
            ToastUtil.showLongToast( "请再次输入密码" );
            return;
        }
        if (!password.equals( password2 )){
            ToastUtil.showLongToast( "两次密码输入不一致" );
            return;
        }

        ApiManager.getInstance().register( phone, smsCode, password, new IResultCallBack<Result<UserModel>>() {
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                ToastUtil.showLongToast("网络异常，请稍后重试");
            }

            @Override
            public void onSuccess(Result result) {
                if (result.getCode() == 200){
                    UserModel model = (UserModel) result.getInfo();
                    SPUtil.put( "token", model.getToken() );
                    // The register screen is finished, so pressing back from the main screen does
                    // not return here.
                    finish();
                    startActivity(new Intent( RegisterActivity.this, MainActivity.class ));
                }else {
                    ToastUtil.showLongToast( result.getMessage() );
                }
            }
        } );
    }

    /**
     * 获取短信验证码
     */
    private void getSmsCode(){
        String phone = phoneET.getText().toString().trim();
        if (TextUtils.isEmpty( phone )){
            ToastUtil.showLongToast( "手机号不能为空" );
            return;
        }
        if (!Utils.isPhoneNumber( phone )){
            ToastUtil.showLongToast( "手机号码格式不正确" );
            return;
        }

        // The link is locked while the request is pending, so repeated taps send one request.
        smsCodeTV.setEnabled( false );
        ApiManager.getInstance().getSmsCode( phone,"1", new IResultCallBack<Result<String>>() {
            @Override
            public void onError(Exception e) {
                smsCodeTV.setEnabled( true );
                ToastUtil.showLongToast("网络异常，请稍后重试");
            }

            @Override
            public void onSuccess(Result<String> result) {
                if (result.getCode() == 200){
                    ToastUtil.showShortToast( "短信发送成功" );
                    // Countdown of 1*60*1000 = 60,000 ms, ticking every 1,000 ms. It starts only
                    // after the server reports success; a failed send unlocks the link again.
                    timerCount = new TimerCount(1*60*1000, 1000);
                    timerCount.start();
                }else {
                    // A refusal from the server re-enables the link without a toast, so the user
                    // can simply tap again.
                    smsCodeTV.setEnabled( true );
                }
            }
        } );
    }

    /**
     * 倒计时器
     */
    private class TimerCount extends CountDownTimer {

        public TimerCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores enabled, clickable and the original label, undoing what onTick set.
            smsCodeTV.setEnabled( true );
            smsCodeTV.setClickable( true );
            smsCodeTV.setText( "获取验证码" );
        }

        @Override
        public void onTick(long millisUntilFinished) {
            smsCodeTV.setEnabled( false );
            smsCodeTV.setClickable( false );
            // Integer division floors the remaining seconds, so 59,400 ms shows "59s".
            // CountDownTimer fires its first tick right at start, so the label changes
            // immediately.
            smsCodeTV.setText( "重新发送("+ millisUntilFinished/1000 +"s)" );
        }
    }

}
