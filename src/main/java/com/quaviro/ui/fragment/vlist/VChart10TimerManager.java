/*
 * Schedules and cancels a repeating system alarm that starts VChart10TimeService. Both methods
 * build the same PendingIntent (same service component, same action, request code 0). Android
 * matches PendingIntents on these fields, so the cancel call finds the alarm that
 * invokeTimerService registered. If the action or request code changes in only one method,
 * cancelling will no longer stop the alarm.
 */
package com.quaviro.ui.fragment.vlist;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.quaviro.service.VChart10TimeService;
import com.quaviro.utils.AppLogger;

/**
 * @desc 通过闹钟定时启动 VChart10TimeService
 * @title：VChart10TimerManager.java
 * @Package com.quaviro.ui.fragment.vlist
 */
public class VChart10TimerManager {

    /**
     * 停止定时器
     *
     * @param context
     */
    public static void cancelAlarmManager(Context context) {
        Intent i = new Intent(context, VChart10TimeService.class);
        i.setAction("com.quaviro.service.VChart10TimeService");
        PendingIntent pi = PendingIntent.getService(context, 0,
                i, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
    }

    /**
     * 启动定时器
     *
     * @param context
     */
    public static void invokeTimerService(Context context) {
        Intent i = new Intent(context, VChart10TimeService.class);
        i.setAction("com.quaviro.service.VChart10TimeService");
        PendingIntent pl = null;
        try {
            pl = PendingIntent.getService(context, 0,
                    i, PendingIntent.FLAG_UPDATE_CURRENT);
        } catch (Exception e) {
            // If the PendingIntent cannot be built, the error is only logged and no alarm is set.
            AppLogger.debug("invokeTimerService: ", "启动失败");
            return;
        }


        // The interval is 30 seconds (30 × 1000 ms). setInexactRepeating lets the system batch
        // deliveries, so real gaps can be longer. RTC_WAKEUP with the current time makes the first
        // run due now and wakes the device.
        long interval = 30 * 1000L;
        AlarmManager alarm = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis(), interval, pl);
    }
}
