/*
 * Plain ViewPager subclass adding no behaviour, only the two standard constructors, so it can be
 * built in code or inflated from XML.
 */
package com.quaviro.ui.fragment.vlist;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class DoubleViewPager extends ViewPager{
	public DoubleViewPager(Context context) {
		super(context);
	}
	
	public DoubleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
