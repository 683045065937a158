/*
 * Shows the signed-in user's profile screen: it looks up its views, sends taps on the icons and
 * rows to other activities, and shows the user's nickname, avatar and jifen count. Each time the
 * fragment resumes, getUserInfo asks ApiManager for the user. A result with code 200 is stored
 * both in mUser and in UserManager, and then updateUser writes it to the views. The listeners in
 * setListener use the fields that initViews assigns, so initViews must run first.
 */
package com.bratano.android.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratano.android.R;
import com.bratano.android.helper.ImageLoaderHelper;
import com.bratano.android.manager.UserManager;
import com.bratano.android.model.Result;
import com.bratano.android.model.UserModel;
import com.bratano.android.network.ApiManager;
import com.bratano.android.network.IResultCallBack;
import com.bratano.android.ui.activity.AddressActivity;
import com.bratano.android.ui.activity.CollectActivity;
import com.bratano.android.ui.activity.HelpActivity;
import com.bratano.android.ui.activity.MineRiceActivity;
import com.bratano.android.ui.activity.OrderActivity;
import com.bratano.android.ui.activity.RechargeActivity;
import com.bratano.android.ui.activity.RobotActivity;
import com.bratano.android.ui.activity.SettingActivity;
import com.bratano.android.ui.activity.VideoActivity;
import com.bratano.android.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Acts as its own click listener, so a single onClick handles every view registered in setListener
 * and tells them apart by view id.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * All of these are null until initViews runs. Only the views passed to setOnClickListener
     * respond to taps; avatarIV and nicknameTV are only written by updateUser.
     */
    private ImageView msgIV;
    private ImageView settingIV;
    private CircleImageView avatarIV;
    private TextView nicknameTV;
    private TextView riceTV;
    private TextView rechargeTV;
    private TextView orderPayTV;
    private TextView orderExpressTV;
    private TextView orderReceiveTV;
    private TextView orderShareTV;
    private TextView orderAllTV;
    private TextView collectTV;
    private TextView addressTV;
    private TextView helpTV;
    private TextView courseTV;

    /**
     * Holds the last user from a getUserInfo response with code 200. It stays null until the first
     * such response, which is why updateUser checks it before touching riceTV.
     */
    private UserModel mUser;

    @Override
    public int setLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initViews() {
        msgIV = rootView.findViewById(R.id.iv_msg);
        settingIV = rootView.findViewById(R.id.iv_setting);
        avatarIV = rootView.findViewById(R.id.iv_avatar);
        nicknameTV = rootView.findViewById(R.id.tv_nickname);
        // riceTV is bound to R.id.tv_pb and is both clickable and the place where the jifen count
        // is shown.
        riceTV = rootView.findViewById(R.id.tv_pb);
        rechargeTV = rootView.findViewById(R.id.tv_recharge);

        orderPayTV = rootView.findViewById(R.id.tv_order_pay);
        orderExpressTV = rootView.findViewById(R.id.tv_order_express);
        orderReceiveTV = rootView.findViewById(R.id.tv_order_receive);
        orderShareTV = rootView.findViewById(R.id.tv_order_share);
        orderAllTV = rootView.findViewById(R.id.tv_order_all);

        collectTV = rootView.findViewById(R.id.tv_collect);
        addressTV = rootView.findViewById(R.id.tv_address);
        helpTV = rootView.findViewById(R.id.tv_help);
        courseTV = rootView.findViewById(R.id.tv_course);
    }

    @Override
    public void setListener() {
        // Each of the 13 views gets this fragment as its listener. Calling this before initViews
        // would throw, because the fields would still be null.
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
        helpTV.setOnClickListener(this);
        courseTV.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the user on every resume, including a return from any activity started by
        // onClick, so the nickname, avatar and count are never older than the last resume.
        getUserInfo();
    }

    @Override
    public void onClick(View v) {
        // Ids are compared one after another. A view whose id matches none of the branches does
        // nothing.
        if (v.getId() == R.id.iv_msg) {
            // 消息
            startActivity(new Intent(getActivity(), RobotActivity.class));
        } else if (v.getId() == R.id.iv_setting) {
            // 设置
            startActivity(new Intent(getActivity(), SettingActivity.class));
        } else if (v.getId() == R.id.tv_recharge) {
            // 充值
            startActivity(new Intent(getActivity(), RechargeActivity.class));
        } else if (v.getId() == R.id.tv_pb) {
            // 米粒
            startActivity(new Intent(getActivity(), MineRiceActivity.class));
        } else if (v.getId() == R.id.tv_order_all) {
            // 全部订单
            Intent intent = new Intent(getActivity(), OrderActivity.class);
            // All five order rows open OrderActivity with an int under "CurrentTab": 0 for the
            // all-orders row, then 1 to 4 for the pay, express, receive and share rows in that
            // order.
            intent.putExtra("CurrentTab", 0);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_order_pay) {
            // 待付款
            Intent intent = new Intent(getActivity(), OrderActivity.class);
            intent.putExtra("CurrentTab", 1);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_order_express) {
            // 待发货
            Intent intent = new Intent(getActivity(), OrderActivity.class);
            intent.putExtra("CurrentTab", 2);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_order_receive) {
            // 待收货
            Intent intent = new Intent(getActivity(), OrderActivity.class);
            intent.putExtra("CurrentTab", 3);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_order_share) {
            // 待晒单
            Intent intent = new Intent(getActivity(), OrderActivity.class);
            intent.putExtra("CurrentTab", 4);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_collect) {
            // 收藏
            startActivity(new Intent(getActivity(), CollectActivity.class));
        } else if (v.getId() == R.id.tv_address) {
            // 地址簿
            startActivity(new Intent(getActivity(), AddressActivity.class));
        } else if (v.getId() == R.id.tv_help) {
            // 帮助
            startActivity(new Intent(getActivity(), HelpActivity.class));
        } else if (v.getId() == R.id.tv_course) {
            // 课堂
            startActivity(new Intent(getActivity(), VideoActivity.class));
        }
    }

    private void updateUser() {
        // The nickname and avatar are read back from UserManager, which getUserInfo filled with
        // mUser just before calling this method.
        nicknameTV.setText(UserManager.getInstance().getUser().getUsername());
        String faceImg = UserManager.getInstance().getUser().getFaceimg();
        ImageLoaderHelper.glideDisplayImage(getContext(), avatarIV, faceImg);
        // If the response's info was null, riceTV keeps whatever text it had before.
        if (mUser != null) {
            // The count and its label go on two lines. For example, a jifen of 120 shows "120" on
            // the first line and the label on the second.
            riceTV.setText(mUser.getJifen() + "\n米粒");
        }
    }

    /**
     * 获取会员信息并更新
     */
    private void getUserInfo() {
        ApiManager.getInstance().getUserInfo(new IResultCallBack<Result<UserModel>>() {
            @Override
            public void onSuccess(Result<UserModel> result) {
                // Only code 200 counts as success. Any other code shows the server's message in a
                // long toast and leaves mUser, UserManager and the views unchanged.
                if (result.getCode() == 200) {
                    mUser = result.getInfo();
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
