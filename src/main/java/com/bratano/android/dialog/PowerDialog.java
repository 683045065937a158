package com.bratano.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bratano.android.R;

/**
 * Full-screen dialog with a title, a message and cancel/confirm buttons, used to send the user to
 * a system settings page. Build it through Builder, since only create() sets the content view and
 * listeners.
 */
public class PowerDialog extends Dialog {

    public PowerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏显示
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(layoutParams);
    }

    /**
     * Collects options; create() inflates a fresh layout and replaces mDialog on every call.
     */
    public static class Builder {

        private Context context;
        private TextView titleTV;
        private TextView messageTV;
        private TextView cancelTV;
        private TextView confirmTV;
        private String title;
        private String message;
        private PowerDialog mDialog;
        private ICallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCallback(ICallback callback) {
            this.callback = callback;
            return this;
        }

        public PowerDialog create() {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_power, null);
            titleTV = view.findViewById(R.id.tv_title);
            messageTV = view.findViewById(R.id.tv_message);
            cancelTV = view.findViewById(R.id.tv_cancel);
            confirmTV = view.findViewById(R.id.tv_confirm);

            titleTV.setText(title);
            messageTV.setText(message);

            // mDialog is assigned further down; the listener reads it only on click.
            cancelTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        // Dismissed before the callback runs, so a settings page opened by the
                        // callback does not return to this dialog.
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

            mDialog = new PowerDialog(context, R.style.DialogCommon);
            mDialog.setContentView(view);
            // The back key closes it, a tap outside does not.
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(false);
            return mDialog;
        }

    }

    public interface ICallback {
        void onConfirmClick();
        void onCancelClick();
    }

}
