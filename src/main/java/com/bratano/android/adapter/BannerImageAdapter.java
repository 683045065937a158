package com.bratano.android.adapter;

import com.bratano.android.helper.ImageLoaderHelper;
import com.bratano.android.model.BannerModel;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

/**
 * Banner pages showing one image each. The library's image adapter makes the full-size,
 * centre-cropped ImageView; this class only loads the page's URL into it.
 */
public class BannerImageAdapter extends com.youth.banner.adapter.BannerImageAdapter<BannerModel> {

    public BannerImageAdapter(List<BannerModel> datas) {
        super(datas);
    }

    @Override
    public void onBindView(BannerImageHolder holder, BannerModel data, int position, int size) {
        ImageLoaderHelper.glideDisplayImage(holder.itemView.getContext(), holder.imageView, data.getUrl());
    }
}
