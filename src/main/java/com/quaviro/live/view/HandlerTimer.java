/*
 * Runs a repeating two-phase timer on an Android Handler. start() queues a tick after mTickMills;
 * the tick calls onTick and queues a finish after mFinishMills; the finish calls onFinish and
 * calls start() again unless cancel() has set needCancel. One cycle therefore lasts tickMills plus
 * finishMills: with 1000 and 500, onTick runs at 1000 ms, onFinish at 1500 ms and the next onTick
 * at 2500 ms. The no-argument Handler binds to the Looper of the thread that builds the object, so
 * both callbacks run on that thread.
 */
package com.quaviro.live.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public abstract class HandlerTimer {
    private int WHAT_TICK_TIMER = 0;
    private int WHAT_FINISH_TIMER = 1;
    /**
     * Set by cancel() and cleared by start(); the finish step reads it to decide whether to loop
     * again.
     */
    private boolean needCancel = false;
    private static final String TAG = HandlerTimer.class.getSimpleName();
    private Handler handlerTimer;                  //计时器
    /**
     * mTickMills   onTick 前的延时
     * mFinishMills onTick 到 onFinish 的延时
     */
    private int mTickMills;
    private int mFinishMills;


    public HandlerTimer(final int tickMills, final int finishMills) {
        mTickMills = tickMills;
        mFinishMills = finishMills;
        handlerTimer = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == WHAT_TICK_TIMER) {
                    Log.d(TAG, "WHAT_TICK_TIMER");
                    onTick();
                    // The finish is queued only after onTick returns, so a slow onTick pushes the
                    // whole cycle later.
                    handlerTimer.sendEmptyMessageDelayed(WHAT_FINISH_TIMER, mFinishMills);
                } else if (msg.what == WHAT_FINISH_TIMER) {
                    onFinish();
                    // If onFinish calls cancel(), needCancel is true here and the cycle ends
                    // instead of being queued again.
                    if (!needCancel) {
                        start();
                    }
                }
            }
        };
    }

    //设置tick间隔
    public void setTickMills(int tickMills) {
        mTickMills = tickMills;
        // Pending messages are cleared first so the new delay applies at once rather than after
        // the current phase.
        cancel();
        start();
    }

    //开始计时
    public void start() {
        needCancel = false;
        // Prevents a second queued tick when start() runs while a tick or finish is already pending.
        if (!handlerTimer.hasMessages(WHAT_TICK_TIMER) && !handlerTimer.hasMessages(WHAT_FINISH_TIMER)) {
            handlerTimer.sendEmptyMessageDelayed(WHAT_TICK_TIMER, mTickMills);
        }
    }

    //取消计时
    public void cancel() {
        Log.e("TAG", "!!!!   cancel   !!!");
        // Logs the whole call stack of whoever cancelled the timer.
        StackTraceElement[] arr = Thread.currentThread().getStackTrace();
        for (StackTraceElement s : arr) {
            Log.i("TAG", s.toString());
        }
        needCancel = true;
        // Both message types are removed, so no queued tick or finish can fire after cancelling.
        handlerTimer.removeMessages(WHAT_TICK_TIMER);
        handlerTimer.removeMessages(WHAT_FINISH_TIMER);
    }


    abstract public void onTick();

    abstract public void onFinish();

}
