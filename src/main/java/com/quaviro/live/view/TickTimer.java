/*
 * Repeating two-phase timer driven by a Handler. start posts a tick after tickMillis; the tick
 * calls onTick and posts a finish after tickInterval; the finish calls onFinish and starts the
 * next cycle unless cancelled. Each cycle takes about tickMillis plus tickInterval. For example,
 * 1000 and 500 give onTick at 1 s, onFinish at 1.5 s and the next onTick at 2.5 s.
 */
package com.quaviro.live.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public abstract class TickTimer {

    private int WHAT_TICK = 0;
    private int WHAT_FINISH = 1;

    private Handler handler;
    private int tickMillis;
    private int tickInterval;

    private boolean cancelled = false;

    private static final String TAG = TickTimer.class.getSimpleName();

    public TickTimer(int millis, int interval) {
        this.tickMillis = millis;
        this.tickInterval = interval;
        // Created without a Looper, so it binds to the constructing thread's looper; that thread
        // must have one, and every callback runs on it.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == WHAT_TICK) {
                    Log.d(TAG, "WHAT_TICK_TIMER");
                    onTick();
                    handler.sendEmptyMessageDelayed(WHAT_FINISH, tickInterval);
                } else if (msg.what == WHAT_FINISH) {
                    onFinish();
                    // A cancel made inside onFinish has already set this flag, so no next cycle is
                    // posted.
                    if (!cancelled) {
                        start();
                    }
                }
            }
        };
    }

    /**
     * The new delay applies at once: any pending tick or finish is dropped and a new tick is
     * posted tickMillis later.
     */
    public void setTickMills(int millis) {
        this.tickMillis = millis;
        cancel();
        start();
    }

    public void start() {
        cancelled = false;
        // Skips posting while a tick or finish is pending, so repeated start calls don't double the rate.
        if (!handler.hasMessages(WHAT_TICK) && !handler.hasMessages(WHAT_FINISH)) {
            handler.sendEmptyMessageDelayed(WHAT_TICK, tickMillis);
        }
    }

    /**
     * Logs the calling stack, then stops the cycle by setting the flag and dropping both pending
     * messages; start resumes it.
     */
    public void cancel() {
        Log.e("TAG","!!!!   cancel   !!!");
        StackTraceElement[] temp = Thread.currentThread().getStackTrace();
        for(StackTraceElement tempElm: temp){
            Log.i("TAG", tempElm.toString());
        }

        cancelled = true;
        handler.removeMessages(WHAT_TICK);
        handler.removeMessages(WHAT_FINISH);
    }

    public abstract void onTick();

    public abstract void onFinish();

}
