package com.bratano.android.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bratano.android.R;
import com.bratano.android.receiver.AlarmService;

/**
 * The ringing alarm, opened by AlarmService directly or through its full-screen notification, so
 * it shows over the lock screen and turns the screen on. Extras: "id" int, "title", "time". The
 * stop button silences the bell and closes the screen.
 */
public class ClockAlarmActivity extends BaseActivity {

    private TextView titleTV;
    private TextView timeTV;
    private Button stopBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before the window is shown so the screen can appear over the keyguard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_clock_alarm;
    }

    @Override
    public void initViews() {
        titleTV = findViewById(R.id.tv_title);
        timeTV = findViewById(R.id.tv_time);
        stopBtn = findViewById(R.id.btn_stop);
    }

    @Override
    public void setListener() {
        stopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any "type" other than -1 makes AlarmService stop the bell instead of ringing.
                Intent intent = new Intent(ClockAlarmActivity.this, AlarmService.class);
                intent.putExtra("type", 1);
                startService(intent);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        titleTV.setText(getIntent().getStringExtra("title"));
        timeTV.setText(getIntent().getStringExtra("time"));
    }
}
