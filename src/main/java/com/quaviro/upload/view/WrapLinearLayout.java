/*
 * Places children left to right and starts a new row when a child would reach the available width.
 * onMeasure measures each child at its natural size, works out its rectangle and stores it in
 * childBounds under that view. onLayout only replays the stored rectangles, so a measure pass must
 * come before layout.
 */
package com.quaviro.upload.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quaviro.utils.AppLogger;
import com.quaviro.utils.DisplayUtils;

import java.util.Hashtable;

//Wrap layout
public class WrapLinearLayout extends LinearLayout {

	private class ChildBounds {
		int left;
		int top;
		int right;
		int bottom;
	}

	/**
	 * onMeasure fills this map and onLayout reads it; entries are overwritten on each measure and
	 * never removed here.
	 */
	Hashtable<View, ChildBounds> childBounds = new Hashtable<View, ChildBounds>();

	private int defaultSpacing = 20;
	private int childMargin = 5;

	public WrapLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);

	}
	public WrapLinearLayout(Context context) {
		super(context);
	}
	private void initView(Context context) {
		defaultSpacing = DisplayUtils.dip2px(10);
	}

	@Override
	protected android.widget.LinearLayout.LayoutParams generateDefaultLayoutParams() {
		return new LinearLayout.LayoutParams(1, 1);
	}

	/**
	 * i is the child's index within its row and wall its absolute index. Each step back adds the
	 * width of the previous child plus childMargin, until i reaches 0 and padding-left is
	 * returned. With zero padding, margin 5 and earlier widths 40 and 60, getPosition(2, k) gives
	 * 40+5+60+5 = 110.
	 */
	public int getPosition(int i, int wall) {
		if (i > 0)
			return getPosition(i - 1, wall - 1) + getChildAt(wall - 1).getMeasuredWidth() + childMargin;
		else
			return getPaddingLeft();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		final int count = getChildCount();
		for (int j = 0; j < count; j++) {
			final View child = getChildAt(j);
			ChildBounds cb = childBounds.get(child);
			if (cb != null) {
				child.layout(cb.left, cb.top, cb.right, cb.bottom);
			} else {
				// A child with no stored rectangle, for example one added after the last measure,
				// is logged and not positioned.
				AppLogger.info("error");
			}
		}

	}

	int left, right, top, bottom;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int maxWidth = MeasureSpec.getSize(widthMeasureSpec);

		final int count = getChildCount();

		int lastIndex = 0;
		left = 0;
		right = defaultSpacing;
		top = 0;
		bottom = defaultSpacing;
		for (int i = 0; i < count; i++) {

			final View child = getChildAt(i);

			// Size 0 in both specs means unspecified, so each child takes its natural size
			// whatever the parent width.
			child.measure(0, 0);
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			right += width;
			ChildBounds cb = new ChildBounds();
			// i - lastIndex is the child's position in the current row, which is what getPosition
			// expects.
			left = getPosition(i - lastIndex, i);
			right = left + child.getMeasuredWidth();
			// A child whose right edge reaches maxWidth starts a new row at padding-left, and the
			// row drops by this child's height plus childMargin.
			if (right >= maxWidth) {
				lastIndex = i;
				left = getPaddingLeft();
				right = left + child.getMeasuredWidth();
				top += height + childMargin;
			}

			bottom = top + child.getMeasuredHeight();
			cb.left = left;
			cb.top = top;
			cb.right = right;
			cb.bottom = bottom;
			childBounds.put(child, cb);
		}

		// The width always takes the spec size. The height is the bottom of the last child plus
		// bottom padding.
		setMeasuredDimension(maxWidth, bottom + getPaddingBottom());
	}

	public void setChildMargin(int childMargin) {
		if (this.childMargin != childMargin) {
			this.childMargin = childMargin;
			forceLayout();
		}
	}

}
