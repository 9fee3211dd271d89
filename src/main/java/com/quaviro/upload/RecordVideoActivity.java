/*
 * Runs a full-screen video recording screen that hands the chosen file path back to its caller. A
 * start tap creates a new file path and tells the recorder view to record. It also starts a
 * self-repeating handler message, what 100, every 300 ms, which refreshes the elapsed-time label
 * and watches free space. Stopping is asynchronous: the recorder's finish callback clears the
 * recording state, cancels the tick messages and shows the retry and use buttons. Pausing while
 * recording stops without reopening the camera.
 */
package com.quaviro.upload;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.mediarecorderlib.MovieRecorderView;
import com.quaviro.ui.R;
import com.quaviro.utils.FileUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

/**
 * 录制视频
 */
public class RecordVideoActivity extends Activity {

    private MovieRecorderView recordView;//视频录制视图

    private LinearLayout cutVideoLayout;//启动录制布局
    private RelativeLayout stopLayout;//停止录制布局
    private TextView recordAgainView;//再录一次
    private TextView useVideoView;//使用该视频
    private TextView timeView;//录制时间显示

    /**
     * The handler holds the activity only weakly, so queued tick messages do not keep a finished
     * activity alive.
     */
    private final RecordHandler handler = new RecordHandler(this);
    private boolean canRecord = true;
    private boolean isRecording = false;
    private String videoPath;//视频存储地址
    /**
     * Zero means no recording is running; refreshTime skips its work and stops rescheduling while
     * this is zero.
     */
    private long recordStartTime;
    private StringBuilder timeBuilder;
    private Formatter timeFormatter;

    /**
     * 格式化视频播放时间
     */
    private String formatPlayTime(long timeMs) {
        int totalSeconds = (int) timeMs / 1000;

        // For example, 3725000 ms gives 3725 s, which splits into 1 hour, 2 minutes and 5 seconds
        // and formats as 01:02:05.
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // The Formatter appends into timeBuilder, so it must be emptied first or each call would
        // return every earlier time joined together.
        timeBuilder.setLength(0);
        return timeFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        timeBuilder = new StringBuilder();
        timeFormatter = new Formatter(timeBuilder, Locale.getDefault());
        recordView = (MovieRecorderView) findViewById(R.id.recoder_view);
        recordAgainView = (TextView) findViewById(R.id.record_video_again);
        useVideoView = (TextView) findViewById(R.id.use_video);
        timeView =(TextView)findViewById(R.id.iv_time);

        cutVideoLayout = (LinearLayout) findViewById(R.id.ll_cut_video);
        stopLayout = (RelativeLayout) findViewById(R.id.rl_stop);
        cutVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRecord();
            }
        });
        stopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRecord(false);
            }
        });
        recordAgainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording again reopens the camera and returns to the start button with the
                // timer reset to 00:00:00; the previous file path is overwritten on the next
                // start.
                recordView.reSetCamera();
                ViewUtils.setViewState(cutVideoLayout, View.VISIBLE);
                ViewUtils.setViewState(recordAgainView, View.GONE);
                ViewUtils.setViewState(useVideoView, View.GONE);
                timeView.setText(formatPlayTime(0));
            }
        });
        useVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useRecord();
            }
        });
    }

    private void showRecordAnim() {
        ViewUtils.setViewState(stopLayout, View.VISIBLE);
    }

    /**
     * 开始录像
     */
    private void startRecord() {

        // Recording starts only when FileUtils reports enough free storage for the value 50;
        // otherwise a warning toast is the only effect.
        if (FileUtils.isSdEnough(50)) {
            isRecording = true;
            recordStartTime = System.currentTimeMillis();
            ViewUtils.setViewState(cutVideoLayout, View.GONE);
            ViewUtils.setViewState(recordAgainView, View.GONE);
            ViewUtils.setViewState(useVideoView, View.GONE);
            showRecordAnim();

            videoPath = FileUtils.createRecordVideoPath("yyt_record_" + System.currentTimeMillis() + ".mp4");
            recordView.record(videoPath);

            // This first delayed message starts the tick loop; each refreshTime call schedules the
            // next one.
            handler.sendEmptyMessageDelayed(100, 300);
        } else {
            ToastUtils.showWarnToast(getResources().getString(R.string.sdcard_no_enough));
        }
    }

    /**
     * 停止录像
     */
    private void stopRecord(final boolean isStop) {

        // The state and button changes wait for the recorder's finish callback rather than running
        // right after stop is requested.
        recordView.stop(new MovieRecorderView.RecordFinishListener() {

            @Override
            public void onRecordFinish() {
                isRecording = false;
                recordStartTime = 0;
                stopRecordAnim();
                ViewUtils.setViewState(recordAgainView, View.VISIBLE);
                ViewUtils.setViewState(useVideoView, View.VISIBLE);

                // Removing pending what-100 messages ends the tick loop, together with
                // recordStartTime being reset to zero.
                handler.removeMessages(100);

                // isStop is true only when stopping from onPause, and in that case the camera is
                // not reset.
                if (!isStop) {
                    recordView.reSetCamera();
                }
            }
        });
    }


    private void stopRecordAnim() {
        ViewUtils.setViewState(stopLayout, View.GONE);
    }

    /**
     * 使用视频
     */
    private void useRecord() {
        File file = new File(videoPath);
        long len = file.length();
        // Only a file larger than 5 * 1024 * 1024 bytes is accepted; its path goes back under the
        // EXTRA_PATH key with RESULT_OK.
        if (len > 5 * 1024 * 1024) {
            Intent data = new Intent();
            data.putExtra("EXTRA_PATH", videoPath);
            setResult(Activity.RESULT_OK, data);
            finish();
        } else {
            ToastUtils.showWarnToast("视频必须为5M～10G之间");
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_record_video);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Dropping queued ticks keeps refreshTime from touching views after the activity is
        // destroyed.
        handler.removeMessages(100);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Leaving the screen mid-recording finishes the file through the same callback path as a
        // manual stop.
        if (isRecording) {
            stopRecord(true);
        }
        super.onPause();
    }

    /**
     * 刷新时间
     */
    public void refreshTime() {
        if (0L != recordStartTime) {
            timeView.setText(formatPlayTime(System.currentTimeMillis() - recordStartTime));
            // The next tick is queued before the space check, and the stop callback later removes
            // it.
            handler.sendEmptyMessageDelayed(100, 300);
            // The space limit here (10) is lower than the one needed to start (50), so a recording
            // that has begun keeps running until space drops below this smaller limit.
            if (!FileUtils.isSdEnough(10)) {//空间不足时，自动结束录制
                stopRecord(false);
                ToastUtils.showWarnToast("内存不足结束录制");
            }
        }
    }

    private static class RecordHandler extends Handler {

        private final WeakReference<RecordVideoActivity> activityRef;

        public RecordHandler(RecordVideoActivity activity) {
            activityRef = new WeakReference<RecordVideoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The reference is null once the activity has been collected, and then the message is
            // ignored.
            RecordVideoActivity activity = activityRef.get();
            if (null != activity) {
                switch (msg.what) {
                    case 100:
                        activity.refreshTime();
                        break;
                }
            }
        }
    }
}
