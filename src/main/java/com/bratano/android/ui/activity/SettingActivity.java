/*
 * Settings screen whose four text rows share one click handler. onClick switches on the view id to
 * open the nickname editor, the privacy list or the about page, or to log out. Logging out blanks
 * the stored token and restarts at LoginActivity in a fresh task.
 */
package com.bratano.android.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bratano.android.R;
import com.bratano.android.manager.UserManager;
import com.bratano.android.widget.NavigationBarView;

/**
 * Settings: change nickname, privacy policy, about us and log out.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private NavigationBarView navBar;
    private TextView nicknameTV;
    private TextView privacyTV;
    private TextView aboutTV;
    private TextView logoutTV;

    @Override
    public int setLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public void initViews() {
        navBar = findViewById(R.id.nav_bar);
        navBar.setTitleText("设置");
        nicknameTV = findViewById(R.id.tv_nickname);
        privacyTV = findViewById(R.id.tv_privacy);
        aboutTV = findViewById(R.id.tv_about);
        logoutTV = findViewById(R.id.tv_logout);
    }

    @Override
    public void setListener() {
        // All four rows route to onClick, so a new row needs both a listener here and a case in
        // that switch.
        nicknameTV.setOnClickListener(this);
        privacyTV.setOnClickListener(this);
        aboutTV.setOnClickListener(this);
        logoutTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Ids without a case fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.tv_nickname:
                // 修改昵称, prefilled with the nickname kept by UserManager.
                intent = new Intent(this, ModifyNicknameActivity.class);
                // getUser() is used directly, so UserManager must hold a user while this screen is
                // open.
                intent.putExtra("Nickname", UserManager.getInstance().getUser().getUsername());
                startActivity(intent);
                break;
            case R.id.tv_privacy:
                // Opens the list of privacy entries; each one is shown by PrivacyDetailsActivity.
                startActivity(new Intent(this, PrivacyActivity.class));
                break;
            case R.id.tv_about:
                // WebViewActivity Type 2 is 关于我们.
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("Type", 2);
                startActivity(intent);
                break;
            case R.id.tv_logout:
                // An empty token is what UserManager.hasLogin reads as logged out. The task is
                // cleared so back does not return to the logged-in screens.
                UserManager.getInstance().put("token", "");
                intent = new Intent(this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // Finishing as well keeps this screen from lingering once the new task starts.
                finish();
                break;
        }
    }
}
