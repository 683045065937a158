/*
 * Shows a bottom-anchored sheet with a delete row and a cancel row. The Builder inflates
 * dialog_delete, creates the DeleteDialog with the DialogBottom style and applies the cancel
 * flags. It binds the row listeners only after that, because they need both the found views and
 * mDialog. onCreate stretches the window, pins it to the bottom and sets the slide animation
 * style. Only the delete row reaches the ICallback.
 */
package com.bratano.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bratano.android.R;

public class DeleteDialog extends Dialog {

    public DeleteDialog(Context context) {
        super(context);
    }

    public DeleteDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
    public DeleteDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied on first show: the window fills the screen, its content sits at the bottom, and
        // DialogBottomAnim supplies the enter and exit animations.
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
        private LinearLayout deleteLL;
        private LinearLayout cancelLL;
        private boolean isCancelable = true;
        /**
         * Unlike AlertDialog, a tap outside the sheet closes it by default.
         */
        private boolean isCancelOutside = true;
        private ICallback callback;
        private DeleteDialog mDialog;

        public Builder(Context context) {
            this.mContext = context;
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

        public DeleteDialog create() {
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete, null);
            deleteLL = view.findViewById(R.id.ll_delete);
            cancelLL = view.findViewById(R.id.ll_cancel);

            mDialog = new DeleteDialog(mContext, R.style.DialogBottom);
            mDialog.setContentView(view);
            mDialog.setCancelable(isCancelable);
            mDialog.setCanceledOnTouchOutside(isCancelOutside);
            // Must come after mDialog is assigned and both rows are found, since the listeners use
            // them.
            bindListener();
            return mDialog;
        }

        private void bindListener() {
            deleteLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete notifies first and then closes; with no callback set, the row ignores
                    // taps.
                    if (callback != null) {
                        callback.onConfirmClick();
                        mDialog.dismiss();
                    }
                }
            });
            cancelLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel never calls the callback, yet it still closes only when a callback is
                    // set. The back key and outside taps follow the two cancel flags instead.
                    if (callback != null) {
                        mDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * A single method, called for the delete row only, while the dialog is still showing.
     */
    public interface ICallback {
        void onConfirmClick();
    }

}
