/*
 * Presents a consent dialog whose body text links to two documents. create() inflates
 * dialog_privacy and builds a fixed SpannableString holding two bracketed titles, each colored,
 * partly underlined and clickable. It also wires the cancel and confirm buttons, and all four
 * actions go to one ICallback. Tapping a link leaves the dialog open, while each button dismisses
 * the dialog and then reports.
 */
package com.bratano.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bratano.android.R;

public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context);
    }

    public PrivacyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public PrivacyDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied on first show after super.onCreate, so the window covers the whole screen;
        // unlike the bottom sheets, no gravity or animation is set.
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

        this.getWindow().setAttributes(layoutParams);
    }

    public static class Builder {

        private Context context;
        private TextView messageTV;
        private TextView cancelTV;
        private TextView confirmTV;
        private boolean isShowMessage = true;
        /**
         * Both default to false, so neither the back key nor an outside tap closes this dialog
         * unless a caller changes them.
         */
        private boolean isCancelable = false;
        private boolean isCancelOutside = false;
        private String message;
        private PrivacyDialog mDialog;
        private ICallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setShowMessage(boolean showMessage) {
            isShowMessage = showMessage;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            isCancelable = cancelable;
            return this;
        }

        public Builder setCancelOutside(boolean cancelOutside) {
            isCancelOutside = cancelOutside;
            return this;
        }

        public Builder setCallback(ICallback callback) {
            this.callback = callback;
            return this;
        }

        public PrivacyDialog create() {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy, null);
            messageTV = view.findViewById(R.id.tv_message);
            cancelTV = view.findViewById(R.id.tv_cancel);
            confirmTV = view.findViewById(R.id.tv_confirm);

            // The spans below rely on fixed indexes into this string. 《 sits at 4 and 》 at 9, so
            // [4,10) is the first bracketed title; the second one is [11,17). Changing the text
            // means recomputing every index.
            SpannableString ss = new SpannableString("点击查看《服务协议》和《隐私政策》，了解详细信息。");
            // Two separate span objects are needed because one span instance can be attached to a
            // Spannable only once; setting it again just moves it.
            ForegroundColorSpan ss1 = new ForegroundColorSpan(Color.parseColor("#da6836"));
            ForegroundColorSpan ss2 = new ForegroundColorSpan(Color.parseColor("#da6836"));

            UnderlineSpan us1 = new UnderlineSpan();
            UnderlineSpan us2 = new UnderlineSpan();

            // Calls onServiceClick for the first title; the dialog stays open.
            ClickableSpan cs1 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (callback != null)
                        callback.onServiceClick();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);//去除下滑线
                    ds.clearShadowLayer();
                }
            };

            ClickableSpan cs2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (callback != null)
                        callback.onPrivacyClick();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);//去除下滑线
                    ds.clearShadowLayer();
                }
            };

            //设置颜色
            ss.setSpan(ss1, 4, 10, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            //下滑线
            ss.setSpan(us1, 5, 9, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            //事件
            ss.setSpan(cs1, 4, 10, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            //设置颜色
            ss.setSpan(ss2, 11, 17, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            //下滑线
            ss.setSpan(us2, 12, 16, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            //事件
            ss.setSpan(cs2, 11, 17, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            // LinkMovementMethod routes touches on the text to the ClickableSpans, and without it
            // the titles would not react. For the first title, the color and click spans cover
            // [4,10) including the brackets, while the underline covers only [5,9), the title
            // text.
            messageTV.setMovementMethod(LinkMovementMethod.getInstance());
            // A transparent highlight stops a pressed link from being painted with a background
            // color.
            messageTV.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
            messageTV.setText(ss);

            cancelTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each button closes first and then reports; with no callback set, taps are
                    // ignored.
                    if (callback != null) {
                        mDialog.dismiss();
                        callback.onCancelClick();
                    }
                }
            });

            confirmTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        mDialog.dismiss();
                        callback.onConfirmClick();
                    }
                }
            });

            mDialog = new PrivacyDialog(context, R.style.DialogCommon);
            mDialog.setContentView(view);
            mDialog.setCancelable(isCancelable);
            mDialog.setCanceledOnTouchOutside(isCancelOutside);
            return mDialog;
        }

    }

    /**
     * onConfirmClick and onCancelClick arrive after dismissal; onServiceClick and onPrivacyClick
     * arrive while the dialog is still showing.
     */
    public interface ICallback {
        void onConfirmClick();
        void onCancelClick();
        void onServiceClick();
        void onPrivacyClick();
    }

}
