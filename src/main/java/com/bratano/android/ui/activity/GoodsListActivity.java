/*
 * Shows goods split into category tabs. initData requests the category list; on success cateList
 * is filled and updateData rebuilds the tab titles. It also builds one GoodsFragment per category
 * id and notifies the pager adapter, which the TabLayout follows. The header buttons close the
 * screen, open search, orders or collections, or start a WeChat customer-service chat.
 */
package com.bratano.android.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jaeger.library.StatusBarUtil;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.bratano.android.R;
import com.bratano.android.adapter.OrderFragmentAdapter;
import com.bratano.android.model.CategoryModel;
import com.bratano.android.model.Result;
import com.bratano.android.network.ApiManager;
import com.bratano.android.network.IResultCallBack;
import com.bratano.android.ui.fragment.GoodsFragment;
import com.bratano.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：商品
 */
public class GoodsListActivity extends BaseActivity {

    private LinearLayout backLL;
    private TextView searchTV;
    private TextView orderTV;
    private TextView collectTV;
    private TextView serviceTV;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private OrderFragmentAdapter mAdapter;
    private int currentTab = 0;
    /**
     * channels and fragments are index-aligned: entry i of each belongs to the same category, and
     * the pager adapter reads both lists in place.
     */
    private List<String> channels = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Categories from the last successful reply; updateData reads it to build the tabs.
     */
    private List<CategoryModel> cateList = new ArrayList<>();

    @Override
    public int setLayout() {
        return R.layout.activity_goods_list;
    }

    @Override
    public void initViews() {
        // Dark status-bar icons on the bg colour; an alpha of 0 adds no dark overlay.
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_bg), 0);
        backLL = findViewById(R.id.title_back);
        searchTV = findViewById(R.id.tv_search);
        orderTV = findViewById(R.id.tv_order);
        collectTV = findViewById(R.id.tv_collect);
        serviceTV = findViewById(R.id.tv_service);

        mViewPager = findViewById(R.id.view_pager);
        // The adapter is given the two lists themselves, so updateData can refill them and only
        // needs to notify.
        mAdapter = new OrderFragmentAdapter(getSupportFragmentManager(), fragments, channels);
        mViewPager.setAdapter(mAdapter);

        mTabLayout = findViewById(R.id.tab_layout);
        // setupWithViewPager builds the tabs from the adapter's page titles and rebuilds them when
        // the adapter is notified, so tabs appear once the categories load.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void setListener() {
        backLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoodsListActivity.this, GoodsSearchActivity.class);
                startActivity(intent);
            }
        });
        orderTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoodsListActivity.this,OrderActivity.class);
                // Opens the order list at its first tab.
                intent.putExtra("CurrentTab",0);
                startActivity(intent);
            }
        });
        collectTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoodsListActivity.this,CollectActivity.class);
                startActivity(intent);
            }
        });
        serviceTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWXService();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        getGoodsCategory();
    }

    private void startWXService() {
        // Creates the API with the app id on each tap and sends the chat request only when the
        // installed WeChat supports it.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // 微信版本需支持拉起企业微信客服会话
        if (api.getWXAppSupportAPI() >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = "YOUR_CORP_ID";
            req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";
            api.sendReq(req);
        } else {
            ToastUtil.showShortToast("版本不支持拉起客服会话");
        }
    }

    /**
     * Clears both lists and refills them in cateList order. For example, categories A (id 5) and B
     * (id 9) give the titles A and B and the fragments GoodsFragment.newInstance(5) and
     * newInstance(9).
     */
    private void updateData() {
        channels.clear();
        fragments.clear();
        for (CategoryModel cate : cateList) {
            channels.add(cate.getCatname());
            fragments.add(GoodsFragment.newInstance(cate.getId()));
        }
        mAdapter.notifyDataSetChanged();
    }

    private void getGoodsCategory() {
        ApiManager.getInstance().getGoodsCategory(new IResultCallBack<Result<List<CategoryModel>>>() {
            @Override
            public void onSuccess(Result<List<CategoryModel>> result) {
                if (result.getCode() == 200) {
                    // Appended, not replaced; the category request runs once, from initData.
                    cateList.addAll(result.getInfo());
                    updateData();
                } else {
                    // A non-200 code shows the server message and leaves the tabs empty.
                    ToastUtil.showShortToast(result.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showLongToast("网络异常，请稍后重试");
            }
        });
    }
}
