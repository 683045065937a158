package com.bratano.android.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratano.android.R;
import com.bratano.android.helper.ImageLoaderHelper;
import com.bratano.android.model.CommentModel;

import java.util.List;

/**
 * Goods comment row: the writer's avatar and name, the time and the text.
 */
public class CommentAdapter extends BaseQuickAdapter<CommentModel, BaseViewHolder> {

    public CommentAdapter(List<CommentModel> datas) {
        super(R.layout.item_comment, datas);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CommentModel model) {
        // faceimg is a full URL and is loaded as is, like the user's own avatar.
        ImageView imageView = holder.getView(R.id.iv_avatar);
        ImageLoaderHelper.glideDisplayImage(getContext(), imageView, model.getFaceimg()); //头像
        holder.setText(R.id.tv_username, model.getUsername()); //昵称
        holder.setText(R.id.tv_time, model.getCreate_time()); //时间
        holder.setText(R.id.tv_content, model.getContent()); //评论内容
    }
}
