/*
 * Confirms a purchase of one goods item before an order exists: it shows the delivery address and
 * a price summary, then creates the order and hands off to OrderPayActivity. The goods id, count
 * and SKU come from the launching intent in initViews. initData then fires two independent
 * requests: one picks the default address from the address list, and one loads goods details for
 * the price block. Tapping the address row opens AddressActivity through startLauncher, whose
 * result replaces mAddress. submitOrder requires mAddress, posts the order, forwards the returned
 * id, a type flag and the matching total to the pay screen, then finishes.
 */
package com.bratano.android.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bratano.android.R;
import com.bratano.android.helper.ImageLoaderHelper;
import com.bratano.android.model.AddressModel;
import com.bratano.android.model.GoodsModel;
import com.bratano.android.model.OrderModel;
import com.bratano.android.model.Result;
import com.bratano.android.network.ApiConstant;
import com.bratano.android.network.ApiManager;
import com.bratano.android.network.IResultCallBack;
import com.bratano.android.utils.ToastUtil;

import java.util.List;

public class OrderSubmitActivity extends BaseActivity{
    private LinearLayout addressLL;
    private TextView nameTV;
    private TextView phoneTV;
    private TextView addressTV;
    private LinearLayout addressDescLL;
    private TextView addressHintTV;
    private ImageView goodsPicIV;
    private TextView goodsTitleTV;
    private TextView goodsPriceTV;
    private TextView goodsPriceUnitTV;
    private TextView goodsJifenUnitTV;
    private TextView goodsNumTV;
    private TextView goodsFreightTV;
    private TextView goodsPriceName;
    private TextView goodsTotalPriceTV;
    private TextView goodsPayPriceTV;
    private EditText remarkET;
    private Button submitBtn;
    /**
     * Stays null until a default address is found or the user picks one; submitOrder refuses to
     * proceed while it is null.
     */
    private AddressModel mAddress;
    /**
     * Set only by getGoodsDetails on a 200 reply; updateGoods reads it right after.
     */
    private GoodsModel mGoods;

    private int goodsId;
    /**
     * Defaults to 1 when the GoodsNum extra is absent.
     */
    private int goodsNum;
    /**
     * The initializer is overwritten in initViews by getStringExtra, which gives null when
     * GoodsSku is absent.
     */
    private String goodsSku = "";

    @Override
    public int setLayout() {
        return R.layout.activity_order_submit;
    }

    @Override
    public void initViews() {
        // Extras are read here, before initData uses goodsId and goodsNum for the requests.
        goodsId = getIntent().getIntExtra("GoodsId", 0);
        goodsNum = getIntent().getIntExtra("GoodsNum", 1);
        goodsSku = getIntent().getStringExtra("GoodsSku");

        addressLL = findViewById(R.id.ll_address);
        nameTV = findViewById(R.id.tv_name);
        phoneTV = findViewById(R.id.tv_phone);
        addressTV = findViewById(R.id.tv_address);
        addressDescLL = findViewById(R.id.ll_address_desc);
        addressHintTV = findViewById(R.id.tv_address_hint);
        goodsPicIV = findViewById(R.id.iv_goods_pic);
        goodsTitleTV = findViewById(R.id.tv_goods_title);
        goodsPriceTV = findViewById(R.id.tv_goods_price);
        goodsPriceUnitTV = findViewById(R.id.tv_goods_price_unit);
        goodsJifenUnitTV = findViewById(R.id.tv_goods_jf_unit);
        goodsNumTV = findViewById(R.id.tv_goods_num);
        goodsFreightTV = findViewById(R.id.tv_goods_freight);
        goodsPriceName = findViewById(R.id.tv_price_name);
        goodsTotalPriceTV = findViewById(R.id.tv_goods_price_total);
        goodsPayPriceTV = findViewById(R.id.tv_goods_price_pay);
        remarkET = findViewById(R.id.et_remark);
        submitBtn = findViewById(R.id.btn_submit);
    }

    @Override
    public void setListener() {
        addressLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderSubmitActivity.this, AddressActivity.class);
                intent.putExtra("SelectAddress", 1);
                // The picked address comes back to startLauncher's callback, not to
                // onActivityResult.
                startLauncher.launch(intent);
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();

        // The two requests are independent and may finish in either order, since each callback
        // only updates its own views.
        getAddressList();
        getGoodsDetails();
    }


    /**
     * Registered as a field initializer, so registration happens during construction, before the
     * activity is started, as the Activity Result API requires.
     */
    private ActivityResultLauncher<Intent> startLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // A cancelled or any other result leaves the current address unchanged; on
                    // RESULT_OK the data intent is read without a null check.
                    if (result.getResultCode() == RESULT_OK) {
                        Intent data = result.getData();
                        // The cast depends on AddressActivity putting a Serializable AddressModel
                        // under "Address".
                        mAddress = (AddressModel) data.getSerializableExtra("Address");
                        updateAddress();
                    }
                }
            }
    );

    /**
     * Only delegates to super; address picks are handled by startLauncher.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Switches between the filled address block and the hint view depending on whether an address
     * is set.
     */
    private void updateAddress() {
        if (mAddress != null) {
            addressDescLL.setVisibility(View.VISIBLE);
            addressHintTV.setVisibility(View.GONE);
            nameTV.setText(mAddress.getName());
            phoneTV.setText(mAddress.getPhone());
            // The area name and the street address are joined with one space.
            addressTV.setText(mAddress.getAreaname() + " " + mAddress.getAddress());
        } else {
            addressDescLL.setVisibility(View.GONE);
            addressHintTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * is_price == 1 selects money pricing with freight added; any other value selects jifen
     * pricing, where freight is shown but not added. Example: price "12.50", goodsNum 2 and yunfei
     * "8" give a total of ¥25.00 and a payable amount of ¥33.00, while jifen "100" with goodsNum 3
     * shows 300.00 in both.
     */
    private void updateGoods() {
        goodsTitleTV.setText(mGoods.getTitle());
        goodsNumTV.setText("x" + goodsNum);
        goodsFreightTV.setText("¥" + mGoods.getYunfei());

        ImageLoaderHelper.glideDisplayImage(this, goodsPicIV, ApiConstant.BASE_URL + mGoods.getLitpic());

        if (mGoods.getIs_price() == 1) {
            goodsPriceName.setText("商品金额");
            goodsPriceTV.setText(mGoods.getPrice());
            goodsPriceUnitTV.setVisibility(View.VISIBLE);
            goodsJifenUnitTV.setVisibility(View.GONE);


            // parseDouble throws on non-numeric text, and nothing in this callback catches it.
            double price = Double.parseDouble(mGoods.getPrice());
            double allPrice = price * goodsNum;
            double total = Double.parseDouble(mGoods.getYunfei()) + allPrice;
            goodsTotalPriceTV.setText("¥" + String.format("%.2f", allPrice));
            goodsPayPriceTV.setText("¥" + String.format("%.2f", total));
        } else {
            goodsPriceName.setText("商品米粒");
            goodsPriceTV.setText(mGoods.getJifen());
            goodsPriceUnitTV.setVisibility(View.GONE);
            goodsJifenUnitTV.setVisibility(View.VISIBLE);


            double jifen = Double.parseDouble(mGoods.getJifen());
            double allJifen = jifen * goodsNum;
            goodsTotalPriceTV.setText(String.format("%.2f", allJifen));
            goodsPayPriceTV.setText(String.format("%.2f", allJifen));
        }
    }

    private void getGoodsDetails() {
        ApiManager.getInstance().getGoodsDetails(goodsId, new IResultCallBack<Result<GoodsModel>>() {
            @Override
            public void onSuccess(Result<GoodsModel> result) {
                // On any other code, the server message is shown and mGoods stays as it was.
                if (result.getCode() == 200) {
                    mGoods = result.getInfo();
                    updateGoods();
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

    /**
     * Blocks submission without an address. The remark is trimmed, so a remark of only spaces is
     * sent as empty.
     */
    private void submitOrder() {
        if (mAddress == null) {
            ToastUtil.showLongToast("请选择收货地址");
            return;
        }

        int addressId = mAddress.getId();
        String remark = remarkET.getText().toString().trim();
        // The server's OrderModel, not the local goods data, decides which pay type and total are
        // forwarded.
        ApiManager.getInstance().submitOrder(goodsId, goodsNum, goodsSku, addressId, remark, new IResultCallBack<Result<OrderModel>>() {
            @Override
            public void onSuccess(Result<OrderModel> result) {
                if (result.getCode() == 200) {
                    if (result.getCode() == 200) {
                        OrderModel order = result.getInfo();
                        Intent intent = new Intent(OrderSubmitActivity.this, OrderPayActivity.class);
                        intent.putExtra("OrderId", order.getId());
                        // Example: is_price 1 sends OrderType 1 with all_price; any other value
                        // sends OrderType 0 with all_jifen, which OrderPayActivity turns into the
                        // jifen-only option.
                        if (order.getIs_price() == 1) {
                            intent.putExtra("OrderType", 1);
                            intent.putExtra("OrderPrice", order.getAll_price());
                        } else {
                            intent.putExtra("OrderType", 0);
                            intent.putExtra("OrderPrice", order.getAll_jifen());
                        }
                        startActivity(intent);
                        // Finishing here means back from the pay screen does not reopen this form.
                        finish();
                    }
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

    /**
     * Picks the first entry whose isdefault is 1. If none matches, mAddress is untouched and
     * updateAddress shows the hint when it is null. An empty or null list skips updateAddress
     * entirely, so the layout's initial state stays.
     */
    private void getAddressList() {
        ApiManager.getInstance().getAddressList(new IResultCallBack<Result<List<AddressModel>>>() {
            @Override
            public void onSuccess(Result<List<AddressModel>> result) {
                if (result.getCode() == 200) {
                    List<AddressModel> list = result.getInfo();
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getIsdefault() == 1) {
                                mAddress = list.get(i);
                                break;
                            }
                        }
                        updateAddress();
                    }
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
