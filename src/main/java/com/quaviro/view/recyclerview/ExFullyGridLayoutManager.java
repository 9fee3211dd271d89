/*
 * A GridLayoutManager that sizes the RecyclerView to fit all its rows or columns. onMeasure
 * measures an item for each position through measureScrapChild. It adds one item size per span
 * group along the scroll axis and takes the cross size from the first item. An EXACTLY spec
 * replaces the computed size. The result is stored where getMheight and getMwidth can read it.
 */
package com.quaviro.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * <p> recyclerview 的GridLayoutManager 里面view自适应
 */
public class ExFullyGridLayoutManager extends GridLayoutManager {
    private int measuredWidth = 0;
    private int measuredHeight = 0;
    /**
     * Added once per row, in vertical orientation only.
     */
    private int itemSpacing = 0;

    /**
     * A shared buffer holding width and height, both including margins; when measureScrapChild
     * returns early, the previous values stay.
     */
    private int[] childSize = new int[2];

    public ExFullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public ExFullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }


    /**
     * Every call measures the view for position 0, whatever position is passed, then recycles it.
     * It returns that view's top margin, or 0 when the position is past the item count or when
     * measuring fails.
     */
    private int measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
        if (position >= getItemCount()) {
            return 0;
        }

        try {
            View view = recycler.getViewForPosition(0);

            if (view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);
                view.measure(childWidthSpec, childHeightSpec);
                measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                recycler.recycleView(view);
                return p.topMargin;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public int getMheight() {
        return measuredHeight;
    }

    public int getMwidth() {
        return measuredWidth;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;

        int count = getItemCount();
        int span = getSpanCount();


        for (int i = 0; i < count; i++) {
            int topMargin = measureScrapChild(recycler, i
                    , View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED)
                    , View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED)
                    , childSize);

            // Vertical example: 5 items, span 2, item height 100, spacing 10, top margin 4 give
            // rows at i = 0, 2 and 4, so the height is 3 × 110 + 4 = 334.
            if (getOrientation() == HORIZONTAL) {
                if (i % span == 0) {
                    width = width + childSize[0];
                }
                if (i == 0) {
                    height = childSize[1];
                }
            } else {
                if (i % span == 0) {
                    height = height + childSize[1] + itemSpacing;
                }

                if (i == 0) {
                    width = childSize[0];
                    height = height + topMargin;
                }
            }

        }
        // Only EXACTLY changes the value; AT_MOST and UNSPECIFIED keep the computed size, and
        // falling through into them does nothing.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:

        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        setMheight(height);
        setMwidth(width);
        setMeasuredDimension(width, height);
    }

    /**
     * Only stores the spacing used in the vertical height sum; it adds no decoration to the
     * RecyclerView.
     */
    public void setItemDecoration(int itemSpacing) {
        this.itemSpacing = itemSpacing;
    }

    /**
     * onMeasure overwrites this value on every measure pass.
     */
    public void setMheight(int measuredHeight) {
        this.measuredHeight = measuredHeight;
    }

    public void setMwidth(int measuredWidth) {
        this.measuredWidth = measuredWidth;
    }
}
