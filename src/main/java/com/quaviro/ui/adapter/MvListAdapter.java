/*
 * Thin subclass of MvListBaseAdapter for MvListActivity: it passes the activity, dialogs, screen
 * width and callbacks to the base constructor, with two false flags and a null argument fixed.
 */
package com.quaviro.ui.adapter;

import com.quaviro.helper.OperatorHelper;
import com.quaviro.task.ITaskListener;
import com.quaviro.ui.MvListActivity;
import com.quaviro.widget.YinyuetaiDialog;
import com.quaviro.widget.YinyuetaiFreeFlowDialog;

public class MvListAdapter extends MvListBaseAdapter {

	public MvListAdapter(MvListActivity context, YinyuetaiDialog netWarnDialog, YinyuetaiFreeFlowDialog freeFlowDialog, int screenWidth, AddToMyYue addToMyYue,
			OperatorHelper helper, ITaskListener listenter) {
		super(context, netWarnDialog, freeFlowDialog, false, false, null, screenWidth, addToMyYue, helper, listenter);

	}
}
