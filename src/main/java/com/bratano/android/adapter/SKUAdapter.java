/*
 * Shows product spec options as rounded labels. The checked option gets an orange background with
 * white text, and the others a grey background with grey text. Taps on tv_name are registered as
 * child clicks, so the owning screen picks the spec and updates the models' checked flags.
 */
package com.bratano.android.adapter;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratano.android.R;
import com.bratano.android.model.SKUModel;

import java.util.List;

public class SKUAdapter extends BaseQuickAdapter<SKUModel, BaseViewHolder> {

    public SKUAdapter(List<SKUModel> datas) {
        super(R.layout.item_sku, datas);
        addChildClickViewIds(R.id.tv_name);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SKUModel model) {
        holder.setText(R.id.tv_name, model.getName()); //规格名称
        // Both branches set the background and text colour because reused holders would otherwise
        // keep the last row's style.
        if (model.isChecked()) {
            holder.setBackgroundResource(R.id.tv_name, R.drawable.shape_round_40_solid_ff804c);
            holder.setTextColor(R.id.tv_name, Color.parseColor("#ffffff"));
        } else {
            holder.setBackgroundResource(R.id.tv_name, R.drawable.shape_round_40_solid_f5f5f5);
            holder.setTextColor(R.id.tv_name, Color.parseColor("#999999"));
        }
    }
}
