/*
 * Single-line edit dialog. Each edit enables the right button only if the trimmed text is
 * non-empty. Input longer than 30 as measured by StringUtils.getStrLength is cut back, with a
 * warning toast. getContent gives the trimmed text for the listener to read.
 */
package com.quaviro.view.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.quaviro.ui.R;
import com.quaviro.utils.StringUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.DisplayUtils;

public class EditSmallDialog extends BaseEditDialog {

	/**
	 * This field shadows the base mContent and holds the same constructor value; it decides
	 * between hint and text in initLayoutView.
	 */
	private String mContent="";

	private String mHint="";

	public EditSmallDialog(Context context, MyDialogListener listener, String title, String content,String hint,int maxCharacter) {
		super(context, R.style.FragmentDialog, listener, content);
		mContent = content;
		mTitle = title;
		mHint = hint;
	}

	public String getContent() {
		return mPointContent.getText().toString().trim();

	}

	@Override
	protected void initLayoutView() {
		setContentView(R.layout.edit_small_dialog);
		mPointContent = (EditText) findViewById(R.id.et_dlg_content);
		mBtnLeft = (TextView) findViewById(R.id.tv_dlg_left);
		mBtnRight = (TextView) findViewById(R.id.tv_dlg_right);
		// An empty starting value shows the hint; otherwise the text is placed with the cursor at
		// its end.
		if (DisplayUtils.isEmpty(mContent)) {
			mPointContent.setHint(mHint);
		} else {
			mPointContent.setText(mContent);
			mPointContent.setSelection(mContent.length());
		}
		mPointContent.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
				if (DisplayUtils.isEmpty(getContent())) {
					mBtnRight.setEnabled(false);
				} else {
					mBtnRight.setEnabled(true);
				}

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Over the limit, the code removes the character just before the cursor through the
			// selection end, then puts the cursor back at the end recorded before the delete. For
			// example, with the cursor at 31 right after typing, delete(30, 31) drops the new
			// character.
			public void afterTextChanged(Editable s) {
				selectionStart = mPointContent.getSelectionStart();
				selectionEnd = mPointContent.getSelectionEnd();
				if (StringUtils.getStrLength(temp.toString()) > 30) {
					ToastUtils.showWarnToast("最多30个字符");
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionEnd;
					mPointContent.setText(s);
					mPointContent.setSelection(tempSelection);
				}
			}
		});
	}

	/**
	 * This is empty because initLayoutView already finds the buttons, and they keep the layout's
	 * labels.
	 */
	@Override
	protected void initBtnView() {

	}
}
