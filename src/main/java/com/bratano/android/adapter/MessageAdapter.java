/*
 * Binds a MessageModel list held by the caller into item_message rows held in a ViewHolder written
 * for this adapter. The list is stored by reference, so the owner changes it and notifies the
 * adapter itself. Each bind replaces the row's click handler. That handler passes the tapped view
 * and the holder's current position to the single optional listener.
 */
package com.bratano.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratano.android.R;
import com.bratano.android.model.MessageModel;

import java.util.List;

/**
 * Message row: title, time and description. A tap is handed to the listener with the row
 * position.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    private Context mContext;
    private List<MessageModel> mDataList;
    private OnItemClickListener mItemClickListener;

    public MessageAdapter(Context context, List<MessageModel> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MessageModel model = mDataList.get(position);
        holder.titleTV.setText(model.getTitle()); //标题
        holder.timeTV.setText(model.getCreate_time()); //时间
        holder.descTV.setText(model.getDescription()); //描述
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // The position is read at tap time, so it matches the row after moves; it can
                    // be NO_POSITION (-1) while a layout update is pending.
                    mItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Replaces any earlier listener; null turns taps into no-ops.
     */
    public void setItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Caches the three text views, found once when the row is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTV;
        TextView timeTV;
        TextView descTV;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTV = itemView.findViewById(R.id.tv_title);
            timeTV = itemView.findViewById(R.id.tv_time);
            descTV = itemView.findViewById(R.id.tv_desc);
        }
    }
}
