/*
 * Lists help topics and opens the tapped one. initData posts to the help-list URL with an empty
 * parameter map, and the raw JSON reply is read by hand for code and message. On code 200, Gson
 * turns its info value into HelpModel objects, which are appended to the list the adapter shows.
 * Tapping an entry starts HelpDetailsActivity with that entry's id under the "id" extra.
 */
package com.bratano.android.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratano.android.R;
import com.bratano.android.adapter.HelpAdapter;
import com.bratano.android.model.HelpModel;
import com.bratano.android.network.ApiConstant;
import com.bratano.android.network.IResponseCallBack;
import com.bratano.android.network.NetworkManager;
import com.bratano.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 类描述：帮助中心
 */
public class HelpActivity extends BaseActivity {

    private RecyclerView mHelpRV;
    private HelpAdapter mAdapter;
    /**
     * Shared with mAdapter; getHelpList appends to it and then notifies the adapter.
     */
    private List<HelpModel> helpList = new ArrayList<>();

    @Override
    public int setLayout() {
        return R.layout.activity_help;
    }

    @Override
    public void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAdapter = new HelpAdapter(helpList);
        mHelpRV = findViewById(R.id.rv_help);
        mHelpRV.setLayoutManager(layoutManager);
        mHelpRV.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(HelpActivity.this,HelpDetailsActivity.class);
                // position indexes helpList, the list the adapter shows.
                intent.putExtra("id",helpList.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        getHelpList();
    }

    private void getHelpList() {
        HashMap<String,String> params = new HashMap<>();
        NetworkManager.getInstance().post(ApiConstant.URL_HELP_LIST, params, new IResponseCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt throws when code is missing or not a number, which lands in the catch
                    // below.
                    int code = jsonObject.getInt("code");
                    // Read before the code check; a reply without "message" still shows its list.
                    String message = jsonObject.optString("message");
                    if (code == 200) {
                        // getString returns the JSON text of an array value, which Gson then
                        // parses.
                        String info = jsonObject.getString("info");
                        Gson gson = new Gson();
                        // The TypeToken carries the generic List<HelpModel> type, which a plain
                        // class literal would lose to erasure.
                        List<HelpModel> list = gson.fromJson(info, new TypeToken<List<HelpModel>>(){}.getType());
                        helpList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showShortToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showLongToast("网络异常，请稍后重试");
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showLongToast("网络异常，请稍后重试");
            }
        });
    }
}
