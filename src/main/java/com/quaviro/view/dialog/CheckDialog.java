/*
 * Two-button dialog with a "don't remind again" checkbox whose state goes to a DualChoiceListener
 * with each button press. initBtnView finds the checkbox in alert_check_dialog, keeps checked in
 * step with it, and wires both buttons. The left button always closes the dialog; the right one
 * closes it only when the listener returns true.
 */
package com.quaviro.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.quaviro.ui.R;

/**
 * 判断弹出框的关闭事件,在这里对不再提示的点击事件进行了处理
 * 
 */

public class CheckDialog extends DualChoiceDialog {

	private CheckBox checkBox;
	/**
	 * Last known state of the checkbox; false until the user ticks it.
	 */
	private boolean checked;

	public CheckDialog(Context context, DualChoiceListener listener, int type,String contentText) {
		super(context, R.style.Dialog, listener,contentText);
	}
	
	/**
	 * The custom button labels are applied by DualChoiceDialog after initBtnView, so they replace
	 * the layout's labels.
	 */
	public CheckDialog(Context context, DualChoiceListener listener, int type,String contentText,String leftText,String rightText) {
		super(context, R.style.Dialog, listener,contentText,leftText,rightText);
	}

	public CheckDialog(Context context, DualChoiceListener listener, String contentText) {
		super(context, R.style.Dialog, listener,contentText);
	}



	@Override
	protected void initBtnView() {
		checkBox = (CheckBox) this.findViewById(R.id.on_notice_again_version_check);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton button, boolean ischecked) {
				checked = checkBox.isChecked();

			}
		});
		// The left press reports (true, checked) and closes the dialog whatever the listener
		// returns.
		leftButton.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {

				if (listener != null) {
					listener.onResult(true,checked);
				}
					dismiss();

			}

		});

		// The right press reports (false, checked); a false return keeps the dialog open.
		rightButton.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {

				if (listener != null) {

					if (listener.onResult(false, checked)) {
						dismiss();
					}

				} else {
					dismiss();
				}
			}

		});

	}

	@Override
	protected void initLayoutView() {
		setContentView(R.layout.alert_check_dialog);
	}

	@Override
	public void onBackPressed() {
		// The parent already reports (true, true), so on back a listener gets two calls: (true,
		// true), then (true, false): cancelled, with "don't remind" left unchecked.
		super.onBackPressed();
		if (listener != null) {
			listener.onResult(true, false);
		}
	}

}
