package com.bratano.android.ui.activity;

import android.content.Intent;

import com.bratano.android.R;
import com.bratano.android.dialog.PrivacyDialog;
import com.bratano.android.manager.UserManager;
import com.bratano.android.utils.SPUtil;

/**
 * Start screen. On the first run it asks for consent to the service agreement and privacy policy;
 * once that is given (now or on an earlier run) it opens MainActivity when a user is logged in,
 * else LoginActivity, and closes itself.
 */
public class SplashActivity extends BaseActivity {

    @Override
    public int setLayout() {
        return R.layout.activity_splash;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void setListener() {
    }

    @Override
    public void initData() {
        super.initData();
        // "Agree" is stored only by the confirm button, so the dialog shows until it is pressed.
        if ((Boolean) SPUtil.get("Agree", false)) {
            openNext();
        } else {
            showPrivacyDialog();
        }
    }

    /**
     * 隐私政策弹窗
     */
    private void showPrivacyDialog() {
        new PrivacyDialog.Builder(this)
                .setCallback(new PrivacyDialog.ICallback() {
                    @Override
                    public void onConfirmClick() {
                        SPUtil.put("Agree", true);
                        openNext();
                    }

                    @Override
                    public void onCancelClick() {
                        finish();
                    }

                    @Override
                    public void onServiceClick() {
                        Intent intent = new Intent(SplashActivity.this, WebViewActivity.class);
                        intent.putExtra("Type", 0);
                        startActivity(intent);
                    }

                    @Override
                    public void onPrivacyClick() {
                        Intent intent = new Intent(SplashActivity.this, WebViewActivity.class);
                        intent.putExtra("Type", 1);
                        startActivity(intent);
                    }
                })
                .create()
                .show();
    }

    /**
     * 已登录进入首页，否则进入登录页
     */
    private void openNext() {
        if (UserManager.getInstance().hasLogin()) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }
}
