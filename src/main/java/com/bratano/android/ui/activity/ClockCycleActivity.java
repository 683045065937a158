/*
 * Lets the user pick the days of the week a clock repeats on and returns them as a comma-separated
 * list of day ids. makeClockCycle builds seven day entries with ids 1 for Monday to 7 for Sunday,
 * then applies any incoming "Cycle" extra. Tapping an item toggles one day, while the three preset
 * buttons overwrite the whole selection through changeCycle. The back action gathers the selected
 * ids in list order and returns them with RESULT_OK, refusing to leave when none is selected.
 */
package com.bratano.android.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.bratano.android.R;
import com.bratano.android.adapter.ClockCycleAdapter;
import com.bratano.android.model.ClockCycleModel;
import com.bratano.android.utils.ToastUtil;
import com.bratano.android.widget.NavigationBarView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClockCycleActivity
        extends BaseActivity implements View.OnClickListener {
    /**
     * Preset buttons; onClick restyles all three so the pressed one looks filled and the other two
     * outlined.
     */
    private TextView everydayTV, workdayTV, weekendTV;
    private NavigationBarView navbar;
    private RecyclerView mClockRV;
    private ClockCycleAdapter mAdapter;
    /**
     * Seven entries in Monday-to-Sunday order. changeCycle depends on that order, treating indexes
     * 0–4 as weekdays and 5–6 as the weekend.
     */
    private List<ClockCycleModel> cycleList = new ArrayList<>();

    @Override
    public int setLayout() {
        return R.layout.activity_clock_cycle;
    }

    @Override
    public void initViews() {
        navbar = findViewById(R.id.nav_bar);
        everydayTV = findViewById(R.id.tv_everyday);
        workdayTV = findViewById(R.id.tv_workday);
        weekendTV = findViewById(R.id.tv_weekend);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mAdapter = new ClockCycleAdapter(cycleList);
        mClockRV = findViewById(R.id.rv_clock_cycle);
        mClockRV.setLayoutManager(manager);
        mClockRV.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {
        everydayTV.setOnClickListener(this);
        workdayTV.setOnClickListener(this);
        weekendTV.setOnClickListener(this);
        // Back acts as confirm here: leaving through it returns the chosen days rather than
        // cancelling.
        navbar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ids are collected in list order, each followed by a comma. For example, Monday,
                // Wednesday and Friday give "1,3,5,", which is trimmed below to "1,3,5".
                String cycle = "";
                for (int i = 0; i < cycleList.size(); i++) {
                    ClockCycleModel model = cycleList.get(i);
                    if (model.isSelect()) {
                        cycle += model.getId() + ",";
                    }
                }
                // With no day selected, the screen stays open and shows a toast instead of
                // returning an empty cycle.
                if (cycle.length() == 0) {
                    ToastUtil.showLongToast("请选择铃声周期");
                    return;
                }
                Intent intent = new Intent();
                // The last character is the trailing comma. ClockEditActivity turns the result
                // into a label with calcClockCycle, so "1,2,3,4,5" is shown as the workday label.
                intent.putExtra("Cycle", cycle.substring(0, cycle.length() - 1));
                ClockCycleActivity.this.setResult(RESULT_OK, intent);
                ClockCycleActivity.this.finish();
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Toggling a single day leaves the preset buttons' colours as they were.
                ClockCycleModel model = cycleList.get(position);
                model.setSelect(!model.isSelect());
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        makeClockCycle();
    }

    @Override
    public void onClick(View view) {
        // Each branch first applies its preset. It then fills the pressed button (white text,
        // shape_fill_40) and outlines the other two (#da6836 text, shape_border_40).
        if (view.getId() == R.id.tv_everyday) {
            changeCycle(1);
            everydayTV.setTextColor(Color.parseColor("#ffffff"));
            everydayTV.setBackground(getDrawable(R.drawable.shape_fill_40));
            workdayTV.setTextColor(Color.parseColor("#da6836"));
            workdayTV.setBackground(getDrawable(R.drawable.shape_border_40));
            weekendTV.setTextColor(Color.parseColor("#da6836"));
            weekendTV.setBackground(getDrawable(R.drawable.shape_border_40));
        } else if (view.getId() == R.id.tv_workday) {
            changeCycle(2);
            everydayTV.setTextColor(Color.parseColor("#da6836"));
            everydayTV.setBackground(getDrawable(R.drawable.shape_border_40));
            workdayTV.setTextColor(Color.parseColor("#ffffff"));
            workdayTV.setBackground(getDrawable(R.drawable.shape_fill_40));
            weekendTV.setTextColor(Color.parseColor("#da6836"));
            weekendTV.setBackground(getDrawable(R.drawable.shape_border_40));
        } else if (view.getId() == R.id.tv_weekend) {
            changeCycle(3);
            everydayTV.setTextColor(Color.parseColor("#da6836"));
            everydayTV.setBackground(getDrawable(R.drawable.shape_border_40));
            workdayTV.setTextColor(Color.parseColor("#da6836"));
            workdayTV.setBackground(getDrawable(R.drawable.shape_border_40));
            weekendTV.setTextColor(Color.parseColor("#ffffff"));
            weekendTV.setBackground(getDrawable(R.drawable.shape_fill_40));
        }
    }

    /**
     * Mode 1 selects every day. Mode 2 selects indexes 0–4 (ids 1–5) and clears 5–6, and mode 3
     * does the reverse. Any other mode changes no flag but still refreshes the list.
     */
    private void changeCycle(int mode) {
        if (mode == 1) {
            for (int i = 0; i < cycleList.size(); i++) {
                cycleList.get(i).setSelect(true);
            }
        } else if (mode == 2) {
            for (int i = 0; i < cycleList.size(); i++) {
                if (i < 5) {
                    cycleList.get(i).setSelect(true);
                } else {
                    cycleList.get(i).setSelect(false);
                }
            }
        } else if (mode == 3) {
            for (int i = 0; i < cycleList.size(); i++) {
                if (i >= 5) {
                    cycleList.get(i).setSelect(true);
                } else {
                    cycleList.get(i).setSelect(false);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void makeClockCycle() {
        // Every day starts selected, so without an incoming cycle the default is every day.
        ClockCycleModel model1 = new ClockCycleModel(1, "星期一", true);
        ClockCycleModel model2 = new ClockCycleModel(2, "星期二", true);
        ClockCycleModel model3 = new ClockCycleModel(3, "星期三", true);
        ClockCycleModel model4 = new ClockCycleModel(4, "星期四", true);
        ClockCycleModel model5 = new ClockCycleModel(5, "星期五", true);
        ClockCycleModel model6 = new ClockCycleModel(6, "星期六", true);
        ClockCycleModel model7 = new ClockCycleModel(7, "星期日", true);
        cycleList.add(model1);
        cycleList.add(model2);
        cycleList.add(model3);
        cycleList.add(model4);
        cycleList.add(model5);
        cycleList.add(model6);
        cycleList.add(model7);
        // The clock's own cycle, when given, replaces that default.
        String cycle = getIntent().getStringExtra("Cycle");
        if (cycle != null) {
            // Matching compares exact strings. For example, "2,4" selects ids 2 and 4 and clears
            // the other five; ids outside 1–7 match nothing.
            List<String> days = Arrays.asList(cycle.split(","));
            for (ClockCycleModel model : cycleList) {
                model.setSelect(days.contains(String.valueOf(model.getId())));
            }
        }
        // The adapter shares cycleList, so one refresh after the entries and flags are set shows
        // them all.
        mAdapter.notifyDataSetChanged();
    }
}
