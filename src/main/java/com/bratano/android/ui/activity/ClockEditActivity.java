/*
 * Edits one alarm clock, received as a serializable "Clock" extra, and saves it to the server
 * either as a new clock or as an edit. initData fills the labels, the TimePicker and the two hour
 * and minute wheels from the model. Each row opens a picker screen with its own request code: 99
 * for the time list, 100 for days, 101 for the bell and 102 for the play count. onActivityResult
 * writes each returned value to both its label and mClock, while the TimePicker and wheels update
 * mClock's times directly. submitClock posts mClock's fields and, on success, reschedules the
 * alarm through ClockManager before closing.
 */
package com.bratano.android.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.aigestudio.wheelpicker.WheelPicker;
import com.bratano.android.R;
import com.bratano.android.manager.ClockManager;
import com.bratano.android.model.ClockModel;
import com.bratano.android.network.ApiConstant;
import com.bratano.android.network.IResponseCallBack;
import com.bratano.android.network.NetworkManager;
import com.bratano.android.utils.ToastUtil;
import com.bratano.android.widget.NavigationBarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ClockEditActivity
        extends BaseActivity implements View.OnClickListener {
    private NavigationBarView navbar;
    private TextView timeTV, cycleTV, bellTV, playTV;
    private RelativeLayout timeRL, cycleRL, bellRL, playRL;
    private LinearLayout wheelLL;
    private TimePicker timeTP;
    private EditText markTV;
    private WheelPicker hourWheel,minWheel;


    /**
     * 1, also the default when the extra is absent, means create: the request goes to
     * URL_CLOCK_ADD with the model's id sent as "tid". Any other value edits the clock with that
     * id through URL_CLOCK_EDIT.
     */
    private int mEditMode;
    /**
     * Working copy of the clock. Its times holds either one "HH:MM" value or several joined by
     * ';', and its datetype holds comma-separated day ids.
     */
    private ClockModel mClock;
    private String hour,min;

    @Override
    public int setLayout() {
        return R.layout.activity_clock_edit;
    }

    @Override
    public void initViews() {
        navbar = findViewById(R.id.nav_bar);
        timeTV = findViewById(R.id.tv_time_desc);
        timeRL = findViewById(R.id.rl_time);
        timeTP = findViewById(R.id.tp_time);
        timeTP.setIs24HourView(true);
        wheelLL = findViewById(R.id.ll_wheel);
        hourWheel = findViewById(R.id.wheel_hour);
        minWheel = findViewById(R.id.wheel_min);
        cycleTV = findViewById(R.id.tv_cycle_desc);
        cycleRL = findViewById(R.id.rl_cycle);
        bellTV = findViewById(R.id.tv_bell_desc);
        bellRL = findViewById(R.id.rl_bell);
        playTV = findViewById(R.id.tv_play_desc);
        playRL = findViewById(R.id.rl_play);
        markTV = findViewById(R.id.tv_mark_desc);
    }

    @Override
    public void setListener() {
        navbar.setMoreTextAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitClock();
            }
        });
        timeRL.setOnClickListener(this);
        cycleRL.setOnClickListener(this);
        bellRL.setOnClickListener(this);
        playRL.setOnClickListener(this);
        timeTP.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                String hour,min;
                // Both parts are zero-padded so times keeps the fixed "HH:MM" shape that the wheel
                // listeners slice; for example, 7 and 5 give "07:05".
                if (hourOfDay < 10) {
                    hour = "0" + hourOfDay;
                } else {
                    hour = "" + hourOfDay;
                }
                if (minute < 10) {
                    min = "0" + minute;
                } else {
                    min = minute + "";
                }
                String timeDesc = hour + ":" + min;
                timeTV.setText(timeDesc);
                mClock.setTimes(timeDesc);
            }
        });
        hourWheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                String hour = (String) data;
                // Keeps the minutes from characters 3–4 of the stored value. For example, choosing
                // "08" while "07:30" is stored gives "08:30". This needs times to be a single
                // padded time.
                String desc = hour + ":" + mClock.getTimes().substring(3, 5);
                timeTV.setText(desc);
                mClock.setTimes(desc);
            }
        });
        minWheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                String min = (String) data;
                String times = mClock.getTimes();
                // Keeps the hours from characters 0–1; for example, "07:30" with "45" chosen
                // becomes "07:45".
                String desc = times.substring(0, 2) + ":" + min;
                timeTV.setText(desc);
                mClock.setTimes(desc);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_time) {
            // Type 1 edits a single time inline by toggling the TimePicker's visibility. Other
            // types open ClockTimeActivity, whose result may hold several times.
            if (mClock.getType() == 1) {
                if (timeTP.getVisibility() == View.VISIBLE) {
                    timeTP.setVisibility(View.GONE);
                } else {
                    timeTP.setVisibility(View.VISIBLE);
                }
            } else {
                Intent intent = new Intent(this, ClockTimeActivity.class);
                startActivityForResult(intent, 99);
            }
        } else if (v.getId() == R.id.rl_cycle) {
            Intent intent = new Intent(this, ClockCycleActivity.class);
            // The current days are passed so the cycle screen opens with them preselected.
            intent.putExtra("Cycle", mClock.getDatetype());
            startActivityForResult(intent, 100);
        } else if (v.getId() == R.id.rl_bell) {
            Intent intent = new Intent(this, ClockBellActivity.class);
            startActivityForResult(intent, 101);
        } else if (v.getId() == R.id.rl_play) {
            Intent intent = new Intent(this, ClockPlayActivity.class);
            // The current play count is passed as "count" for the play screen to start from.
            intent.putExtra("count", mClock.getBofang_num());
            startActivityForResult(intent, 102);
        }
    }

    @Override
    public void initData() {
        super.initData();
        mEditMode = getIntent().getIntExtra("EditMode", 1);
        mClock = (ClockModel) getIntent().getSerializableExtra("Clock");
        if (mClock != null) {
            // For the entry titled "自定义", the stored time is replaced with one minute from now
            // with seconds cleared; for example, 14:29:40 becomes "14:30".
            if (mClock.getTitle().equals("自定义")){
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MINUTE,1);
                calendar.set(Calendar.SECOND,0);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int min = calendar.get(Calendar.MINUTE);
                String timeDesc = hour + ":" + min;
                mClock.setTimes(timeDesc);
            }
            // Several ';'-separated times are shown as a range from the first to the last, so
            // "08:00;08:30;09:00" shows "08:00-09:00". A single time also positions the
            // TimePicker.
            String[] times = mClock.getTimes().split(";");
            if (times.length == 0) {
                timeTV.setText("");
            } else if (times.length == 1) {
                String[] times2 = times[0].split(":");
                timeTP.setCurrentHour(Integer.parseInt(times2[0]));
                timeTP.setCurrentMinute(Integer.parseInt(times2[1]));
                timeTV.setText(mClock.getTimes());
            } else {
                timeTV.setText(times[0] + "-" + times[times.length - 1]);
            }
            cycleTV.setText(calcClockCycle(mClock.getDatetype()));
            bellTV.setText(mClock.getSongtype());
            playTV.setText(calcPlayCountDesc(mClock.getBofang_num()));
            markTV.setText(mClock.getTitle());
        }

        hour = "00";
        min = "00";

        // Wheel items are the zero-padded strings "00"–"23" and "00"–"59", which the wheel
        // listeners copy straight into times.
        List<String> data = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                data.add("0"+i);
            }else {
                data.add(""+i);
            }
        }
        hourWheel.setData(data);

        List<String> data2 = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                data2.add("0"+i);
            }else {
                data2.add(""+i);
            }
        }
        minWheel.setData(data2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99) {
            if (resultCode == RESULT_OK) {
                // ClockTimeActivity returns times joined by ';'. The label shows a range when
                // there are several, while the full string is stored on the clock.
                String time = data.getStringExtra("Time");
                String[] times = time.split(";");
                if (times.length > 1) {
                    timeTV.setText(times[0] + "-" + times[times.length - 1]);
                } else {
                    timeTV.setText(times[0]);
                }
                mClock.setTimes(time);
            }
        } else if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                String cycle = data.getStringExtra("Cycle");
                cycleTV.setText(calcClockCycle(cycle));
                mClock.setDatetype(cycle);
            }
        } else if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                String bell = data.getStringExtra("Bell");
                bellTV.setText(bell);
                mClock.setSongtype(bell);
            }
        } else if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                // The count falls back to 1 when the "Play" extra is absent.
                int count = data.getIntExtra("Play", 1);
                Log.d("ClockEdit", "播放次数：" + count);
                playTV.setText(calcPlayCountDesc(count));
                mClock.setBofang_num(count);
            }
        }
    }

    private void submitClock() {
        // The title is read from the editable mark field at submit time, not from mClock. is_open
        // is always sent as "1", so saving also switches the clock on.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("title", markTV.getText().toString());
        paramsMap.put("times", mClock.getTimes());
        paramsMap.put("datetype", mClock.getDatetype());
        paramsMap.put("songtype", mClock.getSongtype());
        paramsMap.put("bofang_num", String.valueOf(mClock.getBofang_num()));
        paramsMap.put("is_open", "1");
        String url;
        if (mEditMode == 1) {
            paramsMap.put("tid", String.valueOf(mClock.getId()));
            url = ApiConstant.URL_CLOCK_ADD;
        } else {
            paramsMap.put("id", String.valueOf(mClock.getId()));
            url = ApiConstant.URL_CLOCK_EDIT;
        }
        NetworkManager.getInstance().post(url, paramsMap, new IResponseCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.getInt("code");
                    // A refusal carries no "info", only its message.
                    String message = jsonObject.optString("message");
                    if (code == 200) {
                        // Only code 200 schedules the alarm and closes the screen. Other codes and
                        // errors leave it open with a message. A new clock's alarm goes under the
                        // id the server gave it, not its template's. In edit mode the scheduled
                        // alarm is stopped only now, so a failed edit keeps it as it was.
                        if (mEditMode == 1) {
                            mClock.setId(jsonObject.getJSONObject("info").getInt("id"));
                        } else {
                            ClockManager.stopClock(ClockEditActivity.this,mClock);
                        }
                        ClockManager.startClock(ClockEditActivity.this,mClock);
                        ClockEditActivity.this.finish();
                    } else {
                        ToastUtil.showLongToast(message);
                    }
                } catch (Exception e) {
                    // Any exception while reading the reply, such as a missing "code" or "info",
                    // shows the same network message as onError and leaves the screen open.
                    e.printStackTrace();
                    ToastUtil.showLongToast("网络异常，请稍后重试");
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showLongToast("网络异常，请稍后重试");
            }
        });
    }

    /**
     * For example, 3 gives "播放3遍".
     */
    private String calcPlayCountDesc(int count) {
        return "播放" + count + "遍";
    }

    /**
     * Only an exact match of one of the three preset strings returns a single label. Any other
     * list, including the same days in another order, is spelled out day by day; for example,
     * "1,3" gives "周 一 三".
     */
    public static String calcClockCycle(String cycle) {
        if (TextUtils.equals(cycle, "1,2,3,4,5,6,7")) {
            return "每天";
        } else if (TextUtils.equals(cycle, "1,2,3,4,5")) {
            return "工作日";
        } else if (TextUtils.equals(cycle, "6,7")) {
            return "周末";
        } else {
            return calcClockWeek(cycle);
        }
    }

    private static String calcClockWeek(String cycle) {
        // Each id adds a space and its weekday character. An unknown id adds only the space, so
        // "1,9" gives "周 一 ".
        String[] split = cycle.split(",");
        String desc = "周";
        for (int i = 0; i < split.length; i++) {
            desc += " " + calcWeek(split[i]);
        }
        return desc;
    }

    private static String calcWeek(String number) {
        // Ids 1 to 7 map to Monday through Sunday, matching the ids that ClockCycleActivity
        // assigns.
        switch (number) {
            case "1":
                return "一";
            case "2":
                return "二";
            case "3":
                return "三";
            case "4":
                return "四";
            case "5":
                return "五";
            case "6":
                return "六";
            case "7":
                return "日";
            default:
                return "";
        }
    }
}
