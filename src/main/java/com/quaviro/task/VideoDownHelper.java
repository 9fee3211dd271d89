/*
 * Runs a video download queue with at most two concurrent transfers, sharing static state:
 * nowRunningCount plus maps from video id to the FinalHttp client and its running task. downVideo
 * lazily builds the singleton that owns the shared notification, picks a storage directory and
 * file name, and starts a transfer. That transfer's DownloadAjaxCallBack reports back through
 * updateDownProgress, downlaodSuccess and downloadFailed. A finished, failed, paused or removed
 * transfer lowers the counter and asks the database for the next video, which keeps the queue
 * moving. Status changes are written to the database and forwarded to one registered DownCallBack
 * on the main handler, while the network-change methods move stored entries in bulk between the
 * pause, wait and error states.
 */
package com.quaviro.task;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.quaviro.YytApplication;
import com.quaviro.controller.UserDataController;
import com.quaviro.controller.VideoPlayStatisticsController;
import com.quaviro.database.DatabaseManager;
import com.quaviro.task.entity.DownloadMvEntity;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.service.NetworkStateService;
import com.quaviro.ui.FreeFlowWebViewActivity;
import com.quaviro.ui.R;
import com.quaviro.utils.AsynchronousHandler;
import com.quaviro.utils.Config;
import com.quaviro.utils.Constants;
import com.quaviro.utils.DeviceInfoUtils;
import com.quaviro.utils.Helper;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.SDUtils;
import com.quaviro.utils.SecurityLinkHelper;
import com.quaviro.utils.StringUtils;
import com.quaviro.utils.Utils;
import com.quaviro.widget.YinyuetaiDialog;
import com.quaviro.widget.YinyuetaiFreeFlowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.core.AsyncTask;
import net.tsz.afinal.http.AgentHttpHandler;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

public class VideoDownHelper {

    private static final String TAG     = "VideoDownHelper";

    /**
     * Broadcast action strings; each send method below sends an Intent carrying one of them.
     */
    public static final String  REMIND      = "remind";
    public static final String  NOTICE      = "notice";
    public static final String  COMMENT     = "comment";
    public static final String  YLIST       = "ylist";
    public static final String  MVPUSH      = "mvpush";
    public static final String  HOMEPUSH    = "homepush";
    public static final String  DOWNFINISH  = "downFinish";
    public static final String  NOTICEDOWNLOADREFRESH = "notice_download_list_refresh";

    /**
     * The manager is static, while the view, notification and click intent belong to mInstance;
     * initUpdateNotification sets all of them up once and every later update reuses them.
     */
    static NotificationManager updateManager = null;
    RemoteViews         updateView    = null;

    Notification        updateNotification = new Notification();
    private Intent      updateIntent  = null;
    PendingIntent       updatePIntent = null;

    /**
     * Created lazily by the first downVideo call; the notification code in downlaodSuccess,
     * downloadFailed and DownloadAjaxCallBack dereferences it, so downVideo must have run before
     * any of those.
     */
    static VideoDownHelper mInstance = null;
    /**
     * Counts transfers started and not yet ended; downVideo starts a transfer only while this is
     * below taskCount, and each finish, pause, removal or handled failure lowers it.
     */
    private static int nowRunningCount = 0;
    private static final int taskCount = 2;  // 同时下载的最大任务数

    /**
     * taskMap and handlerMap are keyed by video id and hold the client and the running task of
     * each started transfer; pauseVideo and removeDownloadingMv use handlerMap to find the task to
     * stop.
     */
    private static HashMap<Long, FinalHttp> taskMap = new HashMap<Long, FinalHttp>();
    private static HashMap<Long, AsyncTask> handlerMap = new HashMap<Long, AsyncTask>();
    /**
     * Ids that reached downloadFailed; downloadAll and downloadAllByAct restart these ahead of the
     * other entries and then empty the list.
     */
    private static ArrayList<Long> downloadingList = new ArrayList<Long>();

    /** 下载状态监听器 */
    static DownCallBack      callback = null;

    /** 处理下载状态改变时通知进度条的handler */
    static Handler      mHanlder = new Handler();

    /** 通知栏刷新计数，每3次进度更新刷新一次通知栏 */
    static int notificationCount = 0;
    /**
     * 加入下载队列时回调的状态.
     */
    public static int ADD_TO_DOWNLOAD_TASK = -1;

    // 下载状态
    /** 等待下载 */
    public static int DS_WAIT       = 0;
    /** 下载中 */
    public static int DS_DOWNLOADING= 1;
    /** 暂停中 */
    public static int DS_PAUSE      = 2;
    /** 已完成 */
    public static int DS_SUCCESS    = 3;
    /** wifi连接断开后暂停 */
    public static int DS_AURO_PAUSE = 4;
    /** 网络异常 */
    public static int DS_NET_ERROR  = 5;

    /** 退出应用时所有任务被暂停, 与暂停初始状态相同，区分是为了重新启动逻辑处理。 */
    public static int DS_EXIT_PAUSE = 6;

    /**
     * Application context set by downVideo, used for the notification service and for the finish
     * broadcast.
     */
    private Context     context;

    /**
     * 是否使用电信流量中心进行收费
     */
    private static boolean needTelecomAgent = false;

    /**
     * 进行流量包业务的电信计费拦截返回的手机号码
     */
    private static String phoneNumber = null;


    /**
     * Turns agent routing on only when it is off and a number is given, and off when the number is
     * empty; a different number while routing is already on is ignored, so closeTelecomAgent must
     * run first to change it.
     */
    public static void openTelecomAgent(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            if (needTelecomAgent) {
                needTelecomAgent = false;
                phoneNumber = null;
            }
        } else {
            if (!needTelecomAgent) {
                needTelecomAgent = true;
                phoneNumber = phoneNum;
            }
        }
    }

    public static void closeTelecomAgent() {
        if (needTelecomAgent) {
            needTelecomAgent = false;
            phoneNumber = null;
        }
    }

    /**
     * 初始化下载状态栏
     */
    private void initUpdateNotification() {
        updateManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        updateView = new RemoteViews(context.getPackageName(), R.layout.notification_main);
        try {
            updateIntent = new Intent(context, Class.forName("com.quaviro.ui.MvDownloadActivity"));
            updateIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        /** 设置要执行的PendingIntent对象,用户处理用户点击该notification触发的行为 */
        updatePIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, updateIntent, 32);

        updateNotification.icon = R.drawable.ic_launcher;
        // FLAG_AUTO_CANCEL removes the notification when the user taps it.
        updateNotification.flags |= Notification.FLAG_AUTO_CANCEL;

        // 设置通知栏自定义界面的图标
        updateView.setImageViewResource(R.id.notification_image, R.drawable.ic_launcher);

    }

    /** 任务是不是正在运行 */
    public static boolean taskRunning() {
        return !(nowRunningCount == 0);
    }

    /** 获取当前正在下载的数量 */
    public static int getNowRunningCount() {
        return nowRunningCount;
    }

    /** 根据id开始下载 */
    public static void downVideo(Long id) {
        // Loads the entity by id and hands it to downVideo(DownloadMvEntity), which returns
        // without action when the lookup yields null.
        DownloadMvEntity video = DatabaseManager.getInstance().getDownVideo(id);
        VideoDownHelper.downVideo(video);
    }

    public static void downVideo(final Context context,final YinyuetaiFreeFlowDialog mFreeDownloadDialog,final YinyuetaiDialog mNetWarnDownDialog, final GoDownloadListener goDownloadListener) {
        // When Helper.isNeedRemind is true, free users and users outside the carriers checked by
        // Helper.isUnicomOrTelecom get the network warning dialog, and everyone else gets the
        // free-flow offer; the left button, or the absence of any reminder, calls gotoDownload.
        if(Helper.isNeedRemind()) {
            if(Helper.isFreeUser()|| !Helper.isUnicomOrTelecom()) {
                if(Helper.isFreeUser()) {
                    mNetWarnDownDialog.setContent(context.getResources().getString(Config.isTelecomCarrier()?R.string.yyt_freeflow_dialog_downloadtext_telecom:R.string.yyt_freeflow_dialog_downloadtext));
                    mNetWarnDownDialog.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener(){
                        @Override
                        public void processRightListener() {
                            mNetWarnDownDialog.dismiss();
                        }

                        @Override
                        public void processLeftListener() {
                            goDownloadListener.gotoDownload();
                        }
                    });
                    mNetWarnDownDialog.show();
                }
                else
                {
                    // The right button here has an empty handler, unlike the free-user branch,
                    // whose right button dismisses the dialog.
                    mNetWarnDownDialog.setContent(context.getResources().getString(R.string.net_remind_warn_download));
                    mNetWarnDownDialog.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener(){

                        @Override
                        public void processRightListener() {

                        }

                        @Override
                        public void processLeftListener() {
                            goDownloadListener.gotoDownload();
                        }
                    });
                    mNetWarnDownDialog.show();
                }

            } else {
                IntentServiceAgent.onMobclickEvent("Order_Prompt", "下载订购提示的提醒数");
                // The right button opens the free-flow web page instead of downloading; the center
                // button does nothing.
                mFreeDownloadDialog.setContent(context.getResources().getString(Helper.isTelecom() ? R.string.yyt_freeflow_dialog_guide_down_telecom : R.string.yyt_freeflow_dialog_guide_down));
                mFreeDownloadDialog.setMyOnclickListener(new YinyuetaiFreeFlowDialog.ProcessFreeFlowListener() {

                    @Override
                    public void processRightListener() {
                        IntentServiceAgent.onMobclickEvent("Order_Prompt", "下载订购提示的我要免流量的点击数");
                        Intent intent = new Intent();
                        intent.setClass(context, FreeFlowWebViewActivity.class);
                        context.startActivity(intent);

                    }

                    @Override
                    public void processLeftListener() {
                        goDownloadListener.gotoDownload();
                    }


                    @Override
                    public void processCenterListener() {

                    }
                });
                mFreeDownloadDialog.show();
            }
        } else {
            goDownloadListener.gotoDownload();
        }
    }

    /**
     * 去下载监听器
     *
     */
    public interface GoDownloadListener {
        void gotoDownload();
    }

    /**
     * 获取下载进度监听器
     * @param callback
     */
    public static void getProgressStatus(DownCallBack callback) {
        // Only one listener is kept; a new registration replaces the previous one, and passing
        // null stops callbacks.
        VideoDownHelper.callback = callback;
    }

    /**
     * 进度回调监听器
     *
     */
    public interface DownCallBack {

        /**
         * These values match the VideoDownHelper constants of the same names, so listeners can
         * compare against either.
         */
        int ADD_TO_DOWNLOAD_TASK = -1;
        int DS_WAIT        = 0;
        int DS_DOWNLOADING = 1;
        int DS_PAUSE       = 2;
        int DS_SUCCESS     = 3;

        /**
         * 根据下载状态更新进度条的改变
         * @param video 改变的视频
         * @param status 下载状态
         */
        void updateProgress(DownloadMvEntity video, int status);
    }

    /**
     * 暂停下载
     * @param id 将被暂停的视频ID
     * @param context 上下文
     */
    public static void pauseVideo(Long id, Context context) {
        // Stops the task, drops it from both maps, lowers the running count, stores DS_PAUSE and
        // then starts the next stored video to fill the freed slot; an id with no running task is
        // only logged.
        if (handlerMap.get(id) != null) {
            handlerMap.get(id).cancel(true);
            if (handlerMap.get(id) instanceof HttpHandler) {
                ((HttpHandler) handlerMap.get(id)).stop();
            } else if (handlerMap.get(id) instanceof AgentHttpHandler) {
                ((AgentHttpHandler) handlerMap.get(id)).stop();
            }
            stopHandler(handlerMap.get(id));
            handlerMap.remove(id);
            taskMap.remove(id);
            changeRunningCount(false);

            // The stored entity is read back so the pause is written over the database copy rather
            // than over an object held by the callback.
            DownloadMvEntity video = DatabaseManager.getInstance().getDownVideo(id);
            // 改为暂停状态
            video.setLoadStatus(DS_PAUSE);
            updateDownProgress(video);
            LogUtil.i(TAG, "helper pause:" + video.getId() + "----" +video.getTitle());
            // 下载下一个视频
            downVideo(DatabaseManager.getInstance().getNextDownVideo());

        } else {
            LogUtil.i(TAG, "pauseVideo hasmap is null");
        }


    }

    /**
     * Both handler types expose stop(); any other AsyncTask type is left as it is.
     */
    private static void stopHandler(AsyncTask asyncTask) {
        if (asyncTask instanceof HttpHandler) {
            ((HttpHandler) asyncTask).stop();
        } else if (asyncTask instanceof AgentHttpHandler) {
            ((AgentHttpHandler) asyncTask).stop();
        }
    }

    /**
     * 移除下载
     * @param id 将被移除的视频ID
     */
    public static void removeDownloadingMv(Long id) {
        // Same teardown as pauseVideo but without writing a status, so the caller decides what
        // happens to the stored entry.
        if (handlerMap.get(id) != null) {
            handlerMap.get(id).cancel(true);
            stopHandler(handlerMap.get(id));
            handlerMap.remove(id);
            taskMap.remove(id);
            changeRunningCount(false);
            // 下载下一个视频
            downVideo(DatabaseManager.getInstance().getNextDownVideo());
        } else {
            LogUtil.i(TAG, "pauseVideo hasmap is null");
        }
    }

    /**
     * 只改为等待状态
     * @param id 视频ID
     */
    public static void onlyChangeToWait(Long id){
        DownloadMvEntity video = DatabaseManager.getInstance().getDownVideo(id);
        // 改为等待状态
        video.setLoadStatus(DS_WAIT);
        updateDownProgress(video);
    }

    /**
     * 只改为等待状态
     * @param finalVideo 视频实体
     */
    public static void onlyChangeToWait(DownloadMvEntity finalVideo) {
        // Sets DS_WAIT on the caller's object as well as on the fresh database copy so the two
        // agree; only the database copy is persisted.
        finalVideo.setLoadStatus(DS_WAIT);
        // 改为等待状态
        DownloadMvEntity video = DatabaseManager.getInstance().getDownVideo(
                finalVideo.getId());
        video.setLoadStatus(DS_WAIT);
        updateDownProgress(video);
    }

    /**
     * 将MV文件丢失的MV修改为等待下载
     */
    public static void mvFileNotExistToWait(Long id) {
        DownloadMvEntity video = DatabaseManager.getInstance().getDownVideo(id);
        // 改为等待状态
        video.setLoadStatus(DS_WAIT);
        // Position is reset to 0 because the file it referred to is gone.
        video.setCurPos(0l);
        updateDownProgress(video);
    }

    /**
     * 只改为暂停状态
     * @param id video id
     */
    public static void onlyChangetToPause(Long id) {
        DownloadMvEntity video = DatabaseManager.getInstance().getDownVideo(id);
        // 改为暂停状态
        video.setLoadStatus(DS_PAUSE);
        updateDownProgress(video);
    }

    /**
     * 改变当前正在下载的任务数量
     * @param isInc 为True时，数量加1，其它数量减1
     */
    private static synchronized void changeRunningCount(boolean isInc){
        // synchronized so that increments and decrements coming from callback threads and from
        // callers do not lose updates.
        if (isInc){
            nowRunningCount++;
        } else {
            nowRunningCount--;
        }
    }

    /**
     * 开始下载
     * @param finalVideo 要下载的视频
     */
    public static void downVideo(final DownloadMvEntity finalVideo) {
        // The first call builds the singleton and its notification, and turns agent routing on if
        // a phone number is already stored for the user.
        if (mInstance == null) {
            mInstance = new VideoDownHelper();
            mInstance.context = YytApplication.getApplication();
            mInstance.initUpdateNotification();

            String phoneTelecom = UserDataController.getInstance().getTelecomPhone();
            if (!TextUtils.isEmpty(phoneTelecom)) {
                needTelecomAgent = true;
                phoneNumber = phoneTelecom;
            }
        }

        if (finalVideo == null) {
            return;
        }

        try {
            // 下载文件路径
            String path;
            // External storage is used when configured; when Utils.hasJELLYBEAN3 is true the
            // directory must also initialise, otherwise the internal path is used. The entity
            // records the choice so getDownloadFile finds the file later.
            if (Config.getVideoCacheExt()){
                path = SDUtils.getExtSdPath() + "/YinyuetaiVideo/";
                if (Utils.hasJELLYBEAN3()){
                    if (SDUtils.initExSdcardDir(new File(path))){
                        finalVideo.setIsExt(true);
                    } else {
                        path = Config.VIDEO_LOAD_PATH;
                        finalVideo.setIsExt(false);
                    }
                } else {
                    finalVideo.setIsExt(true);
                }
            }else{
                path = Config.VIDEO_LOAD_PATH;
                finalVideo.setIsExt(false);
            }

            final File dir = new File(path);
            if (!dir.exists())
                dir.mkdirs();
            else if (dir.isFile()){
                dir.delete();
                dir.mkdirs();
            }

            if (Config.LogFlag){
                VideoPlayStatisticsController.getInstance().statisticsVideoDownlaod(finalVideo.getUrl(), SecurityLinkHelper.getVideoUrl(finalVideo.getUrl()), finalVideo);
            }

            // 若当前下载的数量小于同时下载数量,直接下载
            if (nowRunningCount < taskCount) {

                changeRunningCount(true);
                final AjaxCallBack<File> ajaxCallBack;
                String type;
                // The id's last decimal digit picks the suffix type: id 40 gives "", 41 gives "d",
                // 42 gives "u". getDownloadFile repeats this rule and must stay in step, or size
                // checks will look at the wrong file.
                if (finalVideo.getId() % 10 == 0) {
                    type = "";
                } else if (finalVideo.getId() % 10 == 1) {
                    type = "d";
                } else {
                    type = "u";
                }
                // The listener hears ADD_TO_DOWNLOAD_TASK before the transfer is created.
                mHanlder.post(new Runnable() {

                    @Override
                    public void run() {
                        if (callback != null)
                            callback.updateProgress(finalVideo, ADD_TO_DOWNLOAD_TASK);
                    }
                });
                String fileName = StringUtils.encode(
                        finalVideo.getTitle() + "-" + finalVideo.getArtistName()) + Helper.getSuffix(type) + ".mp4";

                ajaxCallBack = new DownloadAjaxCallBack(finalVideo);

                // 下载地址, 保存地址
                if (!taskMap.containsKey(finalVideo.getId())) {

                    final FinalHttp _fh = new FinalHttp();
                    final AsyncTask _handler;
                    // With agent routing on, the transfer goes through downloadByAgent with the
                    // stored phone number; otherwise it is a plain download. The true third
                    // argument asks the library to resume an existing partial file.
                    if (needTelecomAgent) {
                        _handler = _fh.downloadByAgent(
                                SecurityLinkHelper.getVideoUrl(finalVideo.getUrl()),
                                path + fileName, true, ajaxCallBack, phoneNumber, true);
                        _fh.addAgent();
                    } else {
                        _handler = _fh.download(SecurityLinkHelper.getVideoUrl(finalVideo.getUrl()),
                                path + fileName, true, ajaxCallBack);
                    }
                    taskMap.put(finalVideo.getId(), _fh);
                    handlerMap.put(finalVideo.getId(), _handler);
                } else {

                    // 重复移除一次
                    taskMap.remove(finalVideo.getId());
                    // An id already in taskMap has its previous task cancelled and stopped before
                    // a new one is started, so two transfers do not write the same file.
                    final AsyncTask _handler = handlerMap.get(finalVideo.getId());
                    _handler.cancel(true);
                    stopHandler(_handler);
                    handlerMap.remove(finalVideo.getId());
                    final FinalHttp _fh = new FinalHttp();
                    AsyncTask handler;
                    if (needTelecomAgent) {
                        handler = _fh.downloadByAgent(
                                SecurityLinkHelper.getVideoUrl(finalVideo.getUrl()),
                                path + fileName, true, ajaxCallBack, phoneNumber, true);
                        _fh.addAgent();
                    } else {
                        handler = _fh.download(SecurityLinkHelper.getVideoUrl(finalVideo.getUrl()),
                                path + fileName, true, ajaxCallBack);
                    }
                    taskMap.put(finalVideo.getId(), _fh);
                    handlerMap.put(finalVideo.getId(), handler);
                }


                VideoPlayStatisticsController.getInstance().setVideoUrl(SecurityLinkHelper.getVideoUrl(finalVideo.getUrl()));
                VideoPlayStatisticsController.getInstance().getServerIP();
                // 设置正在下载
                finalVideo.setLoadStatus(DS_DOWNLOADING);
                updateDownProgress(finalVideo);
                LogUtil.i(TAG, "helper start" + finalVideo.getId() + "----" +finalVideo.getTitle());
            }

        } catch (Exception e) {
            // Any exception during setup is printed and swallowed, so callers get no signal that
            // the start failed.
            e.printStackTrace();
        }
    }

    /**
     * 下载成功后的处理
     * @param finalVideo
     */
    static void downlaodSuccess(final DownloadMvEntity finalVideo){

        // Order matters: persist DS_SUCCESS with a completion time, free the slot, start the next
        // stored video, then notify the listener and show a finished notification stamped
        // HH:mm:ss.
        sendDownFinishBroadcast();

        // 设置已完成
        finalVideo.setLoadStatus(DS_SUCCESS);
        finalVideo.setDate(System.currentTimeMillis() + "");
        updateDownProgress(finalVideo);

        // 下载下一个视频
        DownloadMvEntity video = DatabaseManager.getInstance().getNextDownVideo();
        // The count is lowered before downVideo so the next video finds a free slot.
        changeRunningCount(false);
        downVideo(video);
        mHanlder.post(new Runnable() {

            @Override
            public void run() {

                if (callback != null)
                    callback.updateProgress(finalVideo, DS_SUCCESS);
            }
        });
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String date = formatter.format(curDate);

        // 更新状态栏
        mInstance.updateView.setTextViewText(R.id.notification_title, finalVideo.getTitle());
        mInstance.updateView.setViewVisibility(R.id.notification_title, View.VISIBLE);
        mInstance.updateView.setTextViewText(R.id.notification_speed_progress, date);
        mInstance.updateView.setViewVisibility(R.id.notification_pb, View.GONE);
        mInstance.updateView.setViewVisibility(R.id.notification_speed_tv, View.GONE);
        mInstance.updateView.setViewVisibility(R.id.notification_downsuccess_tv, View.VISIBLE);
        mInstance.updateView.setTextViewText(R.id.notification_downsuccess_tv, "下载完成！");
        mInstance.updateNotification.icon = R.drawable.ic_launcher;
        mInstance.updateNotification.contentView = mInstance.updateView;
        mInstance.updateNotification.contentIntent = mInstance.updatePIntent;
        updateManager.notify(0, mInstance.updateNotification);
    }

    /**
     * 下载失败之后的处理
     * @param finalVideo
     * @param errorNo 错误码
     * @param strMsg 信息
     */
    static void downloadFailed(final DownloadMvEntity finalVideo, final int errorNo, String strMsg){

        // The failure is acted on only while the stored entry is still DS_DOWNLOADING; a transfer
        // already paused or removed only has its id remembered and its error sent to statistics.
        final DownloadMvEntity v = DatabaseManager.getInstance().getDownVideo(finalVideo.getId());
        if (downloadingList == null) {
            downloadingList = new ArrayList<Long>();
        }
        downloadingList.add(finalVideo.getId());
        if (v != null && v.getLoadStatus() == DS_DOWNLOADING) {
            // 设置网络异常
            v.setLoadStatus(DS_NET_ERROR);
            changeRunningCount(false);
            DatabaseManager.getInstance().updateDownProgress(v);
            mHanlder.post(new Runnable() {

                @Override
                public void run() {

                    if (callback != null)
                        callback.updateProgress(v, DS_PAUSE);
                }
            });
            // 下载下一个视频
            DownloadMvEntity newVideo = DatabaseManager.getInstance().getNextDownVideo();
            downVideo(newVideo);
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
            String date = formatter.format(curDate);

            // 更新状态栏
            mInstance.updateView.setTextViewText(R.id.notification_title, finalVideo.getTitle());
            mInstance.updateView.setViewVisibility(R.id.notification_title, View.VISIBLE);
            mInstance.updateView.setTextViewText(R.id.notification_speed_progress, date);
            mInstance.updateView.setViewVisibility(R.id.notification_pb, View.GONE);
            mInstance.updateView.setViewVisibility(R.id.notification_speed_tv, View.GONE);
            mInstance.updateView.setViewVisibility(R.id.notification_downsuccess_tv, View.VISIBLE);
            mInstance.updateView.setTextViewText(R.id.notification_downsuccess_tv, "下载失败！");
            mInstance.updateNotification.icon = R.drawable.ic_launcher;
            mInstance.updateNotification.contentView = mInstance.updateView;
            mInstance.updateNotification.contentIntent = mInstance.updatePIntent;
            updateManager.notify(0, mInstance.updateNotification);
        }
        VideoPlayStatisticsController.getInstance().statisticsVideoDownlaodError(finalVideo.getUrl(), errorNo, finalVideo);
    }

    /**
     * 退出应用，设置应用中所有下载进度为终止
     */
    public static void exit(boolean cancelNotify) {
        // exit and pauseAll differ only in the stored state, DS_EXIT_PAUSE versus DS_PAUSE; on
        // wifi, launchContinueDownload restarts DS_EXIT_PAUSE entries but leaves DS_PAUSE ones
        // alone.
        handleAllDownloadTask(DS_EXIT_PAUSE);
        if (cancelNotify){
            cancelNotify();
        }
    }

    /**
     * 暂停所有下载任务
     */
    public static void pauseAll(boolean cancelNotify) {
        handleAllDownloadTask(DS_PAUSE);
        if (cancelNotify){
            cancelNotify();
        }
    }

    /**
     * 包装状态改变
     * @param state
     */
    private static void handleAllDownloadTask(int state){
        // Stops every tracked task and stores the given state for each entry that has not
        // finished. The counters are reset inside the loop, so they keep their values when
        // handlerMap is empty.
        for (Long id : handlerMap.keySet()) {
            stopHandler(handlerMap.get(id));
            DownloadMvEntity video = DatabaseManager.getInstance().getDownVideo(id);
            if (video != null && DS_SUCCESS != video.getLoadStatus()) {
                video.setLoadStatus(state);
                updateDownProgress(video);
            }
            // 重置下载线程数量中的计数器
            nowRunningCount = 0;

            notificationCount = 0;// 重置通知栏刷新计数
        }
    }

    /**
     * 启动所有正在等待的下载任务
     * @param list 等待下载的任务
     */
    public static void downloadAll(List<DownloadMvEntity> list) {

        //下载的时候先把下载失败过的任务取出来
        ArrayList<Long> listClone = new ArrayList<Long>();
        // Previously failed ids are taken out first and the shared list is emptied, even when list
        // is null or empty.
        listClone.addAll(downloadingList);
        downloadingList.clear();

        if(list != null && list.size() != 0) {
            HashMap<Long,DownloadMvEntity> dvMap = new HashMap<Long, DownloadMvEntity>();
            for(DownloadMvEntity data : list) {
                dvMap.put(data.getId(), data);
            }
            //将参数列表清除。
            list.clear();
            // Failed ids go first, then the rest in HashMap order; a failed id absent from the
            // list yields null, which addToDownloadTask skips. Example: failed ids [7] with list
            // {5, 7} and two free slots start 7, then 5.
            for(Long longId : listClone) {
                addToDownloadTask(dvMap.remove(longId));
            }
            for(Map.Entry<Long, DownloadMvEntity> entry : dvMap.entrySet()) {
                addToDownloadTask(entry.getValue());
            }
            listClone.clear();
        }

    }

    /**
     * 启动所有正在等待的下载任务
     * @param list 等待下载的任务
     */
    public static void downloadAllByAct(List<DownloadMvEntity> list) {
        if(list != null && list.size() != 0) {
            ArrayList<Long> listClone = new ArrayList<Long>();
            listClone.addAll(downloadingList);
            downloadingList.clear();
            HashMap<Long,DownloadMvEntity> dvMap = new HashMap<Long, DownloadMvEntity>();
            for(DownloadMvEntity data : list) {
                // Unlike downloadAll, this takes only entries that are not waiting, downloading or
                // finished, and leaves the caller's list intact; the failed-id list is consumed
                // only when list is non-empty.
                if((DS_WAIT != data.getLoadStatus()) && (DS_DOWNLOADING != data.getLoadStatus()) && (DS_SUCCESS != data.getLoadStatus())) {
                    dvMap.put(data.getId(), data);
                }
            }
            for(Long longId : listClone) {
                addToDownloadTask(dvMap.remove(longId));
            }
            for(Map.Entry<Long, DownloadMvEntity> entry : dvMap.entrySet()) {
                addToDownloadTask(entry.getValue());
            }
            listClone.clear();

        }

    }

    /**
     * 包装添加下载任务
     * @param data 添加的下载任务
     */
    private static void addToDownloadTask(DownloadMvEntity data){
        if(data != null) {
            // Fills free slots and marks the overflow DS_WAIT.
            if (getNowRunningCount() < taskCount) {
                downVideo(data);
            } else {
                onlyChangeToWait(data);
            }
        }
    }

    /**
     * 将通知栏取消
     */
    public static void cancelNotify(){
        if (updateManager != null) {
            updateManager.cancelAll();
        }
    }

    /**
     * 视频下载完成发送广播
     */
    private static void sendDownFinishBroadcast() {
        Intent intent = new Intent();
        intent.setAction(DOWNFINISH);
        // Uses mInstance.context, so it must not run before downVideo has created the singleton;
        // it also raises the unread-download counter kept by Config.
        mInstance.context.sendBroadcast(intent);
        Config.increaseDownUnreadCount();
    }

    /**
     * 首页更新数据广播
     */
    public static void sendHomeBroadcast() {
        Intent intent = new Intent();
        intent.setAction(HOMEPUSH);
        YytApplication.getApplication().sendBroadcast(intent);
    }

    /**
     * MV更新广播
     */
    public static void sendMVBroadcast() {
        Intent intent = new Intent();
        intent.setAction(MVPUSH);
        YytApplication.getApplication().sendBroadcast(intent);
    }

    /**
     * 听单更新广播
     */
    public static void sendYlistBroadcast() {
        Intent intent = new Intent();
        intent.setAction(YLIST);
        YytApplication.getApplication().sendBroadcast(intent);
    }



    /**
     * 评论更新广播
     */
    public static void sendCommentBroadCast() {
        Intent intent = new Intent();
        intent.setAction(COMMENT);
        YytApplication.getApplication().sendBroadcast(intent);
    }

    /**
     * 公告更新广播
     */
    public static void sendNoticeBroadCast() {
        Intent intent = new Intent();
        intent.setAction(NOTICE);
        YytApplication.getApplication().sendBroadcast(intent);
    }

    /**
     * 提醒更新广播
     */
    public static void sendRemindBroadCast() {
        Intent intent = new Intent();
        intent.setAction(REMIND);
        YytApplication.getApplication().sendBroadcast(intent);
    }

    /**
     * 更新视频数据库下载进度
     * @param finalVideo 视频实体
     */
    public static synchronized void updateDownProgress(final DownloadMvEntity finalVideo) {
        // The database write is posted to the thread returned by AsynchronousHandler, so it
        // happens after this method returns and reads the entity's fields at that later moment.
        AsynchronousHandler.handlerUserThread().post(new Runnable() {

            @Override
            public void run() {

                DatabaseManager.getInstance().updateDownProgress(finalVideo);
            }
        });
    }

    /**
     * 更新数据库中视频下载状态
     * @param list 视频实体列表
     * @param state 改变的状态
     */
    public static void updateVideoDownList(List<DownloadMvEntity> list, int state){
        // Writes on the calling thread, unlike updateDownProgress.
        if (list != null && list.size() != 0){
            for (DownloadMvEntity data : list){
                data.setLoadStatus(state);
                DatabaseManager.getInstance().updateDownProgress(data);
            }
        }
    }


    /** Wifi状态关闭，网络状态变为GPRS */
    public static void doByWifiToGprs() {
        // On losing wifi, waiting and failed entries become DS_AURO_PAUSE, running tasks are
        // stopped with the same state, and the notification is removed.
        List<DownloadMvEntity> list = DatabaseManager.getInstance().getDownloadListByDownloadState(DS_WAIT);
        updateVideoDownList(list, DS_AURO_PAUSE);

        // 网络异常的下载项也改为自动暂停
        list = DatabaseManager.getInstance().getDownloadListByDownloadState(DS_NET_ERROR);
        updateVideoDownList(list, DS_AURO_PAUSE);

        handleAllDownloadTask(DS_AURO_PAUSE);

        cancelNotify();
    }

    /** 网络状态由GPRS变为wifi */
    public static void doByGprsToWifi() {
        // Auto-paused and failed entries are restarted through downloadAll, failed ids first.
        int[] states = new int[]{DS_AURO_PAUSE, DS_NET_ERROR};
        List<DownloadMvEntity> list = DatabaseManager.getInstance().getDownloadListByDownloadState(states);
        downloadAll(list);
    }

    /** 网络状态由断开变为wifi */
    public static void doByNoneToWifi() {
        List<DownloadMvEntity> list = DatabaseManager.getInstance().getDownloadListByDownloadState(DS_NET_ERROR);
        downloadAll(list);
    }

    /** 网络状态由断开变为GPRS */
    public static void doByNoneToGPRS() {
        List<DownloadMvEntity> list = DatabaseManager.getInstance().getDownloadListByDownloadState(DS_NET_ERROR);
        // On mobile data, failed entries become auto-paused rather than being restarted.
        updateVideoDownList(list, DS_AURO_PAUSE);
        cancelNotify();
    }

    /** 网络状态由GPRS变为断开 */
    public static void doByGPRSToNone() {
        List<DownloadMvEntity> list = DatabaseManager.getInstance().getDownloadListByDownloadState(DS_AURO_PAUSE);
        updateVideoDownList(list, DS_NET_ERROR);
        cancelNotify();
    }

    /**启动后台所有暂停的下载任务*/
    public static void launchContinueDownload() {
        // On wifi, restarts happen in three passes: entries left by exit or still marked
        // downloading, then waiting entries while slots remain, then auto-paused or failed ones,
        // with any overflow marked DS_WAIT. On mobile data each entry not paused by hand becomes
        // DS_AURO_PAUSE, and with no network it becomes DS_NET_ERROR.
        List<DownloadMvEntity> list = DatabaseManager.getInstance().getDownloadList(1);
        String curNetState = DeviceInfoUtils.getAs();
        if (Constants.NETWORK_TYPE_WIFI.equals(curNetState)) {
            if (list == null || list.size() == 0) {
                return;
            }
            int size = list.size();
            // 启动wifi模式下，状态为退出的所有下载和正在下载的任务
            for (int i = 0; i < size; i++) {
                if (list.get(i).getLoadStatus() == DS_EXIT_PAUSE || list.get(i).getLoadStatus() == DS_DOWNLOADING) {
                    if (getNowRunningCount() < taskCount) {
                        // Removing element i shifts the rest left, so i and size are both
                        // decremented to revisit the same index in the shortened list.
                        downVideo(list.remove(i));
                    } else {
                        onlyChangeToWait(list.remove(i));
                    }
                    size--;
                    i--;
                }
            }

            size = list.size();
            // 启动等待状态下载任务
            if (getNowRunningCount() < taskCount) {
                for (int i = 0; i < size; i++) {
                    if (list.get(i).getLoadStatus() == DS_WAIT) {
                        // A waiting entry found when slots are full is still removed from the
                        // list, but its stored status stays DS_WAIT.
                        if (getNowRunningCount() < taskCount) {
                            downVideo(list.remove(i));
                        }
                        size--;
                        i--;
                    }
                }
            }

            size = list.size();
            // 启动GPRS/断网 模式下，暂停的所有下载任务
            for (int i = 0; i < size; i++) {
                int loadStatus = list.get(i).getLoadStatus();
                if (loadStatus == DS_AURO_PAUSE || loadStatus == DS_NET_ERROR) {
                    if (getNowRunningCount() < taskCount) {
                        downVideo(list.remove(i));
                    } else {
                        onlyChangeToWait(list.remove(i));
                    }
                    size--;
                    i--;
                }
            }
            return;
        } else if (NetworkStateService.isMobileNet(curNetState)){
            int size = list.size();
            // GPRS模式下，将非手动暂停的任务改为自动暂停
            for (int i = 0; i < size; i++) {
                if (list.get(i).getLoadStatus() != DS_PAUSE){
                    list.get(i).setLoadStatus(DS_AURO_PAUSE);
                    DatabaseManager.getInstance().updateDownProgress(list.get(i));
                }
            }
        } else {
            int size = list.size();
            // 断网模式下，将非手动暂停的任务改为网络异常
            for (int i = 0; i < size; i++) {
                if (list.get(i).getLoadStatus() != DS_PAUSE){
                    list.get(i).setLoadStatus(DS_NET_ERROR);
                    DatabaseManager.getInstance().updateDownProgress(list.get(i));
                }
            }
        }
    }

    /**
     * Compares the size stored on the entity with the length of the file at the path rebuilt by
     * getDownloadFile; File.length returns 0 for a missing file, so a missing file passes only
     * when the stored size is 0.
     */
    static boolean checkoutSize (final DownloadMvEntity finalVideo){
        boolean success = false;

        long size = finalVideo.getVideoSize();
        File downlaodFile = getDownloadFile(finalVideo);
        long fileSize = downlaodFile.length();
        if (size == fileSize){
            success = true;
        }
        return success;
    }

    /**
     * Returns the on-disk length, which is 0 when the file is missing.
     */
    public static long getVideoSize (final DownloadMvEntity finalVideo){

        File downlaodFile = getDownloadFile(finalVideo);
        long fileSize = downlaodFile.length();
        return fileSize;
    }

    /**
     * Rebuilds the name and directory that downVideo used, with the same suffix rule from the id's
     * last digit and the isExt flag recorded at start; a null isExt means internal storage.
     */
    private static File getDownloadFile(final DownloadMvEntity finalyEntity){
        String type ;
        if (finalyEntity.getId() % 10 == 0) {
            type = "";
        } else if (finalyEntity.getId() % 10 == 1) {
            type = "d";
        } else {
            type = "u";
        }
        String fileName = StringUtils.encode(
                finalyEntity.getTitle() + "-" + finalyEntity.getArtistName()) + Helper.getSuffix(type) + ".mp4";
        String path ;
        if (finalyEntity.getIsExt() != null &&
                finalyEntity.getIsExt()){
            path = SDUtils.getExtSdPath() + "/YinyuetaiVideo/";
        } else {
            path = Config.VIDEO_LOAD_PATH;
        }
        File downlaodFile = new File(path+fileName);
        return downlaodFile;
    }

    /**
     * Returns whether a file exists at the path getDownloadFile gives.
     */
    public static boolean checkExits(final DownloadMvEntity finalyEntity){
        boolean value = true;
        File downlaodFile = getDownloadFile(finalyEntity);
        if (!downlaodFile.exists()){
            value = false;
        }
        return value;
    }
}
