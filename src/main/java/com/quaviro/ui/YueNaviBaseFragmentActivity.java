/*
 * Base activity for the main navigation screens: it wires the title-bar buttons and a sliding side
 * menu (a DragLayout driven by a SlidingMenuHelper), listens for broadcasts that change unread
 * badges, and routes navigation clicks to other activities. The order in initialize matters: the
 * views are injected first, then the receiver is registered and the helper is built, and only then
 * does super.initialize run. Task results flow through processTaskFinish, where a user-info result
 * (code 24) triggers a product-status request (code 25) before the helper receives the user data.
 * The Back key either closes the open side menu or asks whether to quit, and onDestroy unregisters
 * the receiver registered during initialize.
 */
package com.quaviro.ui;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.quaviro.ui.activity.SplashActivity;
import com.quaviro.controller.UserDataController;
import com.quaviro.data.UserShowEntity;
import com.quaviro.helper.SlidingMenuHelper;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.TaskHelper;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.StringUtils;
import com.quaviro.utils.Config;
import com.quaviro.utils.Utils;
import com.quaviro.widget.DragLayout;

import roboguice.inject.InjectView;

/**
 * 描述: 主导航基类, 处理一些公用的点击事件, 主页面跳转逻辑
 *
 */
public class YueNaviBaseFragmentActivity extends MyMessageBaseActivity {
    /**
     * Log tag used when a user-info JSON string fails to parse in processTaskFinish.
     */
    private String TAG = "YueNaviBaseFragmentActivity.class";
    @InjectView(R.id.title_imageview)
    ImageView mTitleImage;
    @InjectView(R.id.title_sliding)
    ImageView mTitleSliding;
    @InjectView(R.id.title_search)
    ImageView mSearchImage;// 搜索按钮
    @InjectView(R.id.title_game)
    ImageView mGameImage;   //口袋按钮
    @InjectView(R.id.dl)
    DragLayout dl;

    /**
     * Registered in regDownFinishBroadCast and unregistered in onDestroy; it stays null until
     * registration runs.
     */
    protected DownFinishReceiver downFinishReceiver;
    /**
     * Built in initialize from dl and the header background; onStart, updateDownFinishTask and
     * processTaskFinish all call it.
     */
    private SlidingMenuHelper helper;
    /**
     * Overwritten by both updateDownFinishTask and checkVisiable with the badge count each one
     * computes.
     */
    private int myYueCount;
    @InjectView(R.id.slidingmenu_bg)
    ImageView slidingmenu_head_bg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        // The activity itself is the click listener, and onClick dispatches on the view id.
        mSearchImage.setOnClickListener(this);//搜索按钮
        mGameImage.setOnClickListener(this);
        mTitleSliding.setOnClickListener(this);// 个人按钮
        // Registered here, paired with unregisterReceiver in onDestroy.
        regDownFinishBroadCast();// 下载完成poll注册广播
        // The game button is hidden, so the title_game branch of onClick runs only if something
        // makes this view visible again.
        mGameImage.setVisibility(View.GONE);
        // The drag callbacks are left empty; onClick and onKeyDown read the menu state through
        // dl.getStatus() instead.
        dl.setDragListener(new DragLayout.DragListener() {
            @Override
            public void onOpen() {
            }

            @Override
            public void onDrag(float dragScale) {
            }

            @Override
            public void onClose() {
            }
        });
        // Needs the injected dl and slidingmenu_head_bg, so it must come after view injection.
        helper = new SlidingMenuHelper(this, dl, slidingmenu_head_bg);
        // The superclass initialization runs last, after this class has finished its own setup.
        super.initialize(savedInstanceState);
    }

    /**
     * 注册下载完成通知的广播
     */
    protected void regDownFinishBroadCast() {
        // All seven actions go to DownFinishReceiver: "downFinish" leads to updateDownFinishTask
        // and each of the other six leads to checkVisiable.
        IntentFilter filter = new IntentFilter();
        filter.addAction("downFinish");
        filter.addAction("homepush");
        filter.addAction("mvpush");
        filter.addAction("notice");
        filter.addAction("remind");
        filter.addAction("comment");
        filter.addAction("ylist");
        downFinishReceiver = new DownFinishReceiver();
        registerReceiver(downFinishReceiver, filter);
    }

    /**
     * 实现需要更新下载角标的task
     */
    protected void updateDownFinishTask() {
        // Marks the download badge through the helper, and separately raises the message badge
        // when comment + notice + remind counts exceed zero, e.g. 0 + 2 + 0 = 2 gives
        // setOnMsgUpdate(true); nothing here turns either badge off.
        myYueCount = Config.getDownUnreadCount();
        if (myYueCount >= 0) {
            helper.setOnDownFinish();
        }
        if (Config.getmCommentUnreadCount() + Config.getmNoticeUnresdCount() + Config.getmRemindunreadCount() > 0) {
            helper.setOnMsgUpdate(true);
        }
    }


    @Override
    protected void onDestroy() {
        // The null check guards the case where the receiver was never registered;
        // unregisterReceiver throws IllegalArgumentException for an unregistered receiver.
        if (downFinishReceiver != null) {
            unregisterReceiver(downFinishReceiver);
        }
        super.onDestroy();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes the side-menu data each time the activity becomes visible; a
        // NullPointerException, such as when helper has not been built, is caught so onStart
        // completes.
        try {
            helper.updateData();
        } catch (NullPointerException n) {

        }
    }

    /**
     * 更新角标
     */
    private void checkVisiable() {
        // With a login token, the count sums five counters (e.g. download 1, notification 2,
        // comment 0, notice 3, remind 0 gives 6); without one, only the download count is used
        // (1). The "ylist has new" flag is also cleared.
        int homeUnredCount = Config.getHomeUnreadCount();
        if (UserDataController.getInstance().getTokenEntity() != null) {

            myYueCount = Config.getDownUnreadCount() + Config.getNotificationUnreadCount()
                    + Config.getmCommentUnreadCount() + Config.getmNoticeUnresdCount() + Config.getmRemindunreadCount();

        } else {
            myYueCount = Config.getDownUnreadCount();
        }
        boolean isVrank = Config.getVrankHasNew();
        boolean isMV = Config.getMVHasNew();
        Config.setYListHasNew(false);

    }


    @Override
    public void onClick(View v) {
        // One Intent serves every branch; only its target class and extras differ.
        Intent mIntent = new Intent();
        switch (v.getId()) {
            // The four navigation tabs start their target with no transition and finish this
            // activity, so switching tabs replaces the screen instead of stacking it.
            case R.id.navi_home:// 点击主页头部按钮
                mIntent.setClass(this, HomeActivity.class);
                startActivity(mIntent);
                activityStartAndEnd();
                finish();
                break;
            case R.id.navi_mv:// 点击MV头部按钮
                mIntent.setClass(YueNaviBaseFragmentActivity.this, ChannelActivity.class);
                startActivity(mIntent);
                activityStartAndEnd();
                finish();
                break;

            case R.id.navi_myyue:// 点击我悦头部按钮
                mIntent.setClass(YueNaviBaseFragmentActivity.this, MyMusicActivity.class);
                startActivity(mIntent);
                activityStartAndEnd();
                finish();
                break;

            case R.id.navi_vlist:// 点击排行榜头部按钮
                mIntent.setClass(YueNaviBaseFragmentActivity.this, VRankActivity.class);
                startActivity(mIntent);
                activityStartAndEnd();
                finish();
                break;

            case R.id.title_sliding: // 个人信息头部按钮
                // The menu opens only from the closed state, and the analytics event fires only
                // when this activity is a YueListActivitys.
                if (dl.getStatus() == DragLayout.Status.Close) {
                    if (this instanceof YueListActivitys) {
                        IntentServiceAgent.onMobclickEvent("SidebarButton_CE", "悦单侧边栏按钮点击事件");
                    }
                    dl.open();
                }
                break;
            case R.id.title_search://头部搜索按钮
                if (this instanceof YueListActivitys) {
                    IntentServiceAgent.onMobclickEvent("To_Search", "从悦单到搜索");
                }
                // Search and the pocket page are started on top without finish(), so Back returns
                // to this screen.
                mIntent.setClass(this, SearchActivity.class);
                startActivity(mIntent);
                activityStartAndEnd();
                break;
            case R.id.title_game:
                mIntent.setClass(this, MyWebViewDetailActivity.class);
                // The page URL comes from HttpUtils.getPocketFanUrl, and the download-check flag
                // is passed as false.
                mIntent.putExtra("url", HttpUtils.getPocketFanUrl());
                mIntent.putExtra("isDownCheak", false);
                startActivity(mIntent);
                activityStartAndEnd();
                break;
        }
        // Every click, including ids not matched above, is passed on to the superclass after this
        // dispatch.
        super.onClick(v);
    }


    @Override
    public void activityStartAndEnd() {
        // Zero for both resources removes the enter and exit animations; this is called right
        // after each startActivity.
        overridePendingTransition(0, 0);
    }

    /**
     * Holds the dialog built most recently by dialog(), so the button handlers can dismiss it.
     */
    AlertDialog alert;

    /**
     * Builds and shows the quit confirmation; onKeyDown calls it when Back is pressed while the
     * side menu is closed.
     */
    private void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.is_quit));
        builder.setCancelable(true);
        builder.setTitle(getResources().getString(R.string.point));
        builder.setPositiveButton(getResources().getString(R.string.commit), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                alert.dismiss();
                // 处理机型兼容性问题
                if (Utils.getAndroidVersion() >= 8) {
                    try {
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setClass(YueNaviBaseFragmentActivity.this, SplashActivity.class);
                        intent.putExtra("isExit", true);
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                    activityManager.restartPackage(getPackageName());
                }
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                alert.dismiss();
                dialog.cancel();
            }
        });
        alert = builder.create();
        if (!alert.isShowing()) {
            alert.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back (first press only), Home and Menu are consumed and return true; every other key, or
        // a repeated Back, returns false, and super.onKeyDown is never called.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            handled = true;
            // Back closes an open side menu first; the quit prompt appears only when the menu is
            // already closed.
            if (dl.getStatus() == DragLayout.Status.Open) {
                dl.close();
            } else {
                dialog();
            }
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            handled = true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            int action = event.getAction();
            handled = true;
        }
        return handled;
    }

    @Override
    protected void processTaskFinish(int i, int requestCode, Object result) {
        // A value of 0 for i is the success path; on failure, only a sign-in (106) result records
        // an analytics event.
        if (i == 0) {// 任务成功
            if (requestCode == 24) {// 获取用户信息
                String jsonStr = (String) result;
                Gson gson = new Gson();
                if (gson != null) {
                    try {
                        UserShowEntity userEntity = gson.fromJson(jsonStr, UserShowEntity.class);
                        if (userEntity != null) {
                            // A user with neither a phone nor an email is logged out; the early
                            // return also skips super.processTaskFinish.
                            if (StringUtils.isEmpty(userEntity.getPhone())
                                    && StringUtils.isEmpty(userEntity.getEmail())) {
                                UserDataController.getInstance().clearOauth();
                                showFailedToast("没有绑定手机号跟邮箱，登陆错误");
                                return;
                            }
                            // The product-status request uses code 25, which the branch below
                            // handles; the user data reaches the helper only after this request
                            // has been started.
                            TaskHelper.getProStatus(this, mListener, 25);
                            helper.setUserData(userEntity);

                        }
                    } catch (Exception e) {
                        // On a parse failure the raw JSON is logged and execution continues to the
                        // superclass call.
                        Log.e(TAG, "userEntity jsonstr=" + jsonStr);
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == 25) {// 获取产品状态
                // Falls back to status 1 when the controller holds no product status.
                if (UserDataController.getInstance().getProStatus() != null) {
                    helper.setstatus(UserDataController.getInstance().getProStatus().getProductStatus());
                } else {
                    helper.setstatus(1);
                }
            } else if (requestCode == 106) {// 签到
                IntentServiceAgent.onMobclickEvent("Sidebar_SignIn_CE", "签到成功多少人");
                helper.signIn();
            } else if (requestCode == 104) {// 艺人更新
                helper.setYirenUpdate();
            }
        } else {
            if (requestCode == 106) {
                IntentServiceAgent.onMobclickEvent("Sidebar_SignIn_CE", "签到失败多少人");
            }
        }
        // Reached for every result except the early return for a user with no phone and no email.
        super.processTaskFinish(i, requestCode, result);
    }

    //下通知广播
    class DownFinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i("onReceive:" + intent.getAction());
            if (intent.getAction().equals("downFinish")) {
                updateDownFinishTask();

            } else if (intent.getAction().equals("homepush")) {// 主页角标
                checkVisiable();
            } else if (intent.getAction().equals("mvpush")) {// MV角标
                checkVisiable();
            } else if (intent.getAction().equals("notice")) {// 消息角标
                checkVisiable();
            } else if (intent.getAction().equals("comment")) {// 消息角标
                checkVisiable();
            } else if (intent.getAction().equals("remind")) {// 消息角标
                checkVisiable();
            } else if (intent.getAction().equals("ylist")) {// 个人页小角标
                checkVisiable();
            }

        }
    }

    /**
     * Exposes the inherited task listener, the same one this class passes to
     * TaskHelper.getProStatus.
     */
    public ITaskListener getmListener() {
        return mListener;
    }


}
