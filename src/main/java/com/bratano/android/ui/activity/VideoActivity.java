/*
 * Lists help videos in a vertical list. initData posts to the video-list endpoint, reads the code,
 * message and info fields of the JSON reply by hand, and appends the Gson-decoded entries to
 * helpList, which backs the adapter. Tapping an entry opens CourseActivity with that entry's video
 * path under the "videoPath" extra.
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

public class VideoActivity extends BaseActivity {

    private HelpAdapter mAdapter;
    private RecyclerView mHelpRV;
    private List<HelpModel> helpList = new ArrayList<>();

    @Override
    public int setLayout() {
        // Reuses the help-screen layout; initViews expects it to contain rv_help.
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
                Intent intent = new Intent(VideoActivity.this, CourseActivity.class);
                // The position indexes helpList directly, which holds because the adapter was
                // built on this same list.
                intent.putExtra("videoPath", helpList.get(position).getVideo());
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
        String url = ApiConstant.URL_VIDEO_LIST;
        // The request is posted with an empty parameter map.
        HashMap<String, String> params = new HashMap<>();

        NetworkManager.getInstance().post(url, params, new IResponseCallBack<String>() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    // getInt and getString throw if code or message are absent. Such a reply lands
                    // in the catch below, which only prints the stack trace.
                    int code = object.getInt("code");
                    String message = object.getString("message");
                    if (code == 200) {
                        // info holds a JSON array as text. Gson needs the TypeToken to know the
                        // element type List<HelpModel> at runtime.
                        String info = object.getString("info");
                        Gson gson = new Gson();
                        List<HelpModel> helps = gson.fromJson(info, new TypeToken<List<HelpModel>>() {
                        }.getType());
                        // Entries are appended to whatever the list already holds rather than
                        // replacing it.
                        helpList.addAll(helps);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showShortToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }
}
