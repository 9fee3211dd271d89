/*
 * Reports the result of an SMS order through status-bar notifications built on the
 * notification_old layout. A failure is shown at once, using UserDataController's reorder
 * description or a default string. A success first runs two TaskHelper tasks, type 24 then type
 * 25, chained through the static listener. Only when both report status 0 does it open
 * AccountManagerActivity with a success-dialog extra and post the success notification.
 */
package com.quaviro.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.quaviro.YytApplication;
import com.quaviro.controller.UserDataController;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.TaskHelper;
import com.quaviro.ui.AccountActivity;
import com.quaviro.ui.AccountManagerActivity;
import com.quaviro.ui.FreeFlowWebViewActivity;
import com.quaviro.ui.R;

import java.util.Random;

public class SMSOderNotifier {

    public static void smsOrderNotify(boolean success) {
        Context appContext = YytApplication.getApplication();

        NotificationManager nm = (NotificationManager)appContext
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Each notification takes a random id from this generator, so a new one normally adds a
        // notification rather than replacing an earlier one.
        Random random = new Random(System.currentTimeMillis());
        Notification notification = new Notification();
        RemoteViews contentView = new RemoteViews(appContext.getPackageName(),
                R.layout.notification_old);
        notification.icon = R.drawable.ic_launcher;
        contentView.setImageViewResource(R.id.notification_image,
                R.drawable.ic_launcher);
        notification.defaults= Notification.DEFAULT_LIGHTS;
        
        // FLAG_AUTO_CANCEL removes the notification once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        contentView.setTextColor(R.id.notification_title,appContext.getResources().getColor(R.color.white));

        int notifyNum = random.nextInt();
        
        Intent intent;
        String drawText = null;
        
        if (success) {
            
            // The success notification is posted from mListener once both tasks finish, so nothing
            // is shown here.
            TaskHelper.getUserShow(YytApplication.getApplication(), mListener, 24);
            return;
            
        } else {
            String reDesc = UserDataController.getInstance().getReOrderDesc();
            // Without a stored description, the default failure text is shown, the tap opens
            // FreeFlowWebViewActivity, and the stored description is reset to null. With one, that
            // text is shown and the tap opens AccountActivity.
            if(StringUtils.isEmpty(reDesc)) {
                drawText = appContext.getResources().getString(R.string.freeflow_sms_order_failed);                
                intent = new Intent(appContext, FreeFlowWebViewActivity.class);
                UserDataController.getInstance().setReOrderDesc(null);
            } else {
                drawText = reDesc;                
                intent = new Intent(appContext, AccountActivity.class);
            }
        }
        
        notification.tickerText = drawText;

        
        contentView.setTextViewText(R.id.notification_title, drawText);
        contentView.setTextColor(R.id.notification_title,appContext.getResources().getColor(R.color.white));

        // With request code 0 and FLAG_UPDATE_CURRENT, notifications aimed at the same activity
        // share one PendingIntent, and a newer notification updates its extras.
        PendingIntent contentIntent = PendingIntent.getActivity(appContext, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.contentView = contentView;
        notification.contentIntent = contentIntent;
        nm.notify(notifyNum, notification);

    }
    

    /**
     * Static listener created when the class loads, so it exists before smsOrderNotify passes it
     * on. It passes itself to getProStatus so that the type 25 result comes back here. Any
     * non-zero status code ends the chain silently.
     */
    private static ITaskListener mListener = new ITaskListener() {
        @Override
        public void onTaskFinish(int statusCode, int type, Object entity) {
            if (statusCode == 0) {
                if (type == 24) {
                    TaskHelper.getProStatus(YytApplication.getApplication(), mListener, 25);
                }else if (type == 25) {

                    Context appContext = YytApplication.getApplication();

                    NotificationManager nm = (NotificationManager)appContext
                            .getSystemService(Context.NOTIFICATION_SERVICE);

                    Random random = new Random(System.currentTimeMillis());
                    Notification notification = new Notification();
                    RemoteViews contentView = new RemoteViews(appContext.getPackageName(),
                            R.layout.notification_old);
                    notification.icon = R.drawable.ic_launcher;
                    contentView.setImageViewResource(R.id.notification_image,
                            R.drawable.ic_launcher);
                    notification.defaults= Notification.DEFAULT_LIGHTS;

                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    contentView.setTextColor(R.id.notification_title,appContext.getResources().getColor(R.color.white));

                    int notifyNum = random.nextInt();

                    Intent intent;
                    String drawText = null;
                    
                    drawText = appContext.getResources().getString(R.string.freeflow_sms_order_success);
                    intent = new Intent(appContext, AccountManagerActivity.class);
                    // quickorder marks the notification's tap target and is separate from the
                    // SuccessDialog extra on the activity launched directly below.
                    intent.putExtra("quickorder", true);

                    Context mContext=YytApplication.getApplication();
                    Intent mIntent =new Intent();
                    mIntent.putExtra("SuccessDialog", true);
                    mIntent.setClass(mContext, AccountManagerActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                    // application context rather than from an activity.
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
                    mContext.startActivity(mIntent);    
                    
                    notification.tickerText = drawText;


                    contentView.setTextViewText(R.id.notification_title, drawText);
                    contentView.setTextColor(R.id.notification_title,appContext.getResources().getColor(R.color.white));

                    PendingIntent contentIntent = PendingIntent.getActivity(appContext, 0,
                                intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    notification.contentView = contentView;
                    notification.contentIntent = contentIntent;
                    nm.notify(notifyNum, notification);
                }
            }
        }
    };
    

}
