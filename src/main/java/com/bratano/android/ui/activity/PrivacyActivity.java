/*
 * Lists entries fetched from the server and opens PrivacyDetailsActivity for the tapped one.
 * initViews binds the adapter to privacyList and starts the request, and the reply replaces the
 * list contents in place. Each item click passes the entry's id and title to the details screen.
 */
package com.bratano.android.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.bratano.android.R;
import com.bratano.android.adapter.PrivacyAdapter;
import com.bratano.android.model.ServiceModel;
import com.bratano.android.network.ApiManager;
import com.bratano.android.network.IResultCallBack;
import com.bratano.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PrivacyActivity extends BaseActivity {
    private RecyclerView mPrivacyRV;
    /**
     * Shared with mAdapter, so it must be changed in place rather than reassigned.
     */
    private List<ServiceModel> privacyList = new ArrayList<>();
    private PrivacyAdapter mAdapter;

    @Override
    public int setLayout() {
        return R.layout.activity_privacy;
    }

    @Override
    public void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAdapter = new PrivacyAdapter(privacyList);

        mPrivacyRV = findViewById(R.id.rv_privacy);
        mPrivacyRV.setLayoutManager(layoutManager);
        mPrivacyRV.setAdapter(mAdapter);

        // The request starts only after the adapter is attached, so the callback always has an
        // adapter to refresh.
        getPrivacyList();
    }

    @Override
    public void setListener() {
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(PrivacyActivity.this, PrivacyDetailsActivity.class);
                // The list is read by position from privacyList, the same list the adapter shows,
                // so the tapped row and the extras match.
                intent.putExtra("id", privacyList.get(position).getId());
                intent.putExtra("title", privacyList.get(position).getTitle());
                startActivity(intent);
            }
        });
    }

    private void getPrivacyList() {
        ApiManager.getInstance().getPrivacyList(new IResultCallBack<List<ServiceModel>>() {
            @Override
            public void onSuccess(List<ServiceModel> result) {
                // clear plus addAll keeps the instance the adapter holds; a repeated load replaces
                // the old entries instead of appending to them.
                privacyList.clear();
                privacyList.addAll(result);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                // On failure the list keeps its previous contents.
                ToastUtil.showLongToast("网络异常，请稍后重试");
            }
        });
    }
}
