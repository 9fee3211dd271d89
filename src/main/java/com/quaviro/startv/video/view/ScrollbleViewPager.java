/*
 * A ViewPager whose swiping can be turned off with setScrollble. While scrolling is disabled, it
 * neither intercepts nor handles touches, so they reach its child pages; otherwise it behaves as a
 * plain ViewPager.
 */
package com.quaviro.startv.video.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止滚动的viewpager
 *
 */
public class ScrollbleViewPager extends ViewPager {

	// 控制viewpager是否可以滚动的flag, 默认true
	private boolean scrollEnabled = true;

	public ScrollbleViewPager(Context context) {
		super(context);


	}

	public ScrollbleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);


	}

	public boolean isScrollble() {
		return scrollEnabled;
	}

	/**
	 * Returning false leaves the touch with the child page, so children stay touchable while
	 * paging is off.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 不能滚动时不拦截事件
		if (!scrollEnabled) {
			return false;
		}

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionevent) {
		// Returning false here also keeps a drag that starts on the pager itself from moving
		// pages.
		if (!scrollEnabled) {
			return false;
		}

		return super.onTouchEvent(motionevent);
	}

	/**
	 * 设置viewpager能否滚屏
	 *
	 * @param scrollble
	 */
	public void setScrollble(boolean scrollble) {
		scrollEnabled = scrollble;
	}

}
