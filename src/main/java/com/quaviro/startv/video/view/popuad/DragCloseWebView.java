/*
 * A vertical container that lets the user drag a web view down to close it or flick it up to
 * expand it. The target web view arrives through an event-bus message rather than from the layout,
 * and until it arrives touches pass straight through. onInterceptTouchEvent takes over a downward
 * drag once the target cannot scroll up. onTouchEvent then translates the target and resizes a
 * header by the same amount. On release it springs the target back, reports a close, or reports
 * the return from the expanded state. An upward flick seen on release reports onUpToMax and turns
 * dragging off until the next release.
 */
package com.quaviro.startv.video.view.popuad;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.quaviro.ui.R;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.events.EventMessage;

import de.greenrobot.event.EventBus;

public class DragCloseWebView extends LinearLayout {
    /**
     * Paging touch slop in pixels. A drag must pass it downward before it is taken over, and must
     * pass it upward on release to count as a flick.
     */
    private final int touchSlop;
    private DecelerateInterpolator decelerateInterpolator;
    private LinearInterpolator linearInterpolator;
    /**
     * the view that receives the drag, set from the webview event
     */
    private View refreshView;
    private DragCloseHeadView headView;
    private float moveY;
    private float downY;
    /**
     * The target's translation, recorded on each spring-back frame. Each move adds the new drag
     * offset to it, so a drag that starts mid-animation continues from the target's current
     * position; after a full spring-back it is zero.
     */
    private float preOffsetY;
    private float maxOffset;
    /**
     * Header height from a dimension resource. It is also the drag distance at which a release
     * counts as a close, and the unit used to time the spring-back.
     */
    private float headHeight;
    private boolean headSetupDone = false;

    /**
     * Set once an upward flick has been reported. The next release then reports onUpToInit instead
     * of springing back.
     */
    private boolean reachedMax = false;
    /**
     * Cleared after an upward flick so that moves do not translate the target. A later release
     * restores it when a listener is set.
     */
    private boolean touchDragEnabled = true;
    private OnDragListener dragListener;

    public DragCloseWebView(Context context) {
        this(context, null);
    }

    public DragCloseWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragCloseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A factor of 10 gives 1-(1-x)^20, which rises almost at once. The eased values therefore
        // stay near linear until close to their ends.
        decelerateInterpolator = new DecelerateInterpolator(10);
        linearInterpolator = new LinearInterpolator();

        if (getChildCount() > 1) {
            throw new RuntimeException("you can only attach one child");
        }

        // Upper limit on the drag offset: nine sixteenths of the screen's smaller width, minus
        // 200. For a smaller width of 1080, that is about 407.
        maxOffset = DisplayUtils.getScreenMinWidth() * 9 / 16 - 200;
        headHeight = context.getResources().getDimension(R.dimen.refresh_image_height);
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));
        // Registering lets onEventMainThread receive the target web view. onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs once after inflation. It appends the header after the inflated children, with its
     * content padded out of view.
     */
    private void addHeaderView() {
        headView = new DragCloseHeadView(getContext());
        setAnimShowButHideImage();
        addViewInternal(headView);
    }

    private void addViewInternal(View child) {
        super.addView(child);
    }

    /**
     * Reports whether the target can still scroll toward its top. With no target it answers true,
     * which blocks interception. Before API 14 it falls back to checking for scrollY above zero.
     */
    private boolean canChildScrollUp() {
        if (refreshView != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                return refreshView.getScrollY() > 0;
            } else {
                return ViewCompat.canScrollVertically(refreshView, -1);
            }
        }
        return true;
    }

    /**
     * Top padding that slides the header content in with the drag. It is -headHeight at offset 0
     * and rises to 0 at headHeight, where it is clamped. For example, headHeight 100 and offset 40
     * give -60.
     */
    private int getPaddingTop(float offset) {
        int paddingTop = (int) (-headHeight + offset);
        return paddingTop > 0 ? 0 : paddingTop;
    }

    private View getRefreshView(ViewGroup parentView) {
        if (parentView != null) {
            for (int i = 0; i < parentView.getChildCount(); i++) {
                View childView = parentView.getChildAt(i);
                if (childView instanceof AbsListView || childView instanceof WebView) {
                    return childView;
                } else if (childView instanceof ViewGroup) {
                    //run recursion
                    return getRefreshView((ViewGroup) childView);
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * process the given value to a good edge value
     * receive a static value to do edge process make the process result is same ,
     * but if receive a dynamic value it's result will be Inconsistent
     * return a value from (0 --- maxOffset)
     */
    private float processEdgeValue(float moveToY) {
        // Halves the raw drag distance and clamps it to the range 0 to maxOffset. For example, a
        // 300 px drag with maxOffset 407 gives 150, and any upward drag gives 0.
        return Math.max(0f, Math.min(maxOffset, moveToY / 2f));
    }

    private void setAnimShowButHideImage() {
        // The header starts at its full height, but a negative top padding of the same size pushes
        // its content out of view.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        lp.gravity = Gravity.TOP;
        lp.height = (int) headHeight;
        headView.setLayoutParams(lp);
        headView.setPadding(0, (int) -headHeight, 0, 0);
    }

    private void setLoadViewHeightAndChildViewPositionY(int offsetY) {
        if (refreshView == null || headView == null || refreshView == null) {
            return;
        }

        // The target moves down by the offset, and the header height is set to the same value.
        ViewHelper.setTranslationY(refreshView, offsetY);
        headView.getLayoutParams().height = offsetY;
        headView.requestLayout();
    }

    private void setPreOffsetY() {
        if (refreshView != null) {
            preOffsetY = ViewHelper.getTranslationY(refreshView);
        }
    }

    private void showLoadViewImageByOffset(float dragedOffset) {
        if (headView != null) {
            headView.setPadding(0, getPaddingTop(dragedOffset), 0, 0);
        }
    }

    /**
     * Clears the up-flick state whenever a new target arrives.
     */
    public void initWebView() {
        this.reachedMax = false;
    }

    /**
     * Must be called before this view is dropped, because the constructor registered it with the
     * event bus.
     */
    public void onDestroy() {
        dragListener = null;
        if (headView != null) {
            headView.onDestroy();
            headView = null;
        }
        EventBus.getDefault().unregister(this);
        if (refreshView != null) {
            refreshView = null;
        }
    }

    /**
     * Only event type 22 is handled. Its result is cast to WebView, so any other type of object
     * there throws ClassCastException.
     */
    public void onEventMainThread(EventMessage eventMessage) {
        switch (eventMessage.getEventsType()) {
            // carries the web view to drag
            case 22:
                refreshView = (WebView) eventMessage.getEventsResult();
                initWebView();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addHeaderView();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshView == null) {
            return false;
        }

        switch (ev.getAction()) {
            // The down position anchors both the slop test here and the drag offset in
            // onTouchEvent.
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                moveY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getY() - downY;
                // Only a downward move beyond the slop, made while the target is at its top, is
                // taken over. From then on onTouchEvent receives the rest of the gesture.
                if (deltaY < touchSlop || canChildScrollUp()) {
                    break;
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // An upward move beyond the slop, seen on release, counts as a flick toward the
                // expanded state. It counts only when a listener is set, and only once until a
                // later release clears reachedMax.
                if (ev.getY() - downY < -touchSlop && !reachedMax && dragListener != null) {
                    reachedMax = true;
                    dragListener.onUpToMax();
                    touchDragEnabled = false;
                    return super.onInterceptTouchEvent(ev);
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if ((!isEnabled() && headSetupDone) || refreshView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (refreshView != null) {
                    final float translationY = ViewHelper.getTranslationY(refreshView);
                    // After an up-flick, the release only reports the return and re-enables
                    // dragging; no spring-back runs.
                    if (reachedMax) {
                        if (dragListener != null) {
                            dragListener.onUpToInit();
                            reachedMax = false;
                            touchDragEnabled = true;
                        }
                        break;
                    }
                    // A drag that moved the target by at least headHeight reports a close, and the
                    // spring-back below still runs.
                    if (translationY >= headHeight && dragListener != null) {
                        dragListener.onDownToClose();
                    }
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(translationY, 0f);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float currentValue = (Float) animation.getAnimatedValue();
                            // recodeFloat falls from 1 to 0 as the value falls, and each frame
                            // applies currentValue*(1-(1-r)^20). For example, with translationY
                            // 200 a value of 100 gives r 0.5 and about 100 px, while a value of 20
                            // gives r 0.1 and about 17 px. The easing therefore mostly acts near
                            // the end.
                            float recodeFloat = currentValue / translationY;
                            int currentTranslationY = (int) (currentValue * decelerateInterpolator.getInterpolation(recodeFloat));
                            setLoadViewHeightAndChildViewPositionY(currentTranslationY);
                            showLoadViewImageByOffset(currentTranslationY);
                            setPreOffsetY();
                        }
                    });

                    // The duration scales with distance at 300 ms per headHeight travelled. For
                    // example, a distance of two headHeights takes 600 ms.
                    valueAnimator.setDuration((long) ((translationY * 300) / headHeight));
                    valueAnimator.start();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchDragEnabled) {
                    moveY = ev.getY();
                    // The offset is measured from the down position, not from the last move, so
                    // each move recomputes the whole drag.
                    float moveTranslationY = processEdgeValue(moveY - downY);
                    float processMoveY = moveTranslationY / maxOffset;
                    // Eases the offset by how far it has gone toward maxOffset:
                    // offset*(1-(1-offset/maxOffset)^20). For most of the range the result is
                    // close to the offset itself.
                    float decelerateOffset = decelerateInterpolator.getInterpolation(processMoveY) * moveTranslationY;
                    // Adds any translation left from an interrupted spring-back, then caps the
                    // result at maxOffset.
                    setLoadViewHeightAndChildViewPositionY((int) Math.min(maxOffset, preOffsetY + decelerateOffset));
                    showLoadViewImageByOffset(decelerateOffset);

                    if (!headSetupDone && headView != null) {
                        final float refreshProcessHeadY = moveTranslationY / headHeight;
                        float headOffset = moveTranslationY * linearInterpolator.getInterpolation(refreshProcessHeadY);
                        headView.executeSetup1(headOffset, headHeight);
                    }
                }
                break;
            default:
                return super.onTouchEvent(ev);
        }

        return true;
    }

    public void setOnDragListener(OnDragListener listener) {
        this.dragListener = listener;
    }

    public interface OnDragListener {

        void onDownToClose();

        void onUpToMax();

        void onUpToInit();
    }
}
