/*
 * Scroller that replaces the duration of every scroll with its own stored value, which sets how
 * fast a ViewPager changes pages. setTheViewPagerSpeed installs one, with an
 * AccelerateInterpolator, into the pager's private mScroller field by reflection and then sets the
 * duration.
 */
package com.quaviro.ui.fragment.navigation;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * @ClassName: ViewPagerSpeedHelper
 * @Description: ViewPager滑动播放速度控制
 */
public class ViewPagerSpeedHelper extends Scroller {

    // 控制滚动时间
    private int duration = 500;

    public ViewPagerSpeedHelper(Context context) {

        this(context, null);
    }

    public ViewPagerSpeedHelper(Context context, Interpolator interpolator) {
        // 按目标SDK版本决定是否启用flywheel
        this(context, interpolator,
                context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.HONEYCOMB);
    }

    public ViewPagerSpeedHelper(Context context, Interpolator interpolator,
                                boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    /**
     * 设置ViewPager的滑动时间
     */
    public static void setTheViewPagerSpeed(ViewPager viewpager, int speed) {
        ViewPagerSpeedHelper scroller = null;
        try {
            // 通过反射拿到系统获Scroller
            Field interpolator = ViewPager.class.getDeclaredField("mScroller");
            interpolator.setAccessible(true);
            // 创建自己的Scroller
            scroller = new ViewPagerSpeedHelper(viewpager.getContext(),
                    new AccelerateInterpolator());
            // 设置自己的Scroller
            interpolator.set(viewpager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the field lookup or assignment throws, the stack trace is printed, the pager keeps
        // its own scroller and no duration is set.
        if (null != scroller)
            scroller.setmDuration(speed);
    }

    public int getmDuration() {
        return duration;
    }

    public void setmDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // A call without a duration gets the stored one, which is 500 ms unless setmDuration
        // changed it.
        super.startScroll(startX, startY, dx, dy, duration);
    }

    /**
     * 忽略传入的时长，始终使用设置的滚动时间
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // For example, after setTheViewPagerSpeed with a speed of 800, a page change the pager
        // asks to take 250 ms takes 800 ms.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
