/*
 * Offers every half hour of the day as a toggle in a four-column grid and returns the selected
 * times as one string. makeClockTime fills commonList with 48 values from "00:00" to "23:30", and
 * each tap flips one item's selection on its own. The navigation bar's back action joins the
 * selected values in list order with ";" and finishes with them as the "Time" result.
 */
package com.bratano.android.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.bratano.android.R;
import com.bratano.android.adapter.ClockTimeAdapter;
import com.bratano.android.model.CommonModel;
import com.bratano.android.widget.NavigationBarView;

import java.util.ArrayList;
import java.util.List;

public class ClockTimeActivity extends BaseActivity {

    private NavigationBarView navbar;
    private ClockTimeAdapter mAdapter;
    private RecyclerView mClockRV;
    /**
     * Holds the 48 time slots in chronological order, and the result string follows this order
     * rather than the order of taps.
     */
    private List<CommonModel> commonList = new ArrayList<>();

    @Override
    public void initViews() {
        navbar = findViewById(R.id.nav_bar);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        mAdapter = new ClockTimeAdapter(commonList);
        mClockRV = findViewById(R.id.rv_clock_time);
        mClockRV.setLayoutManager(layoutManager);
        mClockRV.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {
        navbar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String timeStr = "";
                // Selecting 08:30 and then 07:00 yields "07:00;08:30"; with no selection the
                // result is an empty string.
                for (int i = 0; i < commonList.size(); i++) {
                    if (commonList.get(i).isSelect()) {
                        timeStr += commonList.get(i).getValue() + ";";
                    }
                }

                // drop the trailing separator, if any time was selected
                if (!timeStr.isEmpty()) {
                    timeStr = timeStr.substring(0, timeStr.length() - 1);
                }
                Log.d("tag", "选择的时间：" + timeStr);
                Intent intent = new Intent();
                intent.putExtra("Time", timeStr);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                CommonModel model = commonList.get(position);
                // Toggling allows any number of times to be selected, including none.
                model.setSelect(!model.isSelect());
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        makeClockTime();
        mAdapter.notifyDataSetChanged();
    }

    private void makeClockTime() {
        for (int i = 0; i < 24; i++) {
            // Hours below 10 get a leading zero, so 7 becomes "07".
            String iTime = i < 10 ? "0" + i : "" + i;
            for (int j = 0; j < 2; j++) {
                // Minutes are only 0 or 30, and 0 is padded to "00", giving "07:00" and "07:30"
                // for hour 7.
                int jInt = j * 30;
                String jTime = jInt < 10 ? "0" + jInt : "" + jInt;
                CommonModel mCommon = new CommonModel();
                mCommon.setValue(iTime + ":" + jTime);
                commonList.add(mCommon);
            }
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_clock_time;
    }
}
