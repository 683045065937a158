package com.bratano.android.ui.activity;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.bratano.android.R;
import com.bratano.android.adapter.OrderFragmentAdapter;
import com.bratano.android.ui.fragment.OrderFragment;
import com.bratano.android.widget.NavigationBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * My orders, one tab per status: 0 全部, 1 待付款, 2 待发货, 3 待收货, 4 待晒单. Each tab is an
 * OrderFragment built with its index. The int extra "CurrentTab" picks the tab shown first
 * (0 when absent).
 */
public class OrderActivity extends BaseActivity {

    private NavigationBarView navBar;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private OrderFragmentAdapter mAdapter;
    private List<String> channels = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public int setLayout() {
        return R.layout.activity_order;
    }

    @Override
    public void initViews() {
        navBar = findViewById(R.id.nav_bar);
        navBar.setTitleText("我的订单");

        // Titles and fragments are paired by index; the index is also the status each tab lists.
        channels.add("全部");
        channels.add("待付款");
        channels.add("待发货");
        channels.add("待收货");
        channels.add("待晒单");
        for (int i = 0; i < channels.size(); i++) {
            fragments.add(OrderFragment.newInstance(i));
        }

        mViewPager = findViewById(R.id.view_pager);
        mAdapter = new OrderFragmentAdapter(getSupportFragmentManager(), fragments, channels);
        mViewPager.setAdapter(mAdapter);
        mTabLayout = findViewById(R.id.tab_layout);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void initData() {
        super.initData();
        mViewPager.setCurrentItem(getIntent().getIntExtra("CurrentTab", 0));
    }
}
