/*
 * Shows one of three text pages (service agreement, privacy policy, about) chosen by the int extra
 * "Type". initData sets the title and starts the matching request. Each success stores the
 * ServiceModel in mService, and updateData wraps its body HTML in a fixed page shell and loads it
 * into the WebView. Links tapped inside the page are loaded in the same WebView.
 */
package com.bratano.android.ui.activity;

import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bratano.android.R;
import com.bratano.android.model.Result;
import com.bratano.android.model.ServiceModel;
import com.bratano.android.network.ApiManager;
import com.bratano.android.network.IResultCallBack;
import com.bratano.android.utils.ToastUtil;
import com.bratano.android.widget.NavigationBarView;

public class WebViewActivity extends BaseActivity {

    private NavigationBarView navBar;
    private WebView mWebView;
    private int type;
    private ServiceModel mService;

    @Override
    public int setLayout() {
        return R.layout.activity_webview;
    }

    @Override
    public void initViews() {
        navBar = findViewById(R.id.nav_bar);
        mWebView = findViewById(R.id.wv_common);
        // These settings are applied before any content is loaded. JavaScript, DOM storage,
        // database storage and file access are turned on for the pages shown here.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);      //自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setSaveFormData(true);
        webSettings.setSupportMultipleWindows(true);
        //开启应用程序缓存
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultFontSize(18);

        webSettings.setDefaultTextEncodingName("utf-8");

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
                // WebResourceRequest.getUrl exists from API 21 (Lollipop); below that, the branch
                // loads the request's toString. Returning true tells the WebView the URL is
                // handled, since it was loaded here by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    view.loadUrl(request.getUrl().toString());
                } else {
                    view.loadUrl(request.toString());
                }
                return true;
            }
        });
    }

    @Override
    public void setListener() {
    }

    @Override
    public void initData() {
        super.initData();
        // Type 0, or a missing extra, shows the service agreement; 1 shows the privacy policy and
        // 2 the about page. Any other value starts no request.
        type = getIntent().getIntExtra("Type", 0);
        if (type == 0) {
            navBar.setTitleText("服务协议");
            getService();
        } else if (type == 1) {
            navBar.setTitleText("隐私协议");
            getPrivacy();
        } else if (type == 2) {
            navBar.setTitleText("关于我们");
            getAbout();
        }
    }

    private void updateData() {
        // Does nothing until a response has set mService.
        if (mService == null) return;
        String body = mService.getBody();
        String html = makeHtml(body);
        // With a null base URL the page loads as about:blank, so relative links in the body are
        // not resolved against any server.
        mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /**
     * The three fetchers differ only in the ApiManager call. Each shows the page on code 200 and
     * toasts the server message otherwise, while network errors are ignored.
     */
    private void getService() {
        ApiManager.getInstance().getService(new IResultCallBack<Result<ServiceModel>>() {
            @Override
            public void onSuccess(Result<ServiceModel> model) {
                if (model.getCode() == 200) {
                    mService = model.getInfo();
                    updateData();
                } else {
                    ToastUtil.showLongToast(model.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    private void getPrivacy() {
        ApiManager.getInstance().getPrivacy(new IResultCallBack<Result<ServiceModel>>() {
            @Override
            public void onSuccess(Result<ServiceModel> model) {
                if (model.getCode() == 200) {
                    mService = model.getInfo();
                    updateData();
                } else {
                    ToastUtil.showLongToast(model.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    private void getAbout() {
        ApiManager.getInstance().getAbout(new IResultCallBack<Result<ServiceModel>>() {
            @Override
            public void onSuccess(Result<ServiceModel> model) {
                if (model.getCode() == 200) {
                    mService = model.getInfo();
                    updateData();
                } else {
                    ToastUtil.showLongToast(model.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Wraps the server fragment in a minimal page. The viewport meta fixes the scale at 1, the
     * style adds 15px padding and 16px text, and images are scaled to the page width. The body is
     * inserted as it stands, without escaping.
     */
    private String makeHtml(String body) {
        StringBuffer sb = new StringBuffer();
        sb.append("<html>");
        sb.append("<header>");
        sb.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no\">");
        sb.append("<style>*{margin:0px;} body{padding:15px;font-size:16px;} img{max-width:100%; width:100%; height:auto;}</style>");
        sb.append("<body>");
        sb.append(body);
        sb.append("</body>");
        sb.append("</html>");
        return sb.toString();
    }
}
