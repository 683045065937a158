/*
 * Shows one article. initData reads the id extra and asks ApiManager for the article. A 200 reply
 * fills the title, time and HTML body into the views found in initViews; any other code shows the
 * server's message as a toast; a network error changes nothing on screen.
 */
package com.bratano.android.ui.activity;

import android.webkit.WebView;
import android.widget.TextView;

import com.bratano.android.R;
import com.bratano.android.model.ArticleModel;
import com.bratano.android.model.Result;
import com.bratano.android.network.ApiManager;
import com.bratano.android.network.IResultCallBack;
import com.bratano.android.utils.ToastUtil;
import com.bratano.android.widget.NavigationBarView;

/**
 * One article, loaded by the int extra "ArticleId": title, time and the HTML body.
 */
public class ArticleDetailsActivity extends BaseActivity {

    private NavigationBarView navBar;
    private TextView titleTV;
    private TextView timeTV;
    private WebView mWebView;
    private int articleId;

    @Override
    public int setLayout() {
        return R.layout.activity_article_details;
    }

    @Override
    public void initViews() {
        navBar = findViewById(R.id.nav_bar);
        navBar.setTitleText("文章详情");
        titleTV = findViewById(R.id.tv_title);
        timeTV = findViewById(R.id.tv_time);
        mWebView = findViewById(R.id.wv_content);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void initData() {
        super.initData();
        // 0 when the extra is absent, and that id is still sent to the server.
        articleId = getIntent().getIntExtra("ArticleId", 0);
        getArticleDetails();
    }

    /**
     * 获取文章详情
     */
    private void getArticleDetails() {
        // The callback writes to the views found in initViews, so those must already be set when
        // this request is made.
        ApiManager.getInstance().getArticleDetails(articleId, new IResultCallBack<Result<ArticleModel>>() {
            @Override
            public void onSuccess(Result<ArticleModel> result) {
                if (result.getCode() == 200) {
                    ArticleModel article = result.getInfo();
                    // Covers a 200 response whose info is null.
                    if (article == null) return;
                    titleTV.setText(article.getTitle());
                    timeTV.setText(article.getCreate_time());
                    // With a null base URL, relative image or link paths in the body do not
                    // resolve against the server. The body is read as UTF-8 HTML.
                    mWebView.loadDataWithBaseURL(null, article.getBody(), "text/html", "utf-8", null);
                } else {
                    ToastUtil.showShortToast(result.getMessage());
                }
            }

            // A failed request leaves the views as laid out, with no toast.
            @Override
            public void onError(Exception e) {

            }
        });
    }
}
