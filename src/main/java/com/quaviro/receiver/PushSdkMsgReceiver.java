/*
 * Turns push SDK broadcasts into tappable notifications. onReceive stores the context, then either
 * passes the payload bytes of action 10001 to processPushMsg, or for action 10002 saves the client
 * id and calls initPush. processPushMsg parses the JSON into a NotificationModel and builds a
 * JumpActivity intent for the dataType. It then calls showLogoNotification (launcher icon layout)
 * or showNotification (poster layout); each posts under id 1541 and reports the trace URL.
 * showNotification then calls showPosterThumb, which loads the poster in the background and
 * reposts the same notification object, shared through the notification field, with the bitmap
 * added.
 */
package com.quaviro.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSON;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.AppPreferences;
import com.quaviro.statistics.StatisticsReporter;
import com.quaviro.live.chat.ImChatManager;
import com.quaviro.task.entity.NotificationApsEntity;
import com.quaviro.task.entity.NotificationDataEntity;
import com.quaviro.task.entity.model.NotificationModel;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.JumpActivity;
import com.quaviro.utils.CommonUtils;
import com.quaviro.utils.Logger;
import com.quaviro.utils.TimeUtils;
import com.quaviro.utils.DisplayUtils;

import java.util.Date;
import java.util.UUID;

/**
 * 个推 消息广播接收器
 */
public class PushSdkMsgReceiver extends BroadcastReceiver {
    private Handler handler;

    /**
     * Last notification built. showPosterThumb reads it straight after showNotification sets it,
     * so those two calls must stay in that order.
     */
    private Notification notification = null;
    /**
     * Created lazily by init, which runs before every use of pushHelper, because either action may
     * reach the receiver first.
     */
    private StatisticsReporter pushHelper;
    /**
     * Set at the start of each onReceive. showPosterThumb and the analytics event read it later
     * instead of taking a context parameter.
     */
    private Context context;

    private void init() {
        if (pushHelper == null) {
            pushHelper = new StatisticsReporter();
        }
        if (handler == null) {
            handler = new Handler();
        }
    }

    /**
     * Parses the payload JSON and posts at most one notification, chosen by dataType. Nothing is
     * shown outside push hours or when the alert is empty. Unknown types, pushes without data,
     * video or playlist with id 0, and liveNew with id 0 and no listType are dropped silently.
     */
    private void processPushMsg(String response, Context context) {
        // The whole payload maps onto NotificationModel: dataType picks the branch, aps carries
        // the alert text and data carries ids, URLs and poster.
        NotificationModel model = JSON.parseObject(response, NotificationModel.class);
        boolean isPushTime = CommonUtils.isPushTime();
        Date currentData = new Date(System.currentTimeMillis());
        // The current time as formatted by TimeUtils.hmFormat, shown as the time text of the
        // notification.
        String createDate = TimeUtils.hmFormat.format(currentData);
        // Outside push hours the push is neither shown nor counted.
        if (isPushTime) {
            NotificationDataEntity data = model.getData();
            NotificationApsEntity aps = model.getAps();
            // The analytics event fires for any non-empty alert before the type checks, so pushes
            // that are dropped below are still counted.
            if (aps != null && !DisplayUtils.isEmpty(aps.getAlert())) {
                MobclickAgent.onEvent(this.context, "2016_push_get", "" + aps.getAlert());
                // If the system-notice preference is off, a "notice" push matches none of the
                // later branches and is dropped.
                if ("notice".equals(model.getDataType()) && AppPreferences.getSystemNotice() && data != null) {//系统通知
                    Intent intent = new Intent(context, JumpActivity.class);
                    intent.putExtra("toWhere", "notice");
                    intent.putExtra("clickUrl", data.getClickUrl());
                    intent.putExtra("alert", aps.getAlert());
                    // Every branch passes id 1541, so a new push replaces the one already shown
                    // instead of stacking.
                    showLogoNotification(context, intent, aps.getAlert(), createDate, 1541, data);

                } else if ("subscribe".equals(model.getDataType()) && data != null) {//订阅模块
                    Intent intent = new Intent(context, JumpActivity.class);
                    intent.putExtra("toWhere", "subscribe");
                    intent.putExtra("clickUrl", data.getClickUrl());
                    intent.putExtra("alert", aps.getAlert());
                    showLogoNotification(context, intent, aps.getAlert(), createDate, 1541, data);
                } else if ("h5".equals(model.getDataType()) && data != null) {//打开webview
                    Intent intent = new Intent(context, JumpActivity.class);
                    intent.putExtra("toWhere", "h5");
                    intent.putExtra("url", data.getUrl());
                    intent.putExtra("clickUrl", data.getClickUrl());
                    intent.putExtra("alert", aps.getAlert());
                    // The poster layout is used only when posterPic is non-empty; for example,
                    // posterPic "" falls back to the logo layout.
                    if (DisplayUtils.isEmpty(data.getPosterPic())) {
                        showLogoNotification(context, intent, aps.getAlert(), createDate, 1541, data);
                    } else {
                        showNotification(context, intent, aps.getAlert(), createDate, 1541, data);
                    }
                } else if ("video".equals(model.getDataType()) && data != null && data.getId() != 0) {//视频
                    Intent intent = new Intent(context, JumpActivity.class);
                    intent.putExtra("toWhere", "video");
                    intent.putExtra("videoId", data.getId());
                    intent.putExtra("posterPic", data.getPosterPic());
                    intent.putExtra("clickUrl", data.getClickUrl());
                    intent.putExtra("alert", aps.getAlert());
                    if (DisplayUtils.isEmpty(data.getPosterPic())) {
                        showLogoNotification(context, intent, aps.getAlert(), createDate, 1541, data);
                    } else {
                        showNotification(context, intent, aps.getAlert(), createDate, 1541, data);
                    }
                } else if ("playlist".equals(model.getDataType()) && data != null && data.getId() != 0) {//播放列表
                    Intent intent = new Intent(context, JumpActivity.class);
                    intent.putExtra("toWhere", "playlist");
                    intent.putExtra("videoId", data.getId());
                    intent.putExtra("posterPic", data.getPosterPic());
                    intent.putExtra("clickUrl", data.getClickUrl());
                    intent.putExtra("alert", aps.getAlert());
                    if (DisplayUtils.isEmpty(data.getPosterPic())) {
                        showLogoNotification(context, intent, aps.getAlert(), createDate, 1541, data);
                    } else {
                        showNotification(context, intent, aps.getAlert(), createDate, 1541, data);
                    }
                } else if ("liveNew".equals(model.getDataType()) && data != null) {// liveNew

                    String listType = data.getListType();
                    // A room id takes priority over listType. For example, id 5 with listType set
                    // opens room 5, and id 0 with an empty listType shows nothing.
                    if (data.getId() != 0) {// 进入直播间
                        // Runs as soon as the push arrives, before the notification is posted, not
                        // when the user taps it.
                        ImChatManager.logoutAll();//这里是退出IM直播
                        Intent intent = new Intent(context, JumpActivity.class);
                        intent.putExtra("toWhere", "liveNew");
                        intent.putExtra("roomId", data.getId());
                        intent.putExtra("clickUrl", data.getClickUrl());
                        intent.putExtra("alert", aps.getAlert());
                        showLogoNotification(context, intent, aps.getAlert(), createDate, 1541, data);
                    } else if (!TextUtils.isEmpty(listType)) {// 进入直播列表
                        Intent intent = new Intent(context, JumpActivity.class);
                        intent.putExtra("toWhere", "liveNew");
                        intent.putExtra("listType", listType);
                        intent.putExtra("clickUrl", data.getClickUrl());
                        intent.putExtra("alert", aps.getAlert());
                        showLogoNotification(context, intent, aps.getAlert(), createDate, 1541, data);
                    }
                }
            }
        }

    }

    private void showLogoNotification(Context context, Intent intent, String alert, String createTime, int id, NotificationDataEntity data) {
        // The flag is added only when CommonUtils.checkMain returns false, so JumpActivity can
        // tell those launches apart.
        if (!CommonUtils.checkMain(context)) {
            intent.putExtra("is_push_data", true);
        }
        // SINGLE_TOP reuses a JumpActivity already on top instead of stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // PendingIntent identity ignores extras. A random request code keeps FLAG_UPDATE_CURRENT
        // from overwriting the extras of a pending intent from an earlier push.
        PendingIntent contentIntent = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification = new Notification();
        // AUTO_CANCEL removes the notification once it is tapped.
        notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.notification_push);
        rv.setImageViewResource(R.id.iv_nf_icon, R.mipmap.ic_launcher);
        rv.setTextViewText(R.id.tv_nf_title, alert);
        // With an empty title, the content view keeps whatever text the layout defines.
        if (!DisplayUtils.isEmpty(data.getTitle())) {
            rv.setTextViewText(R.id.tv_nf_content, data.getTitle());
        }
        rv.setTextViewText(R.id.tv_nf_time, createTime);
        notification.contentView = rv;
        notification.icon = R.mipmap.ic_launcher;
        notification.contentIntent = contentIntent;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notificationManager.notify(id, notification);
        // The trace URL is reported only after the notification has been posted.
        init();
        pushHelper.pushTraceStatic(data.getTraceUrl());
    }

    /**
     * Same setup as showLogoNotification, but uses the poster layout, always writes the title and
     * then starts the poster load.
     */
    private void showNotification(Context context, Intent intent, String alert, String createTime, int id, NotificationDataEntity data) {
        if (!CommonUtils.checkMain(context)) {
            intent.putExtra("is_push_data", true);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent contentIntent = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification = new Notification();
        notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.notification_push_video);
        rv.setImageViewResource(R.id.iv_nf_img, R.mipmap.ic_launcher);
        rv.setTextViewText(R.id.tv_time, createTime);
        rv.setTextViewText(R.id.tv_nf_title, alert);
        rv.setTextViewText(R.id.tv_nf_content, data.getTitle());
        notification.contentView = rv;
        notification.icon = R.mipmap.ic_launcher;
        notification.contentIntent = contentIntent;
        notification.defaults |= Notification.DEFAULT_SOUND;
        // The first post shows the launcher icon at once; showPosterThumb reposts later with the
        // loaded image.
        notificationManager.notify(id, notification);
        showPosterThumb(rv, data.getPosterPic(), id);

        init();
        pushHelper.pushTraceStatic(data.getTraceUrl());
    }

    /**
     * Fetches and decodes posterUrl with Fresco, puts the bitmap into sdv_thumb of rv and posts the
     * notification again under notificationId. An empty URL does nothing. Uses the context field,
     * so onReceive must have set it.
     */
    private void showPosterThumb(final RemoteViews rv, String posterUrl, final int notificationId) {
        // Callers only reach this with a non-empty posterPic, but the check also covers direct
        // calls.
        if (!TextUtils.isEmpty(posterUrl)) {
            // Captured now, because a later push could replace the field before the image arrives.
            final Notification posterNotification = notification;
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(posterUrl))
                    .setProgressiveRenderingEnabled(true)
                    .build();
            ImagePipeline imagePipeLine = Fresco.getImagePipeline();
            DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeLine
                    .fetchDecodedImage(request, context);

            dataSource.subscribe(new BaseBitmapDataSubscriber() {

                @Override
                public void onNewResultImpl(@Nullable Bitmap bitmap) {
                    rv.setImageViewBitmap(R.id.sdv_thumb, bitmap);
                    // ONLY_ALERT_ONCE stops the repost from playing the sound a second time.
                    posterNotification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
                    ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                            .notify(notificationId, posterNotification);
                }

                @Override
                public void onFailureImpl(DataSource dataSource) {
                    // A failed fetch leaves the notification as first posted, with no poster.
                    return;
                }
            }, CallerThreadExecutor.getInstance());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored before any processing, because showPosterThumb may read it after this call
        // returns.
        this.context = context;
        Bundle bundle = intent.getExtras();
        Logger.info("onReceive: action=" + bundle.getInt("action"));
        // Any action other than the two cases below is ignored.
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传(payload)数据
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {

                    // The bytes are decoded with the platform default charset.
                    String data = new String(payload);
                    Logger.error("push msg:" + data);
                    processPushMsg(data, context);
                }
                break;

            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                Logger.error("PushSdkMsgReceiver cid:" + cid);
                // The client id is saved before initPush runs.
                AppPreferences.putGeTuiClentID(cid);
                init();
                pushHelper.initPush();
                break;
            default:
                break;
        }
    }
}
