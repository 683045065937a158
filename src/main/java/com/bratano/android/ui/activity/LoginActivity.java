/*
 * Signs a user in either with a phone number and password or through WeChat authorization. On
 * success it stores the returned token, sets the current user and replaces itself with
 * MainActivity. setListener uses views bound in initViews, so initViews must run first. initViews
 * also creates the WeChat API handle and registers wxLoginReceiver. Both paths refuse to start
 * until the agreement box is ticked. The WeChat path has two steps: a click sends an authorization
 * request, and the result later arrives as a broadcast whose code extra wxLogin posts to the
 * server.
 */
package com.bratano.android.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.bratano.android.R;
import com.bratano.android.manager.UserManager;
import com.bratano.android.model.Result;
import com.bratano.android.model.UserModel;
import com.bratano.android.network.ApiConstant;
import com.bratano.android.network.ApiManager;
import com.bratano.android.network.IResponseCallBack;
import com.bratano.android.network.IResultCallBack;
import com.bratano.android.network.NetworkManager;
import com.bratano.android.utils.SPUtil;
import com.bratano.android.utils.ToastUtil;
import com.bratano.android.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    private EditText phoneET;
    private EditText passwordET;
    private Button loginBtn;
    private TextView forgetPwd;
    private TextView fastLoginTV;
    private TextView registerTV;
    private CheckBox agreeCB;
    private TextView serviceTV;
    private TextView privacyTV;
    /**
     * Created in initViews and used only by the WeChat button to send the authorization request.
     */
    private IWXAPI api;//微信

    private LinearLayout wxLoginLL;

    @Override
    public int setLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initViews() {
        phoneET = findViewById(R.id.et_phone);
        passwordET = findViewById(R.id.et_password);
        loginBtn = findViewById(R.id.btn_login);
        forgetPwd = findViewById(R.id.tv_forget_pwd);
        fastLoginTV = findViewById(R.id.tv_fast_login);
        registerTV = findViewById(R.id.tv_register);
        agreeCB = findViewById(R.id.cb_agree);
        serviceTV = findViewById(R.id.tv_service);
        privacyTV = findViewById(R.id.tv_privacy);
        wxLoginLL = findViewById(R.id.ll_wx_login);

        // The third argument is the SDK's checkSignature flag, set to false here.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // The receiver is registered here and unregistered in onDestroy, so it only handles WeChat
        // results while this activity exists. It is not exported: below API 33 only senders holding
        // the app's own signature permission reach it.
        IntentFilter iFilter = new IntentFilter();
        //指定广播接收器接收的广播
        iFilter.addAction("com.nian.wxlogin");
        //注册广播接收器
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(wxLoginReceiver, iFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(wxLoginReceiver, iFilter,
                    getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    @Override
    public void setListener() {
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
        // After the agreement check this only sends an authorization request with a fixed scope
        // and state value and then returns. The outcome comes back later through wxLoginReceiver,
        // not through this listener.
        wxLoginLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!agreeCB.isChecked()) {
                    ToastUtil.showLongToast("请阅读并同意服务协议和隐私政策");
                    return;
                }
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "nian_login";
                api.sendReq(req);
            }
        });
        forgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
                startActivity(intent);
            }
        });
        fastLoginTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, LoginFastActivity.class);
                startActivity(intent);
            }
        });
        registerTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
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
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                // The two document links differ only in this Type extra: 0 for the service link
                // and 1 for the privacy link.
                intent.putExtra("Type", 0);

                startActivity(intent);
            }
        });
        privacyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("Type", 1);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must stay paired with the registration in initViews, because unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        unregisterReceiver(wxLoginReceiver);
    }

    //登录
    private void login() {
        if (!agreeCB.isChecked()) {
            ToastUtil.showLongToast("请阅读并同意服务协议和隐私政策");
            return;
        }
        String phone = phoneET.getText().toString().trim();
        String password = passwordET.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showLongToast("手机号不能为空");
            return;
        }
        if (!Utils.isPhoneNumber(phone)) {
            ToastUtil.showLongToast("手机号码格式不正确");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showLongToast("密码不能为空");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("username", phone);
        map.put("password",  password);
        // Only code 200 counts as success. Any other code shows the server's message and keeps the
        // user here. On success the token is saved before the user is set. This activity is
        // finished before MainActivity starts, so Back does not return to the login screen.
        ApiManager.getInstance().login(phone, password, new IResultCallBack<Result<UserModel>> () {
            @Override
            public void onSuccess(Result<UserModel> result) {
                if (result.getCode() == 200) {
                    UserModel u = result.getInfo();
                    SPUtil.put("token", u.getToken());
                    UserManager.getInstance().setUser(u);
                    finish();
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                } else {
                    ToastUtil.showLongToast(result.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                // Transport failures show a fixed message; the exception text is not shown.
                ToastUtil.showLongToast("网络异常，请稍后重试");
            }
        });
    }

    /**
     * Acts only on the action it was registered for and passes the code extra unchanged to
     * wxLogin.
     */
    private BroadcastReceiver wxLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("wx", "接收广播");
            if (intent.getAction().equals("com.nian.wxlogin")) {
                String code = intent.getStringExtra("code");
                wxLogin(code);
            }
        }
    };

    //微信登录
    private void wxLogin(String code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("code", code);
        NetworkManager.getInstance().post(ApiConstant.URL_WX_LOGIN, map, new IResponseCallBack<String>() {
            @Override
            public void onSuccess(String string) {
                try {
                    // The response is parsed by hand rather than through Result: code and message
                    // are read first (a missing message is empty), and info is read only on 200
                    // and handed to Gson as a JSON string. Any other parse error, such as a
                    // missing code or info, goes to the catch and shows the network message.
                    JSONObject jsonObject = new JSONObject(string);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.optString("message");
                    if (code == 200) {
                        String info = jsonObject.getString("info");
                        UserModel u = new Gson().fromJson(info, new TypeToken<UserModel>() {
                        }.getType());
                        SPUtil.put("token", u.getToken());
                        UserManager.getInstance().setUser(u);
                        // The success steps match login(): store the token, set the user, close
                        // this screen, open MainActivity.
                        finish();
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    } else {
                        // Unlike password login, a non-200 reply here shows its message as a short
                        // toast.
                        ToastUtil.showShortToast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showLongToast("网络异常，请稍后重试");
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showLongToast("网络异常，请稍后重试");
            }
        });
    }

}
