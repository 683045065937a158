/*
 * Offers two share targets in a bottom sheet and reports which one was tapped. create() inflates
 * dialog_share, builds the ShareDialog with the DialogBottom style, applies the cancel flags and
 * binds the listeners. onCreate later stretches the window to full screen, pins it to the bottom
 * and sets the slide animation. Because the window covers the whole screen, a mask view inside the
 * layout takes the role of the outside area.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratano.android.R;

public class ShareDialog extends Dialog {

    public ShareDialog(Context context) {
        super(context);
    }

    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ShareDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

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
        private RelativeLayout shareMask;
        private LinearLayout shareSession;
        private LinearLayout shareTimeline;
        private ImageView closeIV;
        private boolean isCancelable = true;
        /**
         * An outside tap closes the sheet by default, and the same flag also governs taps on the
         * mask view.
         */
        private boolean isCancelOutside = true;
        private ICallback callback;
        private ShareDialog mDialog;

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

        public ShareDialog create() {
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_share, null);
            shareMask = view.findViewById(R.id.ll_mask);
            shareSession = view.findViewById(R.id.ll_wx_s);
            shareTimeline = view.findViewById(R.id.ll_wx_t);

            mDialog = new ShareDialog(mContext, R.style.DialogBottom);
            mDialog.setContentView(view);
            mDialog.setCancelable(isCancelable);
            mDialog.setCanceledOnTouchOutside(isCancelOutside);
            bindListener();
            return mDialog;
        }

        private void bindListener() {
            // The mask lies inside the full-screen window, so setCanceledOnTouchOutside alone
            // would not react to it. This listener applies the same rule by checking
            // isCancelOutside itself.
            shareMask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isCancelOutside) {
                        mDialog.dismiss();
                    }
                }
            });
            shareSession.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The session target reports type 1 before closing; with no callback set, the
                    // tap is ignored and the sheet stays open.
                    if (callback != null) {
                        callback.onShareClick(1);
                        mDialog.dismiss();
                    }
                }
            });
            shareTimeline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        // The timeline target reports type 2, in the same order as above.
                        callback.onShareClick(2);
                        mDialog.dismiss();
                    }
                }
            });
        }
    }

    public interface ICallback {
        /**
         * type is 1 or 2, depending on which row was tapped; it is called while the dialog is
         * still showing.
         */
        void onShareClick(int type);
    }

}
