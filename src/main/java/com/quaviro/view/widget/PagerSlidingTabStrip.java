package com.quaviro.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 与 ViewPager 绑定的横向标签栏：标题取自 PagerAdapter.getPageTitle，选中项下方画指示条
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface PagerTabListener {
        void onClickTab(int index);
    }

    private static final int TEXT_COLOR = 0xFF666666;
    private static final int SELECTED_TEXT_COLOR = 0xFF222222;
    private static final int INDICATOR_COLOR = 0xFF38C5BB;

    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private final int tabPadding;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegateListener;
    private PagerTabListener pagerTabListener;
    private int currentPosition;
    private float currentOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (2 * density);
        tabPadding = (int) (12 * density);
        paint.setColor(INDICATOR_COLOR);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentOffset = positionOffset;
                scrollToTab(position);
                invalidate();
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
        notifyDataSetChanged();
    }

    /**
     * 按 ViewPager 当前的适配器重建标签
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                    if (pagerTabListener != null) pagerTabListener.onClickTab(index);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
        }
        currentPosition = pager == null ? 0 : pager.getCurrentItem();
        initTextColor(currentPosition);
    }

    /**
     * 选中标签的文字高亮，其余恢复默认颜色
     */
    public void initTextColor(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == position ? SELECTED_TEXT_COLOR : TEXT_COLOR);
        }
    }

    private void scrollToTab(int position) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) scrollTo(Math.max(0, tab.getLeft() - tabPadding * 2), 0);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegateListener = listener;
    }

    public void setPagerTabListener(PagerTabListener listener) {
        this.pagerTabListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) return;
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (next != null && currentOffset > 0f) {
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), paint);
    }
}
