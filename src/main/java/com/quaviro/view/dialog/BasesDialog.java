/*
 * Base for a dialog with three buttons stacked top, middle and bottom, which reports the pressed
 * button as an int to a ButtonListener. onCreate hides the soft keyboard and lets the subclass set
 * the content view. It then finds the content text and the three buttons by id, lets initBtnView
 * relabel them, and wires each click. The code sent is the ButtonType ordinal: top 0, middle 1,
 * bottom 2.
 */
package com.quaviro.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.ui.R;
import com.quaviro.utils.ViewUtils;

public abstract class BasesDialog extends Dialog {


	public interface ButtonListener {

		/**
		 * Return true to close the dialog after the press, or false to keep it open.
		 */
		public boolean onResult(int type);

	}

	/** 旧名称，同 ButtonListener */
	public interface MyDialogListener extends ButtonListener {
	}

	protected Context context;

	protected LinearLayout layoutRoot;

	protected TextView contentView;

	protected TextView topButton;

	protected TextView middleButton;

	protected TextView bottomButton;

	protected String message;

	protected ButtonListener listener;

	/**
	 * Declaration order fixes the codes sent to onResult, so reordering these constants changes
	 * what listeners receive.
	 */
	public enum ButtonType {
		BUTTON_TOP, BUTTON_MIDDLE, BUTTON_BOTTOM
	}

	public BasesDialog(Context context, int theme, ButtonListener listener, String contentText) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
		this.message = contentText;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Back is reported as a bottom press (2). The return value is ignored here because
	 * super.onBackPressed has already handled closing.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (listener != null) {
			listener.onResult(ButtonType.BUTTON_BOTTOM.ordinal());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		initLayoutView();
		layoutRoot = (LinearLayout) this.findViewById(R.id.ll_dlg_bg);
		contentView = (TextView) this.findViewById(R.id.tv_dlg_content);
		ViewUtils.setTextView(contentView, message);
		// The layout must contain all three button ids, because the listeners below are set
		// without null checks.
		topButton = (TextView) this.findViewById(R.id.tv_dlg_btn_top);
		middleButton = (TextView) this.findViewById(R.id.tv_dlg_btn_middle);
		bottomButton = (TextView) this.findViewById(R.id.tv_dlg_btn_bottom);
		
		initBtnView();

		// With no listener, every button simply closes the dialog.
		topButton.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {
				if (listener != null) {
					if (listener.onResult(ButtonType.BUTTON_TOP.ordinal())) {
						dismiss();
					}
				} else {
					dismiss();
				}
			}

		});
		middleButton.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {
				if (listener != null) {
					if (listener.onResult(ButtonType.BUTTON_MIDDLE.ordinal())) {
						dismiss();
					}
				} else {
					dismiss();
				}
			}

		});
		bottomButton.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {
				if (listener != null) {
					if (listener.onResult(ButtonType.BUTTON_BOTTOM.ordinal())) {
						dismiss();
					}
				} else {
					dismiss();
				}
			}

		});
	}

	abstract protected void initLayoutView();

	abstract protected void initBtnView();

}
