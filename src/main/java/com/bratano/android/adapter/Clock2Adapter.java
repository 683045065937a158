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

import java.util.List;

/**
 * The user's clocks: title, times, weekdays, time left until the next reminder and an on/off
 * switch. Taps, long presses and switch flips are handed to the listeners with the row position.
 */
public class Clock2Adapter extends RecyclerView.Adapter<Clock2Adapter.ViewHolder> {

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
        holder.timesTV.setText(model.getTimes().replace(";", "  ")); //提醒时间
        holder.cycleTV.setText(calcClockCycle(model.getDatetype())); //提醒周期
        // diffTime is empty for a closed clock and null until the first calculation.
        String diffTime = model.getDiffTime();
        holder.diffTV.setText(TextUtils.isEmpty(diffTime) ? "" : diffTime + "后提醒"); //剩余时间

        // The listener is removed while the switch is set from the model, so binding a row never
        // counts as a flip.
        holder.openSW.setOnCheckedChangeListener(null);
        holder.openSW.setChecked(model.getIs_open() == 1);
        holder.openSW.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mOnClockONOffListener != null) {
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
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * The presets read 每天, 工作日 and 周末; any other list is spelled out, e.g. "1,3" gives
     * "周一 周三".
     */
    private String calcClockCycle(String cycle) {
        if (TextUtils.equals(cycle, "1,2,3,4,5,6,7")) {
            return "每天";
        } else if (TextUtils.equals(cycle, "1,2,3,4,5")) {
            return "工作日";
        } else if (TextUtils.equals(cycle, "6,7")) {
            return "周末";
        }
        StringBuilder desc = new StringBuilder();
        for (String day : cycle.split(",")) {
            String name = calcWeek(day);
            // Values outside "1"-"7" are left out.
            if (name.isEmpty()) {
                continue;
            }
            if (desc.length() > 0) {
                desc.append(" ");
            }
            desc.append(name);
        }
        return desc.toString();
    }

    private String calcWeek(String number) {
        switch (number) {
            case "1":
                return "周一";
            case "2":
                return "周二";
            case "3":
                return "周三";
            case "4":
                return "周四";
            case "5":
                return "周五";
            case "6":
                return "周六";
            case "7":
                return "周日";
            default:
                return "";
        }
    }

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
