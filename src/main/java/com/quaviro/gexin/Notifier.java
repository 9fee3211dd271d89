/*
 * Turns a parsed push message into a status-bar notification whose tap opens a screen chosen by
 * the message's dataType. notify first checks a stored preference, may show a toast, and then
 * builds a Notification with a custom RemoteViews layout. Each dataType branch picks a
 * notification ID and fills an Intent with extras for its target activity. Most branches also
 * update unread flags or counters and send an in-app broadcast. The notification is posted only
 * when an Intent was built and, in the branches that test them, the push setting and the time
 * check both pass.
 */
package com.quaviro.gexin;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.quaviro.controller.GexinDataController;
import com.quaviro.task.entity.model.NotificationModel;
import com.quaviro.live.activity.LiveActivity;
import com.quaviro.live.activity.LiveLvActivity;
import com.quaviro.live.im.IMMessageHelper;
import com.quaviro.task.VideoDownHelper;
import com.quaviro.tools.live.LiveListActivity;
import com.quaviro.ui.HomeActivity;
import com.quaviro.ui.MoreActivity;
import com.quaviro.ui.MyMessageActivity;
import com.quaviro.ui.MyWebViewDetailActivity;
import com.quaviro.ui.R;
import com.quaviro.ui.VRankActivity;
import com.quaviro.utils.Config;
import com.quaviro.utils.Helper;
import com.quaviro.utils.LogUtil;
import com.quaviro.videoplayer.VideoPlayerDetailActivity;

import java.util.Random;

public class Notifier
{
    private static final String LOGTAG = "Notifier";

    /**
     * Seeded once from the clock when the class loads and shared by all instances; it supplies the
     * random notification IDs.
     */
    private static final Random random = new Random(System.currentTimeMillis());

    private SharedPreferences sharedPrefs;

    private Context context;

    private NotificationManager notificationManager;

    public Notifier(Context context)
    {
        this.context = context;
        sharedPrefs = context.getSharedPreferences("client_preferences", Context.MODE_PRIVATE);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void notify(NotificationModel notificationEntity)
    {
        LogUtil.i(LOGTAG, "notify()...");
        String alert = notificationEntity.getAps().getAlert();
        String dataType = notificationEntity.getDataType();
        String sound = notificationEntity.getAps().getSound();
        String badge = notificationEntity.getAps().getBadge();
        String id = String.valueOf(notificationEntity.getData().getId());
        String autoPlay = notificationEntity.getData().getAutoPlay();
        String area = notificationEntity.getData().getArea();
        String datecode = notificationEntity.getData().getDatecode();
        String version = notificationEntity.getData().getVersion();
        String url = notificationEntity.getData().getUrl();
        String description = notificationEntity.getData().getDescription();
        String clickUrl = notificationEntity.getData().getClickUrl();
        String playUrl = notificationEntity.getData().getPlayUrl();
        String fullPlayUrl = notificationEntity.getData().getFullPlayUrl();
        String listType = notificationEntity.getData().getListType();

        LogUtil.i(LOGTAG, "alert=" + alert);
        LogUtil.i(LOGTAG, "badge=" + badge);
        LogUtil.i(LOGTAG, "sound=" + sound);

        // Returns before any branch runs, so with notifications off nothing is shown, no counter
        // changes and no broadcast is sent.
        if (!isNotificationEnabled())
        {
            LogUtil.w(LOGTAG, "Notificaitons disabled.");
            return;
        }

        // The toast appears whatever the dataType, and even when the later push-setting check
        // suppresses the notification.
        if (isNotificationToastEnabled())
            Toast.makeText(context, alert, Toast.LENGTH_LONG).show();
        Intent intent = null;
        Notification notification = new Notification();
        // The custom layout shows the app icon and the alert as white title text; it is attached
        // as contentView only when the notification is posted.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_old);
        notification.icon = R.drawable.ic_launcher;
        views.setImageViewResource(R.id.notification_image, R.drawable.ic_launcher);
        // Lights are always on; sound is added only when the payload's sound field is exactly
        // "default".
        notification.defaults = Notification.DEFAULT_LIGHTS;
        if ("default".equals(sound))
            notification.defaults |= Notification.DEFAULT_SOUND;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.tickerText = alert;
        views.setTextViewText(R.id.notification_title, alert);
        views.setTextColor(R.id.notification_title, context.getResources().getColor(R.color.white));
        // notifyNum is the notification ID. A fixed value replaces the earlier entry of its type;
        // for example, a second vchart push with ID 3 overwrites the first. Random IDs let entries
        // stack.
        int notifyNum = -1;
        // Stays true for the newversion, live, h5 and liveNew types, which have no setting check,
        // so those post whenever an intent was built.
        boolean  isNatification = true;
        if (dataType.equals("frontpage"))
        {
        	// Only the unread count depends on this check; the intent and the home broadcast below
        	// are built either way.
        	if(Config.isPushSystem() && Helper.isTimeOk())
        		isNatification = true;
        	else
        		isNatification = false;
        	if(isNatification)
        	{
               // Adds one to the home unread count read from the same controller; for example, 4
               // becomes 5.
               GexinDataController.getInstance().setHomeUnreadCount(GexinDataController.getInstance().getHomeUnreadCount()+1);
               notifyNum = 2;
        	}
            intent = new Intent(context, HomeActivity.class);
            intent.putExtra("clickUrl", clickUrl);
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("NOTIFICATION_TYPE", dataType);
            intent.putExtra("NOTIFICATION_DATA_ID", id);
            VideoDownHelper.sendHomeBroadcast();
        }
        else if (dataType.equals("video"))
        {
        	if(Config.isPushSystem() && Helper.isTimeOk())
        		isNatification = true;
        	else
        		isNatification = false;
        	if(isNatification)
                 GexinDataController.getInstance().setMVHasNew(true);
        	 // A random ID keeps each video push as its own entry instead of replacing the
        	 // previous one.
        	 notifyNum = random.nextInt();
        	intent = new Intent(context, VideoPlayerDetailActivity.class);
            intent.putExtra("pushclickUrl", clickUrl);
            intent.putExtra("playUrl", playUrl);
            intent.putExtra("fullPlayUrl", fullPlayUrl);
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("NOTIFICATION_TYPE", dataType);
            intent.putExtra("NOTIFICATION_DATA_ID", id);
            intent.putExtra("NOTIFICATION_DATA_AUTOPLAY", autoPlay);
            VideoDownHelper.sendMVBroadcast();
        }
        else if (dataType.equals("playlist"))
        {
        	if(Config.isPushSystem() && Helper.isTimeOk())
        		isNatification = true;
        	else
        		isNatification = false;
        	if(isNatification)
                 GexinDataController.getInstance().setYListHasNew(true);
            notifyNum = random.nextInt();
            // Opens the same activity as video; the difference is the NOTIFICATION_TYPE value and
            // the absence of the play URL extras.
            intent = new Intent(context, VideoPlayerDetailActivity.class);
            intent.putExtra("pushclickUrl", clickUrl);
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("NOTIFICATION_TYPE", dataType);
            intent.putExtra("NOTIFICATION_DATA_ID", id);
            intent.putExtra("NOTIFICATION_DATA_AUTOPLAY", autoPlay);
            VideoDownHelper.sendYlistBroadcast();
        }
        else if (dataType.equals("vchart"))
        {
        	if(Config.isPushSystem() && Helper.isTimeOk())
        		isNatification = true;
        	else
        		isNatification = false;
        	if(isNatification)
                 GexinDataController.getInstance().setHasNew(true);
            notifyNum = 3;
            intent = new Intent(context, VRankActivity.class);
            intent.putExtra("clickUrl", clickUrl);
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("NOTIFICATION_TYPE", dataType);
            intent.putExtra("NOTIFICATION_DATA_AREA", area);
            intent.putExtra("NOTIFICATION_DATA_DATECODE", datecode);
        }
        else if (dataType.equals("newversion"))
        {
        	 notifyNum = 1;
            intent = new Intent(context, MoreActivity.class);
            intent.putExtra("clickUrl", clickUrl);
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("NOTIFICATION_TYPE", dataType);
            intent.putExtra("NOTIFICATION_DATA_VERSION", version);
            intent.putExtra("NOTIFICATION_DATA_URL", url);
            intent.putExtra("NOTIFICATION_DATA_DESCRIPTION", description);
        }else if (dataType.equals("live"))
        {
        	notifyNum = 5;
            intent = new Intent(context, LiveListActivity.class);
            intent.putExtra("clickUrl", clickUrl);
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("NOTIFICATION_TYPE", dataType);
            intent.putExtra("NOTIFICATION_DATA_URL", url);
            intent.putExtra("NOTIFICATION_DATA_DESCRIPTION", description);
        }else if (dataType.equals("comment"))
        {
        	// Comments use the comment push setting instead of the system one. The Config counter
        	// and the broadcast below still run when the push is suppressed.
        	if(Config.isPushComment() && Helper.isTimeOk())
        		isNatification = true;
        	else
        		isNatification = false;
        	notifyNum = 6;
            intent = new Intent(context, MyMessageActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("NOTIFICATION_TYPE", dataType);
            Config.addmCommentUnreadCount();
            VideoDownHelper.sendCommentBroadCast();
        }else if (dataType.equals("notice"))
        {
        	if(Config.isPushSystem() && Helper.isTimeOk())
        		isNatification = true;
        	else
        		isNatification = false;
        	notifyNum = 7;
            intent = new Intent(context, MyMessageActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            // As with comments, the notice count rises whether or not the notification is shown.
            Config.addmNoticeUnreadCount();
            intent.putExtra("NOTIFICATION_TYPE", dataType);
            VideoDownHelper.sendNoticeBroadCast();
        }else if (dataType.equals("remind"))
        {
        	if(Config.isPushSystem() && Helper.isTimeOk())
        		isNatification = true;
        	else
        		isNatification = false;
        	notifyNum = 8;
            intent = new Intent(context, MyMessageActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("NOTIFICATION_TYPE", dataType);
            // The remind count also rises regardless of the setting and time check.
            Config.addmRemindUnreadCount();
            VideoDownHelper.sendRemindBroadCast();
        }
        else if (dataType.equals("h5"))
        {
            // No ID is assigned for h5, so the notification is posted with ID -1.
            intent = new Intent(context, MyWebViewDetailActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("url", url);
        }else if (dataType.equals("liveNew"))
        {
        	    try
        	    {
        	        // An ID opens that live room and a list type opens the list screen; with
        	        // neither, intent stays null and nothing is posted.
        	        if (!TextUtils.isEmpty(id))
                    {
        	            IMMessageHelper.logoutAll();
                        // A non-numeric ID throws here after logoutAll has already run; the catch
                        // leaves intent null, so nothing is posted.
                        int videoId = Integer.parseInt(id);
                        intent = new Intent(context, LiveActivity.class);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.putExtra("LIVE_ROOM_ID", videoId);
                        intent.putExtra("clickUrl", clickUrl);
                    }
        	        else if (!TextUtils.isEmpty(listType))
        	        {
        	            intent = new Intent(context, LiveLvActivity.class);
        	            intent.setAction(Intent.ACTION_VIEW);
                        intent.putExtra("list_type", listType);
        	            intent.putExtra("clickUrl", clickUrl);
        	        }
        	    }
        	    catch (Exception e)
        	    {
        	    }
        }
        
        // A null intent means an unknown type or an empty liveNew message; a false isNatification
        // means the setting or time check failed.
        if (intent != null && isNatification)
        {
        	// Extras play no part in PendingIntent matching, so the notification ID is used as
        	// the request code. Each separately shown entry keeps its own PendingIntent, while
        	// FLAG_UPDATE_CURRENT refreshes the extras of an entry that is replaced.
        	PendingIntent contentIntent = PendingIntent.getActivity(context, notifyNum, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.contentView = views;
            notification.contentIntent = contentIntent;
            notificationManager.notify(notifyNum, notification);
        }

    }

    private boolean isNotificationEnabled()
    {
        // Defaults to true, so notifications show until this preference is stored as false.
        return sharedPrefs.getBoolean("SETTINGS_NOTIFICATION_ENABLED", true);
    }

    private boolean isNotificationToastEnabled()
    {
        // Defaults to false, so the toast appears only once this preference is stored as true.
        return sharedPrefs.getBoolean("SETTINGS_TOAST_ENABLED", false);
    }
}
