/*
 * Base for dialogs with an editable text field. The subclass's initLayoutView sets the layout and
 * must assign mPointContent, mBtnLeft and mBtnRight itself, since onCreate looks up only the title
 * view. Both buttons report to MyDialogListener and clear the field's focus and hide the keyboard
 * before any dismiss. Dismissing drops the context and listener references.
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
import com.quaviro.videoplayer.utils.VideoUtil;

public abstract class BaseEditDialog extends Dialog {

	protected Context mContext;

	/** 点击事件监听器 */
	protected MyDialogListener mListener;
	/** 内容 */
	protected String mContent;

	protected EditText mPointContent;
	protected TextView mTitleView;
	/**
	 * Subclasses set this before the dialog is shown, and onCreate copies it into the title view.
	 */
	protected String mTitle;

	protected TextView mBtnLeft;
	protected TextView mBtnRight;

	public BaseEditDialog(Context context, int theme, MyDialogListener listener, String content) {
		super(context, theme);
		mContext = context;
		mListener = listener;
		mContent = content;
	}

	/**
	 * This is called from the dismiss listener set in onCreate; after it runs, a button click
	 * takes the branch for no listener.
	 */
	public void onDestroy() {
		mContext = null;
		mListener = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		initLayoutView();
		mTitleView = (TextView) findViewById(R.id.tv_dlg_title);
		ViewUtils.setTextView(mPointContent, mContent);
		ViewUtils.setTextView(mTitleView, mTitle);
		initBtnView();
		mBtnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Focus is cleared and the keyboard hidden only when the dialog really closes, so
				// a listener that returns false leaves the keyboard up for more editing.
				if (mListener != null) {
					if (mListener.onResult(true)) {
						mPointContent.clearFocus();
						VideoUtil.hideSoftInput(mContext,BaseEditDialog.this);
						dismiss();
					}
				} else {
					mPointContent.clearFocus();
					VideoUtil.hideSoftInput(mContext,BaseEditDialog.this);
					dismiss();
				}
			}
		});
		mBtnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mListener != null) {
					if (mListener.onResult(false)) {
						mPointContent.clearFocus();
						VideoUtil.hideSoftInput(mContext,BaseEditDialog.this);
						dismiss();
					}
				} else {
					mPointContent.clearFocus();
					VideoUtil.hideSoftInput(mContext,BaseEditDialog.this);
					dismiss();
				}
			}
		});
		// Dialog keeps a single dismiss listener, so this replaces any listener a caller set
		// before onCreate.
		setOnDismissListener(new OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				onDestroy();
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (mListener != null) {
			mListener.onResult(true);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	protected abstract void initLayoutView();

	protected abstract void initBtnView();

	public interface MyDialogListener {
		public boolean onResult(boolean cancel);
	}
}
