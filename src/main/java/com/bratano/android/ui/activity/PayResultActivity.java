/*
 * Shows the details of a paid order. initData reads OrderId from the intent and fetches the order,
 * and its number, pay time, amount and pay type fill the text views when the reply arrives. The
 * button opens OrderActivity and closes this screen.
 */
package com.bratano.android.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bratano.android.R;
import com.bratano.android.model.OrderModel;
import com.bratano.android.model.Result;
import com.bratano.android.network.ApiManager;
import com.bratano.android.network.IResultCallBack;
import com.bratano.android.utils.DateUtil;
import com.bratano.android.utils.ToastUtil;

public class PayResultActivity extends BaseActivity {
    private TextView orderNoTV;
    private TextView payTimeTV;
    private TextView payTypeTV;
    private TextView payMoneyTV;
    private Button checkBtn;

    private int orderId;
    private OrderModel mOrder;


    @Override
    public int setLayout() {
        return R.layout.activity_pay_result;
    }

    @Override
    public void initViews() {

        orderNoTV = findViewById(R.id.tv_order_no);
        payTimeTV = findViewById(R.id.tv_pay_time);
        payTypeTV = findViewById(R.id.tv_pay_type);
        payMoneyTV = findViewById(R.id.tv_pay_money);
        checkBtn = findViewById(R.id.btn_submit);
    }

    @Override
    public void setListener() {
        checkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayResultActivity.this, OrderActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Defaults to 0 when the OrderId extra is absent.
        orderId = getIntent().getIntExtra("OrderId", 0);
        getOrderDetails();
    }

    private void updateData() {
        // Guards against a null info in a 200 reply, leaving the views as laid out.
        if (mOrder == null) {
            return;
        }

        orderNoTV.setText(mOrder.getOrderno());
        // pay_time is a string of seconds since the epoch and is scaled to milliseconds for
        // DateUtil; for example "60" becomes 60000. Non-numeric text makes parseLong throw.
        payTimeTV.setText(DateUtil.timestampToStr(Long.parseLong(mOrder.getPay_time()) * 1000, "yyyy-MM-dd HH:mm:ss"));
        payMoneyTV.setText("¥" + mOrder.getPay_amount());
        // Pay types other than these two leave the pay type view's layout text unchanged.
        if (TextUtils.equals(mOrder.getPay_type(), "alipay")) {
            payTypeTV.setText("支付宝支付");
        } else if (TextUtils.equals(mOrder.getPay_type(), "jifen")) {
            payTypeTV.setText("积分兑换");
        }
    }

    private void getOrderDetails() {
        ApiManager.getInstance().getOrderDetails(orderId, new IResultCallBack<Result<OrderModel>>() {
            @Override
            public void onSuccess(Result<OrderModel> result) {
                // On any other code, only the server message is shown and the views stay empty.
                if (result.getCode() == 200) {
                    mOrder = result.getInfo();
                    Log.d("NIAN", String.valueOf(mOrder));
                    updateData();
                } else {
                    ToastUtil.showLongToast(result.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showLongToast("网络异常，请稍后重试");
            }
        });
    }
}
