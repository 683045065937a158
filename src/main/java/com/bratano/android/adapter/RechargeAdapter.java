/*
 * Renders recharge options as tiles showing the points amount ("米粒") and the price in yuan ("元").
 * A checked tile gets white text on an orange background, and every other tile gets grey text on a
 * light grey background, both read from the model's checked flag.
 */
package com.bratano.android.adapter;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratano.android.R;
import com.bratano.android.model.RechargeModel;

import java.util.List;

public class RechargeAdapter extends BaseQuickAdapter<RechargeModel, BaseViewHolder> {
    public RechargeAdapter(List<RechargeModel> datas) {
        super(R.layout.item_recharge, datas);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, RechargeModel model) {
        // A jifen of 100 and a price of 10 show as "100米粒" and "10元".
        holder.setText(R.id.tv_rice, model.getJifen() + "米粒"); //米粒
        holder.setText(R.id.tv_money, model.getPrice() + "元"); //金额
        // Both branches set all three colours so that reused tiles don't keep the previous
        // selection's look.
        if (model.isChecked()) {
            holder.setTextColor(R.id.tv_rice, Color.parseColor("#ffffff"));
            holder.setTextColor(R.id.tv_money, Color.parseColor("#ffffff"));
            holder.setBackgroundColor(R.id.ll_recharge, Color.parseColor("#ff804c"));
        } else {
            holder.setTextColor(R.id.tv_rice, Color.parseColor("#999999"));
            holder.setTextColor(R.id.tv_money, Color.parseColor("#999999"));
            holder.setBackgroundColor(R.id.ll_recharge, Color.parseColor("#f5f5f5"));
        }
    }
}
