/*
 * Fills item_help rows from a list of HelpModel through the library's quick adapter, which
 * inflates the layout and calls convert on each bind; only the title is shown.
 */
package com.bratano.android.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratano.android.R;
import com.bratano.android.model.HelpModel;

import java.util.List;

/**
 * Help entry or video course row: the title.
 */
public class HelpAdapter extends BaseQuickAdapter<HelpModel, BaseViewHolder> {

    public HelpAdapter(List<HelpModel> datas) {
        super(R.layout.item_help, datas);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, HelpModel model) {
        holder.setText(R.id.tv_title, model.getTitle()); //标题
    }
}
