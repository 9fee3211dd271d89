/*
 * Receives broadcasts from the push SDK and acts on two action codes read from the extras. For a
 * payload it decodes the bytes to a string and passes them to processPushMsg. For a client ID it
 * stores the ID in Config and starts a bind task whose result is ignored. processPushMsg parses
 * the JSON with Gson into a NotificationModel and reports the display through IntentServiceAgent
 * with the trace URL. It then shows a notification through Notifier when the alert is non-empty,
 * or else updates the shared unread count for the logged-in user.
 */
package com.quaviro.gexin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.quaviro.controller.GexinDataController;
import com.quaviro.task.entity.model.NotificationModel;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.TaskHelper;
import com.quaviro.utils.Config;
import com.quaviro.utils.StringUtils;

public class GexinSdkMsgReceiver extends BroadcastReceiver
{
    private static final String LOGTAG = "GexinSdkMsgReceiver";

    /**
     * Overwritten on every onReceive, so it always holds the context of the latest broadcast.
     */
    private Context mContext;

    /**
     * The bind task's result is not used, so this callback does nothing.
     */
    private ITaskListener mLinstener = new ITaskListener()
    {

        @Override
        public void onTaskFinish(int connectionId, int responseCode, Object responseEntity)
        {
        }
    };

    @Override
    public void onReceive(Context context, Intent intent)
    {
        mContext = context;
        Bundle bundle = intent.getExtras();
        Log.d(LOGTAG, "onReceive: action=" + bundle.getInt("action"));

        // A missing "action" key reads as 0 and, like any unknown value, falls to default and is
        // ignored.
        switch (bundle.getInt("action"))
        {
            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null)
                {
                    // Decodes using the platform default charset.
                    String data = new String(payload);
                    Log.d(LOGTAG, "Got Payload:" + data);

                    // 消息通知
                    processPushMsg(mContext, data);
                }

                break;

            case 10002:
                // 获取ClientID(CID)
                Log.d(LOGTAG, "onReceive: GET_CLIENTID");
                String cid = bundle.getString("clientid");
                Config.setGexinClentID(cid);
                Log.d(LOGTAG, cid);
                TaskHelper.bindApnsTask(mContext, mLinstener, 103);
                break;

            default:
                break;
        }
    }

    private void processPushMsg(Context context, String data)
    {
        try
        {

            Gson gson = new Gson();
            // Gson returns null for empty input, which the null check skips; malformed JSON throws
            // and is caught below.
            NotificationModel notificationEntity = gson.fromJson(data, NotificationModel.class); 
            if (notificationEntity != null)
            {
                Log.d(LOGTAG, "NotificationReceiver.onReceive()...");
                String alert = notificationEntity.getAps().getAlert();      
                final String dataType = notificationEntity.getDataType();                       
                String sound = notificationEntity.getAps().getSound(); 
                String badge = notificationEntity.getAps().getBadge();
                String id = String.valueOf(notificationEntity.getData().getId());
                String unreadCountStr = notificationEntity.getData().getUnreadCount();
                int unreadCount = 0;

                // An empty count stays 0; a non-numeric count throws NumberFormatException, the
                // catch handles it, and the rest of the message is skipped.
                if (!StringUtils.isEmpty(unreadCountStr))
                {
                    unreadCount = Integer.parseInt(unreadCountStr);
                }

                String userId = notificationEntity.getData().getUserId();
                String traceUrl = notificationEntity.getData().getTraceUrl();

                Log.d(LOGTAG, "alert=" + alert);
                Log.d(LOGTAG, "dataType=" + dataType);
                Log.d(LOGTAG, "sound=" + sound);
                Log.d(LOGTAG, "badge=" + badge);
                Log.d(LOGTAG, "id=" + id);

                //上报推送展示
                IntentServiceAgent.onAdEvent(context, traceUrl, 0);

                if (!StringUtils.isEmpty(alert))
                {
                    Notifier notifier = new Notifier(context);
                    notifier.notify(notificationEntity);
                }
                //跟新小红点儿
                else
                {
                	String dispalyUserId = Config.getUserId();
                    // Only a message for the logged-in user changes the count; a count of "3" sent
                    // for another user ID is dropped.
                    if(dispalyUserId.equals(userId))
                    {
	                	GexinDataController.getInstance().setNotificationUnreadCount(unreadCount);
	                	Log.d("test", "unreadCount   Notifi = "+ unreadCount);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
