/*
 * Shows a full-screen confirm/cancel dialog that is put together by the nested Builder. The
 * setters record the message, its visibility and the cancel flags. create() inflates the
 * dialog_sign layout, wires both buttons and applies the flags to a new SignDialog. Each button
 * dismisses the dialog first and then calls the matching ICallback method. onCreate stretches the
 * window to fill the screen when the dialog is first created.
 */
package com.bratano.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bratano.android.R;

public class SignDialog extends Dialog {

	public SignDialog(Context context) {
		super(context);
        
    }

    /**
     * Builder uses this constructor and passes the DialogCommon style.
     */
    public SignDialog(Context context, int theme) {
        super(context, theme);
    }

    public SignDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏显示
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // These are set after super.onCreate, so the match-parent size replaces the window size
        // the theme gives. create() inflates with no parent, so the root view's own layout size
        // does not size the window.
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(params);
    }

    /**
     * Both methods run only when a callback was set, and only after dismiss() has been called on
     * the dialog.
     */
    public interface ICallback {
        //点击确定的时候回调函数
        void onConfirmClick();

        void onCancelClick();
    }

    public static class Builder {
        private SignDialog mDialog;
        private Context context;
        private TextView messageTV;
        private TextView cancelTV;
        private TextView confirmTV;

        // 数据
        private boolean isShowMessage = true; //是否显示内容
        private boolean isCancelable = true; //是否可取消
        private boolean isCancelOutside = false; //点击外部是否可取消
        private ICallback callback; //点击按钮的时候回调函数

        private String message; //内容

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

        /**
         * Each call inflates a fresh layout and replaces mDialog, so the click handlers of a
         * dialog from an earlier call act on the newest one. The message is set even when it was
         * never given, leaving the view empty; setShowMessage(false) hides the view.
         */
        public SignDialog create() {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_sign, null);

            messageTV = view.findViewById(R.id.tv_message);
            cancelTV = view.findViewById(R.id.tv_cancel);
            confirmTV = view.findViewById(R.id.tv_confirm);

            messageTV.setText(message);
            // GONE rather than INVISIBLE, so a hidden message also gives up its space in the
            // layout.
            messageTV.setVisibility(isShowMessage ? View.VISIBLE : View.GONE);

            cancelTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no callback set, neither button dismisses the dialog. It can then close
                    // only through the back key or an outside touch, as the cancel flags allow.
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


            mDialog = new SignDialog(context, R.style.DialogCommon);
            mDialog.setContentView(view);
            // Order matters here. Dialog.setCanceledOnTouchOutside(true) turns cancelable back on,
            // so with isCancelOutside true the dialog can still be cancelled after
            // setCancelable(false).
            mDialog.setCancelable(isCancelable);
            mDialog.setCanceledOnTouchOutside(isCancelOutside);

            return mDialog;
        }
    }

}
