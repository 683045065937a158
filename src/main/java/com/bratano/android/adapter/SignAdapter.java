/*
 * Renders sign-in days, each cell showing its day label and either the points reward or, once
 * signed in, a sign-in icon in place of the reward.
 */
package com.bratano.android.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratano.android.R;
import com.bratano.android.model.SignModel;

import java.util.List;

public class SignAdapter extends BaseQuickAdapter<SignModel, BaseViewHolder> {

    public SignAdapter(List<SignModel> datas) {
        super(R.layout.item_sign, datas);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SignModel model) {
        // The reward reads as "+" and the points, so a jifen of 5 shows "+5".
        holder.setText(R.id.tv_sign, "+" + model.getJifen()); //米粒数
        holder.setText(R.id.tv_week, model.getDay()); //周几
        // The field is read directly, and only 1 counts as signed. Any other value shows the
        // reward text and hides the icon.
        if (model.is_qiandao == 1) { //1是已签到，0是未签到
            holder.setGone(R.id.tv_sign, true);
            holder.setGone(R.id.iv_sign, false);
        } else {
            holder.setGone(R.id.tv_sign, false);
            holder.setGone(R.id.iv_sign, true);
        }
    }
}
