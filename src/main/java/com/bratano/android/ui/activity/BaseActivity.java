/*
 * Fixes the start-up order for its subclasses: onCreate inflates the setLayout id, then calls
 * initViews, setListener and initData in turn. Because of that order, listeners can use views
 * found earlier and data loads last. initData does nothing unless overridden.
 */
package com.bratano.android.ui.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.jaeger.library.StatusBarUtil;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayout());
        initViews();
        setListener();
        initData();
    }

    public void initData() {

    }

    public abstract int setLayout();

    public abstract void initViews();

    public abstract void setListener();

    public void setAppStyle() {
        // setStatusBarColor exists only from Lollipop on, so older versions keep their default
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor("#343244"));
        }
    }

    /**
     * [页面功能]设置透明状态栏
     */
    public void setStatusBarTranslucent(){
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setDarkMode(this);
    }
}
