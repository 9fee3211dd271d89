/*
 * Subclass of NewYListBaseAdapter that forwards isEdit, isAllselect, yplList and the screen width
 * unchanged, adding no behavior of its own.
 */
package com.quaviro.ui.adapter;

import android.content.Context;

import com.quaviro.data.YplayListEntity;
import com.quaviro.widget.YinyuetaiDialog;
import com.quaviro.widget.YinyuetaiFreeFlowDialog;

import java.util.List;

/**
 * Y列表适配器
 *
 */
public class YlistCollectionAdapter extends NewYListBaseAdapter {

	public YlistCollectionAdapter(Context context,YinyuetaiDialog netWarnDialog,YinyuetaiFreeFlowDialog freeFlowDialog, boolean isEdit, boolean isAllselect,
			List<YplayListEntity> yplList,int screenWidth) {
		super(context, netWarnDialog,freeFlowDialog,isEdit, isAllselect, yplList,screenWidth);
	}
}
