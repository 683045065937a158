package com.bratano.android;

import android.app.Application;

import com.bratano.android.utils.SPUtil;
import com.bratano.android.utils.ToastUtil;

/**
 * Gives the static helpers that take no Context (SPUtil, ToastUtil) the application context
 * before any screen runs.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SPUtil.init(this);
        ToastUtil.init(this);
    }
}
