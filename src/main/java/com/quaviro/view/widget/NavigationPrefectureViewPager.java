package com.quaviro.view.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.quaviro.task.entity.PlayEntity;
import com.quaviro.ui.adapter.NavigationAdapter.NavigationPrefectureVPAdapter;
import com.quaviro.ui.adapter.navigation.NavigationCarouselPagerAdapter;

import java.util.List;

/**
 * 专区轮播图：绑定数据后每隔几秒自动翻到下一页，手指按下时暂停
 */
public class NavigationPrefectureViewPager extends ViewPager {
    private static final long INTERVAL = 5000;

    private List<PlayEntity> lunboData;
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
                postDelayed(this, INTERVAL);
            }
        }
    };

    public NavigationPrefectureViewPager(Context context) {
        super(context);
    }

    public NavigationPrefectureViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initViewPager(List<PlayEntity> data, NavigationCarouselPagerAdapter.OnCarouselClickListener listener) {
        bind(data, new NavigationCarouselPagerAdapter(data, getContext(), listener));
    }

    public void initViewPager(List<PlayEntity> data, NavigationPrefectureVPAdapter.PrefectureLunboCallBack callBack) {
        bind(data, new NavigationPrefectureVPAdapter(data, getContext(), callBack));
    }

    private void bind(List<PlayEntity> data, PagerAdapter adapter) {
        lunboData = data;
        setAdapter(adapter);
        restartAutoScroll();
    }

    private void restartAutoScroll() {
        removeCallbacks(nextPage);
        postDelayed(nextPage, INTERVAL);
    }

    public boolean hasData() {
        return lunboData != null && !lunboData.isEmpty();
    }

    public List<PlayEntity> getLunboData() {
        return lunboData;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(nextPage);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            restartAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (hasData()) restartAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    public void onDestroy() {
        removeCallbacks(nextPage);
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof NavigationCarouselPagerAdapter) {
            ((NavigationCarouselPagerAdapter) adapter).onDestroy();
        } else if (adapter instanceof NavigationPrefectureVPAdapter) {
            ((NavigationPrefectureVPAdapter) adapter).onDestroy();
        }
        lunboData = null;
    }
}
