/*
 * Overlay that plays a looping drag hint over the video. Once inflation finishes, the top image
 * slides down 130 dp over one second. Then the bottom-right image fades out and in twice, holds
 * for 500 ms, and the slide starts again, each step started by the end listener of the step before
 * it. One cycle lasts 2.5 seconds. A tap anywhere on the overlay asks the VideoSurfaceView set
 * through setVideoPlayerFragment to remove the guide, and onDestroy cancels the animations and
 * detaches their listeners.
 */
package com.quaviro.videoplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quaviro.ui.R;
import com.quaviro.utils.DisplayUtils;

public class VideoDragGuideView extends RelativeLayout implements View.OnClickListener {

    private View guideRoot;

    private ImageView topImage;
    private ImageView rightBottomImage;
    private VideoSurfaceView videoPlayer;

    /**
     * Slide length in px, converted from 130 dp in initView.
     */
    private int moveDistance = 0;
    private TranslateAnimation moveAnim;

    public VideoDragGuideView(Context context) {
        super(context);
        initView(context);
    }

    public VideoDragGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoDragGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        moveDistance = DisplayUtils.dip2px(context, 130);
        guideRoot = View.inflate(context, R.layout.video_guide_layout, this);
        guideRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoPlayer != null) {
                    videoPlayer.removeGuideView();
                }
            }
        });
        topImage = (ImageView) guideRoot.findViewById(R.id.video_guide_top_img);
        rightBottomImage = (ImageView) guideRoot.findViewById(R.id.video_guide_right_bottom);

    }

    /**
     * 上面的图片开始移动
     */
    private void moveTopView() {
        // Moves the top image only vertically, from 0 to moveDistance. fillAfter keeps the image
        // at the end position until the next run restarts from 0.
        moveAnim = new TranslateAnimation(0, 0, 0, moveDistance);
        moveAnim.setDuration(1000);
        moveAnim.setFillAfter(true);
        moveAnim.setInterpolator(new AccelerateInterpolator());
        topImage.startAnimation(moveAnim);
        // Each time the slide ends, moveEndListener calls twinkle, which starts the blink
        // sequence.
        moveAnim.setAnimationListener(moveEndListener);
    }

    private Animation.AnimationListener moveEndListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation arg0) {

        }

        @Override
        public void onAnimationRepeat(Animation arg0) {

        }

        @Override
        public void onAnimationEnd(Animation arg0) {
            twinkle();
        }
    };

    /**
     * Blink steps rebuilt by twinkle on every cycle. They are kept in fields so the end listeners
     * can chain them and onDestroy can cancel them.
     */
    AlphaAnimation fadeOutFirst;
    AlphaAnimation fadeInFirst;
    AlphaAnimation fadeOutSecond;
    AlphaAnimation fadeInSecond;
    AlphaAnimation holdAnim;

    /**
     * 闪烁
     */
    private void twinkle() {
        fadeOutFirst = new AlphaAnimation(1, 0);
        fadeOutFirst.setDuration(250);
        fadeOutFirst.setFillAfter(true);

        fadeInFirst = new AlphaAnimation(0, 1);
        fadeInFirst.setDuration(250);
        fadeInFirst.setFillAfter(true);

        fadeOutSecond = new AlphaAnimation(1, 0);
        fadeOutSecond.setDuration(250);
        fadeOutSecond.setFillAfter(true);

        fadeInSecond = new AlphaAnimation(0, 1);
        fadeInSecond.setDuration(250);
        fadeInSecond.setFillAfter(true);

        // Alpha 1 to 1 changes nothing visible; it only adds a pause between the end of the blink
        // and the next slide.
        holdAnim = new AlphaAnimation(1, 1);
        holdAnim.setDuration(500);
        holdAnim.setFillAfter(true);


        fadeOutFirst.setAnimationListener(fadeOutEndListener);
        fadeInFirst.setAnimationListener(fadeInEndListener);
        fadeOutSecond.setAnimationListener(secondFadeOutEndListener);
        fadeInSecond.setAnimationListener(secondFadeInEndListener);
        holdAnim.setAnimationListener(holdEndListener);


        rightBottomImage.startAnimation(fadeOutFirst);

    }

    private Animation.AnimationListener fadeOutEndListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation arg0) {

        }

        @Override
        public void onAnimationRepeat(Animation arg0) {

        }

        @Override
        public void onAnimationEnd(Animation arg0) {
            // Each blink listener only starts the next step on the same image, so the order is
            // fixed by which listener twinkle attached to which animation.
            rightBottomImage.startAnimation(fadeInFirst);
        }
    };

    private Animation.AnimationListener fadeInEndListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation arg0) {

        }

        @Override
        public void onAnimationRepeat(Animation arg0) {

        }

        @Override
        public void onAnimationEnd(Animation arg0) {
            rightBottomImage.startAnimation(fadeOutSecond);
        }
    };

    private Animation.AnimationListener secondFadeOutEndListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation arg0) {

        }

        @Override
        public void onAnimationRepeat(Animation arg0) {

        }

        @Override
        public void onAnimationEnd(Animation arg0) {
            rightBottomImage.startAnimation(fadeInSecond);
        }
    };

    private Animation.AnimationListener secondFadeInEndListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation arg0) {

        }

        @Override
        public void onAnimationRepeat(Animation arg0) {

        }

        @Override
        public void onAnimationEnd(Animation arg0) {
            rightBottomImage.startAnimation(holdAnim);
        }
    };

    /**
     * Last link of the chain. It restarts the same moveAnim instance, whose listener is still
     * moveEndListener, so the loop keeps running until onDestroy clears the listeners.
     */
    private Animation.AnimationListener holdEndListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation arg0) {

        }

        @Override
        public void onAnimationRepeat(Animation arg0) {

        }

        @Override
        public void onAnimationEnd(Animation arg0) {
            topImage.startAnimation(moveAnim);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_guide_top_img:
                break;

            case R.id.video_guide_right_bottom:
                break;
        }

    }

    /**
     * Clearing each listener stops the chain from starting another step once the animations are
     * cancelled; all six fields are then dropped.
     */
    public void onDestroy() {
        if (moveAnim != null) {
            moveAnim.cancel();
            moveAnim.setAnimationListener(null);
        }

        if (fadeOutFirst != null) {
            fadeOutFirst.cancel();
            fadeOutFirst.setAnimationListener(null);
        }

        if (fadeInFirst != null) {
            fadeInFirst.setAnimationListener(null);
            fadeInFirst.cancel();
        }

        if (fadeOutSecond != null) {
            fadeOutSecond.setAnimationListener(null);
            fadeOutSecond.cancel();

        }
        if (fadeInSecond != null) {
            fadeInSecond.setAnimationListener(null);
            fadeInSecond.cancel();
        }

        if (holdAnim != null) {
            holdAnim.setAnimationListener(null);
            holdAnim.cancel();
        }

        moveAnim = null;
        fadeOutFirst = null;
        fadeInFirst = null;
        fadeOutSecond = null;
        fadeInSecond = null;
        holdAnim = null;
    }

    /**
     * Starts the animation loop as soon as the children have been inflated.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        moveTopView();
    }

    /**
     * Receives removeGuideView when the overlay is tapped. It may stay null, in which case taps do
     * nothing.
     */
    public void setVideoPlayerFragment(VideoSurfaceView fragment) {
        this.videoPlayer = fragment;
    }

}
