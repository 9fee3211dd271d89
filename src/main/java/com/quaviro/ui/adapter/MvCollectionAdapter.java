/*
 * Passes every constructor argument unchanged to MvDetailListBaseAdapter and adds no behaviour of
 * its own, so a collection list binds, counts and reacts exactly as that base adapter does.
 */
package com.quaviro.ui.adapter;

import com.quaviro.data.VideoEntity;
import com.quaviro.helper.OperatorHelper;
import com.quaviro.task.ITaskListener;
import com.quaviro.ui.BaseActivity;
import com.quaviro.widget.YinyuetaiDialog;
import com.quaviro.widget.YinyuetaiFreeFlowDialog;

import java.util.List;

public class MvCollectionAdapter extends MvDetailListBaseAdapter {

	public MvCollectionAdapter(BaseActivity context, YinyuetaiDialog netWarnDialog, YinyuetaiFreeFlowDialog freeFlowDialog, boolean type, boolean allSelect,
			List<VideoEntity> videoList, int screenWidth, MvListBaseAdapter.AddToMyYue addToMyYue, OperatorHelper helper, ITaskListener listener) {
		super(context, netWarnDialog, freeFlowDialog, type, allSelect, videoList, screenWidth, addToMyYue, helper, listener);
	}

}
