/*
 * Loads clock categories from the server and shows them in a three-column grid as header rows,
 * each followed by that category's clock items. Tapping a row opens ClockEditActivity for that
 * item and closes this screen. getClockType posts an empty parameter map and reads the JSON
 * envelope's code, message and info fields. On code 200 it uses Gson to turn info into a list of
 * ClockTypeModel and flattens that into clockList. Other codes show the server message, and parse
 * or network failures show a network error toast.
 */
package com.bratano.android.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratano.android.R;
import com.bratano.android.adapter.ClockTypeAdapter;
import com.bratano.android.model.ClockModel;
import com.bratano.android.model.ClockTypeModel;
import com.bratano.android.network.ApiConstant;
import com.bratano.android.network.IResponseCallBack;
import com.bratano.android.network.NetworkManager;
import com.bratano.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ClockTypeActivity extends BaseActivity {

    private ClockTypeAdapter mAdapter;
    private RecyclerView mClockRV;
    /**
     * Flat list of headers and clock items shared with the adapter; each successful response
     * rebuilds it from scratch.
     */
    private List<ClockModel> clockList = new ArrayList<>();

    @Override
    public void initViews() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mAdapter = new ClockTypeAdapter(clockList);
        mClockRV = findViewById(R.id.rv_clock_type);
        mClockRV.setLayoutManager(layoutManager);
        mClockRV.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                ClockModel clockModel = clockList.get(position);
                Intent intent = new Intent(ClockTypeActivity.this, ClockEditActivity.class);
                // The tapped model is passed as the "Clock" extra, together with "EditMode" set to
                // 1.
                intent.putExtra("Clock", clockModel);
                intent.putExtra("EditMode", 1);
                startActivity(intent);
                // finish() removes this picker from the back stack, so backing out of the editor
                // does not return here.
                finish();
            }
        });
    }

    @Override
    public void initData() {
        getClockType();
    }

    private void getClockType() {
        HashMap<String, String> paramMap = new HashMap<>();
        NetworkManager.getInstance().post(ApiConstant.URL_CLOCK_TYPE, paramMap, new IResponseCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject mJson = new JSONObject(response);
                    // getInt and getString throw when a key is missing, which lands in the catch
                    // below and shows the network toast.
                    int code = mJson.getInt("code");
                    String message = mJson.getString("message");
                    if (code == 200) {
                        String info = mJson.getString("info");
                        Gson mGson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds ClockTypeModel objects rather than untyped maps.
                        List<ClockTypeModel> typeList = mGson.fromJson(info, new TypeToken<List<ClockTypeModel>>() {
                        }.getType());
                        // Clearing first keeps a repeated load from duplicating rows.
                        clockList.clear();
                        for (int i = 0; i < typeList.size(); i++) {
                            ClockTypeModel type = typeList.get(i);
                            // The list is flattened into one header row per category followed by
                            // that category's children. Two categories with 3 and 2 children give
                            // 7 rows. A category without a children list gives its header alone.
                            ClockModel clockHead = new ClockModel();
                            clockHead.setHeader(true);
                            clockHead.setTitle(type.getName());
                            clockList.add(clockHead);
                            if (type.getChilds() != null) {
                                clockList.addAll(type.getChilds());
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showShortToast(message);
                    }
                } catch (Exception e) {
                    // Reached on JSON or Gson parse errors and on any other failure while the list
                    // is being rebuilt.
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

    @Override
    public int setLayout() {
        return R.layout.activity_clock_type;
    }
}
