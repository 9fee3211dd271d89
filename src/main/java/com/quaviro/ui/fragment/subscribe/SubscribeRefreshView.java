/*
 * Plays a refresh animation strip. It inflates its layout into itself, starts hidden, and measures
 * the icon and hint text once in init to get the widths that later steps use. showAnimation spins,
 * fades in and lifts the icon; when the rotation ends it reveals the background, and a worker
 * thread widens then narrows bgWidth in 4-pixel steps, posting message 0 so the handler reapplies
 * the layout params on the UI thread. A tap after that runs hideAnimation, which slides the strip
 * up and fades it out, hides it, resets the background width and calls the AnimationEndListener.
 */
package com.quaviro.ui.fragment.subscribe;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.ui.R;
import com.quaviro.utils.DisplayUtils;

/**
 * 用户列表无订阅刷新头部
 */
public class SubscribeRefreshView extends LinearLayout {
    /**
     * Inflating with this as root attaches the layout and returns this view, so rootView is the
     * strip itself.
     */
    private View rootView;
    private ImageView rotateIcon;//圆形刷新图标
    private RelativeLayout iconLayout;
    private RelativeLayout bgLayout;
    private TextView hintText;//中间横线上的文字
    private TextView hintsText;//下边背景中间的文字

    private Context context;
    private AnimationSet showAnimationSet;//显示时转动的动画
    private AnimationSet hideAnimationSet;//隐藏时移动的动画
    private RotateAnimation rotateAnimation;//转圈的动画

    /**
     * Called only when hideAnimation runs with isNeedListener true, as it does after a tap.
     */
    private AnimationEndListener animationListener;

    private int iconHeight = 0;
    private int availableWidth = 0;//可用的屏幕宽度
    private int iconWidth = 0;//图标宽度
    private int bgWidth = 0;//后面扩展的背景宽度
    private int hintWidth = 0;
    /**
     * In pixels; the background ends this much short of availableWidth, and the hint centring
     * subtracts it too.
     */
    private int hintOffset = 30;//文字后面偏移量
    /**
     * Set to 20dp in init; it is the lift distance of the show animation and also sets the strip's
     * height and bottom margin.
     */
    private int margin = 0;

    public SubscribeRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public SubscribeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SubscribeRefreshView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.subscribe_refresh_view, this);
        rotateIcon = (ImageView) rootView.findViewById(R.id.iv_refresh_rotate_icon);
        iconLayout = (RelativeLayout) rootView.findViewById(R.id.iv_refresh_icon);
        bgLayout = (RelativeLayout) rootView.findViewById(R.id.rl_refresh_bg);
        hintText = (TextView) rootView.findViewById(R.id.tv_refresh_hint);//中间横线上的文字
        hintsText = (TextView) rootView.findViewById(R.id.tv_refresh_hints);

        rootView.setVisibility(GONE);

        // Must be set before measureWidth, whose setParentParams sizes the strip from it.
        margin = DisplayUtils.dip2px(context, 20);
        measureWidth();
    }

    private void initHideAnim() {
        // Built once and reused: a 150-pixel upward move and a fade to transparent, both over 1000
        // ms.
        if (hideAnimationSet == null) {
            hideAnimationSet = new AnimationSet(true);
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -150);
            translateAnimation.setFillAfter(true);
            translateAnimation.setRepeatCount(0);
            translateAnimation.setDuration(1000);

            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(1000);

            hideAnimationSet.addAnimation(translateAnimation);
            hideAnimationSet.addAnimation(alphaAnimation);
        }
    }

    private void initShowAnim() {
        // Built once: a 0 to 90 degree turn about the icon's centre in 500 ms, a 300 ms fade-in
        // and a 500 ms rise by margin. Fill-after keeps the end pose, and rotateAnimation is kept
        // so showAnimation can listen for its end.
        if (showAnimationSet == null) {
            showAnimationSet = new AnimationSet(true);
            rotateAnimation = new RotateAnimation(0, 90, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(500);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setInterpolator(new AccelerateInterpolator());
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(300);
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -margin);//从下向上
            translateAnimation.setDuration(500);
            showAnimationSet.addAnimation(rotateAnimation);
            showAnimationSet.addAnimation(alphaAnimation);
            showAnimationSet.addAnimation(translateAnimation);
            showAnimationSet.setFillAfter(true);
            showAnimationSet.setInterpolator(new AccelerateInterpolator());
        }
    }

    private void measureWidth() {
        // A MeasureSpec holds its size in 30 bits, so (1 << 30) - 1 is the largest size it can
        // carry; with AT_MOST each view reports its natural size.
        int widthSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);

        rotateIcon.measure(widthSpec, heightSpec);
        iconWidth = rotateIcon.getMeasuredWidth();
        iconHeight = rotateIcon.getMeasuredHeight();
        // Screen width less 10dp and the icon width, e.g. 1080 - 30 - 90 = 960 pixels at density 3
        // with a 90-pixel icon.
        availableWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(context, 10) - iconWidth;

        setParentParams();

        hintsText.measure(widthSpec, heightSpec);
        hintWidth = hintsText.getMeasuredWidth();
    }

    /**
     * 控制上下移动效果
     */
    private void setParentParams() {
        // The strip's height is the icon height plus margin, with a bottom margin of twice margin;
        // e.g. a 90-pixel icon and a 60-pixel margin give height 150 and bottom margin 120.
        int height = iconHeight + margin;//移动时的高度，即上下距离
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height);//高度为图标高度加上margin
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.bottomMargin = margin * 2;
        rootView.setLayoutParams(params);
    }

    private void setRefreshBgView() {
        // Re-run for each handler message, so bgWidth sets the background's width while it stays
        // pinned to the right of the icon and level with it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bgWidth, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.iv_refresh_icon);
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_refresh_icon);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.iv_refresh_icon);
        bgLayout.setLayoutParams(params);
    }

    private void showHintTextAnimation() {
        // With availableWidth 960, hintWidth 300 and hintOffset 30 this gives 315, and the params
        // use 314.
        int leftMargin = (availableWidth - hintWidth - hintOffset) / 2;//居中显示位置
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(hintWidth, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, R.id.line);
        params.leftMargin = leftMargin - 1;
        hintText.setLayoutParams(params);

        // The hint's rise lasts (availableWidth - bgWidth) / 2 milliseconds, with bgWidth still at
        // its start value, e.g. (960 - 15) / 2 = 472 ms.
        int duration = (availableWidth - bgWidth) / 2;
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -DisplayUtils.dip2px(context, 8));
        translateAnimation.setDuration(duration);//最终上移位移

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(100);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillAfter(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        hintText.startAnimation(animationSet);
    }

    private void showRefreshBgAnimation() {
        bgLayout.setVisibility(VISIBLE);
        // Starts at 5dp (15 pixels at density 3) before showHintTextAnimation reads it for its
        // duration.
        bgWidth = DisplayUtils.dip2px(context, 5);
        showHintTextAnimation();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Grows by 4 every 2 ms until it passes availableWidth, then shrinks by 4
                    // every 10 ms until it drops below availableWidth - hintOffset; starting from
                    // 15 with 960, it rises to 963, then falls in nine steps to 927.
                    while (bgWidth <= availableWidth) {
                        bgWidth += 4;
                        // The worker never touches views itself; message 0 makes the handler,
                        // created on the view's thread, apply the new width.
                        handler.sendEmptyMessage(0);
                        Thread.sleep(2);
                    }
                    while (bgWidth >= availableWidth - hintOffset) {
                        bgWidth -= 4;
                        handler.sendEmptyMessage(0);
                        Thread.sleep(10);
                    }
                    // Tap handling is attached only once the width has settled, so taps during the
                    // growth do nothing here.
                    iconLayout.setOnClickListener(clickListener);
                    bgLayout.setOnClickListener(clickListener);
                } catch (Exception e) {
                }
            }
        }).start();
    }

    View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            hideAnimation(true);
        }
    };

    /**
     * Message 0 reapplies bgWidth to the background's layout params.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    setRefreshBgView();
                    break;
            }
        }
    };

    /**
     * 隐藏时移动动画
     */
    public void hideAnimation(final boolean isNeedListener) {
        initHideAnim();
        rootView.startAnimation(hideAnimationSet);
        //更新view位置
        hideAnimationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                rootView.setClickable(false);
                iconLayout.setClickable(false);
                bgLayout.setClickable(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rootView.setVisibility(GONE);
                rootView.setClickable(true);
                iconLayout.setClickable(true);
                bgLayout.setClickable(true);
                bgWidth = DisplayUtils.dip2px(context, 5);//此处不能为0
                // Reapplying the narrow width means the next show starts its background from 5dp.
                setRefreshBgView();
                if (isNeedListener && animationListener != null) {
                    animationListener.onAnimationEnd();//执行点击事件
                }
            }
        });
    }

    public void onDestroy() {
        context = null;
        animationListener = null;
        clickListener = null;

        // Pending width messages are removed before the handler is dropped, and the animation sets
        // are cancelled and emptied so they release their parts.
        handler.removeMessages(0);
        handler = null;
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
            rotateAnimation.setAnimationListener(null);
            rotateAnimation = null;
        }
        if (showAnimationSet != null) {
            showAnimationSet.cancel();
            if (showAnimationSet.getAnimations() != null) {
                showAnimationSet.getAnimations().clear();
                showAnimationSet = null;
            }
        }
        if (hideAnimationSet != null) {
            hideAnimationSet.cancel();
            hideAnimationSet.setAnimationListener(null);
            if (hideAnimationSet.getAnimations() != null) {
                hideAnimationSet.getAnimations().clear();
                hideAnimationSet = null;
            }
        }
    }

    public void setAnimationListener(AnimationEndListener animationListener) {
        this.animationListener = animationListener;
    }

    /**
     * 显示时转动的动画
     */
    public void showAnimation( ) {
        rootView.setVisibility(VISIBLE);
        rotateIcon.setVisibility(VISIBLE);
        // The background stays invisible while the icon turns and appears only when the rotation
        // ends.
        rootView.findViewById(R.id.rl_refresh_bg_layout).setVisibility(View.INVISIBLE);
        initShowAnim();
        rotateIcon.startAnimation(showAnimationSet);
        // Listens on the rotation alone: when it ends, the background shows, the icon hides and
        // the width animation starts.
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rootView.findViewById(R.id.rl_refresh_bg_layout).setVisibility(View.VISIBLE);
                rotateIcon.setVisibility(View.INVISIBLE);
                showRefreshBgAnimation();
            }
        });
    }

    /**
     * Implemented by the owner to act once the strip has hidden after a tap.
     */
    public interface AnimationEndListener {

        void onAnimationEnd();
    }
}
