/*
 * Downloads an APK with FinalHttp into Config.APK_LOAD_PATH, shows its progress in a custom
 * RemoteViews notification, and opens the package installer on the finished file. The first call
 * to down builds the shared mInstance, gives it the application context and a FinalHttp, and sets
 * up the notification views and PendingIntent once. Later calls reuse these. The download
 * callbacks update one shared notification on each progress tick, on success and on an errorNo of
 * 416. Both completion paths then call installApk, which also clears Config.newVersionFlag.
 */
package com.quaviro.task;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.quaviro.YytApplication;
import com.quaviro.ui.R;
import com.quaviro.utils.Config;
import com.quaviro.utils.LogUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 下载艺人的应用
 * 
 * @FileName DownArtistAppHelper.java
 */
public class DownArtistAppHelper
{
    private final static String             TAG           = "DownArtistApp";
    /**
     * Shared instance created lazily inside down, which sets its fields directly. The public
     * no-argument constructor alone leaves context and finalHttp null.
     */
    private static DownArtistAppHelper      mInstance     = null;
    private FinalHttp 						finalHttp;
    private Context                         context;

    /**
     * Static, but assigned only in initUpdateNotification. The callbacks read it directly rather
     * than through mInstance.
     */
    private static NotificationManager      updateManager = null;
    private RemoteViews                     updateView    = null;

    /**
     * One Notification object is reused for every update, and each notify call posts it under the
     * same id. Each update therefore replaces the previous content instead of adding a new entry.
     */
    private Notification                    updateNotification = new Notification();
    private Intent                          updateIntent       = null;
    private PendingIntent                   updatePIntent      = null;
    
    public DownArtistAppHelper(){}
    
    /**
     * Needs context to be set first, which down does before calling it. Builds the RemoteViews
     * from notification_main and a PendingIntent that opens MyMusicActivity with
     * FLAG_ACTIVITY_SINGLE_TOP. FLAG_AUTO_CANCEL removes the notification when it is tapped.
     */
    private void initUpdateNotification()
    {
        updateManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        updateView = new RemoteViews(context.getPackageName(),R.layout.notification_main);
        
        try
        {
            // The activity class is looked up by name. If the lookup fails, the exception is
            // printed and updateIntent stays null.
            updateIntent = new Intent(context, Class.forName("com.quaviro.ui.MyMusicActivity"));
            updateIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        updatePIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, updateIntent, 32);
        
        updateNotification.icon = R.drawable.ic_launcher;
        updateNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        updateView.setImageViewResource(R.id.notification_image, R.drawable.ic_launcher);
    }
    
    /**
     * Hands the file to the system installer through an ACTION_VIEW intent with the APK MIME type.
     * FLAG_ACTIVITY_NEW_TASK is set because context is the application context, not an Activity.
     * Config.newVersionFlag is cleared only after startActivity returns without throwing;
     * otherwise the exception is logged and the flag keeps its value.
     */
    private void installApk(File f)
    {
        try
        {
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            Config.newVersionFlag = false;
            
        }
        catch (Exception e)
        {
            LogUtil.i(TAG, "installApk error:" + e);
            e.printStackTrace();
        }
    }
    
    /**
     * Synchronized on the class, so two first calls cannot both create mInstance. name becomes the
     * notification title and resume is passed straight to FinalHttp.download.
     */
    public synchronized static void down(String name, final String url, final boolean resume) {
        if (mInstance == null) {
            mInstance = new DownArtistAppHelper();
            mInstance.finalHttp = new FinalHttp();
            mInstance.context = YytApplication.getApplication();
            
            mInstance.initUpdateNotification();
            
        }
        String urlStr = url;

        try {
            File dir = new File(Config.APK_LOAD_PATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // A null or blank url skips the download entirely, with no notification and nothing
            // reported.
            if (urlStr != null && !urlStr.trim().equals("")) {
                String[] strs = urlStr.split("/");
                // The saved file name is the last '/'-separated segment of url; for example,
                // ".../files/app-2.apk" is saved as APK_LOAD_PATH + "app-2.apk". Two URLs that end
                // in the same segment therefore write to the same file.
                String fileName = strs[strs.length - 1];
                // path is final so that the onFailure branch can open the same file again.
                final String path = Config.APK_LOAD_PATH + fileName;
                mInstance.finalHttp.download(url, path , resume, new AjaxCallBack<File>()
                {
                    @Override
                    public void onLoading(long count, long current)
                    {
                        LogUtil.i(TAG,url + ":" + current + "/" + count);
                        
                        mInstance.updateView.setTextViewText(R.id.notification_title, name);
                        mInstance.updateView.setViewVisibility(R.id.notification_title, View.VISIBLE);
                        
                        // count is the total size and current the bytes received so far, both cast
                        // to int for the bar. The percent text is current*100/count; for example,
                        // 512000 of 2048000 bytes shows "25%".
                        mInstance.updateView.setProgressBar(R.id.notification_pb, (int) count,(int) current, false);
                        mInstance.updateView.setViewVisibility(R.id.notification_pb, View.VISIBLE);
                        
                        mInstance.updateView.setTextViewText(R.id.notification_speed_progress, String.valueOf((int) ((current*100) / count)) + "%");
                        mInstance.updateView.setViewVisibility(R.id.notification_speed_progress, View.VISIBLE);
                        
                        // Hides the speed and completion texts that an earlier download's finish
                        // may have left visible on the shared views.
                        mInstance.updateView.setViewVisibility(R.id.notification_speed_tv, View.GONE);
                        mInstance.updateView.setViewVisibility(R.id.notification_downsuccess_tv, View.GONE);
                        
                        mInstance.updateNotification.icon = R.drawable.ic_launcher;
                        mInstance.updateNotification.contentView = mInstance.updateView;
                        mInstance.updateNotification.contentIntent = mInstance.updatePIntent;
                        
                        // Every callback posts under id 4, so progress, completion and any later
                        // download all share one notification entry.
                        updateManager.notify(4, mInstance.updateNotification);
                        
                        super.onLoading(count, current);
                    }

                    @SuppressLint("SimpleDateFormat")
                    @Override
                    public void onSuccess(File t)
                    {
                        LogUtil.i(TAG,"onSuccess");
                        
                        // On success the percent text is replaced by the current time as HH:mm:ss.
                        // The bar and speed text are hidden, and the completion text is shown in
                        // white.
                        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss"); 
                        Date curDate = new Date(System.currentTimeMillis());//获取当前时间       
                        String str = formatter.format(curDate); 
                        mInstance.updateView.setTextViewText(R.id.notification_speed_progress, str);
                        mInstance.updateView.setViewVisibility(R.id.notification_pb, View.GONE);
                        mInstance.updateView.setViewVisibility(R.id.notification_speed_tv, View.GONE);
                        mInstance.updateView.setViewVisibility(R.id.notification_downsuccess_tv, View.VISIBLE);
                        mInstance.updateView.setTextViewText(R.id.notification_downsuccess_tv, "下载完成！");
                        mInstance.updateView.setTextColor(R.id.notification_downsuccess_tv, mInstance.context.getResources().getColor(R.color.white));
                        
                        mInstance.updateNotification.icon = R.drawable.ic_launcher;
                        mInstance.updateNotification.contentView = mInstance.updateView;
                        mInstance.updateNotification.contentIntent = mInstance.updatePIntent;
                        
                        updateManager.notify(4, mInstance.updateNotification);
                        
                        // Installs the File delivered by FinalHttp, after the notification already
                        // shows completion.
                        mInstance.installApk(t);
                        
                        super.onSuccess(t);
                    }

                    @SuppressLint("SimpleDateFormat")
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg)
                    {
                        LogUtil.i(TAG,"onFailure:"+strMsg);
                        
                        // An errorNo of 416 is handled like success: the same notification update,
                        // then installApk on the file already at path. Any other failure is only
                        // logged, and the notification keeps its last progress state.
                        if(errorNo == 416)
                        {
                            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss"); 
                            Date curDate = new Date(System.currentTimeMillis());//获取当前时间       
                            String str = formatter.format(curDate); 
                            mInstance.updateView.setTextViewText(R.id.notification_speed_progress, str);
                            mInstance.updateView.setViewVisibility(R.id.notification_pb, View.GONE);
                            mInstance.updateView.setViewVisibility(R.id.notification_speed_tv, View.GONE);
                            mInstance.updateView.setViewVisibility(R.id.notification_downsuccess_tv, View.VISIBLE);
                            mInstance.updateView.setTextViewText(R.id.notification_downsuccess_tv, "下载完成！");
                            mInstance.updateView.setTextColor(R.id.notification_downsuccess_tv, mInstance.context.getResources().getColor(R.color.white));
                            
                            mInstance.updateNotification.icon = R.drawable.ic_launcher;
                            mInstance.updateNotification.contentView = mInstance.updateView;
                            mInstance.updateNotification.contentIntent = mInstance.updatePIntent;
                            
                            updateManager.notify(4, mInstance.updateNotification);
                            
                            File file = new File(path);
                            mInstance.installApk(file);
                        }
                        
                        super.onFailure(t, errorNo, strMsg);
                    }
                });
            }
        }
        catch (Exception e)
        {
            // Exceptions raised while preparing or starting the download are printed and
            // swallowed, so the caller gets no signal.
            e.printStackTrace();
        }
    }
}
