package com.quaviro.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.quaviro.ui.R;

/**
 * 下拉刷新、上拉加载的容器：顶部/底部各一行 LoadingLayout 藏在边界外，拖过一行高度后松手回调 onRefresh。
 * mode：1 只下拉，2 只上拉，3 两者
 */
public abstract class PullToLoadBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final float FRICTION = 2.0f;
    private static final int PULL_TO_REFRESH = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;

    protected T refreshableView;
    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    private int headerHeight;
    private int mode;
    private int currentMode;
    private int state = PULL_TO_REFRESH;
    private int touchSlop;
    private float initialMotionY, lastMotionX, lastMotionY;
    private boolean isBeingDragged;
    private boolean pullToRefreshEnabled = true;
    private boolean disableScrollingWhileRefreshing = true;
    private OnRefreshListener onRefreshListener;
    private ValueAnimator scrollAnimator;

    public PullToLoadBase(Context context) {
        this(context, 3);
    }

    public PullToLoadBase(Context context, int mode) {
        super(context);
        this.mode = mode;
        init(context, null);
    }

    public PullToLoadBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mode = 3;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshableView = createRefreshableView(context, attrs);
        addRefreshableView(context, refreshableView);
        if (mode == 1 || mode == 3) {
            headerLayout = new LoadingLayout(context, 1, context.getString(R.string.lose_hold_to_refreash),
                    context.getString(R.string.pull_down_to_refreash), context.getString(R.string.be_refreashing));
            addView(headerLayout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            headerHeight = measureHeight(headerLayout);
        }
        if (mode == 2 || mode == 3) {
            footerLayout = new LoadingLayout(context, 2, context.getString(R.string.lose_hold_to_load_more),
                    context.getString(R.string.pull_up_to_load_more), context.getString(R.string.be_loading));
            addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            headerHeight = measureHeight(footerLayout);
        }
        // 提示行藏在可见区域之外
        setPadding(0, mode == 2 ? 0 : -headerHeight, 0, mode == 1 ? 0 : -headerHeight);
        currentMode = mode == 3 ? 1 : mode;
    }

    private static int measureHeight(View view) {
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    protected void addRefreshableView(Context context, T view) {
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public int getMode() {
        return mode;
    }

    public int getCurrentMode() {
        return currentMode;
    }

    protected LoadingLayout getHeaderLayout() {
        return headerLayout;
    }

    protected LoadingLayout getFooterLayout() {
        return footerLayout;
    }

    protected int getHeaderHeight() {
        return headerHeight;
    }

    public boolean isRefreshing() {
        return state == REFRESHING;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setPullToRefreshEnabled(boolean enable) {
        this.pullToRefreshEnabled = enable;
    }

    public void setDisableScrollingWhileRefreshing(boolean disable) {
        this.disableScrollingWhileRefreshing = disable;
    }

    public void setPullLabel(String pullLabel) {
        if (headerLayout != null) headerLayout.setPullLabel(pullLabel);
        if (footerLayout != null) footerLayout.setPullLabel(pullLabel);
    }

    public void setReleaseLabel(String releaseLabel) {
        if (headerLayout != null) headerLayout.setReleaseLabel(releaseLabel);
        if (footerLayout != null) footerLayout.setReleaseLabel(releaseLabel);
    }

    public void setRefreshingLabel(String refreshingLabel) {
        if (headerLayout != null) headerLayout.setRefreshingLabel(refreshingLabel);
        if (footerLayout != null) footerLayout.setRefreshingLabel(refreshingLabel);
    }

    /**
     * 数据加载完成，收起提示行
     */
    public final void onRefreshComplete() {
        if (state != PULL_TO_REFRESH) resetHeader();
    }

    protected void resetHeader() {
        state = PULL_TO_REFRESH;
        isBeingDragged = false;
        if (headerLayout != null) headerLayout.reset();
        if (footerLayout != null) footerLayout.reset();
        smoothScrollTo(0);
    }

    protected void setRefreshingInternal(boolean doScroll) {
        state = REFRESHING;
        if (headerLayout != null) headerLayout.refreshing();
        if (footerLayout != null) footerLayout.refreshing();
        if (doScroll) smoothScrollTo(currentMode == 1 ? -headerHeight : headerHeight);
    }

    protected final void setHeaderScroll(int y) {
        scrollTo(0, y);
    }

    protected final void smoothScrollTo(int y) {
        if (scrollAnimator != null) scrollAnimator.cancel();
        if (getScrollY() == y) return;
        scrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
        scrollAnimator.setDuration(190);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderScroll((Integer) animation.getAnimatedValue());
            }
        });
        scrollAnimator.start();
    }

    private boolean isReadyForPull() {
        return (mode != 2 && isReadyForPullDown()) || (mode != 1 && isReadyForPullUp());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!pullToRefreshEnabled) return false;
        if (isRefreshing() && disableScrollingWhileRefreshing) return true;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isBeingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && isBeingDragged) return true;
        if (action == MotionEvent.ACTION_MOVE && isReadyForPull() && !isRefreshing()) {
            float dy = event.getY() - lastMotionY;
            if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(event.getX() - lastMotionX)) {
                if (mode != 2 && dy >= 0.0001f && isReadyForPullDown()) {
                    currentMode = 1;
                    isBeingDragged = true;
                } else if (mode != 1 && dy <= -0.0001f && isReadyForPullUp()) {
                    currentMode = 2;
                    isBeingDragged = true;
                }
                if (isBeingDragged) lastMotionY = event.getY();
            }
        } else if (action == MotionEvent.ACTION_DOWN && isReadyForPull()) {
            lastMotionY = initialMotionY = event.getY();
            lastMotionX = event.getX();
            isBeingDragged = false;
        }
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pullToRefreshEnabled) return false;
        if (isRefreshing() && disableScrollingWhileRefreshing) return true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    lastMotionY = initialMotionY = event.getY();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (isBeingDragged) {
                    lastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged) {
                    isBeingDragged = false;
                    if (state == RELEASE_TO_REFRESH && onRefreshListener != null) {
                        setRefreshingInternal(true);
                        onRefreshListener.onRefresh();
                    } else {
                        smoothScrollTo(0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void pullEvent() {
        float distance = initialMotionY - lastMotionY;
        int newHeight = Math.round((currentMode == 2 ? Math.max(distance, 0) : Math.min(distance, 0)) / FRICTION);
        setHeaderScroll(newHeight);
        LoadingLayout layout = currentMode == 2 ? footerLayout : headerLayout;
        if (newHeight == 0 || layout == null) return;
        if (state == PULL_TO_REFRESH && headerHeight < Math.abs(newHeight)) {
            state = RELEASE_TO_REFRESH;
            layout.releaseToRefresh();
        } else if (state == RELEASE_TO_REFRESH && headerHeight >= Math.abs(newHeight)) {
            state = PULL_TO_REFRESH;
            layout.pullToRefresh();
        }
    }
}
