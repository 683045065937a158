/*
 * Lists service items by title only, one row per ServiceModel, using the item_privacy layout. No
 * child click ids are registered, so taps are seen only as whole-item clicks.
 */
package com.bratano.android.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratano.android.R;
import com.bratano.android.model.ServiceModel;

import java.util.List;

public class PrivacyAdapter extends BaseQuickAdapter<ServiceModel, BaseViewHolder> {

    public PrivacyAdapter(List<ServiceModel> datas) {
        super(R.layout.item_privacy, datas);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ServiceModel model) {
        holder.setText(R.id.tv_title, model.getTitle()); //标题
    }
}
