/*
 * Shows the goods returned by getCollectList in a two-column grid and opens the details screen for
 * a tapped item. initData asks ApiManager for page 1 with 10 items per page. The success callback
 * appends the returned goods to collectList and refreshes the adapter.
 */
package com.bratano.android.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.bratano.android.R;
import com.bratano.android.adapter.CollectAdapter;
import com.bratano.android.model.GoodsModel;
import com.bratano.android.network.ApiManager;
import com.bratano.android.network.IResultCallBack;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private CollectAdapter mAdapter;
    /**
     * Shared with the adapter, so positions in click callbacks index directly into it.
     */
    private List<GoodsModel> collectList = new ArrayList<>();

    @Override
    public void initViews() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mAdapter = new CollectAdapter(collectList);
        mRecyclerView = findViewById(R.id.rv_collect);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(CollectActivity.this, GoodsDetailsActivity.class);
                // Only the item's id goes to the details screen, under the "GoodsId" key.
                intent.putExtra("GoodsId", collectList.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        getCollectList();
    }

    private void getCollectList() {
        ApiManager.getInstance().getCollectList(1, 10, new IResultCallBack<List<GoodsModel>>() {
            @Override
            public void onSuccess(List<GoodsModel> data) {
                // Results are appended rather than replacing the list; initData makes the only
                // call, so the list holds one page.
                collectList.addAll(data);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    @Override
    public int setLayout() {
        return R.layout.activity_collect;
    }
}
