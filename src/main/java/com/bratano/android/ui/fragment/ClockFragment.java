/*
 * Shows the user's clocks from the server in a vertical list and keeps a "time left" text on each
 * open clock up to date while the screen is resumed. Each onResume fetches the list. A successful
 * reply replaces clockList in place and then starts a worker thread. Every 10 seconds the worker
 * recomputes the remaining time for each clock and posts an adapter refresh to the UI thread.
 * onPause stops the worker. Tapping a row opens the edit screen. A long press confirms in a
 * dialog, then deletes on the server. The switch changes the local alarm through ClockManager and
 * then reports the new state to the server.
 */
package com.bratano.android.ui.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratano.android.R;
import com.bratano.android.adapter.Clock2Adapter;
import com.bratano.android.dialog.DeleteDialog;
import com.bratano.android.manager.ClockManager;
import com.bratano.android.model.ClockModel;
import com.bratano.android.network.ApiConstant;
import com.bratano.android.network.IResponseCallBack;
import com.bratano.android.network.NetworkManager;
import com.bratano.android.ui.activity.ClockEditActivity;
import com.bratano.android.ui.activity.ClockTypeActivity;
import com.bratano.android.utils.DateUtil;
import com.bratano.android.utils.ToastUtil;
import com.bratano.android.widget.NavigationBarView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ClockFragment extends BaseFragment implements View.OnClickListener {

    private NavigationBarView navbar;

    private RecyclerView mClockRV;

    // Synchronized, so the calculation thread can copy it while the UI thread changes it.
    private List<ClockModel> clockList = Collections.synchronizedList(new ArrayList<ClockModel>());

    /**
     * Built on the same clockList instance, so changing that list and calling notifyDataSetChanged
     * is enough to redraw.
     */
    private Clock2Adapter mAdapter;

    /**
     * Cleared by stopClockTask so the current worker's loop ends; set again by startClockTask
     * before a new worker starts.
     */
    private boolean isTask = true;
    /**
     * Volatile so the worker sees a replacement or a null at once and leaves its loop.
     */
    private volatile TaskThread mTaskThread;

    /**
     * Loops while isTask is true and it is still the fragment's current thread. Interrupting it
     * wakes the sleep, and after the catch the loop checks both again.
     */
    private class TaskThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (isTask && mTaskThread == this) {
                try {
                    // Runs on the worker thread; only the adapter refresh is handed to the UI
                    // thread.
                    calcClockTime();
                    // A 10 second pause between passes, so the shown time left can lag the clock
                    // by up to that long.
                    sleep(10 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Log.d("NIAN", "计算剩余时间出错：" + e.getLocalizedMessage());
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched on every resume. The calculation thread starts only after a
        // successful reply, from onSuccess, and only while the fragment is still resumed.
        getClockList();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the worker whenever the screen is left; the next onResume fetches again and
        // restarts it.
        stopClockTask();
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_clock;
    }

    @Override
    public void initViews() {
        navbar = rootView.findViewById(R.id.nav_bar);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // The adapter keeps this list, so rows always reflect clockList's current contents.
        mAdapter = new Clock2Adapter(getContext(), clockList);
        mClockRV = rootView.findViewById(R.id.rv_clock);
        mClockRV.setLayoutManager(layoutManager);
        mClockRV.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {
        navbar.setMoreImgAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ClockTypeActivity.class);
                startActivity(intent);
            }
        });

        mAdapter.setOnItemClickListener(new Clock2Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent mIntent = new Intent(getActivity(), ClockEditActivity.class);
                // ClockModel must be Serializable to travel in the Intent.
                mIntent.putExtra("Clock", clockList.get(position));
                mIntent.putExtra("EditMode", 2);
                startActivity(mIntent);
            }
        });

        mAdapter.setOnItemLongClickListener(new Clock2Adapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int position) {
                // Nothing is removed yet: the dialog must be confirmed first. The position is
                // captured now and used when the server replies.
                deleteClock(clockList.get(position).getId(), position);
            }
        });

        mAdapter.setOnClockONOffListener(new Clock2Adapter.OnClockONOffListener() {
            @Override
            public void onClockONOff(boolean turnOn, int position) {
                // The local flag and the alarm are switched before the server is told. The server
                // reply does not change them, and the toast is shown before any reply; a refusal or
                // a failed request follows it with its own toast.
                ClockModel clock = clockList.get(position);
                if (turnOn) {
                    clock.setIs_open(1);
                    ClockManager.startClock(getContext(), clock);
                    ToastUtil.showLongToast("提醒开启成功");
                    onOffClock(clock.getId(), 1);
                } else {
                    clock.setIs_open(0);
                    ClockManager.stopClock(getContext(), clock);
                    ToastUtil.showLongToast("提醒关闭成功");
                    onOffClock(clock.getId(), 0);
                }
            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 获取NZ列表
     */
    private void getClockList() {
        // The list request sends no parameters.
        HashMap<String, String> paramsMap = new HashMap<>();
        NetworkManager.getInstance().post(ApiConstant.URL_CLOCK_LIST, paramsMap, new IResponseCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    // Only code 200 counts as success; any other code just shows the server's
                    // message and leaves the list unchanged.
                    if (code == 200) {
                        String info = jsonObject.getString("info");
                        // "info" holds a JSON array as a string. The TypeToken keeps the generic
                        // List type so Gson builds ClockModel items.
                        List<ClockModel> list = new Gson().fromJson(info, new TypeToken<List<ClockModel>>() {
                        }.getType());
                        // Clear then add, so a reload replaces the rows instead of appending to
                        // them.
                        clockList.clear();
                        clockList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                        // The reply can arrive after onPause has run. Without this check, a worker
                        // would start that nothing stops until the next pause.
                        if (isResumed()) {
                            startClockTask();
                        }
                    } else {
                        ToastUtil.showShortToast(message);
                    }
                } catch (Exception e) {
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
     * NZ开关设置
     */
    private void onOffClock(int id, int is_open) {
        HashMap<String, String> paramsMap = new HashMap<>();
        // The id and the open flag go as strings: 1 for open, 0 for closed, the same values set on
        // the model.
        paramsMap.put("id", String.valueOf(id));
        paramsMap.put("is_open", String.valueOf(is_open));
        NetworkManager.getInstance().post(ApiConstant.URL_CLOCK_STATUS, paramsMap, new IResponseCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // A refusal only shows the server's message; the local flag and alarm stay as
                    // already switched.
                    if (code != 200) {
                        ToastUtil.showLongToast(jsonObject.getString("message"));
                    }
                    String message = jsonObject.getString("info");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showLongToast("网络异常，请稍后重试");
            }
        });
    }

    /**
     * 删除NZ
     */
    private void deleteClock(int id, int position) {
        DeleteDialog.Builder builder = new DeleteDialog.Builder(getActivity());
        DeleteDialog dialog = builder.setCallback(new DeleteDialog.ICallback() {
            @Override
            public void onConfirmClick() {
                HashMap<String, String> paramsMap = new HashMap<>();
                paramsMap.put("id", String.valueOf(id));
                NetworkManager.getInstance().post(ApiConstant.URL_CLOCK_DEL, paramsMap, new IResponseCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("info");
                            // On success the alarm is cancelled before the row is removed, so no
                            // alarm is left for a clock that is gone.
                            if (code == 200) {
                                ClockModel clock = clockList.get(position);
                                ClockManager.stopClock(getContext(), clock);
                                clockList.remove(position);
                                mAdapter.notifyDataSetChanged();
                            }
                            // The server's "info" text is shown whether or not the delete
                            // succeeded.
                            ToastUtil.showShortToast(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            }
        }).create();
        dialog.show();
    }

    /**
     * 开启计算线程
     */
    public void startClockTask() {
        // The flag is set before the thread starts, so its loop runs. A thread started before leaves
        // its loop once it is no longer mTaskThread.
        isTask = true;
        // Each call makes a fresh thread. A worker from an earlier call ends on its next loop
        // check, because it is no longer mTaskThread.
        mTaskThread = new TaskThread();
        mTaskThread.start();
        Log.d("NIAN", "开启计算线程");
    }

    /**
     * 停止计算线程
     */
    public void stopClockTask() {
        isTask = false;
        if (mTaskThread != null) {
            // The interrupt wakes a worker from its sleep. Nulling the field makes that worker's
            // loop test fail even if isTask is later set to true again.
            mTaskThread.interrupt();
            mTaskThread = null;
        }
        Log.d("NIAN", "停止计算线程");
    }

    /**
     * 计算执行时间
     */
    private void calcClockTime() {
        // For each open clock, finds the next reminder time of day and stores the time left as
        // hours and minutes. Closed clocks get an empty text. It walks a copy, as the UI thread may
        // reload or shorten the list meanwhile.
        List<ClockModel> clocks = new ArrayList<>(clockList);
        for (int i = 0; i < clocks.size(); i++) {
            ClockModel clock = clocks.get(i);
            if (clock.getIs_open() == 0) {
                clock.setDiffTime("");
                continue;
            }
            // The current time, taken once per clock, is used both to pick the target and as the
            // start of the duration.
            Calendar mCalendar = Calendar.getInstance();
            int targetH = -1;
            int targetM = -1;
            int hours = mCalendar.get(Calendar.HOUR_OF_DAY);
            int minutes = mCalendar.get(Calendar.MINUTE);
            // Times are "H:M" pairs joined by ";". Datetype is a comma list of day numbers that
            // are matched as strings against DateUtil.getDayOfWeek().
            String[] timeList = clock.getTimes().split(";");
            String[] typeList = clock.getDatetype().split(",");
            List<String> days = Arrays.asList(typeList);
            int day = DateUtil.getDayOfWeek();
            boolean ringsToday = days.contains(String.valueOf(day));
            // 找出今天之后最近的提醒时间
            for (int j = 0; ringsToday && j < timeList.length; j++) {
                String[] time = timeList[j].split(":");
                int h = Integer.parseInt(time[0]);
                int m = Integer.parseInt(time[1]);
                if (h < hours) {
                    continue;
                }
                if (h == hours && m <= minutes) {
                    continue;
                }
                targetH = h;
                targetM = m;
                break;
            }
            // 没有则取最早的提醒时间
            if (targetH == -1 || targetM == -1) {
                String[] time = timeList[0].split(":");
                targetH = Integer.parseInt(time[0]);
                targetM = Integer.parseInt(time[1]);
            }

            // The target moment starts on today's date at the chosen hour and minute, with seconds
            // zeroed.
            Calendar mcount = Calendar.getInstance();
            mcount.set(Calendar.HOUR_OF_DAY, targetH);
            mcount.set(Calendar.MINUTE, targetM);
            mcount.set(Calendar.SECOND, 0);

            long datatime = mcount.getTimeInMillis();
            long times = mCalendar.getTimeInMillis();
            long duration = datatime - times;
            // A target earlier today, or any target on a day outside the cycle, moves ahead a day at
            // a time to the next day of the cycle. Example: now 22:30 with target 07:00 and an
            // every-day cycle gives 8 hours 30 minutes.
            if (duration <= 0 || !ringsToday) {
                //提醒周期计算
                for (int d = 1; d <= 7; d++) {
                    // Each pass adds one day. The weekday of that date is worked out with the
                    // formula below, which wraps within 1 to 7. Example: today 5 and cycle "1,3":
                    // d=1 gives 6, d=2 gives 7, d=3 gives 1, which matches, so the target lands
                    // three days ahead. If no number matches, all seven passes run and the target
                    // ends one week ahead.
                    mcount.add(Calendar.DATE, 1);
                    if (days.contains(String.valueOf((day + d - 1) % 7 + 1))) {
                        break;
                    }
                }
                datatime = mcount.getTimeInMillis();
                duration = datatime - times;
            }

            // Whole hours and leftover minutes, with any seconds dropped. Example: 30,600,000 ms
            // is 30,600 s, which gives 8 hours and 1,800 s, or 30 minutes.
            long hour = duration / 1000 / 3600;
            long minute = ((duration / 1000) % 3600) / 60;
            long second = (((duration / 1000) % 3600) % 60);
            // The copy holds the same ClockModel objects as clockList, so the text set here is
            // what the adapter shows.
            clock.setDiffTime(hour + "小时" + minute + "分");
        }
        // getActivity is null once the fragment is detached; the refresh is skipped then.
        // Otherwise it runs on the UI thread, where adapter notifications must happen.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }
}
