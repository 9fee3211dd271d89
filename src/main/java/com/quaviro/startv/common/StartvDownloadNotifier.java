/*
 * Either opens the installed live client on a chosen video, or, when that client is missing,
 * fetches the latest client package and downloads it with a progress notification. The finished
 * file is handed to the package installer. startvContinueToDo picks the path. In the download path
 * it first sets up the notification manager, views, jump intent and Notification, then requests
 * the latest-release info as request type 0. querySuccess receives that answer and starts the
 * download, whose progress callbacks fill the shared downloadEntity and redraw the notification.
 * One shared instance holds all of this state until onDestroy drops it.
 */
package com.quaviro.startv.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.quaviro.YytApplication;
import com.quaviro.api.ApiRequests;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.entity.DownLoadStartvEntity;
import com.quaviro.task.entity.StarTvLatestEntity;
import com.quaviro.task.entity.model.StarTvLatestModel;
import com.quaviro.task.entity.startv.StartvLiveVideosEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.JumpActivity;
import com.quaviro.utils.CommonUtils;
import com.quaviro.utils.FileUtils;
import com.quaviro.utils.TimeUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.util.Date;

public class StartvDownloadNotifier implements TaskKey, TaskCallback {

    /**
     * volatile so that the double-checked locking in getInstance never hands a partly built
     * instance to another thread.
     */
    private static volatile StartvDownloadNotifier instance = null;

    private NotificationManager mNotificationManager;

    private Notification mNotification;

    /**
     * A fixed id, so each notify call replaces the same notification instead of stacking new ones.
     */
    private int mNotificationId = R.string.download_ing;

    /**
     * Reused for every progress tick: downloadIng overwrites its fields and
     * updateNotificationViews reads them back.
     */
    private DownLoadStartvEntity downloadEntity = new DownLoadStartvEntity();

    private PendingIntent contentIntent;            // notification点击跳转intent

    private Intent jumpIntent = null;

    private RemoteViews remoteViews;

    private StartvDownloadNotifier() {
    }

    /**
     * Copies one progress tick into the entity. maxSize is treated as megabytes and turned into
     * bytes, so 12.5 gives 13107200. A loadData of -1 keeps the previous speed text. The time
     * field gets the current clock time.
     */
    private void downloadIng(DownLoadStartvEntity downLoadStartvEntity, long loadData, int currentSize, float maxSize) {

        downLoadStartvEntity.setVideoSize((int) (maxSize * 1024 * 1024));
        downLoadStartvEntity.setCurPos(currentSize);
        if (-1 != loadData) {
            downLoadStartvEntity.setLoadSpeed(getCurrentSpeed(loadData));
        }
        downLoadStartvEntity.setCurTime(TimeUtils.hmsFormat.format(new Date(System.currentTimeMillis())));
    }

    /**
     * speed arrives as bytes per millisecond from onLoading. Values under 1024 are shown as they
     * are with "kb/s"; larger ones are divided by 1024 with integer division, so 2500 gives
     * "2mb/s".
     */
    private String getCurrentSpeed(long speed){
        if(speed<1024){
            return speed+"kb/s";
        }else{
            return speed/1024+"mb/s";
        }
    }


    /**
     * Lazily creates the single instance. After onDestroy clears it, the next call builds a fresh
     * object with empty state.
     */
    public static StartvDownloadNotifier getInstance() {
        if (instance == null) {
            synchronized (StartvDownloadNotifier.class) {
                if (instance == null) {
                    instance = new StartvDownloadNotifier();
                }
            }
        }
        return instance;
    }

    private void getStartvLatest(final StarTvLatestEntity latestEntity) {

        FinalHttp finalHttp = new FinalHttp();

        // The timestamp in the name gives each download its own file in the inner download
        // directory.
        final String filePath = FileUtils.getDownloadVideoInnerDir() + File.separator + "starnew" + System.currentTimeMillis() + ".app";
        // With an empty link URL nothing is downloaded and no notification appears.
        if (!TextUtils.isEmpty(latestEntity.getLinkUrl())) {
            finalHttp.download(latestEntity.getLinkUrl(), filePath, true, new AjaxCallBack<File>() {

                long lastLoaded = 0;
                long lastTime = 0;

                @Override
                public boolean isProgress() {
                    return super.isProgress();
                }

                @Override
                public void onLoading(long count, long current) {
                    super.onLoading(count, current);
                    Long currentTime = System.currentTimeMillis();
                    int speed = 0;
                    // Progress is handled at most about once a second, and ticks in between are
                    // dropped, so the notification is not redrawn for every chunk.
                    if (currentTime - lastTime > 1000) {
                        // On the first handled tick lastTime is still 0, so the speed stays 0
                        // rather than being computed over the whole clock value. Later, 2048000
                        // bytes gained in 1000 ms give a speed of 2048.
                        if (lastTime != 0) {
                            speed = (int) ((current - lastLoaded) / (currentTime - lastTime));
                            if (speed < 0) {
                                speed = 0;
                            }
                        }
                        // The speed passed here is never -1, so downloadIng always replaces the
                        // speed text, showing "0kb/s" on the first tick.
                        downloadIng(downloadEntity, speed, (int) current, latestEntity.getFileSize());
                        updateNotificationViews(downloadEntity);
                        this.lastTime = currentTime;
                        this.lastLoaded = current;
                    }
                }

                @Override
                public void onSuccess(File file) {
                    super.onSuccess(file);
                    // The downloaded file is opened as a package archive in a new task, which
                    // starts the install flow. Without an application object nothing is launched.
                    Uri uri=Uri.fromFile(file);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    if(YytApplication.getApplication()!=null){
                        YytApplication.getApplication().startActivity(intent);
                    }
                }

                @Override
                public AjaxCallBack<File> progress(boolean progress, int rate) {
                    return super.progress(progress, rate);
                }
            });
        }
    }

    /**
     * Stores kindPage as the "toWhere" extra and rebuilds the tap PendingIntent with request code
     * 0 and FLAG_UPDATE_CURRENT, so the existing PendingIntent takes the new extras. The
     * notification clears itself when tapped and alerts only the first time it is posted.
     * jumpIntent and mNotification must already exist, which startvContinueToDo's download path
     * ensures.
     */
    private void updateNotificationIntent(String kindPage) {
        jumpIntent.putExtra("toWhere", kindPage);
        contentIntent = PendingIntent.getActivity(YytApplication.getApplication().getApplicationContext(), 0, jumpIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
        mNotification.contentView = remoteViews;
        mNotification.contentIntent = contentIntent;
        mNotification.icon = R.mipmap.starlive_down_icon;
    }

    private void updateNotificationViews(DownLoadStartvEntity downLoadStartvEntity) {

        // remoteViews is null before the download path of startvContinueToDo runs and after
        // onDestroy, so ticks arriving then update nothing.
        if (null != remoteViews) {
            //set message
            remoteViews.setTextViewText(R.id.tv_download_title, "startv明星直播");
            remoteViews.setTextViewText(R.id.tv_download_speed, downLoadStartvEntity.getLoadSpeed());
            remoteViews.setProgressBar(R.id.pb_download, downLoadStartvEntity.getVideoSize(), downLoadStartvEntity.getCurPos(), false);
            // Uses integer division by one megabyte, so 5500000 of 13107200 bytes reads "5M/12M".
            String progress = downLoadStartvEntity.getCurPos() / (1024 * 1024) + "M" + "/" + downLoadStartvEntity.getVideoSize() / (1024 * 1024) + "M";
            remoteViews.setTextViewText(R.id.tv_download_progress, progress);
            // 下载中状态
            remoteViews.setViewVisibility(R.id.tv_download_success,View.GONE);
            remoteViews.setViewVisibility(R.id.pb_download, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.tv_download_speed, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.tv_download_progress, View.VISIBLE);

            remoteViews.setViewVisibility(R.id.tv_download_time,View.INVISIBLE);
            updateNotificationIntent("download_ing");
            mNotificationManager.notify(mNotificationId, mNotification);
        }
    }


    /**
     * Clearing instance lets getInstance build a new object, and nulling remoteViews stops further
     * notification redraws. ApiRequests is asked to cancel tasks registered with this callback.
     */
    public void onDestroy() {
        instance = null;
        remoteViews = null;
        ApiRequests.cancelTask(this);
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void queryFailed(int requestType, int arg1, int errorCode, Object result) {

    }

    @Override
    public void querySuccess(int requestType, int arg1, int errorCode, Object result) {
        // Only request type 0, the latest-release query sent from startvContinueToDo, is acted on.
        // A null model or null data ends here without a download.
        if (requestType == 0) {
            StarTvLatestModel latestModel = (StarTvLatestModel) result;
            if (null != latestModel) {
                StarTvLatestEntity starTvLatestEntity = latestModel.getData();
                if (null != starTvLatestEntity) {
                    getStartvLatest(starTvLatestEntity);
                }
            }
        }
    }

    public void startvContinueToDo(Context context, View view) {

        // When the client is available, the view's tag must be a StartvLiveVideosEntity. Its id,
        // multi-seat flag and orientation become extras for the client's splash activity, and
        // orientation 1 maps to the horizontal player.
        if (CommonUtils.isStarTvClientAvailable(context)) {

            Intent activityIntent = new Intent();
            activityIntent.putExtra("VIDEO_ID", (int) ((StartvLiveVideosEntity) view.getTag()).getVideoId());
            activityIntent.putExtra("MULTI_SETA", ((StartvLiveVideosEntity) view.getTag()).isMultiSeats());

            if (((StartvLiveVideosEntity) view.getTag()).getScreenOrientation() == 1) {
                activityIntent.putExtra("SCREEN_ORIENTAION", "HORIZONTAL");
                activityIntent.putExtra("ACTIVITY_ACTION", "android.intent.action.LivePlayerHorizontalActivity");
            } else {
                activityIntent.putExtra("SCREEN_ORIENTAION", "VERTICAL");
                activityIntent.putExtra("ACTIVITY_ACTION", "android.intent.action.LivePlayerVerticalActivity");
            }
            ComponentName cn = new ComponentName("com.quaviro.live", "com.quaviro.live.ui.activity.start.SplashActivity");
            activityIntent.setComponent(cn);
            activityIntent.setAction(Intent.ACTION_MAIN);
            context.startActivity(activityIntent);

        } else {
            //begin
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_dowloading);
            jumpIntent = new Intent(context, JumpActivity.class);
            jumpIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mNotification = new Notification();
            ApiRequests.getStarTvLiveLatest(this, this, 0);
        }
    }
}
