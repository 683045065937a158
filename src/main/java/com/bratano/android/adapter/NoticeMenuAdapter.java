/*
 * Binds menu entries from message models to rows with a title and an icon. Unlike NoticeAdapter,
 * the picture path goes to the image loader unchanged, with no API base URL added in front.
 */
package com.bratano.android.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratano.android.R;
import com.bratano.android.helper.ImageLoaderHelper;
import com.bratano.android.model.MessageModel;

import java.util.List;

public class NoticeMenuAdapter extends BaseQuickAdapter<MessageModel, BaseViewHolder> {
    private List<MessageModel> mDataList;

    public NoticeMenuAdapter(List<MessageModel> datas) {
        super(R.layout.item_notice_menu, datas);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MessageModel model) {
        holder.setText(R.id.tv_title, model.getTitle()); //标题

        ImageView imageView = holder.getView(R.id.iv_icon);
        // Because no base URL is prepended here, litpic must already be a full address the loader
        // can fetch.
        ImageLoaderHelper.glideDisplayImage(getContext(), imageView, model.getLitpic()); //图标
    }
}
