/*
 * Sets up the app's shared helpers, image loading, logging, downloads, ads and uploads when the
 * application starts, and holds global telecom proxy state. onCreate stores the instance and runs
 * init only in the main process, or when the process name can't be found. init loads saved proxy
 * settings from UserSession through initTelecomAgent, and openTelecomAgent and closeTelecomAgent
 * later switch them on and off. The static fields telecomEnabled, telecomPhone and proxyHost,
 * proxyType and proxyPort are shared app-wide; getStreamProxyUri and getStreamProxyUrl read them
 * to send plain http streams through the local ProxyServer. The class also offers keyboard helpers
 * and navigation to user or artist pages.
 */
package com.quaviro;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.secneo.mmb.Helper;
import com.quaviro.account.UserSession;
import com.quaviro.ad.DefaultAdActionHandler;
import com.quaviro.ad.action.AdHandlerHolder;
import com.quaviro.ad.data.TelecomProxy;
import com.quaviro.download.DownloadManager2;
import com.quaviro.task.ContextHolder;
import com.quaviro.task.network.NetworkUtils;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.ui.fragment.artistsinfo.ArtistFragment;
import com.quaviro.ui.fragment.personalpage.UserPersonalPageFragment;
import com.quaviro.upload.UploadManagerImpl;
import com.quaviro.upload.observer.UploadManager;
import com.quaviro.utils.AppLogger;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.FileUtils;
import com.quaviro.utils.ImageCacheUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.videoplayer.network.ProxyServer;
import com.quaviro.view.fresco.ImagePipelineConfigUtils;

import master.flame.danmaku.AppContextHolder;

import java.util.Iterator;
import java.util.List;

public class YytApplication extends MultiDexApplication {

    /**
     * Screen size is read once in init from DisplayUtils; it stays 0 in processes where init does
     * not run.
     */
    public static int screenWidth;

    public static int screenHeight;

    // 是否开启电信代理
    public static boolean telecomEnabled = false;

    /**
     * Phone number the telecom proxy was enabled with; it is set together with telecomEnabled and
     * reset to null when the proxy is turned off.
     */
    public static String telecomPhone = null;

    //default proxy infos.
    public static String proxyHost = "203.0.113.46";
    /**
     * Fallback proxy values, restored whenever the stored settings have no host or port, or the
     * port fails to parse.
     */
    public static String proxyType = "telecom";
    public static int proxyPort = 80;

    /**
     * TelecomProxy is told to close on every call, but the local flag and phone are only reset
     * when the flag was set.
     */
    public static void closeTelecomAgent() {
        TelecomProxy.closeTelecomAgent();
        if (telecomEnabled) {
            telecomEnabled = false;
            telecomPhone = null;
        }
    }

    public static YytApplication getApplication() {
        return instance;
    }

    /**
     * Scans the running processes for the given pid and returns that process's name, or null when
     * the list is unavailable or no entry matches.
     */
    public static String getProcessName(Context context, int pid) {

        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> runningApps = am
                .getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : runningApps) {

            if (appProcess.pid == pid) {
                return appProcess.processName;
            }

        }
        return null;
    }

    private static YytApplication instance;

    private InputMethodManager inputMethodManager;

    private UploadManager uploadManager;

    /**
     * ContextHolder is set first so that later steps using helpers that read
     * ContextHolder.context, as UserPrefs does, find it already set.
     */
    private void init() {
        ContextHolder.init(instance);
        AppContextHolder.init(instance);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        NetworkUtils.initialize(this);
        ImageCacheUtils.initialize(this);
        DisplayUtils.initDip2px(this);
        screenWidth = DisplayUtils.getScreenWidth();
        screenHeight = DisplayUtils.getScreenHeight();
        Fresco.initialize(this, ImagePipelineConfigUtils.getDefaultImagePipelineConfig(this));
        ToastUtils.initialize(this);
        initLogMode();
        lowMemoryAutoReleaseMemory();
        DownloadManager2.getInstance().lauchDownLoad();
        AdHandlerHolder.initialize(new DefaultAdActionHandler());
        initTelecomAgent();
        uploadManager = new UploadManagerImpl();
    }

    private void initLogMode() {
        // With external storage mounted, logs go to its root plus FileUtils.appDirName; otherwise
        // they go to the app's internal cache directory.
        AppLogger.init("yinyuetai", Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getAbsolutePath() +
                FileUtils.appDirName : instance.getCacheDir().getAbsolutePath(), false);
        AppLogger.catchError();
    }

    /**
     * Restores the telecom proxy at startup from the phone saved in UserSession; with no saved
     * phone, all flags and proxy fields keep their defaults.
     */
    private void initTelecomAgent() {
        String telecPhone = UserSession.getTelecomPhone();
        if (!TextUtils.isEmpty(telecPhone)) {
            telecomEnabled = true;
            telecomPhone = telecPhone;
            TelecomProxy.telecomActive = telecomEnabled;
            TelecomProxy.agentUrl = telecomPhone;

            //parse proxy infos
            String host = UserSession.getProductStatusEntity().getHttpProxyHost();
            String type = UserSession.getProductStatusEntity().getProxyType();
            String port = UserSession.getProductStatusEntity().getHttpProxyPort();
            // An empty host discards whatever type and port were stored and falls back to the
            // defaults.
            if (TextUtils.isEmpty(host)) {
                //if not get proxy host, reset.
                host = "203.0.113.46";
                type = "telecom";
                port = "80";
            }
            proxyHost = host;
            // A non-empty port is parsed. An empty port, or one that fails to parse such as "80a",
            // resets all three proxy fields, including a host read from settings. An empty type
            // with a valid port only keeps the current proxyType.
            try {
                if (!TextUtils.isEmpty(type)) {
                    proxyType = type;
                }
                if (!TextUtils.isEmpty(port)) {
                    proxyPort = Integer.parseInt(port);
                } else {
                    proxyHost = "203.0.113.46";
                    proxyType = "telecom";
                    proxyPort = 80;
                }
            } catch (Exception e) {
                proxyHost = "203.0.113.46";
                proxyType = "telecom";
                proxyPort = 80;
            }
        }
    }

    /**
     * 系统内存低时, 自动清除内存中的图片
     */
    private void lowMemoryAutoReleaseMemory() {
        NoOpMemoryTrimmableRegistry.getInstance().registerMemoryTrimmable(new MemoryTrimmable() {
            @Override
            public void trim(MemoryTrimType memoryTrimType) {
                // Only the in-memory image caches are cleared; the disk caches are untouched.
                ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
            }
        });
    }

    /**
     * A non-empty phone enables the proxy and loads its settings only when it was off; while it is
     * already on, a new phone leaves telecomPhone and the proxy fields unchanged. An empty phone
     * turns the flags off. TelecomProxy.openTelecomAgent is called in every case.
     */
    public static void openTelecomAgent(String telPhone) {
        TelecomProxy.openTelecomAgent(telPhone);
        if (!TextUtils.isEmpty(telPhone)) {
            if (!telecomEnabled) {
                telecomEnabled = true;
                telecomPhone = telPhone;

                //parse proxy infos
                String host = UserSession.getProductStatusEntity().getHttpProxyHost();
                String type = UserSession.getProductStatusEntity().getProxyType();
                String port = UserSession.getProductStatusEntity().getHttpProxyPort();
                // Same fallback rules as initTelecomAgent: an empty host or port, or a port that
                // fails to parse, restores the default proxy values.
                if (TextUtils.isEmpty(host)) {
                    //if not get proxy host, reset.
                    host = "203.0.113.46";
                    type = "telecom";
                    port = "80";
                }
                proxyHost = host;
                try {
                    if (!TextUtils.isEmpty(type)) {
                        proxyType = type;
                    }
                    if (!TextUtils.isEmpty(port)) {
                        proxyPort = Integer.parseInt(port);
                    } else {
                        proxyHost = "203.0.113.46";
                        proxyType = "telecom";
                        proxyPort = 80;
                    }
                } catch (Exception e) {
                    proxyHost = "203.0.113.46";
                    proxyType = "telecom";
                    proxyPort = 80;
                }
            }
        } else if (telecomEnabled) {
            telecomEnabled = false;
            telecomPhone = null;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs once the base context is attached, which happens before onCreate.
        Helper.install(YytApplication.this);
    }

    /**
     * With btnssup true, the keyboard is shown for edittext unless the input method is already
     * active; with false, it is hidden only when active. Nothing happens before init has set
     * inputMethodManager.
     */
    public void ctrlInputSoft(EditText edittext, boolean btnssup) {
        if (inputMethodManager != null && edittext != null) {
            if (btnssup) {
                // 弹出键盘
                AppLogger.i("mImm.isActive():" + inputMethodManager.isActive());
                if (!inputMethodManager.isActive()) {
                    inputMethodManager.showSoftInput(edittext, 0);
                }
            } else if (inputMethodManager.isActive()) {
                // 收起键盘
                inputMethodManager.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
            }
        }
    }

    /**
     * 获取代理服务器Uri
     *
     * @param oriUri 原始Uri
     */
    public Uri getStreamProxyUri(final Uri oriUri) {
        String url = oriUri.toString();
        if (!TextUtils.isEmpty(telecomPhone) && telecomEnabled && url != null && url.contains("http://")) {
            url = String.format("http://127.0.0.1:%d/%s", ProxyServer.getPort(), url);
            return Uri.parse(url);
        }
        return oriUri;
    }

    public String getStreamProxyUrl(final String oriUri) {
        // String form of getStreamProxyUri with the same rule; a null input is returned as null.
        if (!TextUtils.isEmpty(telecomPhone) && telecomEnabled && oriUri != null && oriUri.contains("http://")) {
            return String.format("http://127.0.0.1:%d/%s", ProxyServer.getPort(), oriUri);
        }
        return oriUri;
    }

    public UploadManager getUploadManager() {
        return uploadManager;
    }

    /**
     * Artists open ArtistFragment inside VideoContainerActivity, with the uid passed as "id";
     * other users open their page through UserPersonalPageFragment.launch.
     */
    public void gotoUserPage(BaseActivity activity, int uid, boolean isArtist) {
        if (!isArtist) {
            if (UserSession.isLogin()) {
                if (UserSession.isSelf(uid)) {
                    UserPersonalPageFragment.launch(activity, uid);
                } else {
                    UserPersonalPageFragment.launch(activity, uid);
                }
            } else {
                UserPersonalPageFragment.launch(activity, uid);
            }
        } else {
            FragmentArgs args = new FragmentArgs();
            args.add("id", uid);
            args.add("extra_from_page_path", "ANDROIDYR-list-list");
            VideoContainerActivity.launch(activity, ArtistFragment.class, args);
        }
    }

    /**
     * Same routing as gotoUserPage, but uses UserPersonalPageFragment.launchFragment and
     * FragmentContainerActivity.
     */
    public void gotoUserPageFromFragment(BaseActivity activity, int uid, boolean isArtist) {
        if (!isArtist) {
            if (UserSession.isLogin()) {
                if (UserSession.isSelf(uid)) {
                    UserPersonalPageFragment.launchFragment(activity, uid);
                } else {
                    UserPersonalPageFragment.launchFragment(activity, uid);
                }
            } else {
                UserPersonalPageFragment.launchFragment(activity, uid);
            }
        } else {
            FragmentArgs args = new FragmentArgs();
            args.add("id", uid);
            args.add("extra_from_page_path", "ANDROIDYR-list-list");
            FragmentContainerActivity.launch(activity, ArtistFragment.class, args);
        }
    }

    /**
     * context must be an Activity, because it is cast without a check; nothing happens when no
     * view has focus.
     */
    public void hideInputSoft(Context context) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            if (((Activity) context).getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(((Activity) context).getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Other processes of the app skip init, so static state such as screenWidth keeps its
        // default values there.
        String process = getProcessName(instance, android.os.Process.myPid());
        if (process != null) {
            if (process.equals(instance.getPackageName())) {
                init();
            }
        } else {
            init();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        AppLogger.i("onTerminate");
    }

    public void showInputSoft(EditText edx) {
        // inputMethodManager is only checked for null; the toggle itself uses the input method
        // service taken from edx's own context.
        if (inputMethodManager != null && edx != null) {
            InputMethodManager imm = (InputMethodManager) edx.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // Opens a hidden keyboard; one opened by the user or by an earlier call stays open.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }
}
