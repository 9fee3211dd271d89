/*
 * Changes how fast a ViewPager changes pages by swapping in a Scroller whose startScroll overrides
 * ignore any requested duration and use yDuration instead. setTheViewPagerSpeed puts an instance
 * into the pager's private mScroller field by reflection and then sets the duration. Page-change
 * animations after that run for that many milliseconds.
 */
package com.quaviro.ui.fragment.navigation;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class NavigationFixedViewPagerSpeed extends Scroller {

    /**
     * Scroll time in milliseconds for every startScroll; it is 500 until setmDuration changes it.
     */
    private int yDuration=500;

    public NavigationFixedViewPagerSpeed(Context context, Interpolator interpolator,
                                         boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    public NavigationFixedViewPagerSpeed(Context context) {
        this(context, null);
    }

    public NavigationFixedViewPagerSpeed(Context context, Interpolator interpolator) {
        this(context, interpolator,
                context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.HONEYCOMB);
    }

    /**
     * The duration ViewPager passes in is discarded, so every page change lasts yDuration no
     * matter how far it scrolls.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // 将动画时间传入Scroll
        super.startScroll(startX, startY, dx, dy, yDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, yDuration);
    }

    /**
     * Only scrolls started after this call use the new time; a scroll already running keeps its
     * own.
     */
    public void setmDuration(int time) {
        yDuration = time;
    }

    public int getmDuration() {
        return yDuration;
    }

    /**
     * 设置ViewPager切换速度.
     *
     */
    public static void setTheViewPagerSpeed(ViewPager viewPager, int speed) {
        NavigationFixedViewPagerSpeed yScroller = null;
        try {
            Field viewpagerField = ViewPager.class.getDeclaredField("mScroller");
            viewpagerField.setAccessible(true);
            yScroller = new NavigationFixedViewPagerSpeed(viewPager.getContext(), new AccelerateInterpolator());
            viewpagerField.set(viewPager, yScroller);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (yScroller != null) {
            yScroller.setmDuration(speed);
        }
    }

}
