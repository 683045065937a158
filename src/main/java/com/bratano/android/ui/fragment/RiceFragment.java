/*
 * Shows a vertical, pull-to-refresh list of RiceModel items for one type, fetched a page at a
 * time. initData reads the type and starts the first refresh. A swipe runs refreshList and
 * reaching the list end runs loadMoreList. Both call getRiceList, which requests the current page
 * and size and, on success, fills riceList, the list the adapter holds. page and hasMore are the
 * paging state shared by these calls. The views and adapter that setListener and refreshList use
 * are created in initViews, so initViews has to run first.
 */
package com.bratano.android.ui.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bratano.android.R;
import com.bratano.android.adapter.RiceAdapter;
import com.bratano.android.model.RiceModel;
import com.bratano.android.network.ApiManager;
import com.bratano.android.network.IResultCallBack;
import com.bratano.android.utils.ToastUtil;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class RiceFragment extends BaseFragment {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private RiceAdapter mAdapter;

    /**
     * page counts from 1. refreshList resets it, loadMoreList advances it, and a failed load-more
     * steps it back. size is the request size and also the threshold that marks the last page.
     */
    private int page = 1, size = 10;
    /**
     * Starts false, so load-more does nothing until a full page has arrived.
     */
    private boolean hasMore = false;
    private int type;

    /**
     * The adapter gets this same list, so it is changed in place and the adapter is then told to
     * redraw.
     */
    private List<RiceModel> riceList = new ArrayList<>();

    /**
     * The type is stored under "k-type", the key initData reads it back from.
     */
    public static RiceFragment newInstance(int type) {
        RiceFragment fragment = new RiceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("k-type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_rice;
    }

    @Override
    public void initViews() {
        mSwipeRefreshLayout = rootView.findViewById(R.id.sr_rice);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_da6836,R.color.color_da6836);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView = rootView.findViewById(R.id.rv_rice);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new RiceAdapter(riceList);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreList();
            }
        });
    }

    @Override
    public void initData() {
        // Without arguments, type keeps its default of 0.
        if (getArguments() != null){
            type = getArguments().getInt("k-type");
        }
        refreshList();
    }

    private void refreshList() {
        page = 1;
        // The spinner is turned on here as well, so the first load from initData also shows it.
        mSwipeRefreshLayout.setRefreshing(true);
        getRiceList(true);
    }

    public void loadMoreList() {
        // With size 10, a first page of 10 items sets hasMore, and the next call fetches page 2. A
        // page of 7 clears hasMore, so later calls do nothing.
        if (hasMore) {
            page++;
            getRiceList(false);
        }
    }

    private void getRiceList(final boolean isRefresh){
        ApiManager.getInstance().getRiceList(page, size, type, new IResultCallBack<List<RiceModel>>() {
            @Override
            public void onSuccess(List<RiceModel> list) {
                if (isRefresh){
                    // Old items are cleared only once the new page arrives, so they stay visible
                    // while the refresh runs.
                    riceList.clear();
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // A page shorter than size ends paging.
                if (list.size() < size) {
                    hasMore = false;
                    mAdapter.getLoadMoreModule().loadMoreEnd();
                    mAdapter.getLoadMoreModule().setEnableLoadMore(false);
                } else {
                    hasMore = true;
                    mAdapter.getLoadMoreModule().loadMoreComplete();
                    mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                }
                riceList.addAll(list);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showLongToast("网络异常，请稍后重试");
                if (isRefresh) {
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    // Stepping page back makes a retry request the same page again.
                    page--;
                    mAdapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }
}
