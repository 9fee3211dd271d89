/*
 * Shows the launch screen, runs startup work, and after a fixed 3000 ms delay either shows a
 * splash ad (an image or a full-screen video) or opens VideoContainerActivity. onCreate binds the
 * ad view, caches the WebView user agent and reads a first-launch flag. It then posts message 101
 * to handler3 when the flag is unset, or message 100 when it is set; only the flag-set path asks
 * the ad view to load an ad. handler3 chooses between showing an image ad, calling
 * generateAdVideo, or calling enterHome, and the video listener and adListener2 also end in
 * enterHome. The static isRunSp is true from onCreate until onDestroy.
 */
package com.quaviro.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quaviro.AppPreferences;
import com.quaviro.UserPrefs;
import com.quaviro.YytApplication;
import com.quaviro.ad.action.NextStepCallback;
import com.quaviro.ad.data.AdVideoPlayer;
import com.quaviro.ad.video.SplashVideoAdView;
import com.quaviro.ad.view.SplashAdView;
import com.quaviro.api.MobileConfigLoader;
import com.quaviro.api.ServerTimeManager;
import com.quaviro.download.DownloadCopyOldToNewHelper;
import com.quaviro.service.NetworkStateService;
import com.quaviro.task.entity.ad.AdEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.utils.AppLogger;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.helper.ScreenUtils;

public class SplashActivity extends BaseActivity {
    /** 启动页存活期间为 true，期间不提示“该操作不被支持” */
    public static boolean isRunSp;

    /**
     * Stays null unless a channel logo URL is stored; it is assigned before the Fresco subscriber
     * that writes into it can run.
     */
    private ImageView channelLogoView;
    private SplashVideoAdView splashVideoAdView;
    private SplashAdView splashAdView2;
    private ViewGroup splashContainer;
    /**
     * Created on the first video ad and reused for later calls on this activity.
     */
    private AdVideoPlayer adVideoPlayer;

    private void enterGuide() {
        startActivity(new Intent(this, GuideActivity.class));
        finish();
    }

    /**
     * Finishing right after starting the next screen removes the splash from the back stack, so
     * back from home does not return here.
     */
    private void enterHome() {

        startActivity(new Intent(this, VideoContainerActivity.class));
        finish();
    }

    /**
     * Plays a video ad full screen when AdVideoPlayer.startPlayAd accepts the entity; if
     * startPlayAd returns false, the user goes straight home.
     */
    private void generateAdVideo(AdEntity adEntity) {
        if (adVideoPlayer == null) {
            adVideoPlayer = new AdVideoPlayer(this);
        }
        if (adVideoPlayer.startPlayAd(adEntity)) {
            // Looked up once and kept in the field, so onPause, onResume and onDestroy can reach
            // it; until then those methods see null and skip it.
            if (splashVideoAdView == null) {
                splashVideoAdView = (SplashVideoAdView) findViewById(R.id.splash_ad_video_view);
            }
            splashVideoAdView.setVisibility(View.VISIBLE);
            // Sizes the view to the screen's pixel height and width through its layout params; the
            // float values are truncated to int.
            float mheight = ScreenUtils.getHeightInPx(this);
            float mwidth = ScreenUtils.getWidthInPx(this);
            splashVideoAdView.getLayoutParams().height = (int) mheight;
            splashVideoAdView.getLayoutParams().width = (int) mwidth;
            splashVideoAdView.show(adEntity);
            splashVideoAdView.setAdVideoListener(new AdVideoListener() {

                @Override
                public void prepare() {
                    ViewUtils.setViewState(findViewById(R.id.sdv_splash), View.GONE);
                }

                @Override
                public void error() {
                    enterHome();
                }

                @Override
                public void complete() {
                    enterHome();
                }
            });
        } else {
            enterHome();
        }
    }

    private void generateSplash() {
        startService(new Intent(YytApplication.getApplication(), NetworkStateService.class));
        new DownloadCopyOldToNewHelper(this).copyOldeVersionMvToNew();
        initMobileConfig();
    }

    /**
     * Created when the activity is constructed, so it uses the main thread's Looper; message 100
     * or 101 arrives here 3000 ms after onCreate posts it.
     */
    private Handler handler3 = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Flag-set path. When the ad view reports an SDK splash, this message takes no
                // step, so leaving the screen depends on other paths such as adListener2.gotoNext.
                case 100:

                    if (splashAdView2 == null
                            || !splashAdView2.isSdkSplash()) {
                        // 显示启动广告
                        if (splashAdView2 != null && splashAdView2.shouldShow()
                                && splashAdView2.isImg()) {
                            // An image ad replaces the default splash image; the screen then stays
                            // until something calls enterHome, for example adListener2.gotoNext.
                            ViewUtils.setViewState(findViewById(R.id.sdv_splash),
                                    View.GONE);
                            splashAdView2.setVisible();
                        } else if (splashAdView2 != null && splashAdView2.shouldShow()
                                && !splashAdView2.isImg()) {

                            generateAdVideo(splashAdView2.getAdEntity());
                        } else {
                            enterHome();
                        }
                    }
                    break;
                // First-launch path. Unlike case 100, there is no SDK-splash check and the default
                // image is not hidden, and onCreate did not call splashAdView2.show on this path.
                case 101:
                    if (splashAdView2 != null && splashAdView2.shouldShow()
                            && splashAdView2.isImg()) {
                        splashAdView2.setVisible();
                    } else if (splashAdView2 != null && splashAdView2.shouldShow()
                            && !splashAdView2.isImg()) {

                        generateAdVideo(splashAdView2.getAdEntity());
                    } else {
                        // With no ad to show, the first-launch flag is written, so later launches
                        // post message 100; commit writes synchronously before the screen changes.
                        // When an ad is shown instead, the flag stays unset.
                        SharedPreferences preferences = SplashActivity.this.getSharedPreferences("show_guide_3.7",
                                MODE_PRIVATE);
                        Editor editor = preferences.edit();
                        editor.putBoolean("show_guide_3.7_isnotfirst", true);
                        editor.commit();
                        enterHome();
                    }
                    break;
            }
        };
    };

    /**
     * Only gotoNext acts, and it sends the user home; onCreate attaches this listener only on the
     * flag-set path.
     */
    NextStepCallback adListener2 = new NextStepCallback() {

        public void onYytAdSuccess() {

        }

        public void onYytAdError() {

        }

        @Override
        public void gotoNext() {
            enterHome();
        }
    };

    /**
     * Runs only when AppPreferences holds a non-empty logo URL; the view is made visible before
     * the image has loaded.
     */
    private void initChannelLogo() {
        //加载渠道logo图片
        String Url = AppPreferences.getChannelLogo();
        if (!TextUtils.isEmpty(Url)) {
            channelLogoView = (ImageView) findViewById(R.id.channel_logo_img);
            ViewUtils.setViewState(channelLogoView, View.VISIBLE);
            Uri uri = Uri.parse(Url);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
            DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, this);
            // The UI-thread immediate executor delivers results on the main thread, so the view
            // can be touched directly.
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                protected void onNewResultImpl(Bitmap bitmap) {
                    // The pipeline recycles its bitmap after this callback, so the view keeps a copy.
                    channelLogoView.setImageBitmap(bitmap == null ? null : bitmap.copy(bitmap.getConfig(), false));
                }

                // A failed load is ignored; the logo view stays visible with no image set here.
                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

                }
            }, UiThreadImmediateExecutorService.getInstance());
        }
    }

    private void initMobileConfig() {
        ServerTimeManager.getInstance().initSecurity();
        new MobileConfigLoader().initMobileConfig();
    }

    /**
     * Back is ignored on the splash; BaseActivity's version, which finishes the activity, is not
     * called.
     */
    @Override
    public void onBackPressed() {

    }

    public static void launch(BaseActivity baseActivity) {
        baseActivity.startActivity(new Intent(baseActivity, SplashActivity.class));
    }

    /**
     * Reads the default WebView user agent only when none is cached, using a throwaway WebView on
     * the application context, and stores it in UserPrefs. Any exception is swallowed, which
     * leaves the value empty so the next launch tries again.
     */
    private void saveWebViewUserAgent() {
        try {
            String userAgent = UserPrefs.getUserAgent();
            if (TextUtils.isEmpty(userAgent)) {
                WebView view = new WebView(YytApplication.getApplication());
                view.layout(0, 0, 0, 0);
                userAgent = view.getSettings().getUserAgentString();
                UserPrefs.setUserAgent(userAgent);
            }
        } catch (Exception e) {

        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the early-finish check, so it is true even for an instance that finishes at
        // once; onDestroy clears it.
        isRunSp = true;
        setContentView(R.layout.activity_splash);
        // A brought-to-front intent means an existing task was brought forward, so this instance
        // closes at once and skips all startup work.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                // Combines the current decor flags by XOR with the navigation, fullscreen,
                // immersive-sticky and low-profile flags, each behind an SDK check; failures are
                // only logged.
                int uiFlags = getWindow().getDecorView().getSystemUiVisibility();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    uiFlags ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    uiFlags ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    uiFlags ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    uiFlags ^= View.SYSTEM_UI_FLAG_LOW_PROFILE;
                }
                getWindow().getDecorView().setSystemUiVisibility(uiFlags);
            } catch (Exception e) {
                AppLogger.error("videoplayeract", e.toString());
            }
        }

        splashAdView2 = (SplashAdView) findViewById(R.id.splash_adview);
        splashContainer = (ViewGroup) findViewById(R.id.splash_container);
        // The container is handed to the ad view before any show call below.
        splashAdView2.setSplashContainer(splashContainer);
        // Runs before the emulator check, so the user agent is cached even when the process then
        // exits.
        saveWebViewUserAgent();

        // When this check returns true, a warning toast is requested and System.exit(-1) ends the
        // whole process, so nothing after this block runs.
        if (net.tsz.afinal.b.b.isEmulator(getApplicationContext())) {
            ToastUtils.showWarnToast("拒绝在模拟器运行本应用");
            finish();
            System.exit(-1);
        }
        // guide
        SharedPreferences preferences = getSharedPreferences("show_guide_3.7",
                MODE_PRIVATE);
        // The flag is false on a fresh install and stays false until case 101 writes it. For
        // example, a fresh install reads false and posts 101; after a first launch with no ad it
        // reads true and posts 100 along with an ad request.
        boolean flag = preferences.getBoolean("show_guide_3.7_isnotfirst", false);

        if (!flag) {
            handler3.sendEmptyMessageDelayed(101, 3000);
        } else {
            handler3.sendEmptyMessageDelayed(100, 3000);
            // Only this path asks the ad view to load, with id "0", and attaches adListener2 for
            // its next-step callback.
            splashAdView2.show("0");
            splashAdView2.setAdListener(adListener2);
        }

        initChannelLogo();
        // Startup work runs after the message is posted, so the 3000 ms wait is counted from
        // before this work.
        generateSplash();
        YytApplication.getApplication().getUploadManager().pauseAllUploadJob();
    }

    @Override
    protected void onDestroy() {
        // Both ad views are destroyed and nulled, so later lifecycle calls skip them.
        super.onDestroy();
        isRunSp = false;
        if (splashAdView2 != null) {
            splashAdView2.onDestroy();
            splashAdView2 = null;
        }
        if (splashVideoAdView != null) {
            splashVideoAdView.onDestroy();
            splashVideoAdView = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The video pauses with the activity and continues on resume; both steps are skipped until
        // a video ad has been set up.
        if (splashVideoAdView != null) {
            splashVideoAdView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (splashVideoAdView != null) {
            splashVideoAdView.continueToPlay();
        }
    }

    /**
     * Implemented only inside generateAdVideo, where prepare hides the default splash image and
     * both error and complete call enterHome.
     */
    public interface AdVideoListener {
        public void prepare();

        public void error();

        public void complete();
    }
}
