/*
 * Builds a full-window confirm dialog with a message and two text buttons. Callers chain the
 * Builder setters, then call create(). create() inflates the dialog_alert layout, fills in the
 * message and shows or hides it, wires both buttons to the ICallback, and applies the cancel flags
 * to a new AlertDialog. The window is stretched to fill the screen only in onCreate, which runs
 * when the dialog is first shown. Each button closes the dialog before reporting the tap.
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

public class AlertDialog extends Dialog {

    public AlertDialog(Context context) {
        super(context);
    }

    public AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public AlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs after super.onCreate. Setting both dimensions to MATCH_PARENT makes the dialog
        // window cover the whole screen instead of wrapping its content.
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
        /**
         * By default the message is shown, the back key cancels, and a tap outside does not.
         */
        private boolean isShowMessage = true;
        private boolean isCancelable = true;
        private boolean isCancelOutside = false;
        private String message;
        private AlertDialog mDialog;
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

        /**
         * Each call inflates a fresh view and builds a new dialog from the values stored so far,
         * so the setters must be called before this.
         */
        public AlertDialog create() {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
            messageTV = view.findViewById(R.id.tv_message);
            cancelTV = view.findViewById(R.id.tv_cancel);
            confirmTV = view.findViewById(R.id.tv_confirm);

            messageTV.setText(message);
            // GONE rather than INVISIBLE, so a hidden message takes up no space.
            messageTV.setVisibility(isShowMessage ? View.VISIBLE : View.GONE);

            // The listeners read mDialog when a tap happens, so it is already assigned below. If
            // create() is called again on the same builder, these listeners act on the newer
            // dialog.
            cancelTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a callback, neither button does anything, not even close the dialog.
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

            mDialog = new AlertDialog(context, R.style.DialogCommon);
            mDialog.setContentView(view);
            mDialog.setCancelable(isCancelable);
            mDialog.setCanceledOnTouchOutside(isCancelOutside);
            return mDialog;
        }

    }

    /**
     * Receives the button taps; both methods run after the dialog has been dismissed.
     */
    public interface ICallback {
        void onConfirmClick();
        void onCancelClick();
    }

}
