/*
 * Shows the amount of one order, lets the user pick a payment channel, asks the server to create
 * the payment, and hands the returned data to the matching SDK. initData reads the order id, type
 * and price from the launching intent. It fills payList with either the single "jifen" option or
 * the "alipay" and "wechat" options, and preselects the first one as currentPay. The submit button
 * passes currentPay's type to makePay. On a 200 reply, "jifen" goes straight to PayResultActivity,
 * "wechat" builds a PayReq for wxApi, and "alipay" runs PayTask on a worker thread whose result is
 * posted back to mHandler on the main looper.
 */
package com.bratano.android.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.bratano.android.R;
import com.bratano.android.adapter.PayAdapter;
import com.bratano.android.model.AlipayResult;
import com.bratano.android.model.PayModel;
import com.bratano.android.network.ApiManager;
import com.bratano.android.network.IResultCallBack;
import com.bratano.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OrderPayActivity extends BaseActivity{
    /**
     * Message.what tag that mHandler matches to recognise the Alipay result posted from the worker
     * thread in alipay().
     */
    private static final int SDK_PAY_FLAG = 1;
    private TextView priceTV;
    private Button submitBtn;
    private RecyclerView payRV;
    /**
     * Backing list shared with mAdapter; it is filled in initData and changed in place, so the
     * adapter always reads this same instance.
     */
    private List<PayModel> payList = new ArrayList<>();
    private PayAdapter mAdapter;
    private IWXAPI wxApi;

    private int orderId;
    private int orderType;
    private String orderPrice;
    /**
     * Option whose type is sent to makePay; set to the preselected entry in initData and replaced
     * on each item click.
     */
    private PayModel currentPay;

    @Override
    public int setLayout() {
        return R.layout.activity_order_pay;
    }

    @Override
    public void initViews() {
        //将应用的appid注册到微信
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter is given payList itself, so the entries added later in initData only need
        // notifyDataSetChanged to appear.
        mAdapter = new PayAdapter(payList);

        priceTV = findViewById(R.id.tv_price);
        payRV = findViewById(R.id.rv_pay_way);
        payRV.setLayoutManager(layoutManager);
        payRV.setAdapter(mAdapter);

        submitBtn = findViewById(R.id.btn_submit);
    }

    @Override
    public void setListener() {
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Single-choice selection: the clicked row becomes checked and becomes currentPay,
                // and every other row is unchecked. Example: clicking position 1 in [alipay,
                // wechat] checks wechat and unchecks alipay.
                for (int i = 0; i < payList.size(); i++) {
                    if (i == position) {
                        currentPay = payList.get(i);
                        payList.get(i).setChecked(true);
                    } else {
                        payList.get(i).setChecked(false);
                    }
                }
                // A full refresh is used because two rows can change state in one click.
                mAdapter.notifyDataSetChanged();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on initData having set currentPay before any tap, which both branches
                // there do.
                makePay(currentPay.getType());
            }
        });
    }

    @Override
    public void initData() {
        super.initData();

        // Missing extras default to 0 for both id and type, and type 0 leads to the jifen-only
        // list below.
        orderId = getIntent().getIntExtra("OrderId", 0);
        orderType = getIntent().getIntExtra("OrderType", 0);
        orderPrice = getIntent().getStringExtra("OrderPrice");

        // With no OrderPrice extra, the price view keeps whatever text the layout gives it.
        if (orderPrice != null) {
            priceTV.setText(orderPrice);
        }

        //订单类型 0 只能用米粒支付，否则可用支付宝或微信
        if (orderType == 0) {
            PayModel jifenPay = new PayModel();
            jifenPay.setType("jifen");
            jifenPay.setChecked(true);
            jifenPay.setIcon(R.mipmap.ic_jifen);
            jifenPay.setTitle("米粒支付");
            // The only option is preselected, so submit works without an item click.
            currentPay = jifenPay;
            payList.add(jifenPay);
        } else {
            PayModel aliPay = new PayModel();
            aliPay.setType("alipay");
            aliPay.setChecked(true);
            aliPay.setIcon(R.mipmap.icon_alipay);
            aliPay.setTitle("支付宝支付");

            PayModel wechatPay = new PayModel();
            wechatPay.setType("wechat");
            wechatPay.setChecked(false);
            wechatPay.setIcon(R.mipmap.ic_wx);
            wechatPay.setTitle("微信支付");

            // alipay starts both checked and selected, matching its flag; wechat starts unchecked
            // until clicked.
            currentPay = aliPay;
            payList.add(aliPay);
            payList.add(wechatPay);
        }
        // Needed because the adapter was attached to the then-empty list in initViews.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Sends orderId and the chosen type to the server. The reply is a JSON string with code,
     * message and info, and info is passed unchanged to alipay() or wxPay() as the channel
     * payload.
     */
    private void makePay(String type) {
        ApiManager.getInstance().makePay(orderId, type, new IResultCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    // getInt and getString throw when code or message is missing, which lands in
                    // the catch below; optString does not throw when info is missing.
                    String message = json.getString("message");
                    String info = json.optString("info");

                    // Any other code only shows the server message. Network errors reach onError,
                    // which says so.
                    if (code == 200) {
                        if (TextUtils.equals(type, "alipay")) {
                            alipay(info);
                        } else if (TextUtils.equals(type, "wechat")) {
                            wxPay(info);
                        } else if (TextUtils.equals(type, "jifen")) {
                            ToastUtil.showLongToast("支付成功");
                            redirectToPayResult();
                        }
                    } else {
                        ToastUtil.showShortToast(message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showLongToast("网络异常，请稍后重试");
            }
        });
    }

    /**
     * Reads WeChat's fields from the info JSON into a PayReq and sends it through wxApi. When
     * sendReq returns true, the screen moves to the result page at once; any missing field throws
     * and is only printed.
     */
    private void wxPay(String result) {
        try {
            Log.d("NIAN", "开始支付：" + result);
            JSONObject json = new JSONObject(result);
            String appId = json.getString("appid");
            String partnerId = json.getString("partnerid");
            String prepayId = json.getString("prepayid");
            String nonceStr = json.getString("noncestr");
            String timestamp = json.getString("timestamp");
            // Fixed literal; it is not read from the server reply.
            String packageValue = "Sign=WXPay";
            String sign = json.getString("sign");

            Log.d("NIAN", "开始支付：" + partnerId);

            PayReq req = new PayReq();
            req.appId = appId;
            req.partnerId = partnerId;
            req.prepayId = prepayId;
            req.packageValue = packageValue;
            req.nonceStr = nonceStr;
            req.timeStamp = timestamp;
            req.sign = sign;
            // sendReq reports whether the request was handed over; false only logs and leaves the
            // user on this screen.
            boolean isSend = wxApi.sendReq(req);
            if (isSend) {
                redirectToPayResult();
            }

            Log.d("NIAN", "支付结束：" + isSend);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow returns, so it runs on a new thread. The result
     * map is sent to mHandler so the toast and navigation happen on the main thread.
     */
    private void alipay(String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderPayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        new Thread(payRunnable).start();
    }

    /**
     * Only the order id is forwarded. finish() removes this screen, so pressing back from the
     * result page does not return to payment.
     */
    private void redirectToPayResult() {
        Intent intent = new Intent(this, PayResultActivity.class);
        intent.putExtra("OrderId", orderId);
        startActivity(intent);
        finish();
    }


    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread posts the
     * message.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                // The cast matches what alipay() stores in obj, the only place that posts
                // SDK_PAY_FLAG.
                AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                Log.d("NIAN", "支付结果：" + payResult.toString());
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getStatus();
                // 判断resultStatus 为 "9000" 则代表 支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtil.showLongToast("支付成功");
                    redirectToPayResult();
                } else {
                    // Any other status, or a missing one, keeps the user here so another channel
                    // or retry is possible.
                    ToastUtil.showLongToast("支付失败");
                }
            }
        }
    };
}
