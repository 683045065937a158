/*
 * Binds notice messages to list rows showing a title, a short creation time, a description and an
 * icon, and greys the text once a message has been read. The icon address is the API base URL plus
 * the message's picture path. Paging comes from the quick adapter library's load-more module.
 */
package com.bratano.android.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratano.android.R;
import com.bratano.android.helper.ImageLoaderHelper;
import com.bratano.android.model.MessageModel;
import com.bratano.android.network.ApiConstant;

import java.util.List;

public class NoticeAdapter extends BaseQuickAdapter<MessageModel, BaseViewHolder> implements LoadMoreModule {
    private List<MessageModel> mDataList;

    public NoticeAdapter(List<MessageModel> datas) {
        super(R.layout.item_notice, datas);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MessageModel model) {
        holder.setText(R.id.tv_title, model.getTitle()); //标题
        // substring(5,10) keeps characters 5 to 9, so a time in yyyy-MM-dd HH:mm:ss form becomes
        // MM-dd. A create_time shorter than 10 characters makes substring throw
        // StringIndexOutOfBoundsException.
        holder.setText(R.id.tv_time, model.getCreate_time().substring(5,10)); //时间
        holder.setText(R.id.tv_desc, model.getDescription()); //描述
        ImageView imageView = holder.getView(R.id.iv_icon);
        ImageLoaderHelper.glideDisplayImage(getContext(), imageView, ApiConstant.BASE_URL + model.getLitpic()); //图标

        // Only an isread of exactly 1 counts as read, and any other value gets the darker unread
        // colours. Both branches set both colours because holders are reused and would otherwise
        // keep the last row's look.
        if (model.getIsread() == 1) {
            holder.setTextColor(R.id.tv_title, Color.parseColor("#999999")); //标题
            holder.setTextColor(R.id.tv_desc, Color.parseColor("#999999")); //描述
        } else {
            holder.setTextColor(R.id.tv_title, Color.parseColor("#333333")); //标题
            holder.setTextColor(R.id.tv_desc, Color.parseColor("#666666")); //描述
        }
    }
}
