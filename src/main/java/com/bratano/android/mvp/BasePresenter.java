/*
 * Presenter contract with a teardown hook and a hook that takes a tag string.
 */
package com.bratano.android.mvp;

public interface BasePresenter {

    void onDestroy();

    void cancelTag(String TAG);
}
