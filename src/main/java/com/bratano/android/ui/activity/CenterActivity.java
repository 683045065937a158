/*
 * Shows a week of sign-in cards and records a sign-in for the current day. onCreate asks the
 * Presenter for user info; the reply comes back through updateView and sets the user id. onCreate
 * also loads the week's sign-in list to mark the days already signed. A tap on a day card, sent to
 * onClick, first checks the weekday, then adds that day's points to a shared counter, raises the
 * on-screen count and calls check(). check() sends the sign-in only once the id is known. The
 * loading and empty-state methods do nothing here.
 */
package com.bratano.android.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bratano.android.R;
import com.bratano.android.constans.Constants;
import com.bratano.android.httpresponse.InfoResponse;
import com.bratano.android.manager.UserManager;
import com.bratano.android.model.SignInfo;
import com.bratano.android.model.SignModel;
import com.bratano.android.mvp.LoadingBaseView;
import com.bratano.android.mvp.Presenter;
import com.bratano.android.network.ApiManager;
import com.bratano.android.network.IResultCallBack;

import java.util.Calendar;
import java.util.List;

/**
 * Weekly check-in screen. Each day card grants points only on its matching weekday, and once: its
 * mark (iv_bN) shows it signed, set on opening from the week's sign-in list, and a signed card's
 * taps do nothing.
 */
public class CenterActivity extends AppCompatActivity implements View.OnClickListener, LoadingBaseView {
    //签到
    private int day = 0;
    // Each card's points, signed mark and day name, Monday first as in the sign-in list.
    private static final int[] POINTS = {R.id.tv_b1, R.id.tv_b2, R.id.tv_b3, R.id.tv_b4, R.id.tv_b5, R.id.tv_b6, R.id.tv_b7};
    /**
     * Index i matches the i-th entry of the sign-in list, so all three arrays need seven entries
     * in the same order.
     */
    private static final int[] MARKS = {R.id.iv_b1, R.id.iv_b2, R.id.iv_b3, R.id.iv_b4, R.id.iv_b5, R.id.iv_b6, R.id.iv_b7};
    private static final int[] DAYS = {R.id.tv_day1, R.id.tv_day2, R.id.tv_day3, R.id.tv_day4, R.id.tv_day5, R.id.tv_day6, R.id.tv_day7};

    /**
     * Created on first use by getmPresenter and bound to this screen as its view.
     */
    private Presenter mPresenter;
    public Presenter getmPresenter() {
        if (mPresenter == null) {
            mPresenter = new Presenter(this);
        }
        return mPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center);
        // User info is requested only when the signed-in user's phone is stored. Its response sets
        // id, and check() needs id.
        String phone = UserManager.getInstance().getUser().getPhone();
        if(!TextUtils.isEmpty(phone)){
            getmPresenter().getUserInfo(phone);
        }
        // Only entries whose is_qiandao is 1 change a card; the others keep the layout's unsigned
        // look.
        ApiManager.getInstance().getSign(new IResultCallBack<SignInfo>() {
            @Override
            public void onSuccess(SignInfo model) {
                // Entry i drives card i, so the list must have at most seven entries.
                List<SignModel> signs = model.getMyqd_list();
                for (int i = 0; i < signs.size(); i++) {
                    if (signs.get(i).getIs_qiandao() == 1) {
                        findViewById(POINTS[i]).setVisibility(View.GONE);
                        findViewById(MARKS[i]).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(DAYS[i])).setTextColor(getResources().getColor(R.color.color_ff804c));
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                showToast("网络异常，请稍后重试");
            }
        });
    }

    /**
     * Adds to the static integral in Constants, shared beyond this screen, and raises the count
     * label. The count starts at 0 on each opening, not from the loaded list: a first Monday tap
     * adds 5 and shows "1".
     */
    private void setDayValue(int integral){
        Constants.ConstantsValues.integral += integral;
        TextView tv = findViewById(R.id.tv_count);
        tv.setText("" + ++day);
    }
    /**
     * 0 means the user id is not known yet; updateView sets it from the user-info reply.
     */
    int id = 0;
    /**
     * Compares a Calendar weekday constant with today's DAY_OF_WEEK. Calendar counts Sunday as 1
     * through Saturday as 7, so the Monday card passes only when w is 2. A mismatch shows a toast
     * and returns false.
     */
    private boolean isCurrentDay(int dayOfWeek){
        Calendar calendar = Calendar.getInstance();
        int w = calendar.get(Calendar.DAY_OF_WEEK);
        System.out.println("w===" + w);
        if(dayOfWeek != w){
            showToast("只能签到当天");
        }
        return dayOfWeek == w;
    }

    /**
     * Nothing is sent while id is 0, so a tap before user info arrives changes the screen and the
     * points but records nothing on the server.
     */
    private void check(){
        if(id != 0)
        getmPresenter().check(id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reward_phone:
                startActivity(new Intent(this, MineActivity.class));
                break;
            // All seven cases share one shape; the points grow by 5 a day, from 5 on Monday to 35
            // on Sunday. isCurrentDay runs first, so a wrong-day tap shows its toast even on a
            // card that is already signed.
            case R.id.ll_day1://签到第一天
                if (isCurrentDay(Calendar.MONDAY) && findViewById(R.id.iv_b1).getVisibility() != View.VISIBLE) {
                    setDayValue(5);
                    // The points and count change before the request is sent and whatever its
                    // outcome, since the request's result is not checked here.
                    check();
                    //隐藏
                    findViewById(R.id.tv_b1).setVisibility(View.GONE);
                    findViewById(R.id.iv_b1).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_day1)).setTextColor(getResources().getColor(R.color.color_ff804c));
                }
                break;
            case R.id.ll_day2:
                if (isCurrentDay(Calendar.TUESDAY) && findViewById(R.id.iv_b2).getVisibility() != View.VISIBLE) {
                    setDayValue(10);
                    check();
                    //隐藏
                    findViewById(R.id.tv_b2).setVisibility(View.GONE);
                    findViewById(R.id.iv_b2).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_day2)).setTextColor(getResources().getColor(R.color.color_ff804c));
                }
                break;
            case R.id.ll_day3:
                if (isCurrentDay(Calendar.WEDNESDAY) && findViewById(R.id.iv_b3).getVisibility() != View.VISIBLE) {
                    setDayValue(15);
                    check();
                    //隐藏
                    findViewById(R.id.tv_b3).setVisibility(View.GONE);
                    findViewById(R.id.iv_b3).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_day3)).setTextColor(getResources().getColor(R.color.color_ff804c));
                }
                break;
            case R.id.ll_day4:
                if (isCurrentDay(Calendar.THURSDAY) && findViewById(R.id.iv_b4).getVisibility() != View.VISIBLE) {
                    setDayValue(20);
                    check();
                    //隐藏
                    findViewById(R.id.tv_b4).setVisibility(View.GONE);
                    findViewById(R.id.iv_b4).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_day4)).setTextColor(getResources().getColor(R.color.color_ff804c));
                }
                break;
            case R.id.ll_day5:
                if (isCurrentDay(Calendar.FRIDAY) && findViewById(R.id.iv_b5).getVisibility() != View.VISIBLE) {
                    setDayValue(25);
                    check();
                    //隐藏
                    findViewById(R.id.tv_b5).setVisibility(View.GONE);
                    findViewById(R.id.iv_b5).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_day5)).setTextColor(getResources().getColor(R.color.color_ff804c));
                }
                break;
            case R.id.ll_day6:
                if (isCurrentDay(Calendar.SATURDAY) && findViewById(R.id.iv_b6).getVisibility() != View.VISIBLE) {
                    setDayValue(30);
                    check();
                    //隐藏
                    findViewById(R.id.tv_b6).setVisibility(View.GONE);
                    findViewById(R.id.iv_b6).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_day6)).setTextColor(getResources().getColor(R.color.color_ff804c));
                }
                break;
            case R.id.ll_day7:
                if (isCurrentDay(Calendar.SUNDAY) && findViewById(R.id.iv_b7).getVisibility() != View.VISIBLE) {
                    setDayValue(35);
                    check();
                    //隐藏
                    findViewById(R.id.tv_b7).setVisibility(View.GONE);
                    findViewById(R.id.iv_b7).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_day7)).setTextColor(getResources().getColor(R.color.color_ff804c));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Required by LoadingBaseView and left empty, so no loading state is shown.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showFailedMessage(String errorMessage) {

    }

    /**
     * Used by the wrong-day check and the sign-in list's network error.
     */
    @Override
    public void showToast(String msg) {
      Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showEmptyMessage(String msg) {

    }

    @Override
    public void showEmptyMessage(Drawable drawable, int drawablePadding, float textSize, String msg) {

    }

    @Override
    public void showEmptyMessage(Drawable drawable, String msg) {

    }

    @Override
    public void updateView(String tag, Object object) {
        // Only the user-info response is handled; a failure (an exception as object) leaves id 0. The
        // tag must match exactly, including the trailing slash.
        if(tag.equals("http://www.service-host.example/app/user/info/") && object instanceof InfoResponse){
            // Keeps only the user's id from the reply; the rest of the data is not used here.
            InfoResponse infoResponse = (InfoResponse) object;
            id = infoResponse.getData().getId();
        }
    }

    @Override
    public void showSuccessLayout() {

    }
}
