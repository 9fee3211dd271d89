/*
 * Related-videos list that adds no behaviour of its own; it forwards everything to
 * MvDetailListBaseAdapter with both boolean options fixed to false.
 */
package com.quaviro.ui.adapter;

import android.app.Activity;

import com.quaviro.data.VideoEntity;
import com.quaviro.helper.OperatorHelper;
import com.quaviro.task.ITaskListener;
import com.quaviro.widget.YinyuetaiDialog;
import com.quaviro.widget.YinyuetaiFreeFlowDialog;

import java.util.List;

public class RelateListAdapter extends MvDetailListBaseAdapter {

	public RelateListAdapter(Activity context, YinyuetaiDialog dialog, YinyuetaiFreeFlowDialog freeDialog, List<VideoEntity> entityList, int width, MvListBaseAdapter.AddToMyYue addToMyYue, OperatorHelper helper, ITaskListener listener) {
		super(context, dialog, freeDialog, false, false, entityList, width, addToMyYue, helper, listener);
	}

}
