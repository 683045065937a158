/*
 * Shows one category's goods in a two-column grid, with pull-to-refresh and automatic loading of
 * further pages of 10. newInstance stores the category id in the arguments, and initData reads it
 * and loads page 1. Refresh resets page to 1. Load-more moves to the next page only when the last
 * page was full. getGoodsList serves both: it clears the list on refresh and appends otherwise.
 * Failures put page back so the same page can be asked for again.
 */
package com.bratano.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.bratano.android.R;
import com.bratano.android.adapter.GoodsAdapter;
import com.bratano.android.model.GoodsModel;
import com.bratano.android.network.ApiManager;
import com.bratano.android.network.IResultCallBack;
import com.bratano.android.ui.activity.GoodsDetailsActivity;
import com.bratano.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsFragment extends BaseFragment {

    /**
     * Category id read from the "k-tid" argument; it stays 0 when the fragment has no arguments.
     */
    private int tid;

    /**
     * One-based number of the page last requested.
     */
    private int page = 1;
    private int size = 10;
    /**
     * True only when the last page came back full, meaning another page may exist.
     */
    private boolean hasMore = false;

    private RecyclerView mRecyclerView;
    private List<GoodsModel> goodsList = new ArrayList<>();
    private GoodsAdapter mAdapter;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    public static GoodsFragment newInstance(int tid) {
        GoodsFragment fragment = new GoodsFragment();
        Bundle args = new Bundle();
        args.putInt("k-tid", tid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_goods;
    }

    @Override
    public void initViews() {
        mSwipeRefreshLayout = rootView.findViewById(R.id.sr_goods);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_da6836,
                R.color.color_da6836);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mAdapter = new GoodsAdapter(goodsList);
        mRecyclerView = rootView.findViewById(R.id.rv_goods);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched off during a refresh, so a page append cannot mix with the
                // reloaded first page.
                mAdapter.getLoadMoreModule().setEnableLoadMore(false);
                refreshList();
            }
        });

        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Starting a load-more ends any refresh spinner still showing.
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                loadMoreList();
            }
        });
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // When the first page does not fill the screen, no further page is requested
        // automatically.
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Intent mIntent = new Intent(getActivity(), GoodsDetailsActivity.class);
                // The adapter holds goodsList itself, so the position indexes the tapped item.
                mIntent.putExtra("GoodsId", goodsList.get(position).getId());
                startActivity(mIntent);
            }
        });
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            tid = getArguments().getInt("k-tid");
        }
        // initData runs on every onCreateView, so a recreated view reloads from page 1.
        refreshList();
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        page = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        getGoodsList(true);
    }

    /**
     * 加载更多
     */
    public void loadMoreList() {
        if (hasMore) {
            page++;
            getGoodsList(false);
        }
    }

    /**
     * 获取商品列表
     */
    private void getGoodsList(boolean isRefresh) {
        ApiManager.getInstance().getGoodsList(tid, "", page, size, new IResultCallBack<List<GoodsModel>>() {
            @Override
            public void onSuccess(List<GoodsModel> list) {
                if (isRefresh) {
                    goodsList.clear();
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // A short page is the last one: 7 items against a size of 10 ends loading. A page
                // of exactly 10 keeps loading on, and an empty next page then ends it.
                if (list.size() < size) {
                    hasMore = false;
                    mAdapter.getLoadMoreModule().loadMoreEnd();
                    mAdapter.getLoadMoreModule().setEnableLoadMore(false);
                } else {
                    hasMore = true;
                    mAdapter.getLoadMoreModule().loadMoreComplete();
                    mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                }
                // On refresh the list was cleared above in this same callback, so the items
                // replace the old ones; on load-more they are appended.
                goodsList.addAll(list);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                // The old items stay, so paging goes on after the last full page they hold.
                if (isRefresh) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    // Example: 20 items kept gives page 2, so the next load-more asks for page 3.
                    page = goodsList.size() / size;
                    mAdapter.getLoadMoreModule().setEnableLoadMore(hasMore);
                } else {
                    // Undoes the increment from loadMoreList, so a retry asks for the same page.
                    page--;
                    mAdapter.getLoadMoreModule().loadMoreFail();
                }
                ToastUtil.showLongToast("网络异常，请稍后重试");
            }
        });
    }

}
