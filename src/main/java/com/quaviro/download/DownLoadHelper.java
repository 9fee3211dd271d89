/*
 * Runs offline video downloads in the background: a lazily created singleton starts file downloads
 * with FinalHttp, keeps each running task in downloadItems, and writes status, speed and progress
 * back into each DownLoadVideoEntity. A new download is admitted only while fewer than two tasks
 * are tracked and none has the same entity id. Each status change is persisted through
 * DownLoadController.updateDB and, for most states, drawn into one shared RemoteViews
 * notification. When a task succeeds or fails, downLoadNext starts the first waiting entity from
 * the controller's in-progress list. lauchDownLoad reads the network type and routes to
 * doByToWifi, doByToOperator or doByToNoneNetwork, which restart, stop or fail the tracked tasks.
 */
package com.quaviro.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;

import com.quaviro.YytApplication;
import com.quaviro.utils.Constants;
import com.quaviro.controller.DeviceInfoController;
import com.quaviro.service.NetworkStateService;
import com.quaviro.task.entity.DownLoadVideoEntity;
import com.quaviro.task.utils.NetUtils;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.JumpActivity;
import com.quaviro.ui.fragment.DownLoadPopWindow;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.SaveUtils;
import com.quaviro.utils.StringUtils;
import com.quaviro.utils.TimeUtils;

import java.io.File;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.core.AsyncTask;
import net.tsz.afinal.http.AgentHttpHandler;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

/**
 * 功能: 离线下载工具类
 */

public class DownLoadHelper
{
    /**
     * Status codes stored in an entity's loadStatus; updateNotificationViews, downLoadNext and the
     * network-change handlers all switch on these values.
     */
    public static final int DOWNLOAD_ING = 1;
    public static final int DOWNLOAD_OPERATOR_NETWORK = 2;
    public static final int DOWNLOAD_NO_NEWWORK = 3;
    public static final int DOWNLOAD_WAITING = 4;
    public static final int DOWNLOAD_PAUSE = 5;
    public static final int DOWNLOAD_FAILED = 6;
    public static final int DOWNLOAD_SUCCESS = 7;
    /**
     * The single optional listener, told after each throttled progress tick and after each success
     * or failure; setting a new one replaces the old one.
     */
    private DownloadListener yDownLoadListener;
    /**
     * A string resource id reused as the notification id, so every download updates and replaces
     * the same single notification.
     */
    private int NOTIFICATION = R.string.download_ing;
    private NotificationManager    yNotifyManager;
    private PendingIntent yPendingIntent;
    /**
     * Created once in initUpdateNotification and reused; updateNotificationIntent overwrites its
     * toWhere extra each time.
     */
    private Intent intent = null;
    private        RemoteViews ysnRemoteViews;
    /**
     * Tasks currently tracked, at most one per entity id; isOthersLoading reads its size to refuse
     * a third download, and the network, pause-all, success, failure and delete paths remove
     * entries.
     */
    private LinkedList<DownloadItem> downloadItems = new LinkedList<>();
    /**
     * Application context, used for resources, system services and every download call made by
     * this helper.
     */
    private Context yContext = YytApplication.getApplication();
    private Notification yNotification;
    /**
     * Bound to the main looper; lauchDownLoad posts the network handlers here and doByToWifi posts
     * its download calls here, so both run on the main thread.
     */
    private Handler yHandler = new Handler(Looper.getMainLooper());

    /**
     * volatile so the double-checked lock in getInstance sees a fully built instance.
     */
    private static volatile DownLoadHelper yHelper;

    private DownLoadHelper()
    {
        initUpdateNotification();
    }

    /**
     * The unsynchronized test skips the lock once the instance exists, and the second test inside
     * the lock keeps two racing threads from each constructing a helper.
     */
    public static DownLoadHelper getInstance()
    {
        if (yHelper == null)
        {
            synchronized (DownLoadHelper.class)
            {
                if (yHelper == null)
                {
                    yHelper = new DownLoadHelper();
                }
            }
        }
        return yHelper;
    }

    /**
     * Content view, intent and icon are attached only in updateNotificationIntent, so they are
     * absent until an ING, FAILED, SUCCESS or NO_NEWWORK update has run once.
     */
    private void initUpdateNotification()
    {
        yNotifyManager = (NotificationManager) yContext.getSystemService(yContext.NOTIFICATION_SERVICE);
        ysnRemoteViews = new RemoteViews(yContext.getPackageName(), R.layout.notification_dowloading);
        intent = new Intent(yContext, JumpActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        yNotification = new Notification();
    }

    /**
     * Sets the toWhere extra carried to JumpActivity, then rebuilds the PendingIntent; request
     * code 0 with FLAG_UPDATE_CURRENT makes the one existing PendingIntent take the new extras.
     */
    private void updateNotificationIntent(String toWhereType)
    {
        intent.putExtra("toWhere", toWhereType);
        yPendingIntent = PendingIntent.getActivity(yContext.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        //点击后自动取消，且只提醒一次
        yNotification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
        yNotification.contentView = ysnRemoteViews;
        yNotification.contentIntent = yPendingIntent;
        yNotification.icon = R.mipmap.ic_launcher;
    }

    /**
     * Redraws the shared notification from the entity's status; states outside the switch, such as
     * WAITING and PAUSE, change no views but still re-post the notification.
     */
    private void updateNotificationViews(final DownLoadVideoEntity entity)
    {
        int loadStatus = entity.getLoadStatus();
        if (ysnRemoteViews != null)
        {
            switch (loadStatus)
            {
                case DownLoadHelper.DOWNLOAD_ING://正在下载
                    //更新进度条
                    ysnRemoteViews.setTextViewText(R.id.tv_download_title, entity.getTitle());
                    ysnRemoteViews.setTextViewText(R.id.tv_download_speed, entity.getLoadSpeed());
                    // The bar's maximum is the video size cast to int and its progress the current
                    // byte position.
                    ysnRemoteViews.setProgressBar(R.id.pb_download, (int) entity.getVideoSize(), entity.getCurPos(), false);
                    // Whole megabytes by integer division, e.g. curPos 5,242,880 and size
                    // 20,971,520 give "5M/20M"; anything under 1 MB shows as 0M.
                    String sizeInfo = entity.getCurPos() / (1024 * 1024) + "M/" + entity.getVideoSize() / (1024 * 1024) + "M";
                    ysnRemoteViews.setTextViewText(R.id.tv_download_progress, sizeInfo);
                    ysnRemoteViews.setViewVisibility(R.id.tv_download_success, View.GONE);
                    ysnRemoteViews.setViewVisibility(R.id.pb_download, View.VISIBLE);
                    ysnRemoteViews.setViewVisibility(R.id.tv_download_speed, View.VISIBLE);
                    ysnRemoteViews.setViewVisibility(R.id.tv_download_progress, View.VISIBLE);
                    ysnRemoteViews.setViewVisibility(R.id.tv_download_time, View.INVISIBLE);
                    updateNotificationIntent("download_ing");
                    break;
                // FAILED has no break and falls into the SUCCESS case, so failures also point the
                // intent at download_finish and then, like OPERATOR_NETWORK, show the status
                // message and time in place of the progress views.
                case DownLoadHelper.DOWNLOAD_FAILED://下载失败

                case DownLoadHelper.DOWNLOAD_SUCCESS://下载成功
                    updateNotificationIntent("download_finish");
                // OPERATOR_NETWORK enters here without touching the intent, so the notification
                // keeps whichever toWhere was set last.
                case DownLoadHelper.DOWNLOAD_OPERATOR_NETWORK://运营商
                    ysnRemoteViews.setTextViewText(R.id.tv_download_title, entity.getTitle());
                    ysnRemoteViews.setTextViewText(R.id.tv_download_success, entity.getLoadStatusMsg());
                    ysnRemoteViews.setTextViewText(R.id.tv_download_time, entity.getCurTime());
                    ysnRemoteViews.setViewVisibility(R.id.tv_download_success, View.VISIBLE);
                    ysnRemoteViews.setViewVisibility(R.id.pb_download, View.GONE);
                    ysnRemoteViews.setViewVisibility(R.id.tv_download_speed, View.GONE);
                    ysnRemoteViews.setViewVisibility(R.id.tv_download_progress, View.GONE);
                    ysnRemoteViews.setViewVisibility(R.id.tv_download_time, View.VISIBLE);
                    break;
                // Shows a fixed no-network hint instead of the entity's own message;
                // tv_download_progress keeps whatever visibility it had before.
                case DownLoadHelper.DOWNLOAD_NO_NEWWORK://无网络
                    updateNotificationIntent("download_ing");
                    ysnRemoteViews.setTextViewText(R.id.tv_download_title, entity.getTitle());
                    ysnRemoteViews.setTextViewText(R.id.tv_download_success, yContext.getResources().getString(R.string.download_no_network_notification_hint));
                    ysnRemoteViews.setTextViewText(R.id.tv_download_time, entity.getCurTime());
                    ysnRemoteViews.setViewVisibility(R.id.tv_download_success, View.VISIBLE);
                    ysnRemoteViews.setViewVisibility(R.id.pb_download, View.GONE);
                    ysnRemoteViews.setViewVisibility(R.id.tv_download_speed, View.GONE);
                    ysnRemoteViews.setViewVisibility(R.id.tv_download_time, View.VISIBLE);
                    break;
            }
            // Posted with the same id on every call, so it replaces the previous notification
            // state.
            yNotifyManager.notify(NOTIFICATION, yNotification);
        }
    }

    /**
     * 取消Notification
     */
    private void cancelNotificationView()
    {
        // Once no task is tracked, cancelAll removes every notification the app has shown, not
        // only the download one.
        if (downloadItems.size() <= 0)
        {
            yNotifyManager.cancelAll();
        }
    }

    /**
     * Returns true when a new download must not start: with two or more tracked tasks it also
     * marks the entity waiting, and with exactly one it blocks only if that task has the same
     * entity id. A null entity with fewer than two tasks also returns true from the initial value;
     * otherwise false, e.g. one tracked task for id 7 and a request for id 9 gives false.
     */
    private boolean isOthersLoading(DownLoadVideoEntity entity)
    {
        boolean isLoading = true;
        if (downloadItems != null && downloadItems.size() >= 2)
        {
            isLoading = true;
            downloadWaiting(entity);
        }
        else if (entity != null)
        {
            if (downloadItems != null && downloadItems.size() == 1)
            {
                DownloadItem item = downloadItems.get(0);
                if (item != null && item.entity != null && entity.getId() == item.entity.getId())
                {
                    isLoading=true;
                    LogUtil.e("=======执行特殊情况====");
                    return isLoading;
                }
            }

            //只有新的未下载的item才可以下载
            LogUtil.i("可以下载~~");
            isLoading = false;
        }
        return isLoading;
    }

    /** The queued item that downloads this entity, or null when none does. */
    private DownloadItem trackedItem(DownLoadVideoEntity entity)
    {
        for (int i = 0; i < downloadItems.size(); i++)
        {
            DownloadItem item = downloadItems.get(i);
            if (item != null && item.entity != null && item.entity.getId() == entity.getId())
            {
                return item;
            }
        }
        return null;
    }

    /**
     * 下载视频
     *
     * @param entity
     */
    public void startLoadCurrentEntity(DownLoadVideoEntity entity)
    {
        // Requires a valid network and no tracked task for this id, otherwise nothing happens.
        // When the two-task limit blocks it, the entity is stored as waiting so downLoadNext can
        // start it later.
        if (NetUtils.isNetValid() && trackedItem(entity) == null)
        {
            //是否有可用网络
            if (isOthersLoading(entity))
            {
                downloadWaiting(entity);
                DownLoadController.getInstance().updateDB(entity, 2);
            }
            else
            {
                download(yContext, entity);
            }
        }
    }

    /**
     * 下载下一个视频
     */
    public void downLoadNext()
    {
        // Scans the controller's in-progress list in order and starts only the first entity in
        // WAITING state; download may still refuse it.
        List<DownLoadVideoEntity> list = DownLoadController.getInstance().getDownLoadIngList();
        if (list != null)
        {
            for (int i = 0; i < list.size(); i++)
            {
                if (list.get(i) != null && list.get(i).getLoadStatus() == DownLoadHelper.DOWNLOAD_WAITING)
                {
                    download(yContext, list.get(i));
                    return;
                }
            }
        }
    }

    /**
     * Calls are serialized on the helper's monitor. The HTTP task is started before the entity is
     * added to downloadItems, and that item is what later callbacks and the pause and delete paths
     * look up by id.
     */
    public synchronized void download(Context context, final DownLoadVideoEntity entity)
    {
        if (isOthersLoading(entity))
        {
            return;
        }
        try
        {
            AjaxCallBack<File> ajaxCallBack = new AjaxCallBack<File>()
            {
                // Byte count and timestamp of the last accepted progress tick, used for the speed;
                // preTime 0 means no tick has been accepted yet.
                long preCount = 0;
                long preTime = 0;

                @Override
                public boolean isProgress()
                {
                    return super.isProgress();
                }

                @Override
                public int getRate()
                {
                    return super.getRate();
                }

                @Override
                public AjaxCallBack<File> progress(boolean progress, int rate)
                {
                    return super.progress(progress, rate);
                }

                //开始加载
                @Override
                public void onStart()
                {
                    super.onStart();
                }

                @Override
                public void onLoading(final long count, final long current)
                {
                    if (downloadItems != null && downloadItems.size() > 0)
                    {
                        for (int i = 0; i < downloadItems.size(); i++)
                        {
                            if (downloadItems.get(i) != null && downloadItems.get(i).entity != null && downloadItems.get(i).entity.getId() == entity.getId())
                            {
                                onLoading(current);
                                break;
                            }
                        }
                    }
                    else
                    {
                        onLoading(current);
                    }
                    super.onLoading(count, current);
                }

                @Override
                public void onSuccess(File file)
                {

                    //校验文件大小
                    if(checkoutSize(entity)){
                        downloadSuccess(entity);
                        DownLoadHelper.getInstance().successDownLoadEntity(entity);
                        LogUtil.i("downloadHelper  download finish " + entity.getTitle());
                    }else{
                        downloadFailed(entity);
                    }
                    // Runs after either branch so the next waiting entity starts; on success the
                    // item was already removed by successDownLoadEntity, which frees a slot.
                    DownLoadHelper.getInstance().downLoadNext();
                    if (yDownLoadListener != null)
                    {
                        yDownLoadListener.downloadProgress(entity);
                    }
                    super.onSuccess(file);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg)
                {
                    LogUtil.e("===失败==errorNo:" + errorNo + " ,strMsg:" + strMsg);
                    //416时文件可能已完整下载，校验大小后按成功处理
                    if (errorNo==416&&checkoutSize(entity))
                    {
                        downloadSuccess(entity);
                        DownLoadHelper.getInstance().successDownLoadEntity(entity);
                        DownLoadHelper.getInstance().downLoadNext();
                    }
                    else if (errorNo == 0)
                    {
                        // The failed task is over, so its item no longer holds a download slot.
                        downloadItems.remove(trackedItem(entity));
                        // errorNo 0 gets one retry: the first time the entity is moved to the
                        // inner save path and restarted with loadSecond set; the second time it is
                        // marked no-network and the next waiting entity starts instead.
                        if (entity.isLoadSecond())
                        {
                            entity.setLoadStatus(DownLoadHelper.DOWNLOAD_NO_NEWWORK);
                            entity.setLoadStatusMsg(yContext.getResources().getString(R.string.download_no_network));
                            DownLoadHelper.getInstance().downLoadNext();
                            return;
                        }

                        // Rebuilds the file name from the encoded title-artist pair plus the type
                        // suffix and .mp4, then asks SaveUtils for its inner save path.
                        String videoName = StringUtils.encode(entity.getTitle() + "-" + entity.getArtistName()) + DownLoadPopWindow.getSuffix(entity.getMvType()) + ".mp4";
                        String inPath = SaveUtils.createSaveVideoInnerPath(videoName);
                        String exPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                        // isExt is set false when the inner path lies under the external storage
                        // root and true otherwise.
                        if (inPath.contains(exPath))
                        {//当前使用的是外部存储器
                            entity.setIsExt(false);
                        }
                        else
                        {
                            entity.setIsExt(true);
                        }
                        entity.setVideoPath(inPath);
                        entity.setLoadSecond(true);
                        // This entity restarts at the inner path, and downLoadNext starts the first
                        // waiting entity.
                        download(yContext, entity);
                        DownLoadHelper.getInstance().downLoadNext();
                    }
                    else
                    {
                        // Any other error code marks the entity failed, which also stops and drops
                        // its tracked task.
                        downloadFailed(entity);
                        DownLoadHelper.getInstance().downLoadNext();
                    }

                    if (yDownLoadListener != null)
                    {
                        yDownLoadListener.downloadProgress(entity);
                    }
                    super.onFailure(t, errorNo, strMsg);
                }

                // Throttled to at most one update per second. Speed is bytes per millisecond since
                // the last tick, e.g. 2,097,152 more bytes over 1,024 ms gives 2048, which
                // getCurrentSpeed shows as 2mb/s; the first tick reports 0, and a negative value,
                // as when current drops, is clamped to 0.
                private void onLoading(final long current)
                {
                    Long time = System.currentTimeMillis();
                    if (time - preTime > 1000)
                    {
                        int speed = 0;
                        if (preTime != 0)
                        {
                            speed = (int) ((current - preCount) / (time - preTime));
                            if (speed < 0)
                            {
                                speed = 0;
                            }
                        }
                        // Writes position, speed and ING status to the entity and DB, then redraws
                        // the notification and tells the listener.
                        DownLoadHelper.this.downloadIng(entity, speed, (int) current);
                        updateNotificationViews(entity);
                        if (yDownLoadListener != null)
                        {
                            yDownLoadListener.downloadProgress(entity);
                        }
                        preTime = time;
                        preCount = current;
                    }
                }
            };

            // Marks the entity downloading at its saved position before the request starts;
            // passing -1 as speed keeps its previous speed text.
            downloadIng(entity, -1, entity.getCurPos());
            FinalHttp finalHttp = new FinalHttp();
            AsyncTask asy = null;
            // With telecomEnabled the request goes through downloadByAgent using the configured
            // telecomPhone; otherwise a plain download. The third argument true asks FinalHttp to
            // resume from an existing partial file.
            if (YytApplication.telecomEnabled)
            {
                asy = finalHttp.downloadByAgent(entity.getVideoUrl().trim(), entity.getVideoPath(), true, ajaxCallBack, YytApplication.telecomPhone,true);
            }
            else
            {
                asy = finalHttp.download(entity.getVideoUrl().trim(), entity.getVideoPath(), true, ajaxCallBack);
            }

            // Only one item per entity id is kept: if one already exists, the task just started is
            // not recorded.
            for (int i = 0; i < downloadItems.size(); i++)
            {
                DownloadItem item = downloadItems.get(i);
                if (item != null && item.entity != null && entity.getId() == item.entity.getId())
                {
                    return;
                }
            }

            DownloadItem downloadItem = new DownloadItem();
            downloadItem.entity = entity;
            downloadItem.asyncTask = asy;
            downloadItems.add(downloadItem);

        }
        catch (Exception e)
        {
            // Any exception while setting up the request is printed and not rethrown, so callers
            // see no error.
            e.printStackTrace();
        }
    }

    /**
     * Cancels with interruption, then also calls the handler's own stop for HttpHandler or
     * AgentHttpHandler; asyncTask must not be null.
     */
    private void stopAsynctask(AsyncTask asyncTask)
    {
        asyncTask.cancel(true);
        if (asyncTask instanceof HttpHandler)
        {
            ((HttpHandler) asyncTask).stop();
        }
        else if (asyncTask instanceof AgentHttpHandler)
        {
            ((AgentHttpHandler) asyncTask).stop();
        }
    }

    /**
     * 下载完成
     *
     * @param entity
     */
    public void successDownLoadEntity(DownLoadVideoEntity entity)
    {
        // Adds the entity to the controller's finished list unless equals finds it there, removes
        // it from the in-progress list, then drops its tracked item by id without stopping the
        // task.
        LinkedList<DownLoadVideoEntity> alreadyList = DownLoadController.getInstance().getAlreadyDownloadList();
        if (alreadyList != null && !alreadyList.contains(entity))
        {
            DownLoadController.getInstance().setAlreadyDownLoadList(entity);
        }
        List<DownLoadVideoEntity> list = DownLoadController.getInstance().getDownLoadIngList();
        if (list != null && list.contains(entity))
        {
            list.remove(entity);
        }

        if (downloadItems != null)
        {
            for (int i = 0; i < downloadItems.size(); i++)
            {
                DownloadItem item = downloadItems.get(i);
                if (item != null && item.entity != null && item.entity.getId() == entity.getId())
                {
                    downloadItems.remove(i);
                    LogUtil.i("download finish 下载完成移除" + entity.getTitle());
                    break;
                }
            }
        }
    }

    /**
     * 删除正在下载的视频
     *
     * @param entity
     */
    public void deleteDownLoadIngEntity(DownLoadVideoEntity entity)
    {
        // Stops and drops the tracked task only when the item holds a task object; the controller
        // entry and its DB row are removed only if the entity is in the in-progress list.
        if (downloadItems != null)
        {
            for (int i = 0; i < downloadItems.size(); i++)
            {
                DownloadItem item = downloadItems.get(i);
                if (item != null && item.entity != null && item.entity.getId() == entity.getId() && item.asyncTask != null)
                {
                    stopAsynctask(item.asyncTask);
                    downloadItems.remove(i);
                    LogUtil.i("download finish 删除正在下载的视频" + entity.getTitle());
                    break;
                }
            }

            // Clears notifications once the last tracked task is gone.
            cancelNotificationView();
        }
        List<DownLoadVideoEntity> list = DownLoadController.getInstance().getDownLoadIngList();
        if (list != null && list.contains(entity))
        {
            list.remove(entity);
            DownLoadController.getInstance().deleteDB(entity);
        }
    }

    /**
     * 删除下载完成的视频
     *
     * @param entity
     */
    public void deleteDownLoadFinishEntity(DownLoadVideoEntity entity)
    {
        // An entity not found in the finished list is left alone, including its DB row.
        List<DownLoadVideoEntity> list = DownLoadController.getInstance().getAlreadyDownloadList();
        if (list != null && list.contains(entity))
        {
            list.remove(entity);
            DownLoadController.getInstance().deleteDB(entity);
        }
    }

    /**
     * 暂停下载操作
     *
     * @param entity
     */
    public void generateDownLoadPause(DownLoadVideoEntity entity)
    {
        // Pauses only a tracked entity with a task object: the task is stopped, its item removed
        // and the entity stored as PAUSE; an untracked entity's status is not changed here.
        if (downloadItems != null)
        {
            LogUtil.e("====generateDownLoadPause==1===" + downloadItems.size());
            for (int i = 0; i < downloadItems.size(); i++)
            {
                DownloadItem item = downloadItems.get(i);
                if (item != null && item.entity != null && item.entity.getId() == entity.getId())
                {
                    if (item.asyncTask != null)
                    {
                        LogUtil.e("====generateDownLoadPause=2====");
                        stopAsynctask(item.asyncTask);
                        downloadItems.remove(item);
                        downloadPause(entity);
                        LogUtil.i("download pause 暂停视频" + entity.getTitle());
                    }
                    break;
                }
                LogUtil.e("====generateDownLoadPause=3===="+item.entity.getId()+" ,:"+entity.getId());
            }
        }
    }

    /**
     * Stores FAILED with a timestamp, redraws the notification and persists, then stops and
     * removes the tracked task; an item without a task object stays in the list.
     */
    private void downloadFailed(DownLoadVideoEntity entity)
    {
        entity.setLoadStatusMsg(yContext.getResources().getString(R.string.download_failed));
        entity.setCurTime(TimeUtils.Format_TIME_1.format(new Date(System.currentTimeMillis())));
        entity.setLoadStatus(DownLoadHelper.DOWNLOAD_FAILED);
        updateNotificationViews(entity);
        DownLoadController.getInstance().updateDB(entity, 2);

        if (downloadItems != null)
        {
            for (int i = 0; i < downloadItems.size(); i++)
            {
                DownloadItem item = downloadItems.get(i);
                if (item != null && item.entity != null && item.entity.getId() == entity.getId() && item.asyncTask != null)
                {
                    stopAsynctask(item.asyncTask);
                    downloadItems.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Compares the server-reported size with the length on disk; File.length gives 0 for a missing
     * file, so a missing file passes only when the server size is also 0.
     */
    public static boolean checkoutSize(DownLoadVideoEntity entity){
       boolean isOk = false;
       long size = entity.getSerVideoSize();
       File file = new File(entity.getVideoPath());
       long videoSize = file.length();
       if(size==videoSize){
           isOk = true;
       }
      return  isOk;
    }


    /**
     * Leaves downloadItems alone; doByToNoneNetwork stops the tasks and clears the list itself.
     */
    private void downloadFailedByNoNetwork(DownLoadVideoEntity entity)
    {
        entity.setLoadStatusMsg(yContext.getResources().getString(R.string.download_no_network));
        entity.setCurTime(TimeUtils.Format_TIME_1.format(new Date(System.currentTimeMillis())));
        entity.setLoadStatus(DownLoadHelper.DOWNLOAD_NO_NEWWORK);
        updateNotificationViews(entity);
        DownLoadController.getInstance().updateDB(entity, 2);
    }

    /**
     * Makes no DB write and no list change; the callers follow with successDownLoadEntity for
     * those.
     */
    private void downloadSuccess(DownLoadVideoEntity entity)
    {
        entity.setLoadStatusMsg(yContext.getResources().getString(R.string.download_success));
        entity.setCurTime(TimeUtils.Format_TIME_1.format(new Date(System.currentTimeMillis())));
        entity.setLoadStatus(DownLoadHelper.DOWNLOAD_SUCCESS);
        updateNotificationViews(entity);
    }

    /**
     * The time parameter carries the speed value from the caller; -1 leaves the speed text
     * unchanged. Every call persists the entity.
     */
    private void downloadIng(DownLoadVideoEntity entity, long time, int size)
    {
        entity.setCurPos(size);
        if ((-1) != time)
        {
            entity.setLoadSpeed(getCurrentSpeed(time));
        }
        entity.setLoadStatusMsg(yContext.getResources().getString(R.string.download_ing));
        entity.setCurTime(TimeUtils.Format_TIME_1.format(new Date(System.currentTimeMillis())));
        entity.setLoadStatus(DownLoadHelper.DOWNLOAD_ING);
        DownLoadController.getInstance().updateDB(entity, 2);
    }

    /**
     * A value under 1024 is shown as is with kb/s; otherwise it is divided by 1024 with integer
     * division, e.g. 1500 gives 1mb/s.
     */
    private String getCurrentSpeed(long time)
    {
        long speed = time;
        String unit = "kb/s";
        if (speed < 1024)
        {
            unit = "kb/s";
        }
        else
        {
            speed = speed / 1024;
            unit = "mb/s";
        }
        return speed + unit;
    }

    /**
     * Sets entity fields only; callers persist with updateDB where needed, and the notification is
     * not redrawn.
     */
    private void downloadWaiting(DownLoadVideoEntity entity)
    {
        //设置视频下载页面显示内容
        entity.setLoadSpeed("0kb/s");
        entity.setLoadStatusMsg(yContext.getResources().getString(R.string.download_waiting));
        entity.setCurTime(TimeUtils.Format_TIME_1.format(new Date(System.currentTimeMillis())));
        entity.setLoadStatus(DownLoadHelper.DOWNLOAD_WAITING);

    }

    /**
     * Resets the speed text to 0kb/s, then redraws the notification and persists.
     */
    private void downloadPause(DownLoadVideoEntity entity)
    {
        entity.setLoadStatusMsg(yContext.getResources().getString(R.string.download_pause));
        entity.setCurTime(TimeUtils.Format_TIME_1.format(new Date(System.currentTimeMillis())));
        entity.setLoadStatus(DownLoadHelper.DOWNLOAD_PAUSE);
        entity.setLoadSpeed("0kb/s");
        updateNotificationViews(entity);
        DownLoadController.getInstance().updateDB(entity, 2);
    }

    /**
     * Not persisted here; doByToOperator follows with the controller's generateToOperate.
     */
    private void setDownloadOperatorNetwork(DownLoadVideoEntity entity)
    {
        entity.setLoadStatusMsg(yContext.getResources().getString(R.string.download_operator_network));
        entity.setCurTime(TimeUtils.Format_TIME_1.format(new Date(System.currentTimeMillis())));
        entity.setLoadStatus(DownLoadHelper.DOWNLOAD_OPERATOR_NETWORK);
        updateNotificationViews(entity);
    }

    /**
     * 切换到运营商网络的时候
     **/
    public void doByToOperator()
    {
        // Stops every tracked task, gives only entities still in ING state the operator-network
        // status, empties the list, then calls the controller's generateToOperate.
        LogUtil.e("=========切换到运营商网络=========");
        for (int i = 0; i < downloadItems.size(); i++)
        {
            DownloadItem item = downloadItems.get(i);
            if (item != null)
            {
                DownLoadVideoEntity downLoadEntity = item.entity;
                AsyncTask asy = item.asyncTask;
                if (asy != null)
                {
                    stopAsynctask(asy);
                }
                if (DownLoadHelper.DOWNLOAD_ING == downLoadEntity.getLoadStatus())
                {
                    setDownloadOperatorNetwork(downLoadEntity);
                }
            }
        }
        downloadItems.clear();
        DownLoadController.getInstance().generateToOperate();
    }

    /**
     * 切换到wifi的时候
     **/
    public void doByToWifi()
    {
        // Restarts at most two entities in ING, WAITING, NO_NEWWORK or OPERATOR_NETWORK state, in
        // list order, by posting download calls to the main looper; later qualifying entities are
        // stored as waiting. The posted calls run after this loop ends, and download may still
        // refuse one. A null entry ends the whole scan, leaving later entities untouched.
        LinkedList<DownLoadVideoEntity> entityList = DownLoadController.getInstance().getDownLoadIngList();
        if (entityList != null && entityList.size() > 0)
        {
            int loadSizeIng = 0;
            for (int i = 0; i < entityList.size(); i++)
            {
                final DownLoadVideoEntity entity = entityList.get(i);
                if (entity == null)
                {
                    return;
                }
                if ((DownLoadHelper.DOWNLOAD_ING == entity.getLoadStatus()) || (DownLoadHelper.DOWNLOAD_WAITING == entity.getLoadStatus()) || (DownLoadHelper.DOWNLOAD_NO_NEWWORK == entity.getLoadStatus())
                        || (DownLoadHelper.DOWNLOAD_OPERATOR_NETWORK == entity.getLoadStatus()))
                {
                    //同时下载两个任务
                    if (loadSizeIng < 2)
                    {
                        loadSizeIng++;
                        if (yHandler != null)
                        {
                            yHandler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    download(yContext, entity);
                                }
                            });
                        }
                    }
                    else if (loadSizeIng >= 2)
                    {
                        downloadWaiting(entityList.get(i));
                        DownLoadController.getInstance().updateDB(entity, 2);
                    }
                }
            }
        }
    }

    /**
     * 切换到无网络的时候
     **/
    public void doByToNoneNetwork()
    {
        // Stops and marks no-network only tasks still in ING state, but clears every tracked item,
        // then calls the controller's generateNoNewwork.
        for (int i = 0; i < downloadItems.size(); i++)
        {
            DownloadItem item = downloadItems.get(i);
            if (item != null)
            {
                DownLoadVideoEntity downLoadEntity = item.entity;
                if (DownLoadHelper.DOWNLOAD_ING == downLoadEntity.getLoadStatus())
                {
                    AsyncTask asy = item.asyncTask;
                    if (asy != null)
                    {
                        stopAsynctask(asy);
                    }
                    downloadFailedByNoNetwork(downLoadEntity);
                }
            }
        }
        downloadItems.clear();
        DownLoadController.getInstance().generateNoNewwork();
    }

    /**
     * 全部暂停
     **/
    public void generateDownloadPauseAll()
    {
        // Stops every tracked task, stores PAUSE only for those in ING state, empties the list and
        // calls the controller's generateAllPause.
        for (int i = 0; i < downloadItems.size(); i++)
        {
            DownloadItem item = downloadItems.get(i);
            if (item != null)
            {
                DownLoadVideoEntity downLoadEntity = item.entity;
                AsyncTask asy = item.asyncTask;
                if (asy != null)
                {
                    stopAsynctask(asy);
                }
                if (DownLoadHelper.DOWNLOAD_ING == downLoadEntity.getLoadStatus())
                {
                    downloadPause(downLoadEntity);
                }
            }
        }
        downloadItems.clear();
        DownLoadController.getInstance().generateAllPause();
    }

    /**
     * 全部开始下载
     */
    public void generateDownloadStartAll()
    {
        // Calls download for the first two non-null entities whatever their status; download
        // itself refuses a third task or an already tracked id. Later untracked entities are
        // marked waiting in memory only, and persisted by the thread below.
        final LinkedList<DownLoadVideoEntity> list = DownLoadController.getInstance().getDownLoadIngList();
        if (list != null && list.size() > 0)
        {
            int downSize = 0;
            for (int i = 0; i < list.size(); i++)
            {
                if (list.get(i) != null && downSize < 2)
                {
                    download(yContext, list.get(i));
                    downSize++;
                }
                else if (downSize >= 2 && list.get(i) != null && trackedItem(list.get(i)) == null)
                {
                    downloadWaiting(list.get(i));
                }
            }
        }

        // Copies the list so the background thread persists WAITING entities without iterating the
        // controller's live list; statuses are read when the thread runs.
        final List<DownLoadVideoEntity> snapshot = new LinkedList<DownLoadVideoEntity>(list);
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                for (int i = 0; i < snapshot.size(); i++)
                {
                    DownLoadVideoEntity entity = snapshot.get(i);
                    if (entity != null && entity.getLoadStatus() == DownLoadHelper.DOWNLOAD_WAITING)
                    {
                        DownLoadController.getInstance().updateDB(entity, 2);
                    }
                }
            }
        }).start();
    }
    //启动下载任务
    public void lauchDownLoad()
    {
        // Reads the network state off the main thread, then runs the matching handler on the main
        // looper.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                final String curNetState = DeviceInfoController.getAs();
                yHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (Constants.NETWORK_TYPE_WIFI.equals(curNetState))
                        {
                            //切换到wifi
                            doByToWifi();
                        }
                        else if (NetworkStateService.isMobileNet(curNetState))
                        {
                            //切换到运营商网络
                            doByToOperator();
                        }
                        else
                        {
                            //切换到无网络
                            doByToNoneNetwork();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Returns the live list, not a copy, so a caller's changes affect the two-task limit and the
     * id lookups.
     */
    public LinkedList<DownloadItem> getDownItemList()
    {
        return downloadItems;
    }

    public void setDownLoadListener(DownloadListener loadListener)
    {
        this.yDownLoadListener = loadListener;
    }

    /**
     * Pairs an entity with the task downloading it, matched elsewhere by entity id; as an inner
     * class each instance holds a reference to the helper.
     */
    public class DownloadItem
    {
        public DownLoadVideoEntity entity;
        public AsyncTask asyncTask;
    }

    /**
     * Called with the changed entity after progress ticks, successes and failures, on whichever
     * thread delivers the FinalHttp callback.
     */
    public interface DownloadListener
    {
        public void downloadProgress(DownLoadVideoEntity entity);
    }
}
