package com.bratano.android.adapter;

import com.bratano.android.model.GoodsModel;

import java.util.List;

/**
 * Favourite goods: the same cell as the goods grid (picture, title and price).
 */
public class CollectAdapter extends GoodsAdapter {

    public CollectAdapter(List<GoodsModel> datas) {
        super(datas);
    }
}
