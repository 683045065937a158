/*
 * Extends the base view with toast, empty-state, failure and success-layout hooks. The empty-state
 * variants add an optional drawable, padding and text size.
 */
package com.bratano.android.mvp;

import android.graphics.drawable.Drawable;

public interface LoadingBaseView extends BaseView{

    void showToast(String str);
    void showEmptyMessage(String str);
    void showEmptyMessage(Drawable drawable, String str);

    void showFailedMessage(String str);

    void showEmptyMessage(Drawable drawable, int drawablePadding, float textSize, String
            str);

    void showSuccessLayout();
}
