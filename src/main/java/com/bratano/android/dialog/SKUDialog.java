/*
 * Lets a shopper pick one specification of a goods item and a quantity from a bottom sheet, then
 * hands both back. setGoods must run before create(): it copies the goods' spec list into skuList,
 * checks the first entry and records its name in guiGe. create() inflates dialog_sku and shows
 * skuList in a two-column grid through SKUAdapter. It then builds the dialog, binds the listeners,
 * and fills the picture, stock and price from the first spec. A grid tap moves the single checked
 * flag, refreshes the header and updates guiGe; the quantity buttons edit the number field, and
 * submit closes the sheet and reports quantity and guiGe.
 */
package com.bratano.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.bratano.android.R;
import com.bratano.android.adapter.SKUAdapter;
import com.bratano.android.helper.ImageLoaderHelper;
import com.bratano.android.model.GoodsModel;
import com.bratano.android.model.SKUModel;
import com.bratano.android.network.ApiConstant;

import java.util.ArrayList;
import java.util.List;

public class SKUDialog extends Dialog {

    public SKUDialog(Context context) {
        super(context);
    }

    public SKUDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
    public SKUDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied on first show: full-screen window, content pinned to the bottom, and
        // DialogBottomAnim for enter and exit.
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        Window window = this.getWindow();
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogBottomAnim);
    }

    public static class Builder {

        private Context mContext;
        private ImageView closeIV;
        private ImageView goodsPicIV;
        private TextView goodsPriceTV;
        private TextView goodsStockTV;
        private RecyclerView skuRV;
        private EditText numET;
        private TextView subTV;
        private TextView addTV;
        private Button submitBtn;
        private GoodsModel mGoods;
        /**
         * Holds the spec entries whose checked flags the grid-tap and dismiss listeners change.
         */
        private List<SKUModel> skuList = new ArrayList<>();
        private SKUAdapter skuAdapter;
        private boolean isCancelable = true;
        private boolean isCancelOutside = false;
        private ICallback callback;
        private SKUDialog mDialog;
        /**
         * Name of the selected spec, sent with onConfirmClick; it stays null if the goods have no
         * specs.
         */
        private String guiGe;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setGoods(GoodsModel goods) {
            this.mGoods = goods;
            // Cleared first, so calling setGoods again replaces the list rather than appending to
            // it. goods must be non-null, because getGuige() is called on it.
            skuList.clear();
            skuList.addAll(mGoods.getGuige());
            if (skuList.size() > 0) {
                skuList.get(0).setChecked(true);
                guiGe = skuList.get(0).getName();
            }
            return this;
        }

        public Builder setCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        public Builder setCancelOutside(boolean isCancelOutside) {
            this.isCancelOutside = isCancelOutside;
            return this;
        }

        public Builder setCallback(ICallback callback) {
            this.callback = callback;
            return this;
        }

        public SKUDialog create() {
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_sku, null);
            closeIV = view.findViewById(R.id.iv_close);
            goodsPicIV = view.findViewById(R.id.iv_goods_pic);
            goodsPriceTV = view.findViewById(R.id.tv_goods_price);
            goodsStockTV = view.findViewById(R.id.tv_goods_kc);

            skuAdapter = new SKUAdapter(skuList);
            // Two specs per grid row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
            skuRV = view.findViewById(R.id.rv_sku);
            skuRV.setLayoutManager(gridLayoutManager);
            skuRV.setAdapter(skuAdapter);

            numET = view.findViewById(R.id.et_num);
            subTV = view.findViewById(R.id.tv_sub);
            addTV = view.findViewById(R.id.tv_add);
            submitBtn = view.findViewById(R.id.btn_submit);

            mDialog = new SKUDialog(mContext, R.style.DialogBottom);
            mDialog.setContentView(view);
            mDialog.setCancelable(isCancelable);
            mDialog.setCanceledOnTouchOutside(isCancelOutside);
            // Runs after the dialog exists and all views are found, since the listeners close
            // mDialog and read those views.
            bindListener();

            // With no specs, the picture, stock and price views keep what the layout gives them.
            if (skuList.size() > 0) {
                bindData(skuList.get(0));
            }

            return mDialog;
        }

        private void bindListener() {
            // Every way of closing, whether submit, the close icon or the back key, clears all
            // checked flags so no spec stays marked on the models. guiGe is a separate string and
            // is not reset here.
            mDialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    for (int i = 0; i < skuList.size(); i++) {
                        skuList.get(i).setChecked(false);
                    }
                }
            });
            closeIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close icon dismisses the sheet whatever the cancel flags say.
                    mDialog.dismiss();
                }
            });
            // Decrements, never below 1. An emptied field counts as 1 here and in plus and confirm.
            subTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Worked case: "3" becomes "2", and "1" stays "1". Text that is not all digits
                    // makes parseInt throw.
                    String numStr = numET.getText().toString().trim();
                    int currentNum = numStr.isEmpty() ? 1 : Integer.parseInt(numStr);
                    if (currentNum > 1) {
                        currentNum -= 1;
                    } else {
                        currentNum = 1;
                    }
                    numET.setText(String.valueOf(currentNum));
                }
            });
            addTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String numStr = numET.getText().toString().trim();
                    int currentNum = numStr.isEmpty() ? 1 : Integer.parseInt(numStr);
                    // The cap is the goods-level stock from mGoods, not the selected spec's stock
                    // shown in the header. With stock 5, "4" becomes "5" and "5" stays "5"; with
                    // stock 0 the field is set to 0.
                    int kc = mGoods.getKucun();
                    if (currentNum < kc) {
                        currentNum += 1;
                    } else {
                        currentNum = kc;
                    }
                    numET.setText(String.valueOf(currentNum));
                }
            });
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes even when no callback is set, unlike the buttons in the other
                    // dialogs.
                    mDialog.dismiss();
                    String numStr = numET.getText().toString().trim();
                    if (callback != null) {
                        callback.onConfirmClick(numStr.isEmpty() ? 1 : Integer.parseInt(numStr), guiGe);
                    }
                }
            });
            skuAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    // Unchecks every spec and then checks the tapped position, so exactly one
                    // stays checked. notifyDataSetChanged then redraws the whole grid, which also
                    // clears the old selection.
                    for (int i = 0; i < skuList.size(); i++) {
                        skuList.get(i).setChecked(false);
                    }
                    SKUModel sku = skuList.get(position);
                    sku.setChecked(true);
                    bindData(sku);
                    guiGe = sku.getName();
                    skuAdapter.notifyDataSetChanged();
                }
            });
        }

        private void bindData(SKUModel sku) {
            // getImg() is a path appended to the server base address.
            String url = ApiConstant.BASE_URL + sku.getImg();
            ImageLoaderHelper.glideDisplayImage(mContext, goodsPicIV, url);
            // The header stock comes from the chosen spec.
            goodsStockTV.setText("库存：" + sku.getKucun());
            SpannableString ssrpice;
            // is_price equal to 1 shows a money price; any other value shows the jifen amount with
            // a unit suffix.
            if (mGoods.getIs_price() == 1) {
                ssrpice = new SpannableString("¥" + sku.getPrice());
                // Only the leading currency sign is shrunk to 12dp and set to normal style; for
                // example, "¥25.00" gets spans over [0,1).
                ssrpice.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssrpice.setSpan(new StyleSpan(Typeface.NORMAL), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ssrpice = new SpannableString(sku.getJifen() + " 米粒");
                // The last two characters, the unit, get 12dp, normal style and grey. For jifen
                // 300 the text "300 米粒" has length 6, so the spans cover [4,6).
                ssrpice.setSpan(new AbsoluteSizeSpan(12, true), ssrpice.length() - 2, ssrpice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssrpice.setSpan(new StyleSpan(Typeface.NORMAL), ssrpice.length() - 2, ssrpice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssrpice.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), ssrpice.length() - 2, ssrpice.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            goodsPriceTV.setText(ssrpice);
        }

    }

    public interface ICallback {
        /**
         * num is the parsed quantity field and guiGe is the name of the selected spec.
         */
        void onConfirmClick(int num, String guiGe);
    }

}
