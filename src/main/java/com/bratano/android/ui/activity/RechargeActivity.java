/*
 * Lets the user top up a balance by picking a preset amount or typing one, choosing Alipay or
 * WeChat, and submitting. The preset grid comes from the server, and a tap copies the price into
 * the amount field, which is the only amount recharge reads. On a 200 reply the returned info
 * string goes to the matching payment SDK. Alipay runs on a worker thread and posts its result map
 * to the main-thread handler. WeChat gets a PayReq built from the info JSON. currentPay is shared
 * by the pay-list click handler and the submit button, and makePayWay sets it to the Alipay entry.
 */
package com.bratano.android.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.bratano.android.adapter.RechargeAdapter;
import com.bratano.android.model.AlipayResult;
import com.bratano.android.model.PayModel;
import com.bratano.android.model.RechargeModel;
import com.bratano.android.model.Result;
import com.bratano.android.network.ApiManager;
import com.bratano.android.network.IResultCallBack;
import com.bratano.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 余额充值
 */
public class RechargeActivity extends BaseActivity{

    private EditText moneyET; //自定义金额编辑框
    private RecyclerView rechargeRV; //充值金额显示RecyclerView
    private RecyclerView payRV; //充值支付方式RecyclerView
    /**
     * The adapter is built on this same instance, so the list is cleared and refilled in place and
     * the adapter is then notified.
     */
    private List<RechargeModel> rechargeList = new ArrayList<>(); //金额列表数据源
    private List<PayModel> payList = new ArrayList<>(); //支付方式列表数据源
    private RechargeAdapter rechargeAdapter; //充值金额适配器
    /**
     * Created once in initViews and reused by wxPay to send every WeChat payment request.
     */
    private IWXAPI wxApi; //微信api
    private PayAdapter mAdapter;
    private Button submitBtn; //提交按钮
    /**
     * The pay option the submit button uses. makePayWay sets it to the Alipay entry, and each tap
     * on a pay row replaces it.
     */
    private PayModel currentPay;

    @Override
    public int setLayout() {
        return R.layout.activity_recharge;
    }

    /**
     * 初始化视图
     */
    @Override
    public void initViews() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID",false);
        moneyET = findViewById(R.id.et_money);
        //金额列表
        GridLayoutManager layoutManager = new GridLayoutManager( this, 4 );
        rechargeAdapter = new RechargeAdapter( rechargeList );
        rechargeRV = findViewById(R.id.rv_recharge);
        // The grid manager created above lays the preset amounts out four to a row.
        rechargeRV.setLayoutManager( layoutManager );
        rechargeRV.setAdapter( rechargeAdapter );

        //支付方式列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mAdapter = new PayAdapter(payList);
        payRV = findViewById(R.id.rv_pay_way);
        payRV.setLayoutManager( linearLayoutManager );
        payRV.setAdapter( mAdapter );

        submitBtn = findViewById( R.id.btn_submit );

        // initData requests the amount list again. Each reply clears and refills the list, so
        // whichever reply arrives last is shown.
        getRechargeRule();

    }

    /**
     * 设置监听
     */
    @Override
    public void setListener() {
        rechargeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Single-choice selection: only the tapped row ends up checked. Its price is
                // copied into the editable field, so the user can still change the amount after
                // picking a preset.
                for (int i = 0; i < rechargeList.size(); i++){
                    if (i == position){
                        moneyET.setText( rechargeList.get( i ).getPrice() ); //赋值给自定义金额
                        rechargeList.get( i ).setChecked( true ); //选中
                    }else {
                        rechargeList.get( i ).setChecked( false ); //不选中
                    }
                }
                // A full refresh is used because the checked flag can change on two rows at once,
                // the old choice and the new one.
                rechargeAdapter.notifyDataSetChanged(); //更新列表
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Same single-choice pattern. The tap also sets currentPay, which is all the
                // submit button consults for the payment type.
                for (int i = 0; i < payList.size(); i++){
                    if (i == position){
                        currentPay = payList.get(i);
                        payList.get(i).setChecked(true);
                    }else {
                        payList.get(i).setChecked(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        //提交
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After makePayWay has run, currentPay is non-null and its type is "alipay" or
                // "wechat".
                recharge( currentPay.getType() );
            }
        });
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        super.initData();
        // The two payment options are built locally. Only the amounts come from the server.
        makePayWay();
        getRechargeRule();
    }

    /**
     * 获取充值金额列表
     */
    public void getRechargeRule(){
        // Network failures only show a toast. A reply whose code is not 200 is ignored and the
        // current list stays as it is.
        ApiManager.getInstance().getRechargeRule( new IResultCallBack<Result<List<RechargeModel>>>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.showLongToast("网络异常，请稍后重试");
            }

            @Override
            public void onSuccess(Result<List<RechargeModel>> result) {
                if (result.getCode() == 200){
                    rechargeList.clear();
                    // A 200 reply must carry an info list, because ArrayList.addAll throws on
                    // null.
                    rechargeList.addAll( result.getInfo() );
                    rechargeAdapter.notifyDataSetChanged();
                }
            }
        } );
    }

    /**
     * 充值
     * @param type 支付方式
     */
    private void recharge(final String type){
        // The amount is checked only for emptiness. Any other text, such as "0", is sent to the
        // server as typed after trimming.
        String price = moneyET.getText().toString().trim();
        if (TextUtils.isEmpty( price )){
            ToastUtil.showLongToast( "请输入要充值的金额" );
            return;
        }
        //请求后台充值
        ApiManager.getInstance().recharge(price, type, new IResultCallBack<String>() {

            @Override
            public void onError(Exception e) {
                ToastUtil.showLongToast("网络异常，请稍后重试");
            }

            @Override
            public void onSuccess(String s) {
                // A body missing code or message throws here. It is only printed, so the user sees
                // no toast. A missing info reads as "".
                try {
                    JSONObject json = new JSONObject( s );
                    int code = json.getInt("code");
                    String message = json.getString("message");
                    String info = json.optString("info");
                    // On success, Alipay gets info unchanged as its order string, and WeChat
                    // parses info as JSON. Any other type does nothing.
                    if (code == 200){
                        if (TextUtils.equals( type, "alipay" )){
                            alipay(info);
                        }else if (TextUtils.equals( type, "wechat" )){
                            wxPay(info);
                        }
                    }else {
                        ToastUtil.showShortToast( message );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } );

    }

    /**
     * 微信支付
     * @param info 支付参数
     */
    private void wxPay(String info) {
        // All six fields are required. A missing one throws JSONException, which is only logged,
        // so no request is sent and the user sees nothing.
        try {
            Log.d("NIAN", "开始支付：" + info);
            JSONObject json = new JSONObject(info);
            String appid = json.getString("appid");
            String partnerId = json.getString("partnerid");
            String prepayId = json.getString("prepayid");
            String noncestr = json.getString("noncestr");
            String timestamp = json.getString("timestamp");
            String sign = json.getString("sign");
            Log.d("NIAN", "开始支付：" + partnerId);

            PayReq req = new PayReq();
            req.appId = appid;
            req.partnerId = partnerId;
            req.prepayId = prepayId;
            // A constant value, not read from the server reply.
            req.packageValue = "Sign=WXPay";
            req.nonceStr = noncestr;
            req.timeStamp = timestamp;
            req.sign = sign;
            // Only sendReq's boolean is logged. The payment outcome does not come back through
            // this method.
            Log.d("NIAN", "支付结束：" + wxApi.sendReq(req));
        } catch (Exception e) {
            Log.d("NIAN", "支付结果：" + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * 支付宝支付
     * @param info 订单信息
     */
    private void alipay(final String info){
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map goes
        // back through mHandler, so the toast and finish() run on the main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask( RechargeActivity.this );
                Map<String,String> result = alipay.payV2( info,true );
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The what code that marks Alipay results for mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    AlipayResult result = new AlipayResult((Map<String, String>) msg.obj);
                    Log.d("NIAN","支付结果："+result.toString());
                    String resultInfo = result.getResult();
                    String resultStatus = result.getStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showLongToast( "支付成功" );
                        // The screen closes only on success. Any other status leaves it open for
                        // another attempt.
                        finish();
                    } else {
                        ToastUtil.showLongToast( "支付失败" );
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Builds the two fixed options with Alipay preselected, and sets currentPay to match so a
     * submit without a tap pays by Alipay. It needs mAdapter from initViews to exist, because it
     * notifies the adapter.
     */
    private void makePayWay(){
        PayModel model = new PayModel();
        model.setType("alipay");
        model.setChecked(true);
        model.setIcon(R.mipmap.icon_alipay);
        model.setTitle("支付宝支付");

        PayModel wxModel = new PayModel();
        wxModel.setType("wechat");
        wxModel.setChecked(false);
        wxModel.setIcon(R.mipmap.ic_wx);
        wxModel.setTitle("微信支付");
        // Alipay is added first, so it is position 0 in the pay list.
        payList.add(model);
        payList.add(wxModel);
        currentPay = model;
        mAdapter.notifyDataSetChanged();
    }
}
