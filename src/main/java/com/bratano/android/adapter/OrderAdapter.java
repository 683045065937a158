/*
 * Renders order rows with the goods picture, title, spec, quantity and price, then a status label
 * and action buttons chosen by the order status. Price text switches between points ("米粒") and
 * money ("¥") depending on is_price. Taps on cancel, pay, copy and receive are registered as child
 * clicks, so the owning screen handles them through the adapter's child click listener and looks
 * up the row's model by position. Paging comes from the load-more module.
 */
package com.bratano.android.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratano.android.R;
import com.bratano.android.helper.ImageLoaderHelper;
import com.bratano.android.model.OrderModel;
import com.bratano.android.network.ApiConstant;

import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<OrderModel, BaseViewHolder> implements LoadMoreModule {
    public OrderAdapter(List<OrderModel> datas) {
        super(R.layout.item_order, datas);
        // Registering these ids routes taps on them to the child click listener; tv_express is not
        // registered, so it only displays text.
        addChildClickViewIds(R.id.tv_cancel);
        addChildClickViewIds(R.id.tv_pay);
        addChildClickViewIds(R.id.tv_copy);
        addChildClickViewIds(R.id.tv_receive);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, OrderModel model) {
        holder.setText(R.id.tv_order_no, model.getOrderno()); //订单号
        // The goods picture path is relative, so the API base URL is prefixed before loading.
        final String imageUrl = ApiConstant.BASE_URL + model.getGoods_litpic();
        final ImageView imageView = holder.getView(R.id.iv_goods_pic);
        ImageLoaderHelper.glideDisplayImage(getContext(), imageView, imageUrl);
        holder.setText(R.id.tv_goods_name, model.getGoods_title()); //商品标题
        holder.setText(R.id.tv_goods_gg, model.getGuige_name()); //规格
        // The quantity is prefixed with "x", so 3 items show as "x3".
        holder.setText(R.id.tv_goods_num, "x" + model.getGoods_nums()); //数量
        // An is_price of 0 means the order was paid in points: the unit price is goods_jifen plus
        // "米粒" and the total is all_jifen. Any other value shows goods_price and all_price after
        // "¥".
        if (model.getIs_price() == 0) {
            holder.setText(R.id.tv_goods_price, model.getGoods_jifen()+"米粒"); //商品单价
            holder.setText(R.id.tv_goods_desc, "共 " + model.getGoods_nums() + " 件商品，总米粒："); //描述
            holder.setText(R.id.tv_goods_total_price, model.getAll_jifen()); //总价
        } else {
            holder.setText(R.id.tv_goods_price, "¥" + model.getGoods_price()); //商品单价
            holder.setText(R.id.tv_goods_desc, "共 " + model.getGoods_nums() + " 件商品，总金额："); //描述
            holder.setText(R.id.tv_goods_total_price, "¥" + model.getAll_price()); //总价
        }

        // Each handled case sets all six views because holders are reused, and a row that once
        // showed buttons would keep them otherwise. Status 1 shows the bottom bar with cancel and
        // pay, and status 4 shows it with the express line, copy and receive. Statuses 0, 2, 3 and
        // 5 hide the whole bar. A status outside 0 to 5 matches no case, so the views and label
        // stay as the holder last had them.
        switch (model.getStatus()) {
            case 0:
                holder.setGone(R.id.bottom_rl, true);
                holder.setGone(R.id.tv_cancel, true);
                holder.setGone(R.id.tv_pay, true);
                holder.setGone(R.id.tv_express, true);
                holder.setGone(R.id.tv_copy, true);
                holder.setGone(R.id.tv_receive, true);
                holder.setText(R.id.tv_order_status, "未付取消"); //未付取消
                break;
            case 1:
                holder.setGone(R.id.bottom_rl, false);
                holder.setGone(R.id.tv_cancel, false);
                holder.setGone(R.id.tv_pay, false);
                holder.setGone(R.id.tv_express, true);
                holder.setGone(R.id.tv_copy, true);
                holder.setGone(R.id.tv_receive, true);
                holder.setText(R.id.tv_order_status, "待支付"); //待付款
                break;
            case 2:
                holder.setGone(R.id.bottom_rl, true);
                holder.setGone(R.id.tv_cancel, true);
                holder.setGone(R.id.tv_pay, true);
                holder.setGone(R.id.tv_express, true);
                holder.setGone(R.id.tv_copy, true);
                holder.setGone(R.id.tv_receive, true);
                holder.setText(R.id.tv_order_status, "订单已关闭"); //订单已关闭
                break;
            case 3:
                holder.setGone(R.id.bottom_rl, true);
                holder.setGone(R.id.tv_cancel, true);
                holder.setGone(R.id.tv_pay, true);
                holder.setGone(R.id.tv_express, true);
                holder.setGone(R.id.tv_copy, true);
                holder.setGone(R.id.tv_receive, true);
                holder.setText(R.id.tv_order_status, "待发货"); //待发货
                break;
            case 4:
                holder.setGone(R.id.bottom_rl, false);
                holder.setGone(R.id.tv_cancel, true);
                holder.setGone(R.id.tv_pay, true);
                holder.setGone(R.id.tv_express, false);
                holder.setGone(R.id.tv_copy, false);
                holder.setGone(R.id.tv_receive, false);
                // The courier name and tracking number are joined by a colon, so name "A" and
                // number "123" give "A:123".
                holder.setText(R.id.tv_express, model.getKuaidi_name() + ":" + model.getKuaidi_no()); //快递信息
                holder.setText(R.id.tv_order_status, "待收货"); //待收货
                break;
            case 5:
                holder.setGone(R.id.bottom_rl, true);
                holder.setGone(R.id.tv_cancel, true);
                holder.setGone(R.id.tv_pay, true);
                holder.setGone(R.id.tv_express, true);
                holder.setGone(R.id.tv_copy, true);
                holder.setGone(R.id.tv_receive, true);
                holder.setText(R.id.tv_order_status, "订单完成"); //订单完成
                break;
        }

    }
}
