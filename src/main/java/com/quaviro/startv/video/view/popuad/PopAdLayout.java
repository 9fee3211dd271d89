/*
 * Hosts a web-view fragment inside a DragCloseWebView and slides that container between three
 * vertical translations: hidden, expanded and collapsed. showAndInitAd loads the page and animates
 * the container from hidden to expanded. The container's drag callbacks then move it to collapsed
 * on an upward flick, and back to expanded on the release that follows. A close slides it to
 * hidden, after which the layout goes GONE and the close listener is told. A single ValueAnimator,
 * re-ranged for each move, drives all of these slides.
 */
package com.quaviro.startv.video.view.popuad;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.webview.WebViewFragment;

public class PopAdLayout extends FrameLayout implements DragCloseWebView.OnDragListener {
    /**
     * ViewContainer
     */
    private DragCloseWebView dragCloseWebView;

    private FragmentManager fragmentManager;
    private WebViewFragment webViewFragment;

    /**
     * Animator
     */
    private ValueAnimator animator;

    private OnCloseListener closeListener;
    /**
     * Translations in pixels applied to the container. showAndInitAd replaces hiddenY and
     * expandedY, while collapsedY stays at 200.
     */
    private int hiddenY = 2500;
    private int collapsedY = 200;
    private int expandedY = 600;

    private DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(10);

    public PopAdLayout(Context context) {
        super(context);
    }

    /**
     * The content layout is inflated only in this constructor, which is the one layout inflation
     * calls.
     */
    public PopAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PopAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Creates the shared animator on first use with a 300 ms duration, and resets its range on
     * every call. Its update listener applies each animated value as the container's translation.
     */
    private void initUpShowAnimator(int min, int max) {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(min, max);
            animator.setDuration(300);
        }
        animator.setFloatValues(min, max);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scroll = (Float) animation.getAnimatedValue();
                setViewPositionY((int) scroll);
            }
        });
    }

    private void initView(Context context) {
        inflate(context, R.layout.startv_pop_ad_layout, this);
    }

    private void setViewPositionY(int value) {
        ViewHelper.setTranslationY(dragCloseWebView, value);
    }

    public void onDestroy() {
        if (fragmentManager != null) {
            // commitAllowingStateLoss lets the removal go ahead even after the host's state has
            // been saved.
            fragmentManager.beginTransaction().remove(webViewFragment).commitAllowingStateLoss();
            fragmentManager = null;
        }
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator = null;
        }
        if (dragCloseWebView != null) {
            dragCloseWebView.onDestroy();
            dragCloseWebView = null;
        }
        closeListener = null;
    }

    @Override
    public void onDownToClose() {
        setVisibility(VISIBLE);
        initUpShowAnimator(expandedY, hiddenY);
        // The end listener removes all animator listeners, including itself, before hiding the
        // layout. Later moves on the shared animator therefore do not close it again.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animator.removeAllListeners();
                setVisibility(GONE);
                closeListener.onDownToClose();
            }
        });
        animator.start();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child must be the DragCloseWebView. It becomes the animated container and
        // takes this layout as its drag listener.
        View rootView = getChildAt(0);
        if (rootView instanceof DragCloseWebView) {
            dragCloseWebView = (DragCloseWebView) rootView;
        } else {
            throw new IllegalArgumentException("没有可以滚动的View");
        }
        dragCloseWebView.setOnDragListener(this);
        initUpShowAnimator(hiddenY, expandedY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches this layout, meaning one that no child consumed, starts the close
        // animation.
        onDownToClose();
        return super.onTouchEvent(event);
    }

    @Override
    public void onUpToInit() {
        initUpShowAnimator(collapsedY, expandedY);
        animator.start();
    }

    @Override
    public void onUpToMax() {
        initUpShowAnimator(expandedY, collapsedY);
        animator.start();
    }

    public void showAndInitAd(FragmentManager fragmentManager, OnCloseListener closeListener, String url, int hiddenY, int expandedY) {
        this.hiddenY = hiddenY;
        this.expandedY = expandedY;
        this.closeListener = closeListener;
        setVisibility(VISIBLE);

        this.fragmentManager = fragmentManager;
        // An earlier fragment is removed before a new one replaces the container's content.
        if (webViewFragment != null) {
            fragmentManager.beginTransaction().remove(webViewFragment).commit();
        }

        Bundle bundle = new Bundle();
        webViewFragment = new WebViewFragment();
        bundle.putSerializable("extra_from_clazz", PopAdLayout.class);
        bundle.putString("url", url);
        webViewFragment.setArguments(bundle);
        fragmentManager.beginTransaction().replace(R.id.container_webview, webViewFragment, "webview_ad").commit();

        // Places the container at hiddenY first, so the slide-in starts from there.
        ViewHelper.setTranslationY(dragCloseWebView, this.hiddenY);
        initUpShowAnimator(this.hiddenY, expandedY);
        animator.start();
    }

    public interface OnCloseListener {

        void onDownToClose();
    }
}
