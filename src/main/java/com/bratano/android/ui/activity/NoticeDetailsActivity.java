/*
 * Fills the notice screen purely from intent extras. Title, time and description go straight into
 * text views and the HTML content into a WebView, with no server call.
 */
package com.bratano.android.ui.activity;

import android.webkit.WebView;
import android.widget.TextView;

import com.bratano.android.R;
import com.bratano.android.widget.NavigationBarView;

/**
 * One message from the notice list. Everything shown comes in the String extras "Title", "Desc",
 * "Time" and "Content" (an HTML body); nothing is loaded from the server.
 */
public class NoticeDetailsActivity extends BaseActivity {

    private NavigationBarView navBar;
    private TextView titleTV;
    private TextView timeTV;
    private TextView descTV;
    private WebView mWebView;

    @Override
    public int setLayout() {
        return R.layout.activity_notice_details;
    }

    @Override
    public void initViews() {
        navBar = findViewById(R.id.nav_bar);
        titleTV = findViewById(R.id.tv_title);
        timeTV = findViewById(R.id.tv_time);
        descTV = findViewById(R.id.tv_desc);
        mWebView = findViewById(R.id.wv_content);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void initData() {
        super.initData();
        navBar.setTitleText("消息详情");
        // A missing extra gives null, which a TextView shows as empty text.
        titleTV.setText(getIntent().getStringExtra("Title"));
        timeTV.setText(getIntent().getStringExtra("Time"));
        descTV.setText(getIntent().getStringExtra("Desc"));
        String content = getIntent().getStringExtra("Content");
        // Only the WebView load is guarded; without "Content" the page body stays blank.
        if (content != null) {
            mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }
}
