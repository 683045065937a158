package com.bratano.android.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratano.android.R;
import com.bratano.android.model.AddressModel;

import java.util.List;

/**
 * Address row: receiver, phone, full address, the default mark and an edit button.
 */
public class AddressAdapter extends BaseQuickAdapter<AddressModel, BaseViewHolder> {

    public AddressAdapter(List<AddressModel> datas) {
        super(R.layout.item_address, datas);
        // Taps on the default switch and the edit button go to the child click listener.
        addChildClickViewIds(R.id.ll_setting, R.id.iv_edit);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, AddressModel model) {
        holder.setText(R.id.tv_name, model.getName()); //收货人
        holder.setText(R.id.tv_phone, model.getPhone()); //手机号
        holder.setText(R.id.tv_address, model.getAreaname() + " " + model.getAddress()); //地址
        // Only 1 is the default address. Both branches set icon and text, because rows are
        // recycled.
        if (model.getIsdefault() == 1) {
            holder.setImageResource(R.id.iv_default, R.mipmap.ic_check_s);
            holder.setText(R.id.tv_default, "默认地址");
        } else {
            holder.setImageResource(R.id.iv_default, R.mipmap.ic_check_n);
            holder.setText(R.id.tv_default, "设为默认");
        }
    }
}
