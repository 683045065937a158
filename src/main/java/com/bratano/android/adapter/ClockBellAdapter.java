/*
 * Fills item_clock_bell rows from a list of BellModel through the library's quick adapter. The
 * check mark follows isSelect at bind time, so a changed selection shows only after the adapter is
 * notified.
 */
package com.bratano.android.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratano.android.R;
import com.bratano.android.model.BellModel;

import java.util.List;

/**
 * Bell row: its title and a check mark when selected.
 */
public class ClockBellAdapter extends BaseQuickAdapter<BellModel, BaseViewHolder> {

    public ClockBellAdapter(List<BellModel> datas) {
        super(R.layout.item_clock_bell, datas);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, BellModel model) {
        holder.setText(R.id.tv_title, model.getTitle()); //铃声名称
        // Both icons are set explicitly because rows are recycled.
        holder.setImageResource(R.id.iv_select, model.isSelect() ? R.mipmap.ic_check_s : R.mipmap.ic_check_n); //选中标记
    }
}
