/*
 * Base activity that, on creation, makes a main-thread handler, shows a cancelable loading dialog,
 * calls the initialize hook, sends volume keys to the music stream and registers itself with
 * ViewMain. Subclasses opt in to login or logout broadcasts with the reg methods, and the shared
 * LoginReceiver closes the activity when either action arrives. Task results come in through
 * mListener and are reposted on mHandler to processTaskFinish. onDestroy cancels tasks and
 * requests, unregisters receivers, dismisses the dialog and nulls the handler and listener, so
 * results that arrive later are dropped.
 */
package com.quaviro.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.quaviro.controller.FileController;
import com.quaviro.controller.UserDataController;
import com.quaviro.httputils.HttpRequestHelper;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.TaskHelper;
import com.quaviro.tools.live.RecordAudioFragment;
import com.quaviro.tools.live.ViewMain;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.ViewUtils;

/**
 * 基础activity 提供登录登出广播事件
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements
        View.OnClickListener {
    //登录成功广播标识
    public static String LOGIN_IN = ".activity.login";
    //登出广播标识
    public static String LOGIN_OUT = ".activity.login_out";
    //push消息
    public static String PUSH_MSG = ".activity.push_msg";
    protected boolean mIsFromPush = false;
    protected boolean mIsFromPushFirst = false;
    //全页面加载视图
    protected View mLoadingView;
    //加载提示
    protected ProgressDialog mLoadingDialog;
    /**
     * When set, this fragment gets the first chance to consume the back key through onBackClick.
     */
    protected RecordAudioFragment mAudioFragment;
    //登录广播接收器
    protected LoginReceiver mLoginReceiver;
    //登出广播接收器
    protected LoginReceiver mLogoutReceiver;
    /**
     * Created in onCreate and nulled in onDestroy; mListener checks it for null, so task results
     * after destroy are discarded.
     */
    protected Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化
        mHandler = new Handler();
        //显示加载
        mLoadingDialog = ProgressDialog.show(this, "", getResources()
                .getString(R.string.data_loading), true);
        // The dialog is on screen as soon as the activity is created and stays up until a
        // subclass, LoginReceiver or onDestroy dismisses it.
        mLoadingDialog.setCancelable(true);
        //当点击事件外部时
        mLoadingDialog.setCanceledOnTouchOutside(false);
        //拿到初始化的对象
        initialize(savedInstanceState);
        //音量键控制STREAM_MUSIC
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Runs after initialize, so subclass setup is done before the activity is added to
        // ViewMain's list.
        ViewMain.setActivityList(this);
    }

    /**
     * 注册监听者
     */
    protected void regLoginInBroadCast() {
        // The receiver is kept in a field because onDestroy unregisters it only when the field is
        // non-null.
        IntentFilter filter = new IntentFilter();
        filter.addAction(LOGIN_IN);
        mLoginReceiver = new LoginReceiver();
        registerReceiver(mLoginReceiver, filter);
    }

    /**
     * Uses the same LoginReceiver class, which handles both actions.
     */
    protected void regLoginOutBroadCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(LOGIN_OUT);
        mLogoutReceiver = new LoginReceiver();
        registerReceiver(mLogoutReceiver, filter);
    }

    /**
     * 发送登录或登出广播
     */
    protected void sendLoginBroadCast(boolean islogin) {
        // Implicit broadcast carrying only an action, so every registered LoginReceiver for that
        // action finishes its activity, including this one's own.
        Intent intent = new Intent();
        if (islogin) {
            intent.setAction(LOGIN_IN);
        } else {
            intent.setAction(LOGIN_OUT);
        }

        sendBroadcast(intent);
    }

    /**
     * Hook called from onCreate after the handler and loading dialog exist; the default does
     * nothing.
     */
    protected void initialize(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 检查是否登录，未登录则关闭当前界面
     */
    protected boolean checkValid() {
        // On false the activity is already finishing, so callers should stop their own setup.
        boolean result = true;
        if (!UserDataController.getInstance().isLogin()) {
            finish();
            result = false;
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        // Tasks and HTTP requests are cancelled before the receivers and the handler are torn
        // down, so no new results get queued.
        TaskHelper.cancelTask(this);
        if (mLoginReceiver != null) {
            unregisterReceiver(mLoginReceiver);
        }
        if (mLogoutReceiver != null) {
            unregisterReceiver(mLogoutReceiver);
        }
        FileController.getInstance().clearMemCache();
        HttpRequestHelper.getInstance().cancelRequest(this);
        // Dismissed before super.onDestroy so the dialog is not left attached to a window that is
        // going away.
        mLoadingDialog.dismiss();
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        mListener = null;
    }

    /**
     * 接口加载回调
     */
    protected ITaskListener mListener = new ITaskListener() {

        // The caller's thread is not assumed; posting to mHandler, which was made on the thread
        // that ran onCreate, runs processTaskFinish on that thread.
        @Override
        public void onTaskFinish(final int result, final int request,
                                 final Object entity) {
            if (mHandler != null) {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        LogUtil.i("processTaskFinish:" + result + ",request:"
                                + request);
                        processTaskFinish(result, request, entity);
                    }
                });
            }
        }
    };

    /**
     * Default does nothing; subclasses switch on request to handle their own results.
     */
    protected void processTaskFinish(int result, int request, Object entity) {

    }

    protected void processGetUser(int result, boolean isNeedAutoLogin,
                                  Object entity) {
        LogUtil.i("processGetUser");
    }

    /**
     * 控制全页面加载框显示
     *
     * @param isCtrlShow 是否显示加载框
     */
    protected void ctrlLoadingView(boolean isCtrlShow) {
        // GONE rather than INVISIBLE, so the hidden view gives up its layout space.
        if (isCtrlShow) {
            ViewUtils.setViewState(mLoadingView, View.VISIBLE);
        } else {
            ViewUtils.setViewState(mLoadingView, View.GONE);
        }
    }

    /**
     * 返回事件
     */
    protected boolean onBackClick() {
        // The back key is consumed only when an audio fragment exists and its onBackKeyDown
        // returns true.
        return mAudioFragment != null && mAudioFragment.onBackKeyDown();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && onBackClick()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 用户状态监听 用户登录或登出后 退出当前界面
     *
     */
    class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i("onReceive:" + intent.getAction());
            // Both actions have the same effect: dismiss the loading dialog if present, then
            // finish.
            if (intent.getAction().equals(LOGIN_IN)) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                finish();
            } else if (intent.getAction().equals(LOGIN_OUT)) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                finish();
            }
        }
    }
}
