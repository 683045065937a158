/*
 * Lists points transactions with a title, a time and a signed amount coloured by direction. Paging
 * comes from the load-more module.
 */
package com.bratano.android.adapter;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratano.android.R;
import com.bratano.android.model.RiceModel;

import java.util.List;

public class RiceAdapter extends BaseQuickAdapter<RiceModel, BaseViewHolder> implements LoadMoreModule {

    public RiceAdapter(List<RiceModel> datas) {
        super(R.layout.item_rice, datas);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, RiceModel model) {
        holder.setText(R.id.tv_title, model.getTitle()); //标题
        holder.setText(R.id.tv_time, model.getCreate_time()); //时间
        // The sign comes only from type. A jifen of 20 shows "+20" in orange for type 0 and "-20"
        // in dark grey for any other type, so jifen is shown as it arrives after the sign.
        if (model.getType() == 0) { //0收入，其他支出
            holder.setText(R.id.tv_count, "+" + model.getJifen()); //数量
            holder.setTextColor(R.id.tv_count, Color.parseColor("#ff804c")); //数量颜色
        } else {
            holder.setText(R.id.tv_count, "-" + model.getJifen()); //数量
            holder.setTextColor(R.id.tv_count, Color.parseColor("#333333")); //数量颜色
        }
    }
}
