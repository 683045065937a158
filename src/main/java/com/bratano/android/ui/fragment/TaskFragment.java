/*
 * Drives a task screen with three parts: a seven-column daily sign-in grid, a task list (watch
 * reward videos, share to WeChat Moments, bind a phone), and a reminder switch. Sign-in data comes
 * from ApiManager.getSign and task state from getTask; both callbacks write into fields and then
 * redraw the views. Reward videos alternate between a TTRewardVideoAd and a RewardVideoAD on each
 * tap. Closing an ad starts a load on the other ad type, and if the video was watched to the end,
 * the reward is posted to URL_AD_BACK with an ad-type code. initViews has to run before
 * setListener and before any network callback, because those callbacks write straight into the
 * views it looks up.
 */
package com.bratano.android.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;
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
import com.bratano.android.network.ApiConstant;
import com.bratano.android.network.ApiManager;
import com.bratano.android.network.IResponseCallBack;
import com.bratano.android.network.IResultCallBack;
import com.bratano.android.network.NetworkManager;
import com.bratano.android.ui.activity.BindingPhoneActivity;
import com.bratano.android.utils.BitmapUtil;
import com.bratano.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TaskFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Log tag shared by every Log.d call in this class, including both ad listeners.
     */
    private static final String TAG = "TaskActivity";

    /**
     * The same list instance is handed to SignAdapter in initViews, so getSign changes it in place
     * instead of replacing it.
     */
    private List<SignModel> signList = new ArrayList<>();

    /**
     * Latest sign-in response. It is kept only so getSign can read the user's streak and the
     * weekly list from it.
     */
    private SignInfo signInfo;
    private SignAdapter mAdapter;
    /**
     * Latest task state from getTask. It stays null until the first successful response, and
     * updateTaskStatus does nothing while it is null.
     */
    private TaskModel mTask;

    private TextView signDayTV;
    private Switch signAlert;
    private RecyclerView signRV;
    private RelativeLayout adRL;
    private TextView rewardTV;
    private TextView rewardCountTV;
    private TextView rewardHintTV;
    private TextView dayShareTV;
    private TextView rewardPhoneTV;

    /**
     * Which ad the next tap on the reward button shows: 1 means the TT reward video, and any other
     * value means the RewardVideoAD. onClick flips it after each tap.
     */
    private int mAdType = 1;
    private TTAdNative mTTAdNative;
    private TTRewardVideoAd mTTRewardVideoAd;
    private boolean mTTAdCached;
    /**
     * Set by either ad's video-complete callback and cleared in either close callback. A reward is
     * claimed only when it is true at close time.
     */
    private boolean isADComplete;

    private RewardVideoAD mUnionAd;
    /**
     * Set in onADLoad and never cleared here. It is the first check in showUnionAd.
     */
    private boolean mUnionAdLoad;

    /**
     * WeChat API handle created at the end of initViews. shareToWx depends on it being set.
     */
    private IWXAPI api;

    @Override
    public int setLayout() {
        return R.layout.fragment_task;
    }

    @Override
    public void onResume() {
        // Task and ad status are fetched again on every resume, so a phone bound in
        // BindingPhoneActivity shows as done on return.
        super.onResume();
        getTaskStatus();
        getAdStatus();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the task state is refreshed when the fragment is shown again; the ad row keeps the
        // visibility set by the last getAdStatus.
        if(!hidden) {
            getTaskStatus();
        }
    }

    @Override
    public void initViews() {
        signDayTV = rootView.findViewById(R.id.tv_sign_day);
        signAlert = rootView.findViewById(R.id.sign_alert);
        mAdapter = new SignAdapter(signList);
        // Seven columns give one row per week, so adapter position 0 is Monday and position 6 is
        // Sunday, matching getDayOfWeek.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 7);
        signRV = rootView.findViewById(R.id.rv_sign);
        signRV.setLayoutManager(layoutManager);
        signRV.setAdapter(mAdapter);
        adRL = rootView.findViewById(R.id.rl_ad);
        rewardTV = rootView.findViewById(R.id.tv_reward_read);
        rewardCountTV = rootView.findViewById(R.id.tv_reward_count);
        rewardHintTV = rootView.findViewById(R.id.tv_reward_hint);
        dayShareTV = rootView.findViewById(R.id.tv_day_share);
        rewardPhoneTV = rootView.findViewById(R.id.tv_reward_phone);

        // Both ad loads start here. initTTAdNative must come first because loadTTAd uses
        // mTTAdNative.
        initTTAdNative();
        initUnionAd();

        api = WXAPIFactory.createWXAPI(this.getContext(), "YOUR_WECHAT_APP_ID", false);
    }

    @Override
    public void setListener() {
        rewardTV.setOnClickListener(this);
        dayShareTV.setOnClickListener(this);
        rewardPhoneTV.setOnClickListener(this);

        // updateTaskStatus calls setChecked from server data. When that changes the state, this
        // listener fires and sends the same value back through setSignAlert.
        signAlert.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setSignAlert(isChecked);
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                startSign(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_reward_read) {
            // mAdType is flipped whether or not an ad was actually shown. For example, if the TT
            // ad is not cached, the tap only shows a toast and the next tap still moves on to the
            // union ad.
            if(mAdType == 1) {
                showTTAd();
                mAdType = 2;
            } else {
                showUnionAd();
                mAdType = 1;
            }
        } else if(v.getId() == R.id.tv_day_share) {
            // Argument 0 shares to the timeline scene. The task is marked done on the server and
            // disabled locally as soon as the request is dispatched, without waiting for a WeChat
            // result.
            if(shareToWx(0)) {
                setAlreadyShare();
                dayShareTV.setEnabled(false);
                dayShareTV.setText("已完成");
                dayShareTV.setBackgroundResource(R.drawable.shape_round_40_solid_dfdfdf);
            }
        } else if(v.getId() == R.id.tv_reward_phone) {
            // No state is changed here; onResume calls getTaskStatus on return, and that updates
            // the phone button.
            startActivity(new Intent(getActivity(), BindingPhoneActivity.class));
        }
    }

    @Override
    public void initData() {
        getSign();
    }

    /**
     * Redraws the three task buttons and the reminder switch from mTask. It is called only from
     * the getTask callback.
     */
    private void updateTaskStatus() {
         if(mTask != null) {
             if(mTask.getIs_share_today() == 0) {
                 dayShareTV.setEnabled(true);
                 dayShareTV.setText("去完成");
                 dayShareTV.setBackgroundResource(R.drawable.shape_round_40_solid_ffc13e);
             } else {
                 dayShareTV.setEnabled(false);
                 dayShareTV.setText("已完成");
                 dayShareTV.setBackgroundResource(R.drawable.shape_round_40_solid_dfdfdf);
             }

             // The hint text shows how many points one view is worth, taken from the server's
             // jf_adsaddnums.
             rewardHintTV.setText("看1次得"+mTask.getJf_adsaddnums() + "米粒换好礼");

             // With 2 of 5 viewed, the button stays active and the counter shows 2/5. At 5/5 it is
             // disabled.
             if(mTask.getGg_count() < mTask.getAd_nums()) {
                 rewardTV.setEnabled(true);
                 rewardTV.setText("去完成");
                 rewardCountTV.setText("看广告换米粒 "+mTask.getGg_count()+"/"+mTask.getAd_nums());
                 rewardTV.setBackgroundResource(R.drawable.shape_round_40_solid_ff804c);
             } else if(mTask.getGg_count() == mTask.getAd_nums()) {
                 rewardTV.setEnabled(false);
                 rewardTV.setText("已完成");
                 rewardCountTV.setText("看广告换米粒 "+mTask.getAd_nums()+"/"+mTask.getAd_nums());
                 rewardTV.setBackgroundResource(R.drawable.shape_round_40_solid_dfdfdf);
             }

             if(mTask.getIs_band_phone() == 0) {
                 rewardPhoneTV.setEnabled(true);
                 rewardPhoneTV.setText("去绑定");
                 rewardPhoneTV.setBackgroundResource(R.drawable.shape_round_40_solid_ff804c);
             } else {
                 rewardPhoneTV.setEnabled(false);
                 rewardPhoneTV.setText("已完成");
                 rewardPhoneTV.setBackgroundResource(R.drawable.shape_round_40_solid_dfdfdf);
             }

             // Any nonzero is_qiandao_call counts as reminder on.
             if(mTask.getIs_qiandao_call() == 0) {
                 signAlert.setChecked(false);
             } else {
                 signAlert.setChecked(true);
             }
         }
    }

    /**
     * Builds a web-page share with a fixed URL, title, description and a thumbnail from
     * R.drawable.icon, then returns the boolean from sendReq. The onClick handler treats true as
     * the task being done.
     */
    private boolean shareToWx(int type){
        // 初始化一个WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "https://share.example/";

        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "念念";
        msg.description = "我正在使用念念，快来和我们一起使用吧！";
        Bitmap thumb = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon);
        msg.thumbData = BitmapUtil.bmpToByteArray(thumb, true);

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        // A type of 1 sends to a single chat; any other value, including the 0 passed from
        // onClick, posts to the timeline.
        if(type == 1) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        // 调用api接口发送数据到微信
        return api.sendReq(req);
    }

    /**
     * Makes the transaction id unique by appending the current millisecond count, for example
     * "webpage" with 123 appended gives "webpage123". A null type gives just the number.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 返回今天是周几：周一为1，周日为7
     */
    private int getDayOfWeek() {
        // Calendar numbers Sunday as 1 through Saturday as 7, so subtracting 1 makes Monday 1.
        // Sunday would become 0, so it is mapped to 7 instead.
        Calendar calendar = Calendar.getInstance();
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        if(week == Calendar.SUNDAY) {
            return 7;
        }
        return week-1;
    }

    private void startSign(int position) {
        // Only the cell for today can be tapped to sign. On a Wednesday getDayOfWeek is 3, so only
        // position 2 passes; every other position shows the toast.
        if(position + 1 == getDayOfWeek()) {
            addSign(position);
        } else {
            ToastUtil.showShortToast("只能签当天");
        }
    }

    private void addSign(final int position) {
        ApiManager.getInstance().addSign(new IResultCallBack<Result<String>>() {
            @Override
            public void onSuccess(Result<String> entity) {
                if (entity.getCode() == 200) {
                    // Marks the cell signed locally for immediate feedback. The getSign call that
                    // follows then replaces the whole list and the streak count with server data.
                    SignModel signModel = signList.get(position);
                    signModel.setIs_qiandao(1);
                    mAdapter.notifyDataSetChanged();
                    showToast("签到成功", "+"+signModel.getJifen()+"米粒");
                    getSign();
                } else {
                    ToastUtil.showLongToast(entity.getMessage());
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
            public void onSuccess(SignInfo entity) {
                // The response is used without a null check; getUser and getMyqd_list must both be
                // present.
                signInfo = entity;
                signDayTV.setText(signInfo.getUser().getQiandao_days() + "");
                List<SignModel> models = signInfo.getMyqd_list();
                // Clearing and refilling the shared list keeps the adapter bound to it;
                // notifyDataSetChanged then redraws every cell.
                signList.clear();
                signList.addAll(models);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showLongToast("网络异常，请稍后重试");
            }
        });
    }

    /**
     * Tells the server the daily share is done. The button was already disabled in onClick, and
     * either outcome here is ignored.
     */
    private void setAlreadyShare() {
        ApiManager.getInstance().setShare(new IResultCallBack<Result<String>>() {
            @Override
            public void onSuccess(Result<String> entity) {

            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Sends 1 for on and 0 for off. The switch is not reverted if the request fails.
     */
    private void setSignAlert(boolean isChecked) {
        int sign;
        if(isChecked) {
            sign = 1;
        } else {
            sign = 0;
        }
        ApiManager.getInstance().setSignAlert(sign, new IResultCallBack<Result<String>>() {
            @Override
            public void onSuccess(Result<String> entity) {

            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * A non-200 code or a network error leaves mTask and the task buttons as they were.
     */
    private void getTaskStatus() {
        ApiManager.getInstance().getTask(new IResultCallBack<Result<TaskModel>>() {
            @Override
            public void onSuccess(Result<TaskModel> entity) {
                // Only a 200 code replaces mTask and triggers a redraw.
                if(entity.getCode() == 200) {
                    mTask = entity.getInfo();
                    updateTaskStatus();
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * The request is posted with an empty parameter map. The reply decides whether the
     * reward-video row is visible at all.
     */
    private void getAdStatus() {
        HashMap<String, String> param = new HashMap<>();
        NetworkManager.getInstance().post(ApiConstant.URL_AD_STATUS, param, new IResponseCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    String message = object.getString("message");
                    if(code == 200) {
                        String info = object.getString("info");
                        // Only the exact string "0" hides the row; any other info value shows it.
                        // A non-200 code or a parse error leaves visibility unchanged.
                        if(info.equals("0")) {
                            adRL.setVisibility(View.GONE);
                        } else {
                            adRL.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Shows a custom centered long toast inflated from R.layout.toast. It is used after a
     * successful sign-in, for example with "+10米粒" as the second line.
     */
    private void showToast(String title, String description) {
        View toastView = getLayoutInflater().inflate(R.layout.toast, null);
        TextView titleTV = toastView.findViewById(R.id.tv_title);
        TextView desTV = toastView.findViewById(R.id.tv_desc);
        titleTV.setText(title);
        desTV.setText(description);
        // A Toast built with setView is required to display the custom title and description
        // layout.
        Toast toast = new Toast(getActivity());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastView);
        toast.show();
    }

    /**
     * Claims the reward for one finished video. The caller passes 2 for the TT ad and 1 for the
     * union ad, sent as the "type" field. Only a 200 code shows the success toast, and task counts
     * are not refreshed here.
     */
    private void adReward(int sdk) {
        HashMap<String, String> param = new HashMap<>();
        param.put("type", String.valueOf(sdk));
        NetworkManager.getInstance().post(ApiConstant.URL_AD_BACK, param, new IResponseCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    String message = object.getString("message");
                    if(code == 200) {
                        ToastUtil.showLongToast("领取米粒成功");
                    }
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
     * Creates the TT ad client from the shared TTAdManagerHolder and starts the first load right
     * away.
     */
    private void initTTAdNative() {
        mTTAdNative = TTAdManagerHolder.get().createAdNative(getContext());
        loadTTAd();
    }

    private void showTTAd() {
        // Both a loaded ad object and a cache signal are required. Each loaded ad is shown once,
        // then the reference and flag are cleared so it cannot be shown again.
        if (mTTRewardVideoAd != null && mTTAdCached) {
            mTTRewardVideoAd.showRewardVideoAd(getActivity(), TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
            mTTAdCached = false;
            mTTRewardVideoAd = null;
        }else {
            ToastUtil.showLongToast("加载失败");
        }
    }

    /**
     * The logged-in user's id goes into the request as the ad user id, so UserManager must already
     * hold a user when this runs.
     */
    private void loadTTAd() {
        int id = UserManager.getInstance().getUser().getId();
        // 创建激励视频广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_TT_REWARD_CODE_ID")
                .setOrientation(1)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .setUserID(String.valueOf(id))
                .build();

        // 请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "RewardVideoAdListener --> onError: "+code + ", " + message);
            }

            @Override
            public void onRewardVideoCached() {
                Log.d(TAG, "RewardVideoAdListener --> onRewardVideoCached1");
                // Both overloads of the cache callback set the same flag; showTTAd checks it
                // together with mTTRewardVideoAd.
                mTTAdCached = true;
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                Log.d(TAG, "RewardVideoAdListener --> onRewardVideoCached2");
                mTTAdCached = true;
            }


            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // The interaction listener is attached to every newly loaded ad, so completion and
                // close events are tracked for each one.
                mTTRewardVideoAd = ad;
                mTTRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "RewardAdInteractionListener --> onAdShow");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d(TAG, "RewardAdInteractionListener --> onAdVideoBarClick");
                    }

                    @Override
                    public void onAdClose() {
                        // A reward is claimed only if onVideoComplete ran before close. The flag
                        // is then reset so the next ad starts false.
                        if(isADComplete) {
                            adReward(2);
                        }
                        isADComplete = false;
                        // Closing a TT ad loads the union ad, which matches the next tap showing
                        // the union ad because mAdType was already flipped.
                        loadUnionAd();
                        Log.d(TAG, "RewardAdInteractionListener --> onAdClose");
                    }

                    @Override
                    public void onVideoComplete() {
                        isADComplete = true;
                        Log.d(TAG, "RewardAdInteractionListener --> onVideoComplete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.d(TAG, "RewardAdInteractionListener --> onVideoError");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        Log.d(TAG, "RewardAdInteractionListener --> onRewardVerify");
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                        Log.d(TAG, "RewardAdInteractionListener --> onRewardArrived");
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d(TAG, "RewardAdInteractionListener --> onSkippedVideo");
                    }
                });
            }
        });
    }

    /**
     * Shows the union ad only if it has loaded, has not been shown yet, and has not expired. Each
     * failed check only writes a log line, with no message to the user.
     */
    private void showUnionAd() {
        if(mUnionAdLoad) {
            if (!mUnionAd.hasShown()) {
                if (mUnionAd.isValid()) {
                    mUnionAd.showAD();
                } else {
                    Log.d(TAG, "激励视频广告已过期，请再次请求广告后进行广告展示！");
                }
            } else {
                Log.d(TAG, "此条广告已经展示过，请再次请求广告后进行广告展示！");
            }
        } else {
            Log.d(TAG, "成功加载广告后再进行广告展示！");
        }
    }

    /**
     * Sets the current user id for server-side reward verification before each load, so it must
     * run after mUnionAd is constructed.
     */
    private void loadUnionAd() {
        int id = UserManager.getInstance().getUser().getId();
        ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder().setUserId(String.valueOf(id)).build();
        mUnionAd.setServerSideVerificationOptions(options);
        mUnionAd.loadAD();
    }

    /**
     * Builds the union reward ad with its listener and loads it immediately, so it is ready for
     * the second tap on the reward button.
     */
    private void initUnionAd() {
        mUnionAd = new RewardVideoAD(getActivity(), "YOUR_GDT_REWARD_POS_ID", new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                Log.d(TAG, "UnionAd RewardVideoADListener --> onADLoad");
                mUnionAdLoad = true;
            }

            @Override
            public void onVideoCached() {
                Log.d(TAG, "UnionAd RewardVideoADListener --> onVideoCached");
            }

            @Override
            public void onADShow() {
                Log.d(TAG, "UnionAd RewardVideoADListener --> onADShow");
            }

            @Override
            public void onADExpose() {
                Log.d(TAG, "UnionAd RewardVideoADListener --> onADExpose");
            }

            @Override
            public void onReward(Map<String, Object> map) {
                Log.d(TAG, "UnionAd RewardVideoADListener --> onReward");
            }

            @Override
            public void onADClick() {
                Log.d(TAG, "UnionAd RewardVideoADListener --> onADClick");
            }

            @Override
            public void onVideoComplete() {
                // Uses the same isADComplete flag as the TT listener; only one ad is shown at a
                // time, so the two do not overlap.
                isADComplete = true;
                Log.d(TAG, "UnionAd RewardVideoADListener --> onVideoComplete");
            }

            @Override
            public void onADClose() {
                Log.d(TAG, "UnionAd RewardVideoADListener --> onADClose");
                // Same rule as the TT close callback: a reward (type 1) is claimed only after a
                // full view, and then the flag is reset.
                if(isADComplete) {
                    adReward(1);
                }
                isADComplete = false;
                // Closing the union ad reloads the TT ad, since the next tap shows the TT ad
                // again.
                loadTTAd();
            }

            @Override
            public void onError(AdError adError) {
                Log.d(TAG, "UnionAd RewardVideoADListener --> onError");
            }
        },true);

        // The first load happens here, after mUnionAd has been assigned, because loadUnionAd calls
        // methods on it.
        loadUnionAd();
    }
}
