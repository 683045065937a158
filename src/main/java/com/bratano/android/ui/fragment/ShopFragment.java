/*
 * Builds a tabbed goods browser. One request fetches the categories. The response puts an "all"
 * entry with id 0 first, and each category becomes a tab title plus a GoodsFragment page. initData
 * calls getGoodsCategory, whose success fills cateList and calls updateData. updateData rebuilds
 * the title and page lists the ViewPager adapter holds, then notifies it, and the linked TabLayout
 * follows. The toolbar text views open the search, order, favorites and robot screens.
 */
package com.bratano.android.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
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
import com.bratano.android.ui.activity.CollectActivity;
import com.bratano.android.ui.activity.GoodsSearchActivity;
import com.bratano.android.ui.activity.OrderActivity;
import com.bratano.android.ui.activity.RobotActivity;
import com.bratano.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ShopFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "ShopFragment";

    private LinearLayout backLL;
    private TextView searchTV, orderTV, serviceTV, collectTV;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private OrderFragmentAdapter mAdapter;

    private int currentTab = 0;
    /**
     * Index-aligned with fragments: entry i is the tab title for page i.
     */
    private List<String> channels = new ArrayList<>();
    /**
     * This list and channels are passed to the adapter as they are and changed in place
     * afterwards, so the adapter reads their current contents.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Holds the last successful category response, with the "all" entry first, as the source for
     * updateData.
     */
    private List<CategoryModel> cateList = new ArrayList<>();

    @Override
    public int setLayout() {
        return R.layout.fragment_shop;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initViews() {
        backLL = rootView.findViewById(R.id.title_back);
        searchTV = rootView.findViewById(R.id.tv_search);
        orderTV = rootView.findViewById(R.id.tv_order);
        collectTV = rootView.findViewById(R.id.tv_collect);
        serviceTV = rootView.findViewById(R.id.tv_service);
        mViewPager = rootView.findViewById(R.id.view_pager);
        // Pages are nested in this fragment, so they go through its child fragment manager.
        mAdapter = new OrderFragmentAdapter(getChildFragmentManager(), fragments, channels);
        mViewPager.setAdapter(mAdapter);
        mTabLayout = rootView.findViewById(R.id.tab_layout);
        // Linking the tabs to the pager makes the tabs come from the adapter's page titles, and
        // they are rebuilt whenever the adapter reports a change.
        mTabLayout.setupWithViewPager(mViewPager);

    }

    @Override
    public void setListener() {
        searchTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GoodsSearchActivity.class);
                startActivity(intent);
            }
        });
        orderTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OrderActivity.class);
                // Passes 0 under the "CurrentTab" key; what that selects is up to OrderActivity.
                intent.putExtra("CurrentTab", 0);
                startActivity(intent);
            }
        });
        collectTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CollectActivity.class);
                startActivity(intent);
            }
        });
        serviceTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RobotActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        getGoodsCategory();
    }

    private void startWXService() {
        String APP_ID = "YOUR_WX_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), APP_ID);
        if (api.getWXAppSupportAPI() >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = "YOUR_CORP_ID"; // 企业ID
            req.url = "https://work.weixin.qq.com/kfid/YOUR_KFID"; // 客服URL
            api.sendReq(req);
        } else {
            ToastUtil.showShortToast("版本不支持拉起客服会话");
        }
    }

    @Override
    public void onClick(View v) {
    }

    private void updateData() {
        // Both lists are emptied and then filled in one loop, so they always have the same length
        // and matching order.
        channels.clear();
        fragments.clear();
        // For example, a cateList of [all (id 0), a category with id 5] gives the titles ["全部",
        // that category's name] and the pages GoodsFragment(0) and GoodsFragment(5).
        for (CategoryModel item : cateList) {
            channels.add(item.getCatname());
            fragments.add(GoodsFragment.newInstance(item.getId()));
        }
        // The adapter is notified only after both lists are complete, so it never sees titles and
        // pages of different lengths.
        mAdapter.notifyDataSetChanged();
    }

    private void getGoodsCategory() {
        ApiManager.getInstance().getGoodsCategory(new IResultCallBack<Result<List<CategoryModel>>>() {
            @Override
            public void onSuccess(Result<List<CategoryModel>> listResult) {
                // Only code 200 counts as success. Any other code shows the server's message and
                // leaves the current tabs as they are.
                if (listResult.getCode() == 200) {
                    // Leading "all" tab with category id 0
                    CategoryModel categoryModel = new CategoryModel();
                    categoryModel.setId(0);
                    categoryModel.setCatname("全部");
                    // Added before the server's categories, so it becomes the first tab; with one
                    // server category there are two tabs. A recreated view asks again, so the list
                    // is refilled, not appended to.
                    cateList.clear();
                    cateList.add(categoryModel);
                    cateList.addAll(listResult.getInfo());
                    updateData();
                } else {
                    ToastUtil.showShortToast(listResult.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                // A failed request only shows a message; the existing tabs stay, and nothing
                // retries until the data is loaded again.
                ToastUtil.showLongToast("网络异常，请稍后重试");
            }
        });
    }
}
