/*
 * Shows one order. initData reads the order id and requests it from ApiManager; a 200 reply goes
 * to updateView, while any other code shows the server message as a toast. updateView picks money
 * or 米粒 texts by is_price, maps the status code through statusText, and passes each step time
 * through timeText so that a missing time shows as empty.
 */
package com.bratano.android.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.bratano.android.R;
import com.bratano.android.helper.ImageLoaderHelper;
import com.bratano.android.model.OrderModel;
import com.bratano.android.model.Result;
import com.bratano.android.network.ApiConstant;
import com.bratano.android.network.ApiManager;
import com.bratano.android.network.IResultCallBack;
import com.bratano.android.utils.DateUtil;
import com.bratano.android.utils.ToastUtil;
import com.bratano.android.widget.NavigationBarView;

/**
 * One order, loaded by the int extra "OrderId": number, status, goods, price, delivery address
 * and the times of each step.
 */
public class OrderDetailsActivity extends BaseActivity {

    private NavigationBarView navBar;
    private TextView orderNoTV, statusTV;
    private ImageView goodsPicIV;
    private TextView goodsNameTV, goodsGgTV, goodsNumTV, goodsPriceTV, totalPriceTV;
    private TextView userNameTV, userPhoneTV, addressTV;
    private TextView createTimeTV, payTimeTV, expressTimeTV, receiveTimeTV;
    private int orderId;

    @Override
    public int setLayout() {
        return R.layout.activity_order_details;
    }

    @Override
    public void initViews() {
        navBar = findViewById(R.id.nav_bar);
        navBar.setTitleText("订单详情");
        orderNoTV = findViewById(R.id.tv_order_no);
        statusTV = findViewById(R.id.tv_order_status);
        goodsPicIV = findViewById(R.id.iv_goods_pic);
        goodsNameTV = findViewById(R.id.tv_goods_name);
        goodsGgTV = findViewById(R.id.tv_goods_gg);
        goodsNumTV = findViewById(R.id.tv_goods_num);
        goodsPriceTV = findViewById(R.id.tv_goods_price);
        totalPriceTV = findViewById(R.id.tv_goods_total_price);
        userNameTV = findViewById(R.id.tv_user_name);
        userPhoneTV = findViewById(R.id.tv_user_phone);
        addressTV = findViewById(R.id.tv_address);
        createTimeTV = findViewById(R.id.tv_create_time);
        payTimeTV = findViewById(R.id.tv_pay_time);
        expressTimeTV = findViewById(R.id.tv_express_time);
        receiveTimeTV = findViewById(R.id.tv_receive_time);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void initData() {
        super.initData();
        // 0 when the extra is absent; that id is still requested.
        orderId = getIntent().getIntExtra("OrderId", 0);
        getOrderDetails();
    }

    /**
     * 获取订单详情
     */
    private void getOrderDetails() {
        // Views are only written in this callback, after initViews has found them.
        ApiManager.getInstance().getOrderDetails(orderId, new IResultCallBack<Result<OrderModel>>() {
            @Override
            public void onSuccess(Result<OrderModel> result) {
                if (result.getCode() == 200) {
                    updateView(result.getInfo());
                } else {
                    ToastUtil.showShortToast(result.getMessage());
                }
            }

            // A failed request leaves every view with its layout text.
            @Override
            public void onError(Exception e) {

            }
        });
    }

    private void updateView(OrderModel order) {
        // Covers a 200 response whose info is null.
        if (order == null) return;
        orderNoTV.setText("订单号：" + order.getOrderno());
        statusTV.setText(statusText(order.getStatus()));
        // goods_litpic is a relative path, as in the order list.
        ImageLoaderHelper.glideDisplayImage(this, goodsPicIV, ApiConstant.BASE_URL + order.getGoods_litpic());
        goodsNameTV.setText(order.getGoods_title());
        goodsGgTV.setText(order.getGuige_name());
        // For example, three pieces show as "x3".
        goodsNumTV.setText("x" + order.getGoods_nums());
        // is_price 0 means the order was paid in 米粒, as in OrderAdapter.
        if (order.getIs_price() == 0) {
            // For goods_jifen 50, goods_nums 2 and all_jifen 100 this reads "50米粒" and the total
            // reads "共 2 件商品，总米粒：100". The total comes from the server, not from multiplying here.
            goodsPriceTV.setText(order.getGoods_jifen() + "米粒");
            totalPriceTV.setText("共 " + order.getGoods_nums() + " 件商品，总米粒：" + order.getAll_jifen());
        } else {
            // Any is_price other than 0 shows money, with ¥ before the price string as sent.
            goodsPriceTV.setText("¥" + order.getGoods_price());
            totalPriceTV.setText("共 " + order.getGoods_nums() + " 件商品，总金额：¥" + order.getAll_price());
        }
        userNameTV.setText(order.getUser_name());
        userPhoneTV.setText(order.getUser_phone());
        addressTV.setText(order.getUser_dizhi());
        // Creation, shipping and receipt times are shown as sent; only the pay time is converted.
        createTimeTV.setText("下单时间：" + timeText(order.getCreate_time()));
        // pay_time is epoch seconds, as PayResultActivity reads it.
        String payTime = timeText(order.getPay_time());
        // An unpaid order gives "" from timeText, so only the label shows. Otherwise seconds
        // become milliseconds: pay_time "90" turns into 90000 before formatting.
        payTimeTV.setText("支付时间：" + (payTime.isEmpty() ? ""
                : DateUtil.timestampToStr(Long.parseLong(payTime) * 1000, "yyyy-MM-dd HH:mm:ss")));
        expressTimeTV.setText("发货时间：" + timeText(order.getKuaidi_time()));
        receiveTimeTV.setText("收货时间：" + timeText(order.getShouhuo_time()));
    }

    /**
     * Status names as in the order list.
     */
    private String statusText(int status) {
        // Any code outside 0–5 gives an empty status line.
        switch (status) {
            case 0:
                return "未付取消";
            case 1:
                return "待支付";
            case 2:
                return "订单已关闭";
            case 3:
                return "待发货";
            case 4:
                return "待收货";
            case 5:
                return "订单完成";
            default:
                return "";
        }
    }

    /**
     * A step not reached yet has no time.
     */
    private String timeText(String time) {
        // Turning null into "" keeps the label concatenations from printing "null" and lets
        // updateView call isEmpty on the result.
        return time == null ? "" : time;
    }
}
