/*
 * A GridView whose measure passes an AT_MOST height of Integer.MAX_VALUE >> 2, so it grows to fit
 * all its rows instead of scrolling inside a bounded height.
 */
package com.quaviro.ui.fragment.classify;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class OtherGridView extends GridView
{

	public OtherGridView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	
}
