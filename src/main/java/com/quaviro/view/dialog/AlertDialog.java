/*
 * Builds a two-button confirmation dialog on top of BaseDialog. It uses one shared layout and
 * relabels or hides the buttons according to an integer alert type given at construction.
 * BaseDialog's onCreate calls initBtnView only after it has found the button views, so the type
 * must be set before the dialog is shown.
 */
package com.quaviro.view.dialog;

import android.content.Context;
import android.view.View;

import com.quaviro.ui.R;
import com.quaviro.utils.ViewUtils;

public class AlertDialog extends BaseDialog {

	/**
	 * Alert type codes checked in initBtnView run from 1 to 9. They differ from the AlertsDialog
	 * codes of the same name, so constants from the two classes cannot be swapped.
	 */
	public static final int DEFAULT = 1;

	public static final int FREEFLOW = 2;

	public static final int FREEFLOW_DOWNLOAD = 3;

	public static final int FREEFLOW_PLAY = 4;

	public static final int EMAIL = 5;

	public static final int ONLYOK = 6;

	public static final int LIVE = 7;

	public static final int VIP = 8;

	public static final int ROOM_CONTROL = 9;

	/** 弹出的类型 */
	private int mAlertType = 0;

	/** 弹出框标题 */
	private String mTitle;


	/** 当所要操作的对象，且没有标题的时候 */
	public AlertDialog(Context context, MyDialogListener listener, int alertType, String content) {
		super(context, R.style.Dialog, listener, content);
		mAlertType = alertType;
	}

	/** 当所要操作的对象，且有标题的时候 */
	public AlertDialog(Context context, MyDialogListener listener, int alertType, String title, String content) {
		super(context, R.style.Dialog, listener, content);
		mAlertType = alertType;
		mTitle = title;
	}
	
	/**按钮提示词不同*/
	public AlertDialog(Context context, MyDialogListener listener, int alertType,String content,String left,String right) {
		// BaseDialog applies these custom labels after initBtnView, so they override any label set
		// by the type; a null or empty label leaves the type's label in place.
		super(context, R.style.Dialog, listener, content, left, right);
		mAlertType = alertType;
	}

	/** 当所要操作的对象，且没有标题的时候 */
	public AlertDialog(Context context, MyDialogListener listener, String content) {
		// The type stays 0, which matches no branch in initBtnView, so both buttons keep the
		// layout's own labels.
		super(context, R.style.Dialog, listener, content);
	}

	@Override
	protected void initLayoutView() {
		setContentView(R.layout.alert_dialog);
	}

	@Override
	protected void initBtnView() {
		// DEFAULT, FREEFLOW and EMAIL keep the layout's labels, while ONLYOK and ROOM_CONTROL hide
		// the left button so only the right one remains.
		if (mAlertType == DEFAULT || mAlertType == FREEFLOW) {

		} else if (mAlertType == FREEFLOW_DOWNLOAD) {
			mBtnLeft.setText(mContext.getString(R.string.dlg_cancel));
			mBtnRight.setText(mContext.getString(R.string.dlg_download));

		} else if (mAlertType == FREEFLOW_PLAY) {
			mBtnLeft.setText(mContext.getString(R.string.dlg_cancel));
			mBtnRight.setText(mContext.getString(R.string.dlg_play));

		} else if (mAlertType == EMAIL) {

		} else if (mAlertType == ONLYOK) {
			ViewUtils.setViewState(mBtnLeft, View.GONE);
		} else if (mAlertType == LIVE) {
			mBtnLeft.setText(mContext.getString(R.string.dlg_set));
			mBtnRight.setText(mContext.getString(R.string.dlg_ensure));
		} else if (mAlertType == VIP) {
			mBtnLeft.setText(mContext.getString(R.string.dlg_cancel));
			mBtnRight.setText(mContext.getString(R.string.dlg_buy_vip));
		} else if (mAlertType == ROOM_CONTROL) {
			ViewUtils.setViewState(mBtnLeft, View.GONE);
			mBtnRight.setText(mContext.getString(R.string.dlg_ensure));
		}
	}

}
