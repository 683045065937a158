/*
 * Shows the user's points total and two pages of point records, 收益 and 支出, in a ViewPager tied to
 * a TabLayout, plus a button to the recharge screen. The titles and the RiceFragment pages are
 * added in the same order, so list index i gives both a tab's title and its page. The total is
 * fetched once in initData and written to riceTV.
 */
package com.bratano.android.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.bratano.android.R;
import com.bratano.android.adapter.OrderFragmentAdapter;
import com.bratano.android.model.Result;
import com.bratano.android.model.UserModel;
import com.bratano.android.network.ApiManager;
import com.bratano.android.network.IResultCallBack;
import com.bratano.android.ui.fragment.RiceFragment;
import com.bratano.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MineRiceActivity extends BaseActivity {

    private TextView riceTV, rechargeTV;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private OrderFragmentAdapter mAdapter;
    private List<String> channels = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public int setLayout() {
        return R.layout.activity_mine_rice;
    }

    @Override
    public void initViews() {
        riceTV = findViewById(R.id.tv_rice);
        rechargeTV = findViewById(R.id.tv_recharge);

        // Kept in the same order as the fragments below: index 0 is 收益 with newInstance(0), and
        // index 1 is 支出 with newInstance(1).
        channels.add("收益");
        channels.add("支出");

        fragments.add(RiceFragment.newInstance(0));
        fragments.add(RiceFragment.newInstance(1));

        mViewPager = findViewById(R.id.view_pager);
        mAdapter = new OrderFragmentAdapter(getSupportFragmentManager(), fragments, channels);
        mViewPager.setAdapter(mAdapter);
        mTabLayout = findViewById(R.id.tab_layout);
        // setupWithViewPager builds the tabs from the adapter's page titles and keeps tab and page
        // selection in step in both directions.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void setListener() {
        rechargeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MineRiceActivity.this, RechargeActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Fetched once per creation, unlike MineActivity, which refetches on every resume. The
        // total shown here therefore stays the same after returning from the recharge screen.
        getUserInfo();
    }


    /**
     * 获取用户个人信息
     */
    private void getUserInfo() {
        ApiManager.getInstance().getUserInfo(new IResultCallBack<Result<UserModel>>() {
            @Override
            public void onSuccess(Result<UserModel> result) {
                if (result.getCode() == 200) {
                    UserModel mUser = result.getInfo();
                    // Appending an empty string turns the points value into text. If getJifen
                    // returns an int, passing it straight to setText would be read as a string
                    // resource id.
                    riceTV.setText(mUser.getJifen()+"");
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
