package com.bratano.android.adapter;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratano.android.R;
import com.bratano.android.model.CommonModel;

import java.util.List;

/**
 * Time cell of the multi-time grid: the time, in white on orange when selected.
 */
public class ClockTimeAdapter extends BaseQuickAdapter<CommonModel, BaseViewHolder> {

    public ClockTimeAdapter(List<CommonModel> datas) {
        super(R.layout.item_clock_time, datas);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CommonModel model) {
        holder.setText(R.id.tv_value, model.getValue()); //时间
        // Both branches set background and text colour, because cells are recycled.
        if (model.isSelect()) {
            holder.setBackgroundResource(R.id.tv_value, R.drawable.shape_round_40_solid_ff804c);
            holder.setTextColor(R.id.tv_value, Color.parseColor("#ffffff"));
        } else {
            holder.setBackgroundResource(R.id.tv_value, R.drawable.shape_round_40_solid_f5f5f5);
            holder.setTextColor(R.id.tv_value, Color.parseColor("#666666"));
        }
    }
}
