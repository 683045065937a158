package com.bratano.android.ui.activity;

import android.webkit.WebView;

import com.bratano.android.R;
import com.bratano.android.model.Result;
import com.bratano.android.model.ServiceModel;
import com.bratano.android.network.ApiManager;
import com.bratano.android.network.IResultCallBack;
import com.bratano.android.utils.ToastUtil;
import com.bratano.android.widget.NavigationBarView;

/**
 * One privacy entry from PrivacyActivity (or help entry from HelpDetailsActivity): the entry for the
 * int extra "id" is loaded from the server (/help/read); its title heads the screen (the String
 * extra "title" until it arrives) and its body fills the page.
 */
public class PrivacyDetailsActivity extends BaseActivity {

    private NavigationBarView navBar;
    private WebView mWebView;
    private int id;

    @Override
    public int setLayout() {
        return R.layout.activity_privacy_details;
    }

    @Override
    public void initViews() {
        navBar = findViewById(R.id.nav_bar);
        mWebView = findViewById(R.id.wv_content);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void initData() {
        super.initData();
        id = getIntent().getIntExtra("id", 0);
        navBar.setTitleText(getIntent().getStringExtra("title"));
        getPrivacyDetails();
    }

    /**
     * 获取隐私政策详情
     */
    private void getPrivacyDetails() {
        ApiManager.getInstance().getPrivacyDetails(id, new IResultCallBack<Result<ServiceModel>>() {
            @Override
            public void onSuccess(Result<ServiceModel> result) {
                if (result.getCode() == 200) {
                    ServiceModel model = result.getInfo();
                    // Covers a 200 response whose info is null.
                    if (model == null) return;
                    navBar.setTitleText(model.getTitle());
                    mWebView.loadDataWithBaseURL(null, model.getBody(), "text/html", "utf-8", null);
                } else {
                    ToastUtil.showShortToast(result.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }
}
