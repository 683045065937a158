/*
 * Searches goods by keyword and shows the matches in a two-column grid. The search button hides
 * the keyboard, then either clears the grid for blank input or stores the keyword and reloads from
 * page 1. Pull-to-refresh repeats the stored keyword. refreshList and loadMoreList both go through
 * getGoodsList, whose isRefresh flag decides between replacing and appending results and which
 * page bookkeeping to undo on failure. Tapping a result opens its details.
 */
package com.bratano.android.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jaeger.library.StatusBarUtil;
import com.bratano.android.R;
import com.bratano.android.adapter.GoodsAdapter;
import com.bratano.android.model.GoodsModel;
import com.bratano.android.network.ApiManager;
import com.bratano.android.network.IResultCallBack;
import com.bratano.android.utils.KeyboardUtil;
import com.bratano.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：商品搜索
 */
public class GoodsSearchActivity extends BaseActivity {

    private LinearLayout backLL;
    private EditText searchET;
    private TextView searchTV;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private GoodsAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private List<GoodsModel> goodsList = new ArrayList<>();

    /**
     * page is the last page requested, starting at 1; hasMore stays false until a reply fills a
     * whole page of size items.
     */
    private int page = 1;
    private int size = 10;
    private boolean hasMore = false;

    /**
     * Sent with every request next to the keyword.
     */
    private int tid;
    private String keyword = "";

    @Override
    public int setLayout() {
        return R.layout.activity_goods_search;
    }

    @Override
    public void initViews() {
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        backLL = findViewById(R.id.ll_back);
        searchET = findViewById(R.id.et_search);
        searchTV = findViewById(R.id.tv_search);

        mSwipeRefreshLayout = findViewById(R.id.sr_goods);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_da6836,R.color.color_da6836);

        // Two columns per row.
        GridLayoutManager manager = new GridLayoutManager(this,2);
        mAdapter = new GoodsAdapter(goodsList);
        mRecyclerView = findViewById(R.id.rv_goods);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {
        backLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideSoftInputMethod(GoodsSearchActivity.this);
                // Input made only of spaces counts as blank after trim. The grid is then cleared
                // without a request, and keyword keeps its last value.
                if (TextUtils.equals(searchET.getText().toString().trim(), "")) {
                    goodsList.clear();
                    mAdapter.notifyDataSetChanged();
                } else {
                    keyword = searchET.getText().toString().trim();
                    refreshList();
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reuses the last keyword, which is empty before the first search.
                refreshList();
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(GoodsSearchActivity.this,GoodsDetailsActivity.class);
                // position indexes goodsList, the list the adapter shows.
                intent.putExtra("GoodsId",goodsList.get(position).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Resets to page 1 and shows the spinner before asking, so a refresh always restarts the list.
     */
    private void refreshList() {
        page = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        getGoodsList(true);
    }

    /**
     * Does nothing unless the last reply was a full page. The page is raised before the request
     * and lowered again by onError.
     */
    public void loadMoreList() {
        if (hasMore) {
            page++;
            getGoodsList(false);
        }
    }

    private void getGoodsList(boolean isRefresh) {
        ApiManager.getInstance().getGoodsList(tid,keyword,page, size, new IResultCallBack<List<GoodsModel>>() {
            @Override
            public void onSuccess(List<GoodsModel> result) {
                // The old results are cleared only when the new page arrives, so they stay visible
                // during the request.
                if (isRefresh) {
                    goodsList.clear();
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // A full page means there may be more.
                hasMore = result.size() >= size;
                // With size 10, a reply of 10 items keeps hasMore true and a reply of 7 sets it
                // false, after which loadMoreList does nothing.
                goodsList.addAll(result);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                // The old results stay; a failed further page is asked again next time.
                if (isRefresh) {
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    page--;
                }
                ToastUtil.showLongToast("网络异常，请稍后重试");
            }
        });
    }
}
