/*
 * Fetches the message list whenever the view is set up and shows it in a vertical list. Tapping a
 * row opens goods details or article details, chosen by the message's "molds" value and passing
 * its aid as the id. Any other molds value ignores the tap.
 */
package com.bratano.android.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratano.android.R;
import com.bratano.android.adapter.MessageAdapter;
import com.bratano.android.model.MessageModel;
import com.bratano.android.network.ApiManager;
import com.bratano.android.network.IResultCallBack;
import com.bratano.android.ui.activity.ArticleDetailsActivity;
import com.bratano.android.ui.activity.GoodsDetailsActivity;
import com.bratano.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView messageRV;

    /**
     * Built on messageList itself, so clearing and refilling that list and notifying is enough to
     * redraw.
     */
    private MessageAdapter mAdapter;

    private List<MessageModel> messageList = new ArrayList<>();

    @Override
    public int setLayout() {
        return R.layout.fragment_message;
    }

    @Override
    public void initViews() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mAdapter = new MessageAdapter(getContext(), messageList);
        messageRV = rootView.findViewById(R.id.rv_message);
        messageRV.setLayoutManager(layoutManager);
        messageRV.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {
        mAdapter.setItemClickListener(new MessageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MessageModel message = messageList.get(position);
                // Only "shop" and "article" open a screen. For "shop" the aid is sent as the goods
                // id, and for "article" as the article id.
                if (message.getMolds().equals("shop")) {
                    Intent mIntent = new Intent(getActivity(), GoodsDetailsActivity.class);
                    mIntent.putExtra("GoodsId", message.getAid());
                    startActivity(mIntent);
                } else if (message.getMolds().equals("article")) {
                    Intent mIntent = new Intent(getActivity(), ArticleDetailsActivity.class);
                    mIntent.putExtra("ArticleId", message.getAid());
                    startActivity(mIntent);
                }
            }
        });
    }

    @Override
    public void initData() {
        // initData runs on each onCreateView, so every recreated view fetches the messages again.
        getMessageList();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 获取MESSAGE列表
     */
    private void getMessageList() {
        ApiManager.getInstance().getMessageList(new IResultCallBack<List<MessageModel>>() {
            @Override
            public void onSuccess(List<MessageModel> list) {
                // Replaces the list the adapter holds, so a fetch after the view is recreated does
                // not repeat the messages, then redraws.
                messageList.clear();
                messageList.addAll(list);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                // A failed fetch leaves the current rows as they were and only shows a toast.
                ToastUtil.showLongToast("网络异常，请稍后重试");
            }
        });
    }


}
