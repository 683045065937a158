/*
 * Lists the comments for one goods item vertically. initData reads the "GoodsId" extra, which is 0
 * if absent, before requesting page 1 with size 30. The success callback appends the comments to
 * commentList and refreshes the adapter.
 */
package com.bratano.android.ui.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratano.android.R;
import com.bratano.android.adapter.CommentAdapter;
import com.bratano.android.model.CommentModel;
import com.bratano.android.network.ApiManager;
import com.bratano.android.network.IResultCallBack;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BaseActivity {

    private RecyclerView mCommentRV;
    private CommentAdapter mAdapter;
    private int goodsId;
    /**
     * page and size keep their initial values in this class, so one request for page 1 with size
     * 30 is made.
     */
    private int page = 1;
    private int size = 30;
    private List<CommentModel> commentList = new ArrayList<>();

    @Override
    public void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mAdapter = new CommentAdapter(commentList);
        mCommentRV = findViewById(R.id.rv_comment);
        mCommentRV.setLayoutManager(layoutManager);
        mCommentRV.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {
        super.initData();
        // This must be set before getCommentList, which sends goodsId with the request.
        goodsId = getIntent().getIntExtra("GoodsId", 0);
        getCommentList();
    }

    private void getCommentList() {
        ApiManager.getInstance().getCommentList(goodsId, page, size, new IResultCallBack<List<CommentModel>>() {
            @Override
            public void onSuccess(List<CommentModel> data) {
                // The comments are appended to the list the adapter was built with, so notifying
                // is enough to show them.
                commentList.addAll(data);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    @Override
    public int setLayout() {
        return R.layout.activity_comment;
    }
}
