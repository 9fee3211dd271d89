/*
 * Shows a pull-to-refresh indicator as frame-by-frame images: three frame lists are read from
 * array resources at construction, and a centered square ImageView shows one frame at a time.
 * While pulling, executeSetup1 or executeSetup2 maps a pulled distance to a frame of the first or
 * second list. executeSetup3 then loops the third list with a repeating animator whose start fires
 * the stored refresh listener and whose end clears it. stopLoading ends that loop, and onDestroy
 * releases the animator and the image view.
 */
package com.quaviro.view.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.quaviro.ui.R;

public class RefreshAnimationView extends RelativeLayout {

    private ImageView imageView;  // 中间的动画
    private int[] refreshIds1;  // 第一阶段的动画
    private int[] refreshIds2;  // 第二阶段的动画
    private int[] refreshIds3;  // 加载中的动画

    /**
     * Starts at 0, but lastSetups starts null, so the first executeAnim call always sets an image.
     */
    private int lastFrame;
    private int[] lastSetups;  // 上一次显示的动画帧集合

    private ValueAnimator loadingAnimator;
    private RefreshLayout.OnRefreshListener refreshListener;

    public RefreshAnimationView(Context context) {
        this(context, null);
    }

    public RefreshAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        refreshIds1 = getRefreshArrayResIds(context, R.array.refresh_1);
        refreshIds2 = getRefreshArrayResIds(context, R.array.refresh_2);
        refreshIds3 = getRefreshArrayResIds(context, R.array.refresh_3);
        int imageHeight = (int) context.getResources().getDimension(R.dimen.refresh_image_height);

        imageView = new ImageView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        lp.height = imageHeight;
        lp.width = imageHeight;
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(lp);
        addView(imageView);
    }

    private void executeAnim(float distance, float Height, int[] setups) {
        // Distance is clamped to [0, Height] and scaled over the frame indices: with 11 frames and
        // Height 200, distance 130 gives floor(0.65 * 10) = 6, and only distance at or above
        // Height reaches the last frame. A Height of 0 makes the ratio NaN, which the int cast
        // turns into frame 0.
        distance = Math.min(Height, distance);
        distance = Math.max(0, distance);
        int currentFrme = (int) Math.floor((distance / Height) * (setups.length - 1));
        // The image is set only when the frame index or frame set changes, so repeated calls with
        // the same index and set cost nothing.
        if (lastFrame != currentFrme || lastSetups != setups) {
            imageView.setImageResource(setups[currentFrme]);
        }
        lastFrame = currentFrme;
        lastSetups = setups;
    }

    /**
     * 获取刷新动画的id
     */
    private int[] getRefreshArrayResIds(Context context, int arrayResId) {
        // Each entry must be a resource reference; any other entry yields id 0. The array is
        // recycled once the ids are copied out.
        TypedArray typedArray = context.getResources().obtainTypedArray(arrayResId);
        int len = typedArray.length();
        int[] resIds = new int[len];
        for (int i = 0; i < len; i++) {
            resIds[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();
        return resIds;
    }

    /**
     * 初始化加载动画
     */
    private void initLoadingAnim() {
        // Counts down from the last index to 0, so the loading frames play in reverse order of the
        // array.
        loadingAnimator = ValueAnimator.ofInt(refreshIds3.length - 1, 0);
        loadingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int i = (Integer) animation.getAnimatedValue();
                imageView.setImageResource(refreshIds3[i]);
            }
        });
        loadingAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // With an infinite repeat, start and end each fire once per run, so every listener
                // set here triggers at most one onRefresh before being dropped.
                refreshListener = null;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (null != refreshListener) {
                    refreshListener.onRefresh();
                }
            }
        });
        // Thirty milliseconds per frame per cycle, e.g. 20 frames give a 600 ms cycle; the
        // interpolator makes frames at both ends of each cycle stay longer.
        loadingAnimator.setDuration(refreshIds3.length * 30);
        loadingAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    /**
     * 执行第一套动画
     */
    public void executeSetup1(float distance, float Height) {
        executeAnim(distance, Height, refreshIds1);
    }

    /**
     * 执行第二套动画
     */
    public void executeSetup2(float distance, float Height) {
        executeAnim(distance, Height, refreshIds2);
    }

    /**
     * 执行第三套动画（加载中动画）
     */
    public void executeSetup3() {
        // The animator is built lazily on the first loading call.
        if (null == loadingAnimator) {
            initLoadingAnim();
        }
        // Ending a running loop fires its end listener, which clears refreshListener, so a restart
        // while loading calls onRefresh only if a listener was set again.
        if (loadingAnimator.isStarted() || loadingAnimator.isRunning()) {
            loadingAnimator.end();
        }
        // The loop overwrote the image, so forgetting the last frame set makes the next pull
        // redraw even when its index matches the last one.
        lastSetups = null;
        loadingAnimator.start();
    }

    /**
     * 结束动画
     */
    public void onDestroy() {
        refreshListener = null;
        if (null != loadingAnimator) {
            loadingAnimator.cancel();
            loadingAnimator.removeAllUpdateListeners();
            loadingAnimator.removeAllListeners();
            loadingAnimator = null;
        }
        if (null != imageView) {
            imageView = null;
        }
    }

    /**
     * 刷新回调
     */
    public void setOnRefreshListener(RefreshLayout.OnRefreshListener refreshListener) {
        // Must be set before executeSetup3 for onRefresh to fire; the loop's end clears it.
        this.refreshListener = refreshListener;
    }

    /**
     * 停止刷新
     */
    public void stopLoading() {
        // Ending fires the end listener, which drops any pending refresh listener.
        if (null != loadingAnimator && (loadingAnimator.isStarted() || loadingAnimator.isRunning())) {
            loadingAnimator.end();
        }
    }
}
