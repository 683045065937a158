/*
 * Hosts a bottom bar of five tabs, each a LinearLayout with an icon and a label, and swaps five
 * fragments inside the fl_content container as tabs are chosen. initViews collects the tab views
 * into two parallel lists indexed 0 to 4 and picks up any restored fragments by tag. It then
 * selects tab 0, starts a sign-in status request, and checks battery optimization and notification
 * settings; each of these may open a dialog. Clicks go through onClick to setSelectedPosition,
 * which moves the selected state, and to showFragment, which runs one transaction per switch.
 * lastPosition is the shared index that both read.
 */
package com.bratano.android.ui.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bratano.android.R;
import com.bratano.android.dialog.PowerDialog;
import com.bratano.android.dialog.SignDialog;
import com.bratano.android.model.Result;
import com.bratano.android.model.TaskModel;
import com.bratano.android.network.ApiManager;
import com.bratano.android.network.IResultCallBack;
import com.bratano.android.ui.fragment.ClockFragment;
import com.bratano.android.ui.fragment.MineFragment;
import com.bratano.android.ui.fragment.NoticeFragment;
import com.bratano.android.ui.fragment.ShopFragment;
import com.bratano.android.ui.fragment.TaskFragment;
import com.bratano.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tab icons in bar order. The index here is also the position passed to showFragment, so the
     * chat tab at 0 shows the clock fragment, 1 shop, 2 notice, 3 task and 4 mine.
     */
    private List<ImageView> mTabImageList = new ArrayList<>();
    /**
     * Tab labels, parallel to mTabImageList; both lists are always read with the same index.
     */
    private List<TextView> mTabTextList = new ArrayList<>();
    private LinearLayout mTabChat, mTabShop, mTabMsg, mTabTask, mTabMine;
    private ImageView mTabChatIV, mTabShopIV, mTabMsgIV, mTabTaskIV, mTabMineIV;
    private TextView mTabChatTV, mTabShopTV, mTabMsgTV, mTabTaskTV, mTabMineTV;
    private FragmentManager fm;
    /**
     * Each fragment field stays null until its tab is first shown or a restored copy is found by
     * tag; hideFragment skips the null ones.
     */
    private ClockFragment clockFragment;
    private ShopFragment shopFragment;
    private NoticeFragment noticeFragment;
    private TaskFragment taskFragment;
    private MineFragment mineFragment;

    /**
     * Index of the selected tab. It starts at 0, so the first setSelectedPosition(0) clears and
     * then sets the same tab, leaving only tab 0 selected.
     */
    private int lastPosition = 0;

    @Override
    public int setLayout() {
        // Adds window flags that keep the screen on, let the activity appear above the lock
        // screen, turn the screen on and dismiss the keyguard, then returns the layout id.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        mTabChat = findViewById(R.id.ll_tab_chat);
        mTabChatIV = findViewById(R.id.iv_tab_chat);
        mTabChatTV = findViewById(R.id.tv_tab_chat);

        mTabShop = findViewById(R.id.ll_tab_shop);
        mTabShopIV = findViewById(R.id.iv_tab_shop);
        mTabShopTV = findViewById(R.id.tv_tab_shop);

        mTabMsg = findViewById(R.id.ll_tab_msg);
        mTabMsgIV = findViewById(R.id.iv_tab_msg);
        mTabMsgTV = findViewById(R.id.tv_tab_msg);

        mTabTask = findViewById(R.id.ll_tab_task);
        mTabTaskIV = findViewById(R.id.iv_tab_task);
        mTabTaskTV = findViewById(R.id.tv_tab_task);

        mTabMine = findViewById(R.id.ll_tab_mine);
        mTabMineIV = findViewById(R.id.iv_tab_mine);
        mTabMineTV = findViewById(R.id.tv_tab_mine);

        // The order of these adds fixes each tab's index: chat 0, shop 1, msg 2, task 3, mine 4.
        // The label list below must use the same order, or the highlight would land on the wrong
        // label.
        mTabImageList.add(mTabChatIV);
        mTabImageList.add(mTabShopIV);
        mTabImageList.add(mTabMsgIV);
        mTabImageList.add(mTabTaskIV);
        mTabImageList.add(mTabMineIV);

        mTabTextList.add(mTabChatTV);
        mTabTextList.add(mTabShopTV);
        mTabTextList.add(mTabMsgTV);
        mTabTextList.add(mTabTaskTV);
        mTabTextList.add(mTabMineTV);

        fm = getSupportFragmentManager();
        // After a rotation or process restore the manager has already restored the tab fragments.
        // They are picked up by tag, so showFragment hides and shows them instead of adding copies.
        clockFragment = (ClockFragment) fm.findFragmentByTag("clock");
        shopFragment = (ShopFragment) fm.findFragmentByTag("shop");
        noticeFragment = (NoticeFragment) fm.findFragmentByTag("notice");
        taskFragment = (TaskFragment) fm.findFragmentByTag("task");
        mineFragment = (MineFragment) fm.findFragmentByTag("mine");

        // Tab 0 is always the starting tab here, whichever tab was showing before a rotation or
        // restore.
        setSelectedPosition(0);
        showFragment(0);

        // The three calls below can each open a dialog, so up to three may appear at startup. The
        // sign-in dialog comes only once the network reply arrives.
        getTaskStatus();

        checkBatteryOptimization();

        checkNotificationEnabled();
    }

    @Override
    public void setListener() {
        mTabChat.setOnClickListener(this);
        mTabShop.setOnClickListener(this);
        mTabMsg.setOnClickListener(this);
        mTabTask.setOnClickListener(this);
        mTabMine.setOnClickListener(this);
    }

    /**
     * A click on the tab that is already selected returns at once, so repeated taps run no
     * transaction. Otherwise the highlight moves and the matching fragment is shown. Views with
     * other ids match no branch and do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_tab_chat) {
            if (lastPosition == 0) {
                return;
            }
            setSelectedPosition(0);
            showFragment(0);
        } else if (v.getId() == R.id.ll_tab_shop) {
            if (lastPosition == 1) {
                return;
            }
            setSelectedPosition(1);
            showFragment(1);
        } else if (v.getId() == R.id.ll_tab_msg) {
            if (lastPosition == 2) {
                return;
            }
            setSelectedPosition(2);
            showFragment(2);
        } else if (v.getId() == R.id.ll_tab_task) {
            if (lastPosition == 3) {
                return;
            }
            setSelectedPosition(3);
            showFragment(3);
        } else if (v.getId() == R.id.ll_tab_mine) {
            if (lastPosition == 4) {
                return;
            }
            setSelectedPosition(4);
            showFragment(4);
        }
    }

    /**
     *
     * 设置选中的item
     *
     * @param position
     */
    private void setSelectedPosition(int position) {
        // Clears the old tab before marking the new one. When position equals lastPosition both
        // steps touch the same views, and the tab ends selected. position must be 0 to 4, or
        // List.get throws IndexOutOfBoundsException.
        mTabImageList.get(lastPosition).setSelected(false);
        mTabTextList.get(lastPosition).setSelected(false);

        mTabImageList.get(position).setSelected(true);
        mTabTextList.get(position).setSelected(true);
        lastPosition = position;
    }


    /**
     *
     * 显示的切换
     *
     * @param position
     */
    private void showFragment(int position) {
        // Each fragment is created on its first visit, added under its tag and kept afterwards. A
        // switch hides every existing fragment, then shows or adds only the target, so each tab
        // keeps its state between switches.
        FragmentTransaction transaction = fm.beginTransaction();
        // Hiding first leaves only the target visible after commit. For example, switching from 0
        // to 3 for the first time hides clockFragment and adds taskFragment; a later return to 0
        // hides both and shows clockFragment again.
        hideFragment(transaction);
        switch (position) {
            case 0:
                if (clockFragment == null) {
                    clockFragment = new ClockFragment();
                    // This tag must match the one looked up in initViews, or a restored fragment
                    // would not be found and a second copy would be added over it.
                    transaction.add(R.id.fl_content, clockFragment, "clock");
                } else {
                    transaction.show(clockFragment);
                }
                break;
            case 1:
                if (shopFragment == null) {
                    shopFragment = new ShopFragment();
                    transaction.add(R.id.fl_content, shopFragment, "shop");
                } else {
                    transaction.show(shopFragment);
                }
                break;
            case 2:
                if (noticeFragment == null) {
                    noticeFragment = new NoticeFragment();
                    transaction.add(R.id.fl_content, noticeFragment, "notice");
                } else {
                    transaction.show(noticeFragment);
                }
                break;
            case 3:
                if (taskFragment == null) {
                    taskFragment = new TaskFragment();
                    transaction.add(R.id.fl_content, taskFragment, "task");
                } else {
                    transaction.show(taskFragment);
                }
                break;
            case 4:
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    transaction.add(R.id.fl_content, mineFragment, "mine");
                } else {
                    transaction.show(mineFragment);
                }
                break;
            // Positions outside 0 to 4 would only hide fragments, but every caller runs
            // setSelectedPosition first, which throws for such a value.
            default:
                break;
        }
        // commit does not apply the changes at once; the fragment manager runs the pending
        // transaction later on the main thread.
        transaction.commit();
    }

    /***
     * 隐藏所有的Fragment
     * @param transaction
     */
    private void hideFragment(FragmentTransaction transaction) {
        // Only fragments that exist are hidden; a tab that was never visited has a null field and
        // nothing to hide.
        if (clockFragment != null) {
            transaction.hide(clockFragment);
        }
        if (shopFragment != null) {
            transaction.hide(shopFragment);
        }
        if (noticeFragment != null) {
            transaction.hide(noticeFragment);
        }
        if (taskFragment != null) {
            transaction.hide(taskFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }


    /**
     * 获取签到信息
     */
    private void getTaskStatus() {

        // Only a reply with code 200 is acted on. Other codes and errors are dropped without any
        // message, and no dialog appears.
        ApiManager.getInstance().getTask(new IResultCallBack<Result<TaskModel>>() {
            @Override
            public void onSuccess(Result<TaskModel> result) {
                if (result.getCode() == 200) {
                    TaskModel taskModel = result.getInfo();
                    // The dialog appears only when is_qiandao_call is 1 and today_qiandao is 0.
                    // For example, the pairs 1 and 1, or 0 and 0, show nothing.
                    int isqiandaocall = taskModel.getIs_qiandao_call();
                    int todayqiandao = taskModel.getToday_qiandao();
                    if (isqiandaocall == 1 && todayqiandao == 0) {
                        SignDialog dialog = new SignDialog
                                .Builder(MainActivity.this)
                                .setMessage("今天还没有签到哦！")
                                .setCallback(new SignDialog.ICallback() {
                                    @Override
                                    public void onCancelClick() {

                                    }

                                    @Override
                                    public void onConfirmClick() {
                                        // Confirm jumps to tab 3, the task tab, through the same
                                        // two calls a click uses, so the bar highlight and the
                                        // visible fragment stay in step.
                                        setSelectedPosition(3);
                                        showFragment(3);
                                    }
                                }).create();
                        dialog.show();
                    }

                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * 检查勿扰权限
     */
    private void checkPermission(){
        // Android N 及以上版本，检查勿扰权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Without this access a dialog explains the need. Confirm opens the system screen for
            // do-not-disturb access, and cancel just closes the dialog.
            if (!notificationManager.isNotificationPolicyAccessGranted()) {
                PowerDialog dialog = new PowerDialog.Builder(MainActivity.this)
                        .setTitle("勿扰设置")
                        .setMessage("即将申请的权限是程序必须依赖的权限，请在弹出的页面中设置")
                        .setCallback(new PowerDialog.ICallback() {
                            @Override
                            public void onCancelClick() {

                            }

                            @Override
                            public void onConfirmClick() {
                                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                                startActivity(intent);
                            }
                        }).create();
                dialog.show();
            }
        }
    }

    /**
     * 通知设置
     */
    private void checkNotificationEnabled(){
        // Checked only on Android O and newer, because the channel settings screen opened on
        // confirm exists from O on. Older versions get no dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if(!mNotificationManager.areNotificationsEnabled()){
                PowerDialog dialog = new PowerDialog.Builder(MainActivity.this)
                        .setTitle("通知设置")
                        .setMessage("为了更好的提醒，请开启消息通知功能，请在弹出的页面中设置")
                        .setCallback(new PowerDialog.ICallback() {
                            @Override
                            public void onCancelClick() {

                            }

                            @Override
                            public void onConfirmClick() {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                                // The settings screen opens for the channel with this id inside
                                // this app's package.
                                intent.putExtra(Settings.EXTRA_CHANNEL_ID,"niannian");
                                startActivity(intent);
                            }
                        }).create();
                dialog.show();
            }
        }
    }

    /**
     * 检测电池优化
     */
    private void checkBatteryOptimization(){
        // Exceptions thrown while checking and while building or showing the dialog end in a short
        // toast. onConfirmClick runs later, when the button is pressed, outside this try.
        try {
            // isIgnoringBatteryOptimizations exists from Android M, when battery optimization
            // began; earlier versions skip the check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PowerManager powerManager = (PowerManager)getSystemService(POWER_SERVICE);
                if(!powerManager.isIgnoringBatteryOptimizations(getPackageName())){
                    PowerDialog dialog = new PowerDialog.Builder(MainActivity.this)
                            .setTitle("电池优化白名单")
                            .setMessage("为了更好的提醒，请将念念添加到电池优化白名单，请在弹出的页面中设置")
                            .setCallback(new PowerDialog.ICallback() {
                                @Override
                                public void onCancelClick() {

                                }

                                @Override
                                public void onConfirmClick() {
                                    Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                                    // The request screen expects the app as a package URI, for
                                    // example package:com.example.app.
                                    intent.setData(Uri.parse("package:"+getPackageName()));
                                    startActivity(intent);
                                }
                            }).create();
                    dialog.show();
                }
            }
        }catch (Exception e){
            ToastUtil.showShortToast("系统不");
        }
    }

}
