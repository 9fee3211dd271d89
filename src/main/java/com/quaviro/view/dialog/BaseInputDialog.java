/*
 * Base for dialogs that hold a text field, a title and two buttons, and report the choice to an
 * InputListener. onCreate hides the soft keyboard on open and lets the subclass set the content
 * view and assign editText, confirmButton and cancelButton in initLayoutView. It then fills the
 * field and title, calls initBtnView and wires both buttons. Closing the dialog in any way runs
 * onDestroy, which drops the context and the listener.
 */
package com.quaviro.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.quaviro.ui.R;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.helper.VideoPlayHelper;

public abstract class BaseInputDialog extends Dialog {

	public interface InputListener {

		public boolean onResult(boolean isFeedback);

	}

	protected Context context;
	
	protected EditText editText;

	protected String message;

	protected InputListener listener;

	protected TextView confirmButton;

	protected TextView cancelButton;

	/**
	 * Not a constructor argument: a subclass sets it before the dialog is shown so onCreate can
	 * put it into titleView.
	 */
	protected String title;

	protected TextView titleView;

	public BaseInputDialog(Context context, int theme, InputListener listener, String contentText) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
		this.message = contentText;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (listener != null) {
			listener.onResult(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Must run first: the base never looks up editText or the buttons, so initLayoutView has
		// to assign them or the calls below fail.
		initLayoutView();
		titleView = (TextView) this.findViewById(R.id.tv_dlg_title);
		ViewUtils.setTextView(editText, message);
		ViewUtils.setTextView(titleView, title);
		initBtnView();

		// Confirm reports true and cancel reports false. A listener returning false keeps the
		// dialog and keyboard open. Before closing, focus is cleared and the keyboard hidden.
		confirmButton.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {
				if (listener != null) {
					if (listener.onResult(true)) {
						editText.clearFocus();
						VideoPlayHelper.hideSoftInput(context, BaseInputDialog.this);
						dismiss();
					}
				} else {
					editText.clearFocus();
					VideoPlayHelper.hideSoftInput(context, BaseInputDialog.this);
					dismiss();
				}
			}

		});

		cancelButton.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {
				if (listener != null) {
					if (listener.onResult(false)) {
						editText.clearFocus();
						VideoPlayHelper.hideSoftInput(context, BaseInputDialog.this);
						dismiss();
					}
				} else {
					editText.clearFocus();
					VideoPlayHelper.hideSoftInput(context, BaseInputDialog.this);
					dismiss();
				}
			}

		});

		// Once the dialog is dismissed, onDestroy nulls context and listener, so any later click
		// takes the no-listener branch.
		this.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				onDestroy();
			}
		});

	}
	
	
	public void onDestroy() {
		context = null;
		listener = null;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	abstract protected void initLayoutView();

	abstract protected void initBtnView();

}
