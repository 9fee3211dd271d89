/*
 * Shows chat messages as a bottom-anchored vertical stack of bubbles that enter one at a time.
 * setData queues messages; tickTimer calls onTimerTick, which takes the head message, builds and
 * measures its bubble, fades out as many top bubbles as needed to stay within maxHeight
 * (removeTopItemView), slides the rest up (translateChildren) and fades the new one in
 * (addDanmuItemView). The animating flag makes ticks skip until that chain finishes. After each
 * entry autoRemoveTimer restarts so an idle stack is cleared, and any setData cancels it. Changing
 * the screen style reloads size resources and rebuilds the existing bubbles.
 */
package com.quaviro.live.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.task.entity.live.FontStyle;
import com.quaviro.task.entity.live.RoomSendMessageInfo;
import com.quaviro.ui.R;
import com.quaviro.utils.DisplayUtils;

import java.util.LinkedList;
import java.util.List;

public class DanmakuView extends LinearLayout {

    /**
     * Lets the animation listeners below override only onAnimationEnd.
     */
    abstract class BaseAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }

    /**
     * UNKNOW is handled like PORT in initResource.
     */
    public enum ScreenStyle {
        UNKNOW, PORT, LAND
    }

    private static final String TAG = DanmakuView.class.getSimpleName();
    private Context context;

    /**
     * Field initializers give portrait defaults; initResource and resizeSelf replace them when the
     * screen style changes.
     */
    private int tagPadding = getResources().getDimensionPixelOffset(
            R.dimen.default_tag_padding);
    private int tagPaddingTop = getResources().getDimensionPixelOffset(
            R.dimen.default_tag_padding_top);

    private int tagMarginTop = getResources().getDimensionPixelOffset(
            R.dimen.default_tag_layout_margin_top);

    /**
     * view最大宽度
     */
    private int maxWidth = getResources().getDimensionPixelOffset(
            R.dimen.max_width);
    /**
     * 最大高度
     */
    private int maxHeight = getResources()
            .getDimensionPixelOffset(R.dimen.max_height);

    /**
     * 默认字体大小
     */
    private int textSize = 10;
    /**
     * 横竖屏状态
     */
    private ScreenStyle screenStyle = ScreenStyle.UNKNOW;

    /**
     * 锁屏状态
     */
    private boolean locked = false;

    /**
     * 动画播放状态
     */

    boolean animating = false;
    /**
     * 每次tick的时间
     */
    private int baseTickMills = 300;
    /**
     * 动画的时间
     */
    private int animDuration = baseTickMills / 3 ;
    /**
     * 待处理弹幕信息
     */
    List<RoomSendMessageInfo> messages;
    /**
     * 是否允许弹幕动画
     */
    private Boolean enabledFlag = false;
    /**
     * 是否显示
     */
    private Boolean visibleFlag = false;
    /**
     * 是否支持跑马灯
     */
    private boolean backPlay = true;

    /**
     * 跑马灯模式
     */
    private int backPlayMode = 1;
    /**
     * 弹幕定时器
     */
    private TickTimer tickTimer;

    /**
     * Set by setData and cleared by autoRemoveTimer's tick; while true, an auto-clear in
     * removeTopItemView stops at its next step and cancels the countdown.
     */
    private boolean pendingData = false;

    /**
     * Restarted after each bubble finishes entering; its tick clears the whole stack.
     */
    private TickTimer autoRemoveTimer;

    public DanmakuView(Context context) {
        this(context, null);
        this.context = context;
 
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    /**
     * The other constructors chain here, so orientation, bottom gravity and init are applied once
     * for every construction path.
     */
    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.LEFT | Gravity.BOTTOM);
        init();// 初始化常用业务
    }

    /**
     * Last step of the entry chain: a null view just ends the cycle; otherwise the view is
     * appended at the bottom and faded in from 0.1 to full alpha over animDuration.
     */
    final void addDanmuItemView(View toAddInfoView) {

        if (toAddInfoView == null) {
            animating = false;
            return;
        }

        addView(toAddInfoView);

        AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
        animation.setAnimationListener(new BaseAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The view's tag is the message it was built from, so only now is that message
                // dropped from the queue; until then it stays at the head.
                Object animTag = toAddInfoView.getTag();
                messages.remove(animTag);

                // Clearing animating lets the next tick proceed, and the auto-remove countdown
                // restarts from this moment.
                animating = false;
                startAutoRemoveTimer();
            }
        });
        animation.setDuration(animDuration);

        toAddInfoView.setAnimation(animation);
        toAddInfoView.startAnimation(animation);
    }

    /**
     * Cancels running child animations and keeps animDuration at a third of the tick, e.g. 300 ms
     * gives 100 ms and 150 ms gives 50 ms.
     */
    private void changeTickTimer(int baseTickMills) {

        clearChildAnimation();
        animDuration = baseTickMills / 3;
        tickTimer.setTickMills(baseTickMills);

    }

    private  synchronized void clearChildAnimation() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            view.clearAnimation();
        }
        animating = false;
    }

    /**
     * 生成要添加的view
     */
    private LinearLayout generateDanmuItemView(RoomSendMessageInfo info) {

        // Returns null when content is null or blank, which onTimerTick treats as a message to
        // drop. Otherwise the text is trimmed, capped at maxWidth, coloured from the style's font
        // colour string (white when missing or rejected by Color.parseColor), given a shadow,
        // padding and background, and wrapped in a LinearLayout so the top margin applies.
        String rawStr = info.getContent();
        LinearLayout tagLayout;
        if (rawStr != null && !TextUtils.isEmpty(rawStr.trim())) {
            // 此弹幕有数据, 显示此弹幕

            String finalStr = rawStr.trim();
            TextView tagText = new TextView(context);
            tagText.setMaxWidth(maxWidth);
            tagText.setGravity(Gravity.LEFT);
            tagText.setTextSize(textSize);
            tagText.setText(finalStr);

            FontStyle fontStyle = info.getStyle();
            if (fontStyle != null && !TextUtils.isEmpty(fontStyle.getFontColor()))

                // 设置字体颜色
                try {
                    tagText.setTextColor(Color.parseColor(fontStyle.getFontColor()));
                } catch (IllegalArgumentException e) {
                    tagText.setTextColor(getResources()
                            .getColor(android.R.color.white));
                }
            else
                tagText.setTextColor(getResources()
                        .getColor(android.R.color.white));

            // 添加字体阴影
            tagText.setShadowLayer(2, 2, 2, getResources().getColor(R.color.C7F000000));

            tagText.setPadding(tagPadding, tagPaddingTop, tagPadding,
                    tagPaddingTop);

            tagText.setBackgroundResource(R.mipmap.live_danmaku_bg);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = tagMarginTop;

            // 添加到layout

            tagLayout = new LinearLayout(context);
            tagLayout.addView(tagText, layoutParams);
            // Tagging the wrapper with its message lets addDanmuItemView remove it from the queue
            // and resizeAllViews rebuild it.
            tagLayout.setTag(info);

        } else {
            tagLayout = null;
        }
        return tagLayout;
    }

    /**
     * 获取需要移除的view个数
     */
    private int getNeedRemoveViewSize(int toAddInfoViewHeight) {
        // Walks children bottom-up, summing heights until the next one would exceed maxHeight
        // minus the new bubble's height, and returns how many children from the top must go.
        // Example: maxHeight 300, new height 60, heights top to bottom 120, 100, 50: sums 50, 150,
        // then 270 > 240 at index 0, so 1. A result of 0 means everything fits.
        int removeIndex = 0;
        int countH = 0;

        for (int i = getChildCount() - 1; i >= 0; i--) {
            View view = getChildAt(i);

            int h = view.getHeight();
            if (countH + h > maxHeight - toAddInfoViewHeight) {
                removeIndex = i + 1;
                break;
            }
            countH += h;
        }
        return removeIndex;
    }

    private void init() {


        messages = new LinkedList<RoomSendMessageInfo>();

        // Each tick of this timer runs onTimerTick, which drives the whole entry cycle.
        tickTimer = new TickTimer(baseTickMills, 1) {
            @Override
            public void onFinish() {
                onTimerFinish();
            }

            @Override
            public void onTick() {
                onTimerTick();
            }
        };
        // Its tick resets pendingData so removeTopItemView takes the auto-clear branch and removes
        // every child from the top, then the timer cancels itself.
        autoRemoveTimer = new TickTimer(5000, 10) {
            @Override
            public void onFinish() {
                autoRemoveTimer.cancel();
            }

            @Override
            public void onTick() {
                pendingData = false;
                removeTopItemView(getChildCount(), null);
                autoRemoveTimer.cancel();
            }
        };
        initResource();

    }

    private void initResource() {

        // Portrait and unknown styles share the default dimensions, half-screen max width and text
        // size 14; landscape uses its own dimensions and text size 16.
        if (screenStyle == ScreenStyle.PORT|| screenStyle == ScreenStyle.UNKNOW) {

            tagPadding = getResources().getDimensionPixelOffset(
                    R.dimen.default_tag_padding);
            tagPaddingTop = getResources().getDimensionPixelOffset(
                    R.dimen.default_tag_padding_top);

            tagMarginTop = getResources().getDimensionPixelOffset(
                    R.dimen.default_tag_layout_margin_top);

            // maxHeight is recomputed only when zero; otherwise the resource value or the height
            // from resizeSelf is kept.
            if (maxHeight == 0)
                maxHeight = DisplayUtils.dip2px(context, 200) - 120;

            maxWidth = DisplayUtils.getScreenWidth() / 2;
            textSize = 14;
        } else if (screenStyle == ScreenStyle.LAND) {

            tagPadding = getResources().getDimensionPixelOffset(
                    R.dimen.landscape_tag_padding);
            tagPaddingTop = getResources().getDimensionPixelOffset(
                    R.dimen.landscape_tag_padding_top);
            tagMarginTop = getResources().getDimensionPixelOffset(
                    R.dimen.landscape_tag_layout_margin_top);

            maxWidth = getResources().getDimensionPixelOffset(
                    R.dimen.max_width);
            if (maxHeight == 0)
                maxHeight = DisplayUtils.getScreenWidth() - 300;
            textSize = 16;

        }

    }


    /**
     * 定时器回调
     */
    final void onTimerFinish() {
    }

    /**
     * Skips while an entry chain runs. The tick rate is reset on every tick: more than 10 queued
     * messages halve it to 150 ms. The head message is only peeked here; it leaves the queue in
     * addDanmuItemView after its fade-in, or right away below if it produced no view.
     */
    final synchronized void onTimerTick() {
        Log.d(TAG, "======HandlerTimer==inAnim ==" + animating);
        if (animating) {
            return;
        }

        if (messages.size() > 10) {
            changeTickTimer(300 / 2);
            Log.d(TAG, "======HandlerTimer==changeTickTimer(150) ==" + messages.size());
        } else {
            changeTickTimer(300);
            Log.d(TAG, "======HandlerTimer==changeTickTimer(300) ==" + messages.size());
        }
        if (messages.size() == 0) {
            return;
        }

        RoomSendMessageInfo needAddDanmuInfo = messages.get(0);
        Log.d(TAG, "======HandlerTimer==needAddDanmuInfo ==" + needAddDanmuInfo.getContent());
        LinearLayout toAddInfoView = generateDanmuItemView(needAddDanmuInfo);
        if (toAddInfoView != null) {
            // Measured before being attached so its height can size both the removal count and the
            // slide distance.
            toAddInfoView.measure(
                    MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

            // 获取需要移除的item个数
            int removeIndex = getNeedRemoveViewSize(toAddInfoView
                    .getMeasuredHeight());
            removeTopItemView(removeIndex, toAddInfoView);
        } else {
            messages.remove(0);
        }
    }

    /**
     * Fades out child 0 and, from the end listener, recurses with removeIndex - 1 until 0, then
     * either slides children for the new view or, with no new view, ends the cycle. Each step
     * lasts animDuration / removeIndex, so later steps are longer: 100 ms with 3 removals gives
     * 33, 50, then 100 ms. The early returns for 0 keep that division from dividing by zero.
     */
    final void removeTopItemView(final int removeIndex, final LinearLayout toAddInfoView) {
        // Set first so ticks arriving during the fades are skipped.
        animating = true;
        if (toAddInfoView != null) {
            if (removeIndex == 0) {

                translateChildren(toAddInfoView);

                return;
            }
        }
        // 如果动画出现pending标记, 则取消全部动画, 且下次动画播放最早的一条评论
        else {
            // Auto-clear path only: if setData queued something since the clear began, clearing
            // stops, the countdown is dropped and the tick loop is freed.
            if (pendingData) {
                autoRemoveTimer.cancel();
                clearChildAnimation();
                animating = false;
                return;
            } else {
                if (removeIndex == 0) {
                    animating = false;
                    return;
                }
            }
        }

        View childAt = getChildAt(0);
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setAnimationListener(new BaseAnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                // 动画结束移除view
                removeView(childAt);
                // 移除之后需要判断下, 是否还有需要移除的view, 递归删除view
                removeTopItemView(removeIndex - 1, toAddInfoView);

            }
        });
        animation.setDuration(animDuration / removeIndex);

        childAt.setAnimation(animation);
        childAt.startAnimation(animation);

    }
    /**
     * 重置全部view的宽度
     */
    private void resizeAllViews() {

        // Rebuilds each bubble bottom-up with the current size resources, keeping it while the
        // total height stays within maxHeight; the first that no longer fits and every one above
        // it are removed. Replacing the view at index i leaves the indices still to visit
        // unchanged.
        boolean removeMode = false;
        int usedHeight = 0;

        // 获取当前已添加的评论列表
        for (int i = getChildCount() - 1; i >= 0; i--) {

            View childView = getChildAt(i);

            if (removeMode) {
                // 需要移除, 则removeview
                removeView(childView);
                continue;
            }

            Object infoObj = childView.getTag();
            RoomSendMessageInfo info = (RoomSendMessageInfo) infoObj;

            // 重新生成视图, 并添加到屏幕
            LinearLayout danmuItemView = generateDanmuItemView(info);

            // 调整大小
            danmuItemView
                    .measure(MeasureSpec.makeMeasureSpec(maxWidth,
                                    MeasureSpec.UNSPECIFIED),
                            MeasureSpec.makeMeasureSpec(0,
                                    MeasureSpec.UNSPECIFIED));

            int measuredHeight = danmuItemView.getMeasuredHeight();
            if (measuredHeight + usedHeight <= maxHeight) {
                // 可以添加
                usedHeight = usedHeight + measuredHeight;
                removeView(childView);
                addView(danmuItemView, i);
            } else {
                // 需要移除需要开始移除之后的每一个view
                removeMode = true;
                // 当前这个view也需要移除
                removeView(childView);

            }

        }
    }

    /**
     * 重置自身宽高
     */
    private void resizeSelf(ScreenStyle style) {

        // Applies size and margins as FrameLayout params, so a FrameLayout parent is assumed, and
        // sets maxHeight to the new height. Portrait example: 1080 px screen width and 30 dp = 90
        // px give 1080 * 8 / 15 - 90 = 486 px high and 540 px wide.
        if (style == ScreenStyle.PORT) {
            // 设置最大宽度
            maxWidth = DisplayUtils.getScreenWidth() / 2;
            // 设置自身最大高度
            int dip2px = DisplayUtils.dip2px(this.context, 30);
            int layoutWidth = DisplayUtils.getScreenWidth();
            int layoutHeight = layoutWidth * 8 / 15
                    - dip2px;

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    maxWidth, layoutHeight);
            layoutParams.setMargins(16, 0, 0, dip2px);
            setLayoutParams(layoutParams);
            maxHeight = layoutHeight;

        } else if (style == ScreenStyle.LAND) {
            int dip2px = DisplayUtils.dip2px(this.context, 80);
            maxWidth = getResources().getDimensionPixelOffset(
                    R.dimen.max_width);

            // Landscape height subtracts 80 dp from getScreenWidth(), and those 80 dp are split a
            // third above and two thirds below as margins.
            int layoutHeight = DisplayUtils.getScreenWidth() - dip2px;

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    maxWidth, layoutHeight);
            layoutParams
                    .setMargins(16, dip2px / 3, 0, dip2px * 2 / 3);
            setLayoutParams(layoutParams);
            maxHeight = layoutHeight;
        }
    }

    /**
     * Cancel before start so the countdown always restarts from now.
     */
    final void startAutoRemoveTimer() {
        autoRemoveTimer.cancel();
        autoRemoveTimer.start();

    }

    /**
     * 使上方全部view向上移动
     */
    private void translateChildren(LinearLayout toAddInfoView) {
        // 获取所以已经添加view
        int childCount = getChildCount();
        // With no children the new view is added at once. Otherwise every child slides up by the
        // new view's measured height over animDuration, and only the last child's end listener
        // adds the new view. With bottom gravity that add pushes the children up by the same
        // height, matching where the slide left them once clearAnimation runs.
        if (childCount == 0) {

            addDanmuItemView(toAddInfoView);
            return;
        }

        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);

            TranslateAnimation ta = new TranslateAnimation(0, 0, 0, 0
                    - toAddInfoView.getMeasuredHeight());
            //动画完成后
            if (i == childCount - 1) {
                // 需要在最后一个动画完成之后才可以添加view
                ta.setAnimationListener(new BaseAnimationListener() {

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        childAt.clearAnimation();
                        // 最后一条清除动画
                        addDanmuItemView(toAddInfoView);

                    }
                });
            } else {
                ta.setAnimationListener(new BaseAnimationListener() {

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        childAt.clearAnimation();
                    }
                });
            }

            ta.setDuration(animDuration);
            childAt.setAnimation(ta);
            childAt.startAnimation(ta);
        }

    }

    public ScreenStyle getScreenStyle() {
        return screenStyle;
    }

    /**
     * Once locked, the queue holds only this message and setData ignores input until unlockScreen;
     * locking again while locked does nothing.
     */
    public synchronized void lockScreen(RoomSendMessageInfo info) {
        if (locked)
            return;
        locked = true;
        messages.clear();
        messages.add(info);

    }

    /**
     * Full reset: ticking stops, animations, bubbles and queue are cleared, then ticking restarts
     * with info queued, which setData drops while locked.
     */
    public void reShow(RoomSendMessageInfo info) {
        stop();

        clearChildAnimation();
        // 重置状态
        removeAllViews();
        messages.clear();

        start();
        setData(info, false);
    }

    public void screenStop() {
        stop();
    }

    public void setDanmakuBackPlay(int mode) {
        backPlay = true;
        this.backPlayMode = mode;
    }


    /**
     * Ignores null and locked input. A queue longer than 5 first loses its last entry, so 6
     * becomes 5 and then 6 again, keeping it at 6 or fewer. The owner's messages go to the head so
     * they enter next; others are appended. Setting pendingData and cancelling the countdown stop
     * any pending or running auto-clear.
     */
    public synchronized void setData(
            RoomSendMessageInfo info, boolean isOwener) {


        if (info == null) {
            return;
        }

        if (locked) {
            return;
        }

        if (messages.size() > 5) {
            messages.remove(messages.size() - 1);
        }
        Log.d(TAG, "======setData==mComments.add ==" + info.getContent());

        if (isOwener) {
            messages.add(0, info);
        } else {
            messages.add(info);
        }

        pendingData = true;
        autoRemoveTimer.cancel();
    }


    /**
     * Same style returns early. Otherwise ticking stops, size resources reload, animations clear,
     * the view resizes and existing bubbles are rebuilt to fit before ticking restarts;
     * resizeAllViews depends on the maxWidth and maxHeight set by the steps before it.
     */
    public void setScreenStyle(ScreenStyle screenStyle) {

        if (screenStyle == this.screenStyle) {
            return;
        }

        this.screenStyle = screenStyle;

        stop();
        initResource();
        // 清除所有动画
        clearChildAnimation();

        // 重置窗口尺寸
        resizeSelf(screenStyle);
        // 重置所有view
        resizeAllViews();

        start();

    }

    public void start() {
        tickTimer.start();

    }

    public void stop() {
        tickTimer.cancel();
    }

    /**
     * No effect unless locked; after unlocking, info is queued like a normal message.
     */
    public void unlockScreen(RoomSendMessageInfo info) {

        if (!locked) {
            return;
        }
        locked = false;

        setData(info, false);

    }




}
