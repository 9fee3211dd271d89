/*
 * Tells single taps from double taps on a view. A touch whose up point stays within touchSlop of
 * its down point counts as a tap. The first tap arms a delayed handler message, and a second tap
 * that arrives before the message fires cancels it and reports a double click instead.
 */
package com.quaviro.verticalvideo.utils;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

/**
 * description 双击监听
 */

public class DoubleClickListener implements View.OnTouchListener {
    private int clickCount = 0;  //点击次数
    private final int delayMillis = 300;  //双击间隔
    private Handler handler;
    private ClickListener listener;
    private double downX = 0;
    private double upX = 0;
    private double downY = 0;
    private double upY = 0;
    private int touchSlop = 20;// 滑动距离

    public DoubleClickListener(ClickListener listener) {
        // A Handler built without a Looper binds to the constructing thread's looper, so this
        // listener must be created on a thread that has one.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:// 单击事件
                        clickCount = 0;
                        DoubleClickListener.this.listener.onOnceClick();
                        break;
                }
            }
        };
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {//判断按下事件
            downX = event.getX();// 获取点击X坐标
            downY = event.getY();// 获取点击Y坐标
        } else if (MotionEvent.ACTION_UP == event.getAction()) {//判断抬起事件
            upX = event.getX();
            upY = event.getY();
            // A move of more than 20 px on either axis is treated as a swipe and adds no tap.
            if ((Math.abs(upX - downX) > touchSlop) || (Math.abs(upY - downY) > touchSlop)) {
            } else {
                    clickCount++;
                    // Example: taps at 0 and 200 ms give one onDoubleClick. Taps at 0 and 400 ms
                    // give onOnceClick at 300 ms, and the second tap then starts a new cycle.
                    if (1 == clickCount) {
                        handler.sendEmptyMessageDelayed(1, delayMillis);
                    } else if (2 == clickCount) {
                        handler.removeMessages(1);
                        if (listener != null) {
                            listener.onDoubleClick();
                        }
                        clickCount = 0;
                    }
            }
        }
        // Every touch event is consumed, so the view's own click handling never receives these
        // touches.
        return true;
    }

    public interface ClickListener {
        void onOnceClick();

        void onDoubleClick();
    }
}
