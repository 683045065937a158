package com.bratano.android.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratano.android.R;
import com.bratano.android.helper.ImageLoaderHelper;
import com.bratano.android.model.GoodsModel;
import com.bratano.android.network.ApiConstant;

import java.util.List;

/**
 * Goods grid cell (two columns) with paging support: picture, title and price.
 */
public class GoodsAdapter extends BaseQuickAdapter<GoodsModel, BaseViewHolder> implements LoadMoreModule {

    public GoodsAdapter(List<GoodsModel> datas) {
        super(R.layout.item_goods, datas);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, GoodsModel model) {
        // litpic is a relative path, so the server host is prefixed.
        ImageView imageView = holder.getView(R.id.iv_goods_pic);
        ImageLoaderHelper.glideDisplayImage(getContext(), imageView, ApiConstant.BASE_URL + model.getLitpic()); //商品图片
        holder.setText(R.id.tv_goods_name, model.getTitle()); //商品标题
        // 1 sells for money; any other value sells for 米粒.
        if (model.getIs_price() == 1) {
            holder.setText(R.id.tv_goods_price, "¥" + model.getPrice()); //价格
        } else {
            holder.setText(R.id.tv_goods_price, model.getJifen() + "米粒"); //米粒
        }
    }
}
