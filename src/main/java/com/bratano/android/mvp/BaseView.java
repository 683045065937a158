/*
 * View callbacks a presenter drives: results keyed by request address, plus toggles for the
 * loading indicator.
 */
package com.bratano.android.mvp;

public interface BaseView {

    void updateView(String url, Object obj);

    void showLoading();

    void hideLoading();
}
