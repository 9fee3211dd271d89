/*
 * Overlay that records a clip range of the playing video. showCutVideo stores the video id, start
 * second, clarity code and a snapshot bitmap, shows the overlay, and starts the progress bar, the
 * record-button animation and the blinking dot. Each progress tick goes through generateView,
 * which shows the elapsed seconds and enables the record button from 3 seconds on. A record tap or
 * the bar's onFinish calls gotoSharePreview, which passes the snapshot and cutInfo to mediaControl
 * for clips of at least 3 seconds and then cancels. A video id above 0 in cutInfo marks a capture
 * in progress; setPlayPostion relies on it to end the capture at the video's end or to abort it
 * when playback stalls.
 */
package com.quaviro.videoplayer.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.ui.R;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.entity.VideoCapture;

import java.text.DecimalFormat;

/**
 * 视频截取控件
 */
public class VideoCutView extends RelativeLayout implements View.OnClickListener {

    private Context context;

    private View rootView;
    private RelativeLayout stopCutLayout;

    private SmoothProgressBar progressBar;
    private ImageView lineLeft;
    private ImageView lineRight;

    private ImageView dotView;
    private TextView timeText;

    private ImageView recordView;
    private ImageView animView;
    private AnimationDrawable animDrawable;

    /**
     * Host callback through which the overlay reaches the player. When it is null,
     * gotoSharePreview stops the animations but neither offers a preview nor cancels, so the
     * overlay stays shown.
     */
    private MediaController.ControlCallback mediaControl;
    private Bitmap cutBitmap;

    /**
     * Describes the clip being cut. Its video id is 0 when no capture is running, and cancel and
     * onDestroy reset it to 0.
     */
    private VideoCapture cutInfo;
    /**
     * Whole elapsed seconds from the latest progress tick. It stays null until the first tick, and
     * gotoSharePreview treats null like a clip shorter than 3 seconds.
     */
    private Long cutSeconds;

    /**
     * Last position reported by setPlayPostion while a capture runs. The value -1 means none yet,
     * so the first real position always counts as forward progress.
     */
    private long playPosition = -1L;
    /**
     * Counts how many times in a row the same position has been reported; it is reset whenever the
     * position moves forward.
     */
    private int failCount = 0;

    public VideoCutView(Context context) {
        super(context);
        initView(context);
    }

    public VideoCutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoCutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Ends a capture without recycling cutBitmap. It hides the overlay, stops the bar and both
     * animations, and sets the video id back to 0 so setPlayPostion ignores later positions. It
     * also clears the stall tracking and asks the host to remove this view. Callers that discard
     * the snapshot call recycleBit afterwards.
     */
    private void cancel() {
        ViewUtils.setViewState(rootView, View.GONE);
        progressBar.progressiveStop();
        progressBar = null;
        stopRecordAnim();
        stopTimeAnim();
        cutInfo.setVideoId(0);
        playPosition = -1L;
        failCount = 0;

        if (mediaControl != null) {
            mediaControl.removeCutView();
        }
    }

    /**
     * Maps the displayed quality label to the code stored in cutInfo: "标清" gives "hd", "高清" gives
     * "uhd" and "超清" gives "shd". Any other label, null included, falls back to "hd".
     */
    private String generateClarity(String text) {
        String str = "hd";
        if ("标清".equals(text)) {
            str = "hd";
        } else if ("高清".equals(text)) {
            str = "uhd";
        } else if ("超清".equals(text)) {
            str = "shd";
        }
        return str;
    }

    /**
     * Called on every progress tick with the elapsed milliseconds. For example, 2500 ms shows "2秒"
     * with a red dot and a disabled record button. 3000 ms shows "3秒" in green, makes the button
     * clickable and starts its animation again.
     */
    private void generateView(long milliseconds) {
        cutSeconds = milliseconds / 1000;
        timeText.setText((milliseconds / 1000) + "秒");
        if (milliseconds >= (3 * 1000)) {
            dotView.setBackgroundResource(R.mipmap.video_green_dot_icon);
            timeText.setTextColor(context.getResources().getColor(R.color.C0fc584));

            recordView.setBackgroundResource(R.mipmap.video_cut_click_bg);
            recordView.setImageResource(R.mipmap.video_cut_click_icon);
            recordView.setClickable(true);
            showRecordAnim();
        } else {
            dotView.setBackgroundResource(R.mipmap.video_red_dot_icon);
            timeText.setTextColor(context.getResources().getColor(R.color.CF52D2D));

            recordView.setBackgroundResource(R.mipmap.video_cut_unclick_bg);
            recordView.setImageResource(R.mipmap.video_cut_unclick_icon);
            recordView.setClickable(false);
            stopRecordAnim();
        }
    }

    /**
     * Inflates the layout with this view as the parent and looks up the children. cutInfo is
     * created here, so it is non-null from construction on.
     */
    private void initView(Context context) {
        this.context = context;
        rootView = View.inflate(context, R.layout.video_cut_view, this);

        stopCutLayout = (RelativeLayout) findViewById(R.id.rl_stop_cut_video_layout);

        progressBar = (SmoothProgressBar) findViewById(R.id.progress);
        lineLeft = (ImageView) findViewById(R.id.iv_line_left);
        lineRight = (ImageView) findViewById(R.id.iv_line_right);

        dotView = (ImageView) findViewById(R.id.iv_dot);
        timeText = (TextView) findViewById(R.id.tv_time);

        recordView = (ImageView) findViewById(R.id.iv_record);
        animView = (ImageView) findViewById(R.id.iv_anim);

        cutInfo = new VideoCapture();

        setOnClick();
    }

    /**
     * Recycles the snapshot only if it exists and is not already recycled, then drops the
     * reference.
     */
    private void recycleBit() {
        if (cutBitmap != null && !cutBitmap.isRecycled()) {
            cutBitmap.recycle();
            cutBitmap = null;
        }
    }

    private void setLayoutParams() {
        DisplayUtils.initDip2px(context);
        float screenWidth = Float.parseFloat(new DecimalFormat("0.0000").format(((float) DisplayUtils.getScreenWidth()) / 2 / (16 * 1000))) * (3 * 1000);
        DisplayUtils.dip2px(DisplayUtils.getScreenHeight() / 2);
    }

    private void setOnClick() {
        findViewById(R.id.iv_cancel).setOnClickListener(this);
        recordView.setOnClickListener(this);
        // Returning true consumes every touch on the overlay, so taps do not fall through to the
        // views beneath it.
        rootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // These callbacks drive the capture. Each progress update refreshes the timer, and
        // reaching the end hides the bar and opens the share preview, just as a record tap does.
        progressBar.setSmoothProgressDrawableCallbacks(new CutProgressDrawable.ProgressCallbacks() {
            @Override
            public void onFinish() {
                progressBar.progressiveStop();
                progressBar.setVisibility(View.INVISIBLE);
                gotoSharePreview();
            }

            @Override
            public void onProgressing(long miliSeconds) {
                generateView(miliSeconds);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {

            }
        });
    }


    /**
     * Places the stop-capture controls. In vertical mode they sit at the right edge, centred
     * vertically; otherwise they sit at the bottom-right, raised by a 145 dp bottom margin.
     */
    private void setStopLayoutParams(boolean isVertical) {
        if (isVertical) {
            LayoutParams layoutParams = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            stopCutLayout.setLayoutParams(layoutParams);
        } else {
            LayoutParams layoutParams = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.setMargins(0, 0, 0, DisplayUtils.dip2px(context, 145));
            stopCutLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Makes the bar visible. If the bar is still in the middle of cancelling, progressive mode is
     * restarted first, then the bar is started.
     */
    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        if (progressBar.isCanceling()) {
            progressBar.progressiveStart();
        }
        progressBar.start();
    }

    /**
     * Also makes the overlay visible; generateView calls it again on every progress tick from 3
     * seconds on.
     */
    private void showRecordAnim() {
        ViewUtils.setViewState(rootView, View.VISIBLE);
        animDrawable = (AnimationDrawable) animView.getDrawable();
        animDrawable.start();
    }

    /**
     * The dot's blink is an 800 ms fade-out whose end starts showTimeVisibleAnim's 200 ms fade-in.
     * That fade-in's end starts this method again, giving a 1 second cycle.
     */
    private void showTimeGoneAnim() {

        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(800);// 设置动画持续时间
        animation.setInterpolator(new LinearInterpolator());
        dotView.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                showTimeVisibleAnim();
            }
        });
    }

    private void showTimeVisibleAnim() {

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(200);// 设置动画持续时间
        animation.setInterpolator(new LinearInterpolator());
        dotView.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                showTimeGoneAnim();
            }
        });
    }

    /**
     * Reads the drawable from animView again rather than relying on animDrawable, which onDestroy
     * sets to null.
     */
    private void stopRecordAnim() {
        animDrawable = (AnimationDrawable) animView.getDrawable();
        animDrawable.stop();
    }

    private void stopTimeAnim() {
        dotView.clearAnimation();
    }


    /**
     * Public cancel path, also bound to the cancel button. It ends the capture and then frees the
     * snapshot, since no share preview will use it.
     */
    public void cancelCutVideo() {
        cancel();
        recycleBit();
    }


    /**
     * The preview is offered only when at least 3 whole seconds were recorded. For example, a stop
     * at 2.9 s gives cutSeconds 2 and only cancels. In either case the snapshot is not recycled
     * here.
     */
    public void gotoSharePreview() {
        stopRecordAnim();
        stopTimeAnim();
        if (mediaControl != null) {
            if (cutSeconds != null && cutSeconds >= 3) {
                mediaControl.showSharePreview(false, cutBitmap, cutInfo);
            }
            cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_record:
                gotoSharePreview();
                break;

            case R.id.iv_cancel:
                cancelCutVideo();
                break;
            default:
                break;
        }
    }

    /**
     * 当控件销毁时，所有需要释放的都在这里释放，减少内存泄露
     */
    public void onDestroy() {
        // Setting the video id to 0 makes later setPlayPostion calls skip both the end-of-video
        // check and the stall check.
        cutInfo.setVideoId(0);
        recycleBit();
        context = null;
        animDrawable = null;
        mediaControl = null;
    }

    /**
     * Fed with the player's current and total positions. While a capture runs, reaching the total
     * ends it through gotoSharePreview. Otherwise a repeated position counts as a stall: reports
     * of 5000, 5000 and 5000 ms leave failCount at 0 and then 1, and the third report cancels,
     * frees the snapshot and shows a failure toast. Any forward move resets the count.
     */
    public void setPlayPostion(long curPostion, long total) {
        //遇视频结束时结束截取
        if (curPostion >= total && cutInfo != null && cutInfo.getVideoId() > 0) {
            gotoSharePreview();
        } else {
            // Compares against the position from the previous call; playPosition is updated only
            // while the video id is above 0.
            if (playPosition == curPostion && cutInfo.getVideoId() > 0) {
                if (failCount == 1) {
                    cancel();
                    recycleBit();
                    if (context != null) {
                        ToastUtils.showWarnToast(context.getResources().getString(R.string.video_cut_failure));
                    }
                    return;
                } else {
                    failCount++;
                }
            }

            if (curPostion > playPosition) //当有进度时，矫正 failCount
            {
                failCount = 0;
            }

            if (cutInfo.getVideoId() > 0) {
                playPosition = curPostion;
            }
        }
    }

    public void setVideoMediaControl(MediaController.ControlCallback mediaControl) {
        this.mediaControl = mediaControl;
    }


    /**
     * Starts a capture from the current frame. curPostion is in milliseconds and is stored as
     * whole seconds, so 65432 gives a start of 65. The previous snapshot is recycled before the
     * new one is kept, and the overlay is shown before the layout, progress bar and animations
     * start.
     */
    public void showCutVideo(Bitmap currentBitmap, int videoId, long curPostion, String clarity, boolean isVertical) {
        cutInfo.setVideoId(videoId);
        //播放位置为毫秒，此处转为秒
        cutInfo.setStartSeconds(curPostion / 1000);
        cutInfo.setClarity(generateClarity(clarity));
        recycleBit();
        this.cutBitmap = currentBitmap;
        ViewUtils.setViewState(rootView, View.VISIBLE);
        setStopLayoutParams(isVertical);
        showProgress();
        showRecordAnim();
        showTimeVisibleAnim();
    }

}
