/*
 * Base class for the app's activities. It tracks the resumed activity in a static field, offers
 * back presses to registered fragments before finishing, forwards activity results to the Tencent
 * SDK, and reports pause and resume to MobclickAgent. Across all instances it also times how long
 * the app is away. onStop checks on a worker thread whether the app left the foreground and stamps
 * backgroundTime, and the next onResume shows a splash ad when at least 30 minutes have passed. A
 * shared resumeCount, guarded by the class lock, stops a late background check from stamping a
 * time after the user has already come back.
 */
package com.quaviro.ui.activity.basic;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.ad.action.NextStepCallback;
import com.quaviro.ad.view.SplashAdView;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.JumpActivity;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.utils.CommonUtils;
import com.quaviro.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BaseActivity extends AppCompatActivity implements TaskKey, TaskCallback {

    /**
     * Set in onResume and cleared in onPause, so it is null while no activity is resumed.
     */
    private static BaseActivity runningActivity;

    /**
     * A value of 0 means no background moment is recorded. resumeCount grows on every resume and
     * lets a pending background check tell whether a resume happened after it started.
     */
    private static long backgroundTime = 0;
    private static long resumeTime = 0;
    private static int resumeCount = 0;
    /**
     * 30 minutes in milliseconds: 1000 × 60 × 30 = 1,800,000.
     */
    private static long splashAdInterval = 1000 * 60 * 30;
    /**
     * When false, isAppOnForeground reports true, so that stop records no background time; each
     * resume sets it back to true.
     */
    public static boolean shouldNotes = true;

    /**
     * Weak references keep this map from holding fragments alive; a cleared entry reads as null
     * and is skipped in onBackClick.
     */
    private Map<String, WeakReference<BaseFragment>> fragments;
    /**
     * This handler has no message handling and exists for subclasses to post to; onDestroy nulls
     * it.
     */
    protected Handler handler = new PlaceholderHandler();
    protected Intent intent;

    Tencent tencent = null;

    private SplashAdView splashAdView;

    public static BaseActivity getRunningActivity() {
        return runningActivity;
    }

    /**
     * Returns true when a running process named like the package has foreground importance, and
     * false when the list is null or nothing matches. It also returns true on any exception, so a
     * failed check never records a background time.
     */
    private boolean isAppOnForeground() {
        try {
            if (!shouldNotes) {
                return true;
            }
            ActivityManager activityManager = (ActivityManager) getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            String packageName = getApplicationContext().getPackageName();
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                    .getRunningAppProcesses();
            if (appProcesses == null) {
                return false;
            }
            for (RunningAppProcessInfo appProcess : appProcesses) {
                // The name of the process that this object is associated with.
                if (appProcess.processName.equals(packageName)
                        && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        } catch (Exception e) {
            return true;
        }

        return false;
    }

    /**
     * Returns true within 600 ms of the last accepted click, without moving lastClickTime. For
     * example, clicks at t, t+500 and t+700 give false, true, false, because the third is 700 ms
     * after t. A negative gap after a clock change counts as a new click.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 <= timeD && timeD <= 600) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    private static long lastClickTime;

    /**
     * 处理启动广告相关
     */
    private void notesSplashAd() {
        if (splashAdView != null)
            ViewUtils.setViewState(splashAdView, View.GONE);
        final int count = resumeCount;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!isAppOnForeground()) {
                    synchronized (BaseActivity.class) {
                        if (count == resumeCount) {
                            backgroundTime = System.currentTimeMillis();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Runs in every onResume. Under the same lock it bumps resumeCount, decides whether to show
     * the ad and clears backgroundTime, so one long absence shows the ad only once. For example,
     * backgroundTime 1,000,000 and resumeTime 2,860,000 differ by 1,860,000, which is at least
     * 1,800,000, so the ad shows.
     */
    private void resetSplashAd() {
        shouldNotes = true;
        resumeTime = System.currentTimeMillis();
        boolean show;
        synchronized (BaseActivity.class) {
            resumeCount++;
            show = backgroundTime > 0
                    && (resumeTime - backgroundTime) >= splashAdInterval;
            backgroundTime = 0;
        }
        if (show) {
            showSplashAdView();
        }
    }

    public static void setRunningActivity(BaseActivity runningActivity) {
        BaseActivity.runningActivity = runningActivity;
    }

    /**
     * Valid only between onCreate and onDestroy, while fragments is non-null; a repeated tag
     * replaces the earlier fragment.
     */
    public void addFragment(String tag, BaseFragment fragment) {
        fragments.put(tag, new WeakReference<>(fragment));
    }

    /**
     * When the push flag is set and CommonUtils.checkMain returns false, this clears the flag and
     * opens VideoContainerActivity before the current screen finishes on back.
     */
    protected void checkBackDisplay() {
        if (JumpActivity.isPushData) {
            if (!CommonUtils.checkMain(this)) {
                JumpActivity.isPushData = false;
                startActivity(new Intent(this, VideoContainerActivity.class));
            }
        }
    }

    public Intent getYIntent() {
        return this.intent;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (tencent != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, null);
        }


    }

    /**
     * Runs checkBackDisplay, then offers back to each live fragment in HashMap order, which is
     * unspecified; the first fragment to return true consumes it, otherwise the activity finishes.
     * It always returns true, so onBackPressed never reaches the superclass.
     */
    public boolean onBackClick() {
        checkBackDisplay();
        Set<String> keySet = fragments.keySet();
        for (String key : keySet) {
            BaseFragment baseFragment = fragments.get(key).get();
            if (baseFragment != null && baseFragment.onBackClick()) {
                return true;
            }
        }
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        if (!onBackClick()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Created before super.onCreate, so addFragment works even for calls made during it.
        fragments = new HashMap<>();
        super.onCreate(savedInstanceState);
        intent = getIntent();
        MobclickAgent.openActivityDurationTrack(false);
        String appId = "YOUR_QQ_APP_ID";
        // Creates the Tencent SDK instance that onActivityResult forwards results to and onDestroy
        // releases.
        tencent = Tencent.createInstance(appId, this);
    }

    @Override
    protected void onDestroy() {
        if (splashAdView != null) {
            splashAdView.onDestroy();
            splashAdView = null;
        }
        if (adListener != null) {
            adListener = null;
        }
        if (tencent != null) {
            tencent.releaseResource();
            tencent = null;
        }
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
        if (handler != null) {
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onFinish() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Kept separately from getIntent, which still returns the first intent, so getYIntent
        // returns the newest one.
        this.intent = intent;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared here and set again by the next resumed activity's onResume; analytics exceptions
        // are swallowed.
        BaseActivity.setRunningActivity(null);
        try {
            MobclickAgent.onPause(this);
        } catch (Exception e) {

        }
    }

    @Override
    public void onPrepare() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseActivity.setRunningActivity(this);
        resetSplashAd();
        try {
            MobclickAgent.onResume(this);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a stop, not a pause, starts the background check.
        notesSplashAd();

    }

    @Override
    public void queryFailed(int queryType, int where, int what, Object arg1) {

    }

    @Override
    public void querySuccess(int queryType, int where, int what, Object result) {

    }

    public void removeFragment(String tag) {
        fragments.remove(tag);
    }

    /**
     * Finds splash_adview in this activity's layout on first use; a layout without it yields null
     * and nothing is shown. Otherwise it requests the ad with the splash_id string and attaches
     * adListener.
     */
    protected void showSplashAdView() {
        if (splashAdView == null) {
            splashAdView = (SplashAdView) findViewById(R.id.splash_adview);
        }
        if (splashAdView != null) {
            splashAdView.show(getString(R.string.splash_id), true);
            splashAdView.setAdListener(adListener);
        }
    }

    NextStepCallback adListener = new NextStepCallback() {


        public void onYytAdSuccess() {

        }

        public void onYytAdError() {
        }

        @Override
        public void gotoNext() {
            // Moving on only hides the ad view over the current screen.
            ViewUtils.setViewState(splashAdView, View.GONE);
        }

    };

    private static class PlaceholderHandler extends Handler {
    }
}
