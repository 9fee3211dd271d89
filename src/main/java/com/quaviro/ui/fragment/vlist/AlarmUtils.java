/*
 * Schedules and cancels a repeating wake-up alarm that starts VChart10TimeService. Both methods
 * build the same Intent (same component and action) with request code 0. That way the
 * PendingIntent passed to cancel matches the one that was scheduled.
 */
package com.quaviro.ui.fragment.vlist;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.quaviro.service.VChart10TimeService;
import com.quaviro.utils.LogUtil;

/**
 * VChart10TimeService定时启动
 */
public class AlarmUtils {

    public static final String SERVICE = "com.quaviro.service.VChart10TimeService";// 后台刷新数据Service

    /**
     * Repeat interval in milliseconds, so 30000 is 30 seconds. Because the alarm is inexact, the
     * system may deliver it later or batch it.
     */
    public static final int ELAPSED_TIME = 30000; //启动间隔

    // 启动Service方法
    public static void invokeTimerService(Context context){
        // alarmmanager设置以一定频率提醒（对应action、receiver）
        PendingIntent pendingIntent = null;
        Intent intent = new Intent(context,VChart10TimeService.class);
        intent.setAction(SERVICE);
        try{
            // The component, action and request code 0 identify this PendingIntent, and
            // FLAG_UPDATE_CURRENT reuses an existing one. Any exception is only logged, and
            // scheduling is then skipped.
            pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }catch(Exception e){
            LogUtil.d("invokeTimerService: ","启动失败");
        }
        if (pendingIntent == null) {
            return;
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device. Scheduling again with the same PendingIntent replaces the
        // earlier alarm instead of adding a second one.
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), ELAPSED_TIME,pendingIntent); // 从当前开始提醒，提醒间隔为 ELAPSED_TIME
    }

    // 结束Service方法
    public static void cancelAlarmManager(Context context){
        // alarmanager取消alarmmanager对应action
        Intent intent = new Intent(context, VChart10TimeService.class);
        intent.setAction(SERVICE);
        // Built the same way as in invokeTimerService so it matches the scheduled alarm. Unlike
        // there, an exception here is not caught.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE); // alarmmanager取消alarmmanager对应action
        am.cancel(pendingIntent);
    }
}
