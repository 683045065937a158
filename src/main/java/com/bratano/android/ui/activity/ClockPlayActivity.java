/*
 * Shows ten play-count choices in a vertical list, lets the user select one at a time, and hands
 * the chosen count back to the caller. initViews turns the 1-based "count" extra into a 0-based
 * row index, and initData builds the rows with that row marked selected. The item listener moves
 * the selection, and the navigation bar's more-text action returns it as the "Play" result and
 * closes the screen. initData reads curPosition, so it depends on initViews having run first.
 */
package com.bratano.android.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.bratano.android.R;
import com.bratano.android.adapter.ClockCycleAdapter;
import com.bratano.android.model.ClockCycleModel;
import com.bratano.android.widget.NavigationBarView;

import java.util.ArrayList;
import java.util.List;

public class ClockPlayActivity extends BaseActivity {

    /**
     * Index of the selected row in playList, or -1 when no row is selected.
     */
    private int curPosition = 0;
    private NavigationBarView navbar;
    private ClockCycleAdapter mAdapter;
    private RecyclerView mClockRV;
    private List<ClockCycleModel> playList = new ArrayList<>();

    @Override
    public void initViews() {
        navbar = findViewById(R.id.nav_bar);
        // "count" is 1-based and curPosition is a 0-based index, so count 3 selects row 2. A
        // missing extra gives -1, and then no row starts selected until one is tapped.
        curPosition = getIntent().getIntExtra("count", 0) - 1;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // playList is still empty here; initData fills it and then notifies the adapter.
        mAdapter = new ClockCycleAdapter(playList);
        mClockRV = findViewById(R.id.rv_clock_play);
        mClockRV.setLayoutManager(layoutManager);
        mClockRV.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {
        navbar.setMoreTextAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Converts the index back to a 1-based count, so row index 4 returns 5; with no
                // selection, -1 becomes 0.
                intent.putExtra("Play", curPosition + 1);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // clear the old selection first so tapping the selected item keeps it selected; a
                // count outside 1 to 10 selected no row, so there is none to clear
                if (curPosition >= 0 && curPosition < playList.size()) {
                    playList.get(curPosition).setSelect(false);
                }
                playList.get(position).setSelect(true);
                curPosition = position;
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Row i gets id i and a label for the count i + 1, so the rows cover counts 1 to 10.
        for (int i = 0; i <= 9; i++) {
            String countStr = "播放" + (i + 1) + "遍";
            playList.add(new ClockCycleModel(i, countStr, i == curPosition));
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public int setLayout() {
        return R.layout.activity_clock_play;
    }


}
