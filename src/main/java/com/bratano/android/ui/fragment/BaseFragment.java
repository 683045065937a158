/*
 * Subclasses get a fixed setup order. The layout is inflated once and kept in rootView. Then, on
 * each onCreateView call, initViews, setListener and initData run in that order before the kept
 * view is returned.
 */
package com.bratano.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            //避免切换时布局重绘只需正常布局绘制
            rootView = inflater.inflate(setLayout(), container, false);
        }
        // These hooks run on every onCreateView, even when rootView was reused, so subclasses must
        // cope with running them again on the same views.
        initViews();
        setListener();
        initData();
        return rootView;
    }

    /**
     * 设置子类布局
     *
     * @return 布局Id
     */
    public abstract int setLayout();

    /**
     * 初始化控件
     */
    public abstract void initViews();

    /**
     * 设置控件的监听事件
     */
    public abstract void setListener();

    /**
     * 获取加载数据
     */
    public abstract void initData();
}
