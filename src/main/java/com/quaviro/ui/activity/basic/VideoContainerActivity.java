/*
 * Hosts the app's main screen, a video player and a stack of content screens inside one activity,
 * each fragment found by its tag. Intents arrive through the static launch helpers, onCreate and
 * onNewIntent, and all of them pass through onIntent. A deep link is tried first; otherwise the
 * "className" extra names a fragment class, which is either the player (shown in
 * container_mv_detail) or a new fragment built by reflection and pushed onto container_middle.
 * Back presses go to the visible player first, then to the artist fragment, then to the middle
 * fragment, and last to the main fragment. The download receiver and the EventBus registration are
 * set up in onCreate and torn down in onDestroy.
 */
package com.quaviro.ui.activity.basic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.quaviro.YytApplication;
import com.quaviro.startv.video.StarTvVideoActivity;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.MainFragment;
import com.quaviro.ui.fragment.artistsinfo.ArtistFragment;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.download.DownLoadFinishFragment;
import com.quaviro.ui.fragment.download.DownLoadIngFragment;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.events.EventMessage;
import com.quaviro.videoplayer.VideoPlayerFragment;
import com.quaviro.videoplayer.widget.VideoSurfaceView;
import com.quaviro.view.dialog.ActionDialog;
import com.quaviro.view.dialog.ChoiceDialog;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase_;

public class VideoContainerActivity extends BaseActivity {

    /**
     * Cached player fragment with tag "video_fragment". It is null until onIntent adds or finds
     * it, rebound from the fragment manager after recreation in onCreate, looked up again in
     * onKeyDown when null, and cleared by removeVideoFragment and onDestroy.
     */
    private VideoPlayerFragment videoFragment;

    /**
     * Added once, into container_main, with tag "main_fragment". After recreation the instance the
     * manager restored is reused, so two main fragments are never stacked.
     */
    private MainFragment mainFragment;

    /**
     * Non-null only while registered; regRecevier checks it to avoid a second registration, and
     * onDestroy unregisters it and sets it back to null.
     */
    private DownloadFinishReceiver downloadReceiver;

    /**
     * Kept so that event type 23 does not open a second dialog while this one is still showing.
     */
    private ActionDialog telecomDialog = null;

    /**
     * 处理 webyinyuetai 深度链接
     * 
     * @param intent
     * @return 已处理时返回 true
     */
    private boolean deeplink(Intent intent) {
        Uri uri = intent.getData();
        boolean isDeep = false;
        try {
            // TextUtils.equals tolerates a null scheme, so a URI without a scheme simply falls
            // through and returns false.
            if (uri != null && TextUtils.equals(uri.getScheme(), "webyinyuetai")) {
                String type = uri.getQueryParameter("type");
                String keyId = uri.getQueryParameter("id");
                String imgId = uri.getQueryParameter("img");
                // A type that is missing or not listed here leaves isDeep false, so onIntent goes
                // on to read the "className" extra instead.
                if (!TextUtils.isEmpty(type) && type.equals("mv")) {
                    // Integer.parseInt runs before launch, so a missing or non-numeric id throws,
                    // the exception is caught below, nothing is launched and false is returned.
                    VideoPlayerFragment.launch(this, imgId, "mv", Integer.parseInt(keyId), "");
                    isDeep = true;
                } else if (!TextUtils.isEmpty(type) && type.equals("playlist")) {
                    VideoPlayerFragment.launch(this, imgId, "playlist", Integer.parseInt(keyId), "");
                    isDeep = true;
                } else if (!TextUtils.isEmpty(type) && type.equals("homepage")) {// 首页
                    // Homepage does no navigation; returning true only stops onIntent, so the main
                    // fragment added in onCreate stays in view.
                    isDeep = true;
                } else if (!TextUtils.isEmpty(type) && type.equals("vrank")) {// 视频榜
                    // On a first launch onCreate assigns mainFragment before it calls onIntent, so
                    // this branch can reach it; the check guards against a null field.
                    if (mainFragment != null) {
                        mainFragment.switchVrankFragment();
                    }
                    isDeep = true;
                } else if (!TextUtils.isEmpty(type) && type.equals("artistpage")) {// 跳到个人艺人页(自己的个人页)
                    YytApplication.getApplication().gotoUserPage(this, Integer.parseInt(keyId), true);
                    isDeep = true;
                } else if (!TextUtils.isEmpty(type) && type.equals("live")) {
                    String screenOrientation = uri.getQueryParameter("screenOrientation");
                    // A live link also needs a numeric screenOrientation parameter; if it is
                    // missing, parseInt throws and the whole link is treated as unhandled.
                    int roeation = Integer.parseInt(screenOrientation);
                    StarTvVideoActivity.launch(this, false,Integer.parseInt(keyId),"",roeation);
                    isDeep = true;
                } else if (!TextUtils.isEmpty(type) && type.equals("download")) {// 下载
                    String videoType = uri.getQueryParameter("videotype");
                    // A download link uses the videotype query parameter as its type and calls the
                    // launch overload that takes an extra true flag.
                    VideoPlayerFragment.launch(this, imgId, videoType, Integer.parseInt(keyId), true, "");
                    isDeep = true;
                }

            }
        } catch (Exception e) {
        }

        // An exception thrown inside a branch before isDeep is set leaves the result false.
        return isDeep;
    }

    /**
     * Runs on every onCreate, so the purchase SDK gets its app info and is initialised each time
     * the activity is created; every callback below only logs and changes no state.
     */
    private void initMM() {

        Purchase_ purchase = Purchase_.getInstance();
        try {
            Log.d("11111111111111", "initMM");
            purchase.setAppInfo("YOUR_MM_APP_ID", "YOUR_MM_APP_KEY");
            purchase.init(this, new OnPurchaseListener() {

                // 初始化接口返回
                @Override
                public void onInitFinish(String result) {
                    Log.d("11111111111111", "onInitFinish:" + result);
                }

                // 订购接口返回
                @Override
                public void onBillingFinish(String result, HashMap<String, String> arg1) {
                    Log.d("11111111111111", "onBillingFinish:" + result);
                }

                // 退订接口返回
                @Override
                public void onUnsubscribeFinish(String result) {

                    Log.d("11111111111111", "onUnsubscribeFinish:" + result);
                }

                @Override
                public void onQueryFinish(String result, HashMap<String, Object> arg1) {
                    Log.d("11111111111111", "onQueryFinish:" + result);
                }

                @Override
                public void onAfterApply() {
                    Log.d("11111111111111", "onAfterApply");

                }

                @Override
                public void onAfterDownload() {
                    Log.d("11111111111111", "onAfterDownload");
                }

                @Override
                public void onBeforeApply() {
                    Log.d("11111111111111", "onBeforeApply");

                }

                @Override
                public void onBeforeDownload() {
                    Log.d("11111111111111", "onBeforeDownload");
                }

            });// end purchase init
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the fragment class name and the optional args as extras, which onIntent reads later.
     * Only this variant sets the static launchedFromContainer flag on VideoPlayerFragment, and it
     * does so after starting the activity.
     */
    public static void launch(Activity context, Class<? extends Fragment> fragClass, FragmentArgs args) {
        Intent intent = new Intent(context, VideoContainerActivity.class);
        intent.putExtra("className", fragClass.getName());
        if (args != null) {
            intent.putExtra("args", args);
        }
        context.startActivity(intent);

        VideoPlayerFragment.launchedFromContainer = true;
    }

    /**
     * Same extras, but the result is delivered to the calling activity's onActivityResult with
     * requestCode.
     */
    public static void launchForResult(Activity context, Class<? extends Fragment> fragClass, FragmentArgs args,
            int requestCode) {
        Intent intent = new Intent(context, VideoContainerActivity.class);
        intent.putExtra("className", fragClass.getName());
        if (args != null) {
            intent.putExtra("args", args);
        }
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * The result goes back to the calling fragment. If that fragment is detached, getActivity() is
     * null and nothing is started, with no error.
     */
    public static void launchForResult(BaseFragment fragment, Class<? extends Fragment> fragClass, FragmentArgs args,
            int requestCode) {
        if (fragment.getActivity() != null) {
            FragmentActivity context = fragment.getActivity();
            Intent intent = new Intent(context, VideoContainerActivity.class);
            intent.putExtra("className", fragClass.getName());
            if (args != null) {
                intent.putExtra("args", args);
            }
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Called once from onCreate. The receiver is guarded by the null check, but the EventBus
     * registration runs on every call and is paired with the single unregister in onDestroy.
     */
    private void regRecevier() {
        if (downloadReceiver == null) {
            downloadReceiver = new DownloadFinishReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("downloadingfragment.receiver.finish");
            registerReceiver(downloadReceiver, filter);
        }
        // This registration is what lets onEventMainThread receive posted EventMessage objects.
        EventBus.getDefault().register(this);
    }

    /**
     * Returns null when there is no player fragment or when the player has no surface view yet;
     * onKeyDown uses that null to pick its path.
     */
    public VideoSurfaceView getVideoPlayerView() {
        return videoFragment != null ? videoFragment.getVideoSurfaceView() : null;
    }

    /**
     * Looks the player up by tag rather than through the field, so results still reach it after
     * recreation even if the field is unset.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 传递返回值给视频播放器
        Fragment f = getSupportFragmentManager().findFragmentByTag("video_fragment");
        if (f != null) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns true as soon as one fragment consumes the back press, and false to let the caller
     * apply default behaviour. The middle fragment is asked only when no artist fragment is
     * visible, and the main fragment only when neither an artist fragment is visible nor a middle
     * fragment is added.
     */
    @Override
    public boolean onBackClick() {
        checkBackDisplay();

        // 视频播放器
        Fragment v = getSupportFragmentManager().findFragmentByTag("video_fragment");
        // The field and the tag lookup must both point to a player; instanceof is also false when
        // the lookup returns null.
        if (videoFragment != null && v instanceof VideoPlayerFragment) {
            if (videoFragment.isAdded() && !videoFragment.isHidden()) {
                if (videoFragment.onBackClick()) {
                    return true;
                }
            }
        }

        // 歌手
        Fragment artits_fragment = getSupportFragmentManager().findFragmentByTag("arits_fragment");
        Fragment middle_fragment = getSupportFragmentManager().findFragmentByTag("middle_fragment");
        // The artist fragment has to be visible, not merely added, before it gets the back press.
        if (artits_fragment != null && artits_fragment.isAdded() && artits_fragment.isVisible()) {
            if (((BaseFragment) artits_fragment).onBackClick()) {
                return true;
            }
        } else if (middle_fragment != null && middle_fragment.isAdded()) {
            // onIntent can put any Fragment class into this slot, so fragments that are not
            // BaseFragment are skipped here.
            if (middle_fragment instanceof BaseFragment) {
                if (((BaseFragment) middle_fragment).onBackClick()) {
                    return true;
                }
            }
        } else {
            if (mainFragment != null && mainFragment.isAdded()) {
                if (mainFragment.onBackClick()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The order matters: the layout must exist before main_fragment is added to container_main,
     * and mainFragment must be set before onIntent so a vrank link can reach it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container_main);
        DisplayUtils.initDip2px(this);
        initMM();
        setScreenPortrait();
        mainFragment = (MainFragment) getSupportFragmentManager().findFragmentByTag("main_fragment");
        if (mainFragment == null) {
            mainFragment = new MainFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container_main, mainFragment, "main_fragment")
                    .commit();
        }

        regRecevier();
        // Only a fresh start handles the launching intent. On recreation the manager restores the
        // fragments and the intent has already been handled, so only the player field is rebound.
        if (savedInstanceState == null) {
            onIntent(getIntent());
        } else {
            videoFragment = (VideoPlayerFragment) getSupportFragmentManager().findFragmentByTag("video_fragment");
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping the fragment references and the dialog reference here ensures none of them
        // outlives the activity.
        videoFragment = null;
        mainFragment = null;
        telecomDialog = null;
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls methods with this name on the main thread. Type 23 opens the dialog unless
     * one is already showing. Type 27 calls onDestroyFrag on a visible player, but the fragment
     * stays in the manager and the field stays set.
     */
    public void onEventMainThread(EventMessage event) {
        switch (event.getEventsType()) {
            case 23:
                if (telecomDialog != null && telecomDialog.isShowing()) {

                } else {
                    setTelecom6G();
                }
                break;
            case 27:
                if (videoFragment != null && !videoFragment.isHidden()) {
                    videoFragment.onDestroyFrag();
                }
                break;
            default:
                break;
        }
    }

    protected void onIntent(Intent intent) {
        if (null == intent) {
            return;
        }

        // 深度链接
        if (deeplink(intent)) {
            return;
        }

        String className = intent.getStringExtra("className");
        if (TextUtils.isEmpty(className)) {
            return;
        }

        // Can be null when the launcher passed null args.
        FragmentArgs args = (FragmentArgs) intent.getSerializableExtra("args");

        // The player never goes onto the back stack. Only the reuse path below passes the intent
        // to the surface view; a newly added player gets nothing from this intent here.
        if (VideoPlayerFragment.class.getName().equals(className)) {
            videoFragment = (VideoPlayerFragment) getSupportFragmentManager().findFragmentByTag("video_fragment");
            if (videoFragment == null) {
                videoFragment = new VideoPlayerFragment();
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(R.id.container_mv_detail, videoFragment, "video_fragment");
                // commit is asynchronous, so the new fragment's surface view is not available
                // right after this call.
                ft.commit();
            } else {
                if (videoFragment.isHidden()) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.show(videoFragment);
                    ft.commit();
                }

                // 推送过来的intent传到videoView中
                if (videoFragment.getVideoSurfaceView() != null) {
                    videoFragment.getVideoSurfaceView().initIntentValue(intent, true);
                }
            }

            return;
        }

        Fragment fragment = null;
        Class<?> fClass = null;
        // Reflection requires a public no-argument constructor. A failure in forName, newInstance
        // or the cast leaves fragment null, which makes the method return below.
        try {
            fClass = Class.forName(className);
            fragment = (Fragment) fClass.newInstance();
            if (args != null) {
                try {
                    // If setArguments fails, the error is only logged and the fragment is still
                    // added, without arguments.
                    Method method = fClass.getMethod("setArguments", Bundle.class);
                    method.invoke(fragment, FragmentArgs.transToBundle(args));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (fragment == null) {
            return;
        }

        // 如果已经在播放，切换到middleFragment时，小屏播放
        if (videoFragment != null && videoFragment.isAdded() && !videoFragment.isHidden()
                && videoFragment.getVideoSurfaceView() != null) {
            videoFragment.getVideoSurfaceView().portraitScreenAndMinVideo();
        }

        // Every fragment that is not an artist fragment uses this same tag and is stacked on the
        // back stack above the previous one.
        String fragmentTag = "middle_fragment";
        if (fragment instanceof ArtistFragment) {// 歌手

            // The earlier artist fragment is removed in its own commit, outside the back stack,
            // before the new one is added, so only one fragment carries this tag.
            fragmentTag = "arits_fragment";
            Fragment art = getSupportFragmentManager().findFragmentByTag("arits_fragment");
            if (art != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.remove(art);
                ft.commit();
            }
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.container_middle, fragment, fragmentTag);
        // Using the back stack lets a system back press pop this fragment off container_middle.
        ft.addToBackStack(null).commit();
    }

    /**
     * Forwards the key code to the player's surface view; when there is no player and the main
     * fragment is added, it posts an EventMessage of type 29 carrying the key code instead.
     * Exceptions are ignored, and the result always comes from super, so the key is never consumed
     * here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (videoFragment == null) {
            videoFragment = (VideoPlayerFragment) getSupportFragmentManager().findFragmentByTag("video_fragment");
        }

        if (videoFragment != null && videoFragment.getVideoSurfaceView() != null) {
            videoFragment.getVideoSurfaceView().setVolume();
        }
        try {
            if (getVideoPlayerView() != null) {
                getVideoPlayerView().setKeyCodeForVolume(keyCode);
            } else {
                if (mainFragment != null && mainFragment.isAdded()) {
                    EventBus.getDefault().post(new EventMessage(29, keyCode));
                }
            }
        } catch (Exception e) {
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent delivered to an existing instance goes through the same onIntent routing as
        // the first launch.
        super.onNewIntent(intent);

        onIntent(intent);
    }

    /**
     * Removes the middle fragment whatever its type. commitAllowingStateLoss lets this run even
     * after the activity state has been saved.
     */
    public void removeUploadFragment() {
        Fragment f = getSupportFragmentManager().findFragmentByTag("middle_fragment");
        if (f != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(f);
            ft.commitAllowingStateLoss();
        }
    }

    public void removeVideoFragment() {
        // A hidden player is left in place, and the field keeps pointing to it.
        if (videoFragment != null && videoFragment.isAdded() && videoFragment.isVisible()) {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(videoFragment);
            ft.commitAllowingStateLoss();

            videoFragment = null;

        }
    }

    /*******************************************
     * 切换屏幕方向
     ******************************************/

    private void setScreenPortrait() {
        // SENSOR_PORTRAIT allows both normal and reverse portrait, chosen by the sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    /*********************************************************************************************
     * 免费流量已用完提示
     *********************************************************************************************/
    private void setTelecom6G() {
        // The broadcast goes out through the application context before the dialog is shown.
        Intent intent = new Intent();
        intent.setAction("com.quaviro.ui.close.telecom");
        YytApplication.getApplication().sendBroadcast(intent);

        // The listener returns true for either choice.
        telecomDialog = new ActionDialog(VideoContainerActivity.this, new ChoiceDialog.ChoiceListener() {
            @Override
            public boolean onResult(boolean isOK) {
                return true;
            }
        }, 9, "您购买的免流量套餐已用完，已切换至普通流量，请合理使用");
        telecomDialog.show();
    }

    /**
     * 下载完成
     */
    class DownloadFinishReceiver extends BroadcastReceiver {
        /**
         * Acts only when the current middle fragment is a DownLoadIngFragment. It removes that
         * fragment and adds a DownLoadFinishFragment under the same tag on the back stack,
         * allowing state loss because the broadcast can arrive after the state has been saved.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("downloadingfragment.receiver.finish".equals(intent.getAction())) {
                Fragment f = getSupportFragmentManager().findFragmentByTag("middle_fragment");
                if (f != null && f instanceof DownLoadIngFragment) {
                    FragmentTransaction ftt = getSupportFragmentManager().beginTransaction();
                    ftt.remove(f);
                    ftt.commitAllowingStateLoss();

                    DownLoadFinishFragment finishFragment = new DownLoadFinishFragment();
                    ftt = getSupportFragmentManager().beginTransaction();
                    ftt.add(R.id.container_middle, finishFragment, "middle_fragment");
                    ftt.addToBackStack(null).commitAllowingStateLoss();
                }
            }
        }
    }
}
