/*
 * Drives a daily-task screen: a seven-column grid of check-in days, a switch for check-in
 * reminders, and three task buttons for watching reward videos, sharing to the WeChat timeline and
 * binding a phone. Check-in data is fetched once in initData and task status again on every
 * onResume. Both callbacks write into fields (signList, mTask) that the grid and buttons read.
 * Tapping a day posts a check-in only when it matches today's number from getDayOfWeek, and the
 * list is then refetched. Reward videos go through AdLoadListener, which shows the ad once it is
 * cached, and AdLifeListener, which greys out the video button when a valid reward arrives.
 */
package com.bratano.android.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.bratano.android.R;
import com.bratano.android.adapter.SignAdapter;
import com.bratano.android.config.TTAdManagerHolder;
import com.bratano.android.manager.UserManager;
import com.bratano.android.model.Result;
import com.bratano.android.model.SignInfo;
import com.bratano.android.model.SignModel;
import com.bratano.android.model.TaskModel;
import com.bratano.android.network.ApiManager;
import com.bratano.android.network.IResultCallBack;
import com.bratano.android.utils.BitmapUtil;
import com.bratano.android.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TaskActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "TaskActivity";

    /**
     * Backing list handed to mAdapter in initViews. Grid position p is treated as weekday p + 1,
     * so index day - 1 in addSign refers to the same cell the user tapped.
     */
    private List<SignModel> signList = new ArrayList<>();

    private SignInfo signInfo;
    private SignAdapter mAdapter;
    private RecyclerView signRV;
    private Switch signAlert;
    private TextView signDayTV;
    private TextView rewardTV;
    private TextView rewardCountTV;
    private TextView dayShareTV;
    private TextView rewardPhoneTV;
    private IWXAPI api;

    private TTAdNative mTTAdNative;
    private AdLoadListener mAdLoadListener;
    /**
     * Latest task status from getTaskStatus. It is null until the first successful response, and
     * updateTaskStatus checks for that before touching any button.
     */
    private TaskModel mTask;

    @Override
    public int setLayout() {
        return R.layout.activity_task;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching here, rather than once in initData, lets the buttons pick up changes made
        // while another screen such as BindingPhoneActivity was in front.
        getTaskStatus();
    }

    @Override
    public void initViews() {
        signDayTV = findViewById(R.id.tv_sign_day);
        signAlert = findViewById(R.id.sign_alert);
        mAdapter = new SignAdapter(signList);
        // Seven columns lay the check-in cells out as one row per week, matching the day numbers 1
        // to 7 that getDayOfWeek returns.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 7);
        signRV = findViewById(R.id.rv_sign);
        signRV.setLayoutManager(layoutManager);
        signRV.setAdapter(mAdapter);

        rewardTV = findViewById(R.id.tv_reward_read);
        rewardCountTV = findViewById(R.id.tv_reward_count);
        dayShareTV = findViewById(R.id.tv_day_share);
        rewardPhoneTV = findViewById(R.id.tv_reward_phone);

        initTTAdNative();
        // Handle that shareToWx uses to send its share request.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
    }

    @Override
    public void setListener() {
        rewardTV.setOnClickListener(this);
        dayShareTV.setOnClickListener(this);
        rewardPhoneTV.setOnClickListener(this);
        signAlert.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new state is sent to the server at once. updateTaskStatus also calls
                // setChecked, which fires this listener again whenever the server value differs
                // from the current one.
                setSignAlert(isChecked);
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Adapter positions start at 0 while day numbers start at 1, so position 0 is day
                // 1 (Monday) and position 6 is day 7 (Sunday).
                startSign(position + 1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_reward_read) {
            showTTAd();
        } else if (v.getId() == R.id.tv_day_share) {
            // Type 0 shares to the timeline. The button is marked done as soon as sendReq returns
            // true, and the server is told through setAlreadyShare without waiting for its reply.
            if (shareToWx(0)) {
                setAlreadyShare();
                dayShareTV.setEnabled(false);
                dayShareTV.setText("已完成");
                dayShareTV.setBackgroundResource(R.drawable.shape_round_40_solid_dfdfdf);
            }
        } else if (v.getId() == R.id.tv_reward_phone) {
            startActivity(new Intent(this, BindingPhoneActivity.class));
        }
    }

    @Override
    public void initData() {
        super.initData();
        getSign();
    }

    /**
     * Maps mTask onto the buttons. For each flag, 0 means not done (enabled, coloured background)
     * and any other value means done (disabled, grey).
     */
    private void updateTaskStatus() {
        if (mTask != null) {
            if (mTask.getIs_share_today() == 0) {
                dayShareTV.setEnabled(true);
                dayShareTV.setText("去完成");
                dayShareTV.setBackgroundResource(R.drawable.shape_round_40_solid_ffc13e);
            } else {
                dayShareTV.setEnabled(false);
                dayShareTV.setText("已完成");
                dayShareTV.setBackgroundResource(R.drawable.shape_round_40_solid_dfdfdf);
            }
            // The video task is capped at 10 views. Below the cap the counter reads, for example,
            // 3/10 and the button stays clickable; at exactly 10 it is greyed out. A count above
            // 10 matches neither branch and leaves the button as it was.
            if (mTask.getGg_count() < 10) {
                rewardTV.setEnabled(true);
                rewardTV.setText("去完成");
                rewardCountTV.setText("看广告赚钱 " + mTask.getGg_count() + "/" + 10);
                rewardTV.setBackgroundResource(R.drawable.shape_round_40_solid_ff804c);
            } else if (mTask.getGg_count() == 10) {
                rewardTV.setEnabled(false);
                rewardTV.setText("已完成");
                rewardCountTV.setText("看广告赚钱 10/10");
                rewardTV.setBackgroundResource(R.drawable.shape_round_40_solid_dfdfdf);
            }
            if (mTask.getIs_band_phone() == 0) {
                rewardPhoneTV.setEnabled(true);
                rewardPhoneTV.setText("领奖励");
                rewardPhoneTV.setBackgroundResource(R.drawable.shape_round_40_solid_ff804c);
            } else {
                rewardPhoneTV.setEnabled(false);
                rewardPhoneTV.setText("已完成");
                rewardPhoneTV.setBackgroundResource(R.drawable.shape_round_40_solid_dfdfdf);
            }
            if (mTask.getIs_qiandao_call() == 0) {
                signAlert.setChecked(false);
            } else {
                signAlert.setChecked(true);
            }
        }
    }

    /**
     * Builds a webpage share with the app icon as its thumbnail. Type 1 targets a single chat and
     * any other value the timeline. The result of sendReq is returned, and onClick uses it to
     * decide whether to mark the task done.
     */
    private boolean shareToWx(int type) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "https://share.app.example/";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "念念";
        msg.description = "我正在使用念念，快来和我们一起使用吧！";
        Bitmap thumb = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon);
        msg.thumbData = BitmapUtil.bmpToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        if (type == 1) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        return api.sendReq(req);
    }

    private String buildTransaction(String type) {
        // The transaction id is the type prefix followed by the current time in milliseconds, such
        // as "webpage" plus the millis. A null type yields the millis alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Converts Calendar's Sunday-first numbering (SUNDAY 1 to SATURDAY 7) into Monday-first 1 to
     * 7. Monday 2 becomes 1, Saturday 7 becomes 6, and Sunday 1 is mapped to 7.
     */
    private int getDayOfWeek() {
        Calendar calendar = Calendar.getInstance();
        int d = calendar.get(Calendar.DAY_OF_WEEK);
        if (d == Calendar.SUNDAY) {
            return 7;
        } else {
            return d - 1;
        }
    }

    private void startSign(int day) {
        // Only today's cell can be signed. Tapping Wednesday (3) on a Thursday (4) shows a toast
        // and sends nothing.
        if (day == getDayOfWeek()) {
            addSign(day);
        } else {
            ToastUtil.showShortToast("只能签到当天");
        }
    }

    private void addSign(int day) {
        ApiManager.getInstance().addSign(new IResultCallBack<Result<String>>() {
            @Override
            public void onSuccess(Result<String> model) {
                // The server's message is shown whatever the code, so failures are reported
                // through the same toast.
                ToastUtil.showLongToast(model.getMessage());
                if (model.getCode() == 200) {
                    // The tapped cell is marked and redrawn locally first. getSign then replaces
                    // the whole list with the server copy and refreshes the day count.
                    signList.get(day - 1).setIs_qiandao(1);
                    mAdapter.notifyDataSetChanged();
                    getSign();
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showLongToast("网络异常，请稍后重试");
            }
        });
    }

    private void getSign() {
        ApiManager.getInstance().getSign(new IResultCallBack<SignInfo>() {
            @Override
            public void onSuccess(SignInfo model) {
                signInfo = model;
                signDayTV.setText(signInfo.getUser().getQiandao_days() + "");
                List<SignModel> signs = signInfo.getMyqd_list();
                // Clearing and refilling keeps the same list object the adapter was built with.
                // Assigning a new list to signList would leave the adapter showing the old one.
                signList.clear();
                signList.addAll(signs);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showLongToast("网络异常，请稍后重试");
            }
        });
    }

    /**
     * Reports today's share and ignores both outcomes. The state that onClick set on the button
     * stands until the next getTaskStatus.
     */
    private void setAlreadyShare() {
        ApiManager.getInstance().setShare(new IResultCallBack<Result<String>>() {
            @Override
            public void onSuccess(Result<String> model) {
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    private void setSignAlert(boolean alert) {
        // The server takes 1 for on and 0 for off, the same encoding that updateTaskStatus reads
        // from is_qiandao_call.
        ApiManager.getInstance().setSignAlert(alert ? 1 : 0, new IResultCallBack<Result<String>>() {
            @Override
            public void onSuccess(Result<String> model) {
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    private void getTaskStatus() {
        ApiManager.getInstance().getTask(new IResultCallBack<Result<TaskModel>>() {
            @Override
            public void onSuccess(Result<TaskModel> model) {
                // Only code 200 replaces mTask. Other codes and network errors leave the previous
                // status and buttons in place.
                if (model.getCode() == 200) {
                    mTask = model.getInfo();
                    updateTaskStatus();
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * 初始化TTAdNative
     */
    private void initTTAdNative() {
        // Created from the application context and kept for the activity's life. showTTAd reuses
        // it for every request.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(getApplicationContext());
    }

    /**
     * 显示穿山甲广告
     */
    private void showTTAd() {
        // The current user's id is sent as the ad's user id, so UserManager must already hold a
        // user when the button is tapped.
        int uid = UserManager.getInstance().getUser().getId();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("951714987") //广告位id
                .setAdLoadType(TTAdLoadType.LOAD)
                .setUserID(String.valueOf(uid))
                .build();
        //请求广告，调用激励视频广告异步请求接口
        mAdLoadListener = new AdLoadListener(this);
        // A new listener is created and stored on each tap. Loading runs asynchronously, and the
        // video is shown later from onRewardVideoCached.
        mTTAdNative.loadRewardVideoAd(adSlot, mAdLoadListener);
    }

    /**
     * Receives the load result of one reward-video request. The ad is not shown on load, only once
     * its media is cached, from the overload that receives the ad.
     */
    private class AdLoadListener implements TTAdNative.RewardVideoAdListener {

        private final Activity mActivity;
        private TTRewardVideoAd mAd;

        public AdLoadListener(Activity activity) {
            mActivity = activity;
        }

        @Override
        public void onError(int code, String message) {
            Log.d(TAG, "Callback --> onError: " + code + ", " + message);
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            Log.d(TAG, "Callback --> onRewardVideoAdLoad");
        }

        @Override
        public void onRewardVideoCached() {

        }

        @Override
        public void onRewardVideoCached(TTRewardVideoAd ad) {
            Log.d(TAG, "Callback --> onRewardVideoCached");

            // The interaction listener is attached before showing, so that AdLifeListener gets
            // this ad's show, close and reward callbacks.
            ad.setRewardAdInteractionListener(new AdLifeListener(mActivity));
            ad.showRewardVideoAd(mActivity);
        }
    }

    /**
     * 广告的生命周期监听
     */
    private class AdLifeListener implements TTRewardVideoAd.RewardAdInteractionListener {
        private final WeakReference<Context> mContextRef;

        public AdLifeListener(Context context) {
            mContextRef = new WeakReference<>(context);
        }

        @Override
        public void onAdShow() {
            Log.d(TAG, "Callback --> rewardVideoAd show");
        }

        @Override
        public void onAdVideoBarClick() {
            Log.d(TAG, "Callback --> rewardVideoAd bar click");
        }

        @Override
        public void onAdClose() {
            Log.d(TAG, "Callback --> rewardVideoAd close");
        }

        @Override
        public void onVideoComplete() {
            Log.d(TAG, "Callback --> rewardVideoAd complete");

        }

        @Override
        public void onVideoError() {
            Log.e(TAG, "Callback --> rewardVideoAd error");
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,
                                   int errorCode, String errorMsg) {
        }

        @Override
        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
            Log.d(TAG, "Callback --> rewardVideoAd has onRewardArrived" + " \n奖励是否有效：" + isRewardValid
                    + "\n奖励类型：" + rewardType);
            // Only a valid reward greys out the button here. The counter text is not touched and
            // is left for the next getTaskStatus to update.
            if (isRewardValid) {
                rewardTV.setEnabled(false);
                rewardTV.setText("已完成");
                rewardTV.setBackgroundResource(R.drawable.shape_round_40_solid_dfdfdf);
            }
        }

        @Override
        public void onSkippedVideo() {
            Log.d(TAG, "Callback --> rewardVideoAd has onSkippedVideo");
        }
    }
}
