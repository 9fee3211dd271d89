/*
 * Runs once when started: it reads the current minute and posts an event on the default EventBus,
 * with code 6 and true when the minute is a multiple of ten, or code 7 with the minutes left
 * otherwise, then stops itself.
 */
package com.quaviro.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.quaviro.utils.AppLogger;
import com.quaviro.utils.events.EventMessage;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

public class VChart10TimeService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.debug("onCreate() called with: ");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int m = calendar.get(Calendar.MINUTE);
        if (m % 10 == 0) {
            EventBus.getDefault().post(new EventMessage(6, true));
        } else {
            // minutes left until the next full ten
            int delay = 10 - m % 10;
            // At minute 23 this gives 10 - 3 = 7, while minutes 0, 10 and 50 take the branch
            // above.
            EventBus.getDefault().post(new EventMessage(7, delay));
        }
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.debug("onDestroy() called with: ");
    }
}
