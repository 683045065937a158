/*
 * Shows the user's profile page: nickname, avatar and a points count, with entries to messages,
 * settings, recharge, the points page, orders, collection and addresses. The profile is fetched
 * again in every onResume. Each reply is stored in mUser and in the UserManager singleton, and
 * then updateUser redraws the page from both. All clicks go through one onClick that starts the
 * matching activity. The five order entries open OrderActivity with a CurrentTab extra from 0 to
 * 4.
 */
package com.bratano.android.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratano.android.R;
import com.bratano.android.helper.ImageLoaderHelper;
import com.bratano.android.manager.UserManager;
import com.bratano.android.model.Result;
import com.bratano.android.model.UserModel;
import com.bratano.android.network.ApiConstant;
import com.bratano.android.network.ApiManager;
import com.bratano.android.network.IResultCallBack;
import com.bratano.android.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineActivity extends BaseActivity implements View.OnClickListener {
    private ImageView msgIV, settingIV;
    private CircleImageView avatarIV;
    private TextView nicknameTV, riceTV, rechargeTV, orderPayTV, orderExpressTV, orderReceiveTV, orderShareTV, orderAllTV,
            collectTV, addressTV;

    /**
     * Last profile received from the server. It is null until the first successful reply, and
     * while it is null updateUser leaves the points text as it is.
     */
    private UserModel mUser;


    @Override
    public int setLayout() {
        return R.layout.activity_mine;
    }

    @Override
    public void initViews() {
        msgIV = findViewById(R.id.iv_msg);
        settingIV = findViewById(R.id.iv_setting);
        avatarIV = findViewById(R.id.iv_avatar);
        nicknameTV = findViewById(R.id.tv_nickname);
        riceTV = findViewById(R.id.tv_pb);
        rechargeTV = findViewById(R.id.tv_recharge);
        orderPayTV = findViewById(R.id.tv_order_pay);
        orderExpressTV = findViewById(R.id.tv_order_express);
        orderReceiveTV = findViewById(R.id.tv_order_receive);
        orderShareTV = findViewById(R.id.tv_order_share);
        orderAllTV = findViewById(R.id.tv_order_all);
        collectTV = findViewById(R.id.tv_collect);
        addressTV = findViewById(R.id.tv_address);
    }

    @Override
    public void setListener() {
        msgIV.setOnClickListener(this);
        settingIV.setOnClickListener(this);
        riceTV.setOnClickListener(this);
        rechargeTV.setOnClickListener(this);
        orderPayTV.setOnClickListener(this);
        orderExpressTV.setOnClickListener(this);
        orderReceiveTV.setOnClickListener(this);
        orderShareTV.setOnClickListener(this);
        orderAllTV.setOnClickListener(this);
        collectTV.setOnClickListener(this);
        addressTV.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        getUserInfo();

    }

    /**
     * Each branch starts one screen, and unmatched ids do nothing. avatarIV and nicknameTV get no
     * listener in setListener, so taps on them never reach here.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_msg) {
            Intent intent = new Intent(MineActivity.this, RobotActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.iv_setting) {
            Intent intent = new Intent(MineActivity.this, SettingActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_recharge) {
            Intent intent = new Intent(MineActivity.this, RechargeActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_pb) {
            Intent intent = new Intent(MineActivity.this, MineRiceActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_order_all) {
            Intent intent = new Intent(MineActivity.this, OrderActivity.class);
            // CurrentTab picks the starting tab in OrderActivity, following the entry tapped: 0
            // all, 1 pay, 2 express, 3 receive, 4 share.
            intent.putExtra("CurrentTab", 0);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_order_pay) {
            Intent intent = new Intent(MineActivity.this, OrderActivity.class);
            intent.putExtra("CurrentTab", 1);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_order_express) {
            Intent intent = new Intent(MineActivity.this, OrderActivity.class);
            intent.putExtra("CurrentTab", 2);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_order_receive) {
            Intent intent = new Intent(MineActivity.this, OrderActivity.class);
            intent.putExtra("CurrentTab", 3);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_order_share) {
            Intent intent = new Intent(MineActivity.this, OrderActivity.class);
            intent.putExtra("CurrentTab", 4);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_collect) {
            Intent intent = new Intent(MineActivity.this, CollectActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_address) {
            Intent intent = new Intent(MineActivity.this, AddressActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 更新用户信息
     */
    private void updateUser() {
        // Reads from UserManager, not mUser, so a user must already be set there; getUserInfo sets
        // it just before calling this method.
        nicknameTV.setText(UserManager.getInstance().getUser().getUsername());
        // The value from getFaceimg is appended directly to the server base address to build
        // the image address.
        String url = ApiConstant.BASE_URL + UserManager.getInstance().getUser().getFaceimg();
        ImageLoaderHelper.glideDisplayImage(this, avatarIV, url);
        if (mUser != null) {
            // The newline puts the number and the 米粒 label on two lines; for example, 120 shows as
            // 120 above 米粒.
            riceTV.setText(mUser.getJifen() + "\n米粒");
        }
    }

    /**
     * 获取用户个人信息
     */
    private void getUserInfo() {
        ApiManager.getInstance().getUserInfo(new IResultCallBack<Result<UserModel>>() {
            @Override
            public void onSuccess(Result<UserModel> result) {
                // Only code 200 counts as success. Any other code shows the server's message as a
                // long toast. A network error is ignored, which leaves the old values on screen.
                if (result.getCode() == 200) {
                    mUser = result.getInfo();
                    // Stored globally before updateUser runs, because updateUser reads the
                    // nickname and avatar from UserManager.
                    UserManager.getInstance().setUser(mUser);
                    updateUser();
                } else {
                    ToastUtil.showLongToast(result.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }
}
