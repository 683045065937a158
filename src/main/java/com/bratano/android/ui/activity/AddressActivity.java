/*
 * Lists the user's addresses fetched through ApiManager and reloads them on every onResume, so
 * changes made on AddressAddActivity or AddressEditActivity show up on return. When started with
 * "SelectAddress" set to 1, tapping a row returns that address as the activity result and closes
 * the screen; otherwise row taps do nothing. Tapping a row's settings view marks it as the only
 * default locally, then sends an edit request, and reloads the list if the request fails.
 * addressList, curPosition and the adapter are shared by the click handlers and the loader.
 */
package com.bratano.android.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.bratano.android.R;
import com.bratano.android.adapter.AddressAdapter;
import com.bratano.android.model.AddressModel;
import com.bratano.android.model.Result;
import com.bratano.android.network.ApiManager;
import com.bratano.android.network.IResultCallBack;
import com.bratano.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AddressActivity extends BaseActivity {

    private RecyclerView mAddressRV;
    private Button mAddressBtn;
    private AddressAdapter mAdapter;
    /**
     * This is the row last made default on this screen since the list was last loaded. -1 means
     * none yet, so the first tap always applies.
     */
    private int curPosition = -1;
    private List<AddressModel> addressList = new ArrayList<>();
    private int isSelect = 0;   //是否选择地址

    @Override
    public int setLayout() {
        return R.layout.activity_address;
    }

    @Override
    public void initViews() {
        // When the extra is absent, 0 is used, so only callers that pass 1 get selection mode.
        isSelect = getIntent().getIntExtra("SelectAddress",0);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter wraps this same addressList instance. getAddressList refills it in place
        // with clear and addAll rather than replacing it, so notifyDataSetChanged is enough for
        // the adapter to show the new rows.
        mAdapter = new AddressAdapter(addressList);
        mAddressRV = findViewById(R.id.rv_address);
        mAddressRV.setLayoutManager(manager);
        mAddressRV.setAdapter(mAdapter);
        mAddressBtn = findViewById(R.id.btn_submit);
    }

    @Override
    public void setListener() {
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                //回调result
                if(isSelect == 1){
                    Intent intent = new Intent();
                    // AddressModel must be Serializable to travel in the Intent.
                    intent.putExtra("Address", addressList.get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if(view.getId() == R.id.ll_setting){
                    //设置默认地址
                    if(curPosition == position){
                        return;
                    }
                    // Clearing every flag before setting one keeps a single default. The server
                    // is told through the edit request; if it refuses or fails, the list reloads.
                    for (int i = 0; i < addressList.size(); i++) {
                        addressList.get(i).setIsdefault(0);
                    }
                    curPosition = position;
                    AddressModel address = addressList.get(position);
                    address.setIsdefault(1);
                    mAdapter.notifyDataSetChanged();
                    // The request resends every field of the chosen address unchanged, with the
                    // default flag set to 1.
                    ApiManager.getInstance().editAddress(address.getId(), address.getName(), address.getPhone(),
                            address.getProvince_id(), address.getCity_id(), address.getDistrict_id(),
                            address.getAddress(), 1, new IResultCallBack<Result<String>>() {
                                @Override
                                public void onSuccess(Result<String> response) {
                                    // A 200 response needs no action, because the local list
                                    // already shows the new default; any other code shows the
                                    // server's message and reloads to undo the local change.
                                    if (response.getCode() != 200) {
                                        ToastUtil.showLongToast(response.getMessage());
                                        getAddressList();
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    ToastUtil.showLongToast("网络异常，请稍后重试");
                                    getAddressList();
                                }
                            });
                }else if(view.getId() == R.id.iv_edit){
                    Intent intent = new Intent(AddressActivity.this, AddressEditActivity.class);
                    intent.putExtra("AddressId", addressList.get(position).getId());
                    // No result is awaited here; onResume's reload picks up the edit on return.
                    startActivity(intent);
                }

            }
        });
        mAddressBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AddressActivity.this, AddressAddActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than once at creation picks up addresses added or edited on
        // screens opened from this one.
        getAddressList();
    }

    private void getAddressList(){
        ApiManager.getInstance().getAddressList(new IResultCallBack<Result<List<AddressModel>>>() {
            @Override
            public void onSuccess(Result<List<AddressModel>> result) {
                // On a non-200 response the old rows stay on screen and curPosition is kept.
                if(result.getCode() == 200){
                    addressList.clear();
                    addressList.addAll(result.getInfo());
                    // Positions from before the reload may now point at different rows, so the
                    // last default tap is forgotten.
                    curPosition = -1;
                    mAdapter.notifyDataSetChanged();
                }else {
                    ToastUtil.showLongToast(result.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showLongToast("网络异常，请稍后重试");
            }
        });
    }

    //删除地址
    private void deleteAddress(int id){
        ApiManager.getInstance().deleteAddress(id, new IResultCallBack() {
            @Override
            public void onSuccess(Object result) {
                // Any success response reloads the list, whatever its code, because this untyped
                // callback does not inspect the result.
                getAddressList();
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showLongToast("网络异常，请稍后重试");
            }
        });
    }

}
