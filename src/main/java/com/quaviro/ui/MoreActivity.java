/*
 * A settings screen: it wires its option rows to a single click dispatcher that opens other
 * screens, shows an estimated cache size, and offers logout, an update check and a cache wipe.
 * Slow actions share mLoadingDialog: the click shows it, and a callback dismisses it. Logout runs
 * as an async task whose reply comes back through processTaskFinish with request code 30, which
 * then resets counters and the account UI. Config.newVersionFlag and Config's stored nickname
 * decide whether the new-version badge and the logout button are visible. A fast swipe to the
 * right closes the screen.
 */
package com.quaviro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.quaviro.controller.FileController;
import com.quaviro.controller.GexinDataController;
import com.quaviro.controller.UserDataController;
import com.quaviro.data.UpdateEntity;
import com.quaviro.data.UserShowEntity;
import com.quaviro.database.DatabaseManager;
import com.quaviro.live.im.IMMessageHelper;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.TaskHelper;
import com.quaviro.task.UpdateApkHelper;
import com.quaviro.utils.Config;
import com.quaviro.utils.FileSizeUtil;
import com.quaviro.utils.Helper;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.SDUtils;
import com.quaviro.utils.StringUtils;
import com.quaviro.utils.Utils;
import com.quaviro.widget.ClearCacheDialog;
import com.quaviro.widget.YinyuetaiNoServiceDialog;

import java.io.File;
import java.text.DecimalFormat;

import roboguice.inject.InjectView;

public class MoreActivity extends BaseActivity {

    private static final String TAG = "MoreActivity";

    @InjectView(R.id.more_relative2)
    RelativeLayout feedbackRL;
    @InjectView(R.id.more_relative3)
    RelativeLayout helpRL;
    @InjectView(R.id.more_logout)
    Button mLogout;
    @InjectView(R.id.more_relative4)
    RelativeLayout aboutRL;
    @InjectView(R.id.more_relative5)
    RelativeLayout guideRL;
    @InjectView(R.id.more_relative6)
    RelativeLayout accountRL;
    @InjectView(R.id.more_relative_shared)
    RelativeLayout sharedRL;
    @InjectView(R.id.more_relative_push)
    RelativeLayout pushRL;
    @InjectView(R.id.more_relative_checknew)
    RelativeLayout checkRL;
    @InjectView(R.id.more_relative_playsetting)
    RelativeLayout playSetting;
    @InjectView(R.id.rl_clear)
    RelativeLayout settingClear;
    @InjectView(R.id.more_account_nickname)
    TextView mNickNameTV;
    @InjectView(R.id.tv_cache_size)
    TextView mCacheSize;
    @InjectView(R.id.title_textview)
    ImageView titleIV;
    @InjectView(R.id.more_relative1)
    RelativeLayout settingRL;
    @InjectView(R.id.title_return_btn)
    ImageView titleReturn;
    @InjectView(R.id.more_push_newversion_redicon_btn)
    Button mNewVersionBtn;

    /**
     * Reloaded from UserDataController on every onStart, so the nickname label follows account
     * changes made on other screens.
     */
    UserShowEntity user;

    private GestureDetector mGestureDetector;
    /**
     * Sum of the database file size and the external cache directory size; it is set to zero
     * unless it is above 1.
     */
    private double cacheSize;
    /**
     * Set only while an update dialog exists; each button handler dismisses it and sets it back to
     * null.
     */
    private YinyuetaiNoServiceDialog mUpdateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.more);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // initialize reads the injected views, so it has to run after setContentView has inflated
        // the layout.
        initialize(savedInstanceState);
        mGestureDetector = new GestureDetector(this, new MyGestureListener());
        // mLoadingDialog comes from BaseActivity; after this it stays hidden until an action such
        // as logout or the update check shows it.
        mLoadingDialog.dismiss();
        initIntentValue();
    }

    /**
     * The clickUrl extra is passed to IntentServiceAgent.onAdEvent with flag 1; if the extra is
     * absent, null is passed as is.
     */
    private void initIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            String clickUrl = intent.getStringExtra("clickUrl");
            IntentServiceAgent.onAdEvent(MoreActivity.this, clickUrl, 1);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches go to the gesture detector so a swipe can close the screen, but false is
        // returned, so the event is never reported as consumed here.
        mGestureDetector.onTouchEvent(event);
        return false;
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        titleIV.setBackgroundDrawable(getResources().getDrawable(R.drawable.setting));
        // Every row gets its own MyOnClickListener, but they all share one dispatcher that picks
        // the action by comparing the clicked view with these fields.
        titleReturn.setOnClickListener(new MyOnClickListener());
        settingRL.setOnClickListener(new MyOnClickListener());
        feedbackRL.setOnClickListener(new MyOnClickListener());
        helpRL.setOnClickListener(new MyOnClickListener());
        aboutRL.setOnClickListener(new MyOnClickListener());
        guideRL.setOnClickListener(new MyOnClickListener());
        accountRL.setOnClickListener(new MyOnClickListener());
        sharedRL.setOnClickListener(new MyOnClickListener());
        pushRL.setOnClickListener(new MyOnClickListener());
        checkRL.setOnClickListener(new MyOnClickListener());
        playSetting.setOnClickListener(new MyOnClickListener());
        settingClear.setOnClickListener(new MyOnClickListener());
        mLogout.setOnClickListener(new MyOnClickListener());
        // The badge follows the static Config.newVersionFlag, which processTaskFinish sets to true
        // when an update reply reports a newer version.
        if (Config.newVersionFlag) {
            mNewVersionBtn.setVisibility(View.VISIBLE);
        } else {
            mNewVersionBtn.setVisibility(View.GONE);
        }

        /**@add 获取缓存大小*/
        File dbPath = this.getDatabasePath("yinyuetai.db");
        // Both sizes are read with the same FileSizeUtil mode (3), so they are in the same unit
        // and can be added.
        cacheSize = FileSizeUtil.getFileOrFilesSize(dbPath.getPath(), 3);
        String imgPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/android/data/" + this.getPackageName() + "/cache";
        cacheSize += FileSizeUtil.getFileOrFilesSize(imgPath, 3);
        // Totals not above 1 are treated as empty: for example, 0.4 + 0.3 = 0.7, and 0.7 - 1 is
        // not above 0, so the label shows "0.0M".
        if (cacheSize - 1 > 0) {
            cacheSize = cacheSize;
        } else {
            cacheSize = 0;
        }
        /**@add 格式化缓存大小*/
        DecimalFormat df = new DecimalFormat("#.00");
        String cacheSizeFormat = df.format(cacheSize);
        if (cacheSize == 0) {
            mCacheSize.setText("0.0M");
        } else {
            mCacheSize.setText(cacheSizeFormat + "M");
        }

        /**@add 设置退出登录按钮*/
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mLogout.getLayoutParams();
        // The button fills the screen width and keeps a 640:77 ratio. On a 720 px screen, 720 * 77
        // = 55440, and 55440 / 640 = 86 px after integer division.
        param.width = Utils.getScreenWidth();
        param.height = Utils.getScreenWidth() * 77 / 640;
        mLogout.setLayoutParams(param);

        // The logout button is hidden when no nickname is stored; onStart checks this again each
        // time the screen becomes visible.
        if (StringUtils.isEmpty(Config.getNickName())) {
            mLogout.setVisibility(View.GONE);
        }
        super.initialize(savedInstanceState);
    }

    /**
     * 显示更新版本的对话框
     *
     * @param updateEntity
     */
    private void showUpdateDialog(final UpdateEntity updateEntity) {
        mUpdateDialog = new YinyuetaiNoServiceDialog(MoreActivity.this, R.style.InputDialogStyle, updateEntity.getMessage(), new View.OnClickListener() {
            public void onClick(View v) {
                mUpdateDialog.dismiss();
                mUpdateDialog.cancel();
                mUpdateDialog = null;

                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Helper.DisplayFailedToastDialog(MoreActivity.this, getResources().getString(R.string.without_sdcard));
                } else {
                    UpdateApkHelper.down(updateEntity, false);
                }
            }
        }, R.drawable.dialog_noservice_down_btn_selector, new View.OnClickListener() {
            public void onClick(View v) {
                mUpdateDialog.dismiss();
                mUpdateDialog.cancel();
                mUpdateDialog = null;
            }
        }, R.drawable.dialog_cancel_selector, 0, R.drawable.dialog_noservice_update_icon, getResources().getString(R.string.check_new_version) + updateEntity.getNewVersion());
        if (mUpdateDialog != null) {
            mUpdateDialog.show();
        }
    }

    @Override
    protected void processTaskFinish(int result, int request, Object entity) {
        if (result == 0) {
            if (request == 88) {
                mLoadingDialog.dismiss();
                // The reply is JSON for UpdateEntity. Gson returns null for a null string, and the
                // next line then throws; that error, like a missing version, is caught below and
                // shows the failure toast.
                String jsonStr = (String) entity;
                Gson gson = new Gson();
                try {
                    UpdateEntity update = gson.fromJson(jsonStr, UpdateEntity.class);
                    String currentVersion = update.getCurrentVersion();
                    String newVersion = update.getNewVersion();
                    // The version strings must match exactly. For example, "2.1" and "2.1.0" count
                    // as different, so the update dialog opens and the badge flag is set.
                    if (currentVersion.equals(newVersion)) {
                        Helper.DisplayFailedToastDialog(MoreActivity.this, "已是最新版本");
                    } else {
                        showUpdateDialog(update);
                        mNewVersionBtn.setVisibility(View.VISIBLE);
                        Config.newVersionFlag = true;
                    }

                } catch (Exception e) {
                    LogUtil.e(TAG, "update check reply error:" + e);
                    Helper.DisplayFailedToastDialog(MoreActivity.this, "检查更新失败");
                }
            }
            // Request 30 is the reply to the logout task started from the logout button. It logs
            // out of IM, starts the bind task as request 103, zeroes the unread counters, and
            // resets the button and label.
            if (request == 30) {
                IMMessageHelper.logoutAll();
                /**@add 退出成功*/
                TaskHelper.bindApnsTask(this, mListener, 103);
                Config.setmCommentUnreadCount(0);
                Config.setmCommentUnreadCount(0);
                Config.setmRemindUnreadCount(0);
                GexinDataController.getInstance().setNotificationUnreadCount(0);
                showSuccessToast("退出成功");
                mLogout.setVisibility(View.GONE);
                mNickNameTV.setText("未登录");
                mLoadingDialog.cancel();
            }
        } else {
            mLoadingDialog.dismiss();
        }
        super.processTaskFinish(result, request, entity);
    }

    @Override
    public void activityStartAndEnd() {
        // Passing 0, 0 turns off the transition animation; each launch that does not pass its own
        // animation calls this right after startActivity.
        overridePendingTransition(0, 0);
    }

    @Override
    // 捕捉返回事件按钮
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled here. Key repeats from holding the key fall through
        // to the final return false, so this method does not handle them.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            super.onBackPressed();
            return true;
        }
        // HOME and MENU are always consumed; the MENU branch returns true whatever the action is.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            int action = event.getAction();
            if (action == KeyEvent.ACTION_UP) {
                return true;
            }
            return true;
        }
        return false;
    }

    /**
     * A single if-else chain compared against the injected fields; a view that matches none of
     * them does nothing.
     */
    private class MyOnClickListener implements View.OnClickListener {

        public void onClick(View v) {
            if (v.equals(settingRL)) {
                IntentServiceAgent.onMobclickEvent("Settings_Click", "设置界面网络提醒点击次数");
                Intent mIntent = new Intent();
                mIntent.setClass(MoreActivity.this, NetSetActivity.class);
                startActivity(mIntent);
                activityStartAndEnd();
            } else if (v.equals(titleReturn)) {
                onBackPressed();
            } else if (v.equals(feedbackRL)) {
                Intent mIntent = new Intent();
                mIntent.setClass(MoreActivity.this, FeedBackActivity.class);
                startActivity(mIntent);
                activityStartAndEnd();
            } else if (v.equals(helpRL)) {
                Intent mIntent = new Intent();
                mIntent.setClass(MoreActivity.this, HelpActivity.class);
                startActivity(mIntent);
                activityStartAndEnd();
            } else if (v.equals(aboutRL)) {
                Intent mIntent = new Intent();
                mIntent.setClass(MoreActivity.this, AboutActivity.class);
                startActivity(mIntent);
                activityStartAndEnd();
            } else if (v.equals(pushRL)) {
                IntentServiceAgent.onMobclickEvent("Settings_Click", "推送通知设置");
                Intent mIntent = new Intent();
                mIntent.setClass(MoreActivity.this, PushActivity.class);
                startActivity(mIntent);
                activityStartAndEnd();
            } else if (v.equals(checkRL)) {
                // The update check uses the Umeng update agent, not request 88. Wi-Fi-only mode
                // and the automatic popup are turned off so that the listener, which is installed
                // before update() is called, decides what to show.
                mLoadingDialog.show();
                UmengUpdateAgent.setUpdateOnlyWifi(false);
                UmengUpdateAgent.setUpdateAutoPopup(false);
                UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                    @Override
                    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                        LogUtil.e("UpdateCheck", "updateStatus:" + updateStatus + " updateInfo:" + updateInfo);
                        mLoadingDialog.dismiss();
                        // Status 0 opens the agent's own update dialog and status 1 shows an
                        // up-to-date toast; any other status only hides the loading dialog.
                        switch (updateStatus) {
                            case 0:
                                UmengUpdateAgent.showUpdateDialog(MoreActivity.this, updateInfo);
                                break;
                            case 1:

                                Helper.DisplayFailedToastDialog(MoreActivity.this, "当前版本已是最新版本咯！");
                                break;
                            default:
                                break;
                        }
                    }
                });
                UmengUpdateAgent.update(MoreActivity.this);
            } else if (v.equals(sharedRL)) {
                Intent mIntent = new Intent();
                mIntent.setClass(MoreActivity.this, SharedActivity.class);
                startActivity(mIntent);
                activityStartAndEnd();
            } else if (v.equals(accountRL)) {
                // With no stored nickname the user goes to AccountActivity with from=more;
                // otherwise the user goes to AccountManagerActivity with status=more.
                if (StringUtils.isEmpty(Config.getNickName())) {
                    Intent mIntent = new Intent();
                    mIntent.setClass(MoreActivity.this, AccountActivity.class);
                    mIntent.putExtra("from", "more");
                    startActivity(mIntent);
                    overridePendingTransition(R.anim.push_left_in, 0);
                } else {
                    Intent mIntent = new Intent();
                    mIntent.setClass(MoreActivity.this, AccountManagerActivity.class);
                    mIntent.putExtra("status", "more");
                    startActivity(mIntent);
                    overridePendingTransition(R.anim.push_left_in, 0);
                }
            } else if (v.equals(playSetting)) {
                Intent mIntent = new Intent();
                mIntent.setClass(MoreActivity.this, PlaySettingActivity.class);
                mIntent.putExtra("status", "more");
                startActivity(mIntent);
                overridePendingTransition(R.anim.push_left_in, 0);
            } else if (v.equals(guideRL)) {
                Intent mIntent = new Intent();
                mIntent.setClass(MoreActivity.this, NewUserGuideActivity.class);
                startActivity(mIntent);
                overridePendingTransition(R.anim.push_left_in, 0);
            } else if (v.equals(mLogout)) {
                // The loading dialog stays up until processTaskFinish handles request 30 or a
                // failed result.
                mLoadingDialog.show();
                TaskHelper.logout(MoreActivity.this, mListener, 30);
            } else if (v.equals(settingClear)) {
                //**@清除缓存*//
                IntentServiceAgent.onMobclickEvent("Settings_Click", "设置界面清除缓存的点击数");
                // The left button wipes the caches; the right button only closes the dialog. The
                // dialog cannot be dismissed by tapping outside it.
                final ClearCacheDialog dialog = new ClearCacheDialog(MoreActivity.this);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                dialog.setLeftListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The file cache is cleared and closed, the URL cache in the database is
                        // cleared, and then the whole external app directory is deleted, which is
                        // the parent of the cache path measured in initialize.
                        FileController.getInstance().clearCache();
                        DatabaseManager.getInstance().clearUrlCache();
                        FileController.getInstance().closeCache();
                        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/android/data/" + MoreActivity.this.getPackageName());
                        SDUtils.delete(file);
                        // The label is reset to "0.0M" directly; the cacheSize field keeps its old
                        // value until initialize runs again.
                        mCacheSize.setText("0.0M");
                        Helper.DisplaySuccessToastDialog(MoreActivity.this, "清理完毕");
                        dialog.dismiss();
                    }
                });
                dialog.setRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Flings slower than 100 px/s horizontally are consumed with no action.
            if (Math.abs(velocityX) < 100) {
                return true;
            }
            // A drag of more than 150 px to the right closes the screen; for example, from x=50 to
            // x=250 is 200 px. Leftward or shorter flings go to the default handler.
            if ((e2.getX() - e1.getX()) > 150) {
                finish();
                return true;
            } else {
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        }

    }

    @Override
    protected void onStart() {
        // If the user exists but has an empty nickname, the label keeps whatever it showed before.
        // The logout button, however, follows Config's nickname, not this user object.
        user = UserDataController.getInstance().getUserShow();
        if (user != null) {
            if (!StringUtils.isEmpty(user.getNickName())) {
                mNickNameTV.setText(user.getNickName());
            }
        } else {
            mNickNameTV.setText("未登录");
        }
        if (StringUtils.isEmpty(Config.getNickName())) {
            mLogout.setVisibility(View.GONE);
        } else {
            mLogout.setVisibility(View.VISIBLE);
        }
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking in the analytics agent is paired: onPageStart here and onPageEnd in
        // onPause, both under the same page name.
        MobclickAgent.onPageStart("设置页面");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("设置页面");
        MobclickAgent.onPause(this);
    }
}
