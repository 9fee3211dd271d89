package com.quaviro.view.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 榜单选择列表：每个 ViewPager 页面一行，点击切换页面，选中行高亮
 */
public class VLsitSelectorView extends LinearLayout {

    public interface SelectorTabListener {
        void onClickTab(int index);
    }

    private static final int TEXT_COLOR = 0xFF666666;
    private static final int SELECTED_TEXT_COLOR = 0xFF38C5BB;

    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegateListener;
    private SelectorTabListener tabListener;

    public VLsitSelectorView(Context context) {
        this(context, null);
    }

    public VLsitSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewPager(ViewPager viewPager) {
        this.pager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (delegateListener != null) delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                initTextColor(position);
                if (delegateListener != null) delegateListener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegateListener != null) delegateListener.onPageScrollStateChanged(state);
            }
        });
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int height = (int) (44 * getResources().getDisplayMetrics().density);
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final int index = i;
            TextView item = new TextView(getContext());
            item.setText(adapter.getPageTitle(i));
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                    if (tabListener != null) tabListener.onClickTab(index);
                }
            });
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        }
        initTextColor(viewPager.getCurrentItem());
    }

    public void initTextColor(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? SELECTED_TEXT_COLOR : TEXT_COLOR);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegateListener = listener;
    }

    public void setPagerTabListener(SelectorTabListener listener) {
        this.tabListener = listener;
    }
}
