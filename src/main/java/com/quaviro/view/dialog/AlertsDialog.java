/*
 * Builds the stacked-button free-flow prompt on BasesDialog, where initBtnView relabels the top
 * and middle buttons for the download or the play case.
 */
package com.quaviro.view.dialog;

import android.content.Context;

import com.quaviro.ui.R;
import com.quaviro.utils.ViewUtils;

public class AlertsDialog extends BasesDialog {

	/**
	 * Codes start at 1 here, so FREEFLOW_DOWNLOAD is 2, while AlertDialog uses 3 for the same
	 * name; pass this class's constants only.
	 */
	public static final int FREEFLOW = 1;

	public static final int FREEFLOW_DOWNLOAD = 2;

	public static final int FREEFLOW_PLAY = 3;

	/** 弹出的类型 */
	private int mAlertType = 0;

	/** 弹出框标题 */
	private String mTitle;


	/** 当所要操作的对象，且没有标题的时候 */
	public AlertsDialog(Context context, MyDialogListener listener, int alertType, String content) {
		super(context, R.style.Dialog, listener, content);
		mAlertType = alertType;
	}

	/** 当所要操作的对象，且有标题的时候 */
	public AlertsDialog(Context context, MyDialogListener listener, int alertType, String title, String content) {
		super(context, R.style.Dialog, listener, content);
		mAlertType = alertType;
		mTitle = title;
	}

	/** 当所要操作的对象，且没有标题的时候 */
	public AlertsDialog(Context context, MyDialogListener listener, String content) {
		super(context, R.style.Dialog, listener, content);
	}

	@Override
	protected void initLayoutView() {
		setContentView(R.layout.alerts_dialog);
	}

	@Override
	protected void initBtnView() {
		// Only the download and play types relabel anything, and both give the middle button the
		// same free-flow label. FREEFLOW, type 0 and any other code keep the layout's texts.
		if (mAlertType == FREEFLOW_DOWNLOAD) {
			ViewUtils.setTextView(topButton, context.getString(R.string.dlg_download));
			ViewUtils.setTextView(middleButton, context.getString(R.string.dlg_freeflow));
		} else if (mAlertType == FREEFLOW_PLAY) {
			ViewUtils.setTextView(topButton, context.getString(R.string.dlg_play));
			ViewUtils.setTextView(middleButton, context.getString(R.string.dlg_freeflow));
		}
	}
}
