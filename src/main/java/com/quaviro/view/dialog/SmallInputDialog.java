/*
 * Single-line text input dialog with a title, a hint and a cap of 30 as measured by
 * StringUtils.getStrLength. initLayoutView loads edit_small_dialog, assigns the field and buttons
 * BaseInputDialog needs, and fills the field or shows the hint. It also attaches a watcher that
 * enables the right button only for non-blank text and trims input past the cap. getContent gives
 * listeners the trimmed text.
 */
package com.quaviro.view.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.quaviro.ui.R;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.StringUtils;
import com.quaviro.utils.ToastUtils;

public class SmallInputDialog extends BaseInputDialog {

	private String initialText = "";
	private String hint = "";

	/**
	 * initialText also goes to the base as message, and BaseInputDialog.onCreate writes it into
	 * editText again after initLayoutView.
	 */
	public SmallInputDialog(Context context, InputListener listener, String title, String initialText, String hint, int inputMaxLen) {
		super(context, R.style.FragmentDialog, listener, initialText);
		this.initialText = initialText;
		this.title = title;
		this.hint = hint;
	}

	/**
	 * Only valid after onCreate has assigned editText; leading and trailing spaces are dropped.
	 */
	public String getContent() {
		return editText.getText().toString().trim();
	}

	@Override
	protected void initLayoutView() {
		setContentView(R.layout.edit_small_dialog);
		editText = (EditText) this.findViewById(R.id.et_dlg_content);
		// The left view is the confirm button, which reports true through the base; the right one
		// is the cancel button, which reports false.
		confirmButton = (TextView) this.findViewById(R.id.tv_dlg_left);
		cancelButton = (TextView) this.findViewById(R.id.tv_dlg_right);
		if (DisplayUtils.isEmpty(initialText)) {
			editText.setHint(hint);
		} else {
			editText.setText(initialText);
			// Puts the cursor after the preset text.
			editText.setSelection(initialText.length());
		}

		editText.addTextChangedListener(new TextWatcher() {

			private CharSequence lastText;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				lastText = s;
				// Blank or spaces-only text disables the right button, so it can't be pressed
				// until something is typed.
				if (DisplayUtils.isEmpty(getContent())) {
					cancelButton.setEnabled(false);
				} else {
					cancelButton.setEnabled(true);

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable contentEdit) {
				selectionStart = editText.getSelectionStart();
				selectionEnd = editText.getSelectionEnd();
				int length = StringUtils.getStrLength(lastText.toString());
				// Over the cap, a toast warns and the character before the selection start is cut,
				// together with any selected range. For example, typing at the end of text that is
				// already at the cap removes that last character. setText then runs this watcher
				// again on the shorter text.
				if (length > 30) {
					ToastUtils.showWarnToast("最多30个字符");
					contentEdit.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionEnd;
					editText.setText(contentEdit);
					// the text is one character shorter now, keep the cursor inside it
					editText.setSelection(Math.min(tempSelection, editText.length()));
				}

			}
		});

	}

	@Override
	protected void initBtnView() {

	}

}
