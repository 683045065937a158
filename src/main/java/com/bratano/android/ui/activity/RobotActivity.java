/*
 * Shows a chatbot web page in a WebView with JavaScript, DOM storage, a database and caching
 * turned on. Link navigation is loaded back into the same WebView. The navigation bar's more-text
 * action opens a WeChat customer-service chat instead, but only if the installed WeChat reports
 * enough API support.
 */
package com.bratano.android.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.bratano.android.R;
import com.bratano.android.utils.ToastUtil;
import com.bratano.android.widget.NavigationBarView;

/**
 * 智能机器人
 */
public class RobotActivity extends BaseActivity {

    private WebView mWebView;
    private NavigationBarView navbar;

    @Override
    public int setLayout() {
        return R.layout.activity_robot;
    }

    /**
     * 初始化视图
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initViews() {
        navbar = findViewById( R.id.nav_bar );
        mWebView = findViewById( R.id.wv_common );
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled( true );
        webSettings.setLoadsImagesAutomatically( true );
        webSettings.setLoadWithOverviewMode( true );
        webSettings.setUseWideViewPort( true );
        webSettings.setJavaScriptCanOpenWindowsAutomatically( true ); //支持js打开新窗口
        webSettings.setSaveFormData( true ); //保存表单数据
        webSettings.setSupportMultipleWindows( false ); //新窗口的链接在本窗口打开
        webSettings.setAppCacheEnabled( true ); //应用可以有缓存
        webSettings.setDatabaseEnabled( true ); //应用可以有数据库
        webSettings.setAllowFileAccess( true );  //允许访问文件
        webSettings.setDomStorageEnabled( true ); //支持DOM
        webSettings.setDefaultFontSize( 18 ); //字体大小
        webSettings.setDefaultTextEncodingName( "utf-8" ); //网页编码

        // Each requested URL is loaded into this same view, and returning true marks the
        // navigation as handled.
        mWebView.setWebViewClient(new WebViewClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    view.loadUrl(request.getUrl().toString());
                } else {
                    view.loadUrl(request.toString());
                }
                return true;
            }
        });
        // The chatbot page is loaded once, when the views are set up.
        mWebView.loadUrl( "https://chatbot.aliyuncs.com/intl/index.htm?locale=zh-CN&from=YOUR_CHATBOT_ID" ); //加载链接
    }


    /**
     * 设置监听
     */
    @Override
    public void setListener() {
        navbar.setMoreTextAction( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWXService();
            }
        } );
    }

    /**
     * 启动微信客服
     */
    private void startWXService(){
        // A new IWXAPI is made on every tap. getWXAppSupportAPI returns the installed WeChat's API
        // level, which is compared with the level that supports opening customer-service chats.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        int supported = api.getWXAppSupportAPI();
        if (supported >= com.tencent.mm.opensdk.constants.Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = "YOUR_WX_CORP_ID"; // 企业ID
            req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID"; // 客服链接
            api.sendReq(req);
        }else {
            // If that level is too low, only a short toast is shown and no request is sent.
            ToastUtil.showShortToast( "版本不支持拉起客服会话" );
        }
    }
}
