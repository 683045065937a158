package com.bratano.android.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratano.android.R;
import com.bratano.android.model.ClockCycleModel;

import java.util.List;

/**
 * Selectable row (a weekday or a play count): its name and a check mark when selected.
 */
public class ClockCycleAdapter extends BaseQuickAdapter<ClockCycleModel, BaseViewHolder> {

    public ClockCycleAdapter(List<ClockCycleModel> datas) {
        super(R.layout.item_clock_cycle, datas);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ClockCycleModel model) {
        holder.setText(R.id.tv_name, model.getName()); //名称
        holder.setImageResource(R.id.iv_select, model.isSelect() ? R.mipmap.ic_check_s : R.mipmap.ic_check_n); //选中标记
    }
}
