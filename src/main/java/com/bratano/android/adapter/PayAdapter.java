/*
 * Shows payment method rows, each with an icon resource, a title and a check image that follows
 * the model's checked flag. Selection lives in the models, so the owning screen must change the
 * flags and refresh the adapter to move the check.
 */
package com.bratano.android.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratano.android.R;
import com.bratano.android.model.PayModel;

import java.util.List;

public class PayAdapter extends BaseQuickAdapter<PayModel, BaseViewHolder> {

    public PayAdapter(List<PayModel> datas) {
        super(R.layout.item_pay, datas);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, PayModel model) {
        holder.setImageResource(R.id.iv_pay_icon, model.getIcon()); //支付图标
        holder.setText(R.id.tv_pay_title, model.getTitle()); //支付方式
        // Both branches set the image, so a reused holder never keeps the previous row's check.
        if (model.isChecked()) {
            holder.setImageResource(R.id.iv_pay_check, R.mipmap.ic_check_s); //选中图标
        } else {
            holder.setImageResource(R.id.iv_pay_check, R.mipmap.ic_check_n); //未选中图标
        }
    }
}
