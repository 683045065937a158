/*
 * Binds a list of ClockModel held by the caller into item_clock rows and reports user actions by
 * adapter position through three optional listeners. The list is stored by reference, not copied,
 * so the owner changes it and notifies the adapter, while getItemCount and binding read it
 * directly. Each bind fills the texts, sets the switch from the model and replaces the click and
 * long-click handlers. The weekday text comes from ClockEditActivity.calcClockCycle, so the
 * datetype format is shared with the editor.
 */
package com.bratano.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratano.android.R;
import com.bratano.android.model.ClockModel;
import com.bratano.android.ui.activity.ClockEditActivity;

import java.util.List;

/**
 * The user's clocks: title, times, weekdays, time left until the next reminder and an on/off
 * switch. Taps, long presses and switch flips are handed to the listeners with the row position.
 */
public class Clock2Adapter extends RecyclerView.Adapter<Clock2Adapter.ViewHolder> {

    /**
     * Used only to get the LayoutInflater for new rows.
     */
    private Context mContext;
    private List<ClockModel> mDataList;

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnClockONOffListener mOnClockONOffListener;

    public Clock2Adapter(Context context, List<ClockModel> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_clock, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ClockModel model = mDataList.get(position);
        holder.titleTV.setText(model.getTitle()); //标题
        // times is ";"-joined, so "07:30;12:00" shows as "07:30  12:00" with two spaces between
        // entries.
        holder.timesTV.setText(model.getTimes().replace(";", "  ")); //提醒时间
        holder.cycleTV.setText(ClockEditActivity.calcClockCycle(model.getDatetype())); //提醒周期
        // diffTime is empty for a closed clock and null until the first calculation.
        String diffTime = model.getDiffTime();
        holder.diffTV.setText(TextUtils.isEmpty(diffTime) ? "" : diffTime + "后提醒"); //剩余时间

        // The listener is removed while the switch is set from the model, so binding a row never
        // counts as a flip.
        holder.openSW.setOnCheckedChangeListener(null);
        // Only 1 shows as on; any other is_open value shows the switch off.
        holder.openSW.setChecked(model.getIs_open() == 1);
        holder.openSW.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mOnClockONOffListener != null) {
                    // The position is read when the switch flips, not when the row was bound, so a
                    // row moved since binding reports its current index; it can be NO_POSITION
                    // (-1) while a layout update is pending.
                    mOnClockONOffListener.onClockONOff(isChecked, holder.getAdapterPosition());
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onItemLongClick(holder.getAdapterPosition());
                }
                // Returning true consumes the long press, so the normal click does not also fire
                // after it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * A listener may be set at any time, even after rows are bound, because each handler reads the
     * field when the event fires; a null listener turns that event into a no-op.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

    public void setOnClockONOffListener(OnClockONOffListener listener) {
        this.mOnClockONOffListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    public interface OnClockONOffListener {
        void onClockONOff(boolean turnOn, int position);
    }

    /**
     * Looks the views up once per inflated row, so binding a recycled row does no findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTV;
        TextView timesTV;
        TextView cycleTV;
        TextView diffTV;
        Switch openSW;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTV = itemView.findViewById(R.id.tv_title);
            timesTV = itemView.findViewById(R.id.tv_times);
            cycleTV = itemView.findViewById(R.id.tv_cycle);
            diffTV = itemView.findViewById(R.id.tv_diff_time);
            openSW = itemView.findViewById(R.id.sw_open);
        }
    }
}
