/*
 * Subclass of YlistListHalfBaseAdapter that adds only a constructor, which forwards the context,
 * both dialogs and the screen width with false, false and a null list.
 */
package com.quaviro.ui.adapter;

import android.content.Context;

import com.quaviro.widget.YinyuetaiDialog;
import com.quaviro.widget.YinyuetaiFreeFlowDialog;

/**
 * 搜索结果之Y列表Mv列表
 * 
 */
public class SearchYueListAdapter extends YlistListHalfBaseAdapter {

	public SearchYueListAdapter(Context context,YinyuetaiDialog netWarnDialog,YinyuetaiFreeFlowDialog freeFlowDialog,int screenWidth) {
		super(context,netWarnDialog,freeFlowDialog, false, false, null,screenWidth);
	}
}
