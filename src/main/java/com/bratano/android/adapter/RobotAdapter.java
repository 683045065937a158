/*
 * Gives a RecyclerView holder classes for text and web rows, chosen by view type. getItemViewType
 * returns the text type for every position, so onCreateViewHolder always takes the text branch,
 * and both branches inflate the same item_robot_text layout. The count is fixed at 10, and
 * onBindViewHolder sets no data, so each row shows the layout as inflated.
 */
package com.bratano.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratano.android.R;

public class RobotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Four view type codes run from 100 to 103. onCreateViewHolder tells apart only VIEW_TYPE_TEXT
     * and treats every other code the same.
     */
    private int VIEW_TYPE_TEXT = 100;
    private int VIEW_TYPE_IMAGE = 101;
    private int VIEW_TYPE_WEB = 102;
    private int VIEW_TYPE_GOODS = 103;

    public RobotAdapter(Context context) {

    }


    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_TEXT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_TEXT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_robot_text, parent, false);
            return new TextViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_robot_text, parent, false);
            return new WebViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TextViewHolder) {

        } else if (holder instanceof WebViewHolder) {

        }
    }

    @Override
    public int getItemCount() {
        return 10;
    }

    static class TextViewHolder extends RecyclerView.ViewHolder {

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    static class WebViewHolder extends RecyclerView.ViewHolder {

        public WebViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
