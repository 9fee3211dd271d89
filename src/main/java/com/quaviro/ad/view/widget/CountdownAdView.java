/*
 * Runs a one-second countdown for an ad and drives its listener from it. generateCountDownData
 * derives the duration and the close-control tick from an AdEntity, then posts message 0 to
 * countdownHandler, whose handler calls showView. Each showView tick displays the remaining
 * seconds, decrements them and reposts itself one second later. Once the count has gone negative
 * it calls gotoNext instead. pause, release, reset and onDestroy cancel the pending tick, and
 * resume reposts it at once.
 */
package com.quaviro.ad.view.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.ad.AdResourceIds;
import com.quaviro.ad.view.basic.BaseAdView;
import com.quaviro.task.entity.ad.AdEntity;

public class CountdownAdView extends LinearLayout {

    private View rootView;

    private TextView timeText;

    /**
     * 广告时长
     */
    private int showTime = 0;

    /**
     * 关闭按钮出现时间
     */
    private int closeButtonTime = -1;

    /**
     * 剩余时间
     */
    private int remainingSeconds = 0;

    /**
     * Receives every tick callback; while it is null showView does nothing and does not repost, so
     * the countdown stops.
     */
    private CountdownListener relationListener;

    public CountdownAdView(Context context) {
        this(context, null);
    }

    public CountdownAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化
     *
     */
    private void init(Context context) {
        rootView = LayoutInflater.from(context).inflate(AdResourceIds.ResourceLayout.vw_count_down, this);
        timeText = (TextView) rootView.findViewById(AdResourceIds.ResourceId.tv_time);
    }

    /**
     * 显示倒计时已经关联按钮
     */
    private void showView() {

        if (relationListener != null) {

            // Reached one tick after 0 was displayed: with showTime 5 the text shows 5, 4, 3, 2,
            // 1, 0 over six ticks and the seventh calls gotoNext.
            if (remainingSeconds < 0) {

                countdownHandler.removeMessages(0);
                relationListener.gotoNext();
                return;
            }

            timeText.setVisibility(View.VISIBLE);
            timeText.setText(remainingSeconds + "");

            // A closeButtonTime of -1 or any other negative value never matches, because negative
            // counts return above, so the close control then never appears.
            if (remainingSeconds == closeButtonTime) {

                relationListener.generateRelationView();
            }

            remainingSeconds --;

            countdownHandler.sendEmptyMessageDelayed(0, 1000);
            // The listener gets the already decremented count, so with showTime 5 it sees 4, 3, 2,
            // 1, 0 and then -1.
            relationListener.generateVideoStatic(showTime, remainingSeconds);
        }
    }

    public void generateCountDownData(AdEntity adEntity) {

        if (adEntity != null) {

             showTime = adEntity.getShowTime();

             if (-1 == adEntity.getShowCloseBtnTime()) {

                 closeButtonTime = -1;
             } else {

                 // The result is the remaining count at which the close control appears: showTime
                 // 5 with a close time of 2 gives 3; showTime -1 with a close time of 1 gives 2
                 // from the default 3.
                 closeButtonTime = (showTime == -1 ? 3 : showTime) - adEntity.getShowCloseBtnTime();
             }

             // closeButtonTime above was computed with this same default of 3 for a showTime of
             // -1.
             if (showTime == -1) {
                 showTime = 3;
             }

             remainingSeconds = showTime;

             // Clearing any pending tick first keeps a repeated call from running two chains of
             // ticks at once.
             if (countdownHandler != null) {
                 countdownHandler.removeMessages(0);
                 countdownHandler.sendEmptyMessage(0);
             }
        }
    }

    private Handler countdownHandler = new BaseAdView.AdHandler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    showView();
                    break;

                default:
                    break;
            }
        }

    };

    public void onDestroy() {

        if (countdownHandler != null) {
            countdownHandler.removeMessages(0);
        }

        // With the handler null, later generateCountDownData and resume calls start nothing.
        countdownHandler = null;

        relationListener = null;
    }

    public void pause() {

        if (countdownHandler != null) {
            countdownHandler.removeMessages(0);
        }
    }

    public void release() {

        if (countdownHandler != null) {
            countdownHandler.removeMessages(0);
        }
    }

    public void reset() {

        if (countdownHandler != null) {

            countdownHandler.removeMessages(0);
        }

        showTime = 0;

        closeButtonTime = -1;

        remainingSeconds = 0;
    }

    /**
     * Fires the next tick immediately rather than a second later, continuing from the count pause
     * left, which was already decremented past the last displayed number; after reset with no new
     * data it shows 0 and calls gotoNext one tick later.
     */
    public void resume() {

        if (countdownHandler != null) {

            countdownHandler.removeMessages(0);
            countdownHandler.sendEmptyMessage(0);
        }
    }

    public void setBackground(int res) {

        if (timeText != null) {

            timeText.setBackgroundResource(res);
        }
    }

    public void setRelationViewListener(CountdownListener listener) {

        relationListener = listener;
    }

    public interface CountdownListener {

        /**
         * @param timeMax 总时间
         * @param timeCurrent 当前时间
         */
        void generateVideoStatic(int timeMax, int timeCurrent);

        void generateRelationView();

        void gotoNext();
    }
}
