/*
 * Base for simple confirmation dialogs. onCreate hides the soft keyboard and has the subclass set
 * the layout. It then binds the shared content and button views by id, lets the subclass adjust
 * the buttons, applies any custom labels, and wires both buttons to one MyDialogListener. Subclass
 * layouts must contain the ids looked up here.
 */
package com.quaviro.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.ui.R;
import com.quaviro.utils.ViewUtils;

public abstract class BaseDialog extends Dialog {

	protected Context mContext;

	/** 点击事件监听器 */
	protected MyDialogListener mListener;
	/** 内容 */
	protected String mContent;

	protected TextView mPointContent;

	protected TextView mBtnLeft;
	protected TextView mBtnRight;
	protected LinearLayout mLayoutBg;

	/** 左侧按钮的提示词 */
	private String yLeftBtnMsg;
	/** 右侧按钮的提示词 */
	private String yRightBtnMsg;

	public BaseDialog(Context context, int theme, MyDialogListener listener, String content) {
		super(context, theme);
		mContext = context;
		mListener = listener;
		mContent = content;
	}
	
	public BaseDialog(Context context, int theme, MyDialogListener listener,String content,String yLeftBtnMsg,String yRightBtnMsg){
		super(context, theme);
		mContext = context;
		mListener = listener;
		mContent = content;
		this.yLeftBtnMsg = yLeftBtnMsg;
		this.yRightBtnMsg = yRightBtnMsg;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// This call must come first, because findViewById below finds the views only after
		// initLayoutView has set the content view.
		initLayoutView();
		mLayoutBg = (LinearLayout) findViewById(R.id.ll_dlg_bg);
		mPointContent = (TextView) findViewById(R.id.tv_dlg_content);
		ViewUtils.setTextView(mPointContent, mContent);
		mBtnLeft = (TextView) findViewById(R.id.tv_dlg_btn_left);
		mBtnRight = (TextView) findViewById(R.id.tv_dlg_btn_right);
		initBtnView();
		
		// This runs after initBtnView so that labels passed by the caller win over labels chosen
		// by type; null or empty labels are skipped.
		if(!TextUtils.isEmpty(yLeftBtnMsg) && mBtnLeft != null){
			mBtnLeft.setText(yLeftBtnMsg);
		}
		if(!TextUtils.isEmpty(yRightBtnMsg) && mBtnRight != null){
			mBtnRight.setText(yRightBtnMsg);
		}
		
		// The left button reports cancel=true and the right reports cancel=false. The dialog
		// closes only when onResult returns true, or always when no listener is set.
		mBtnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mListener != null) {
					if (mListener.onResult(true)) {
						dismiss();
					}
				} else {
					dismiss();
				}
			}
		});
		mBtnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mListener != null) {
					if (mListener.onResult(false)) {
						dismiss();
					}
				} else {
					dismiss();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The listener is told cancel=true after the default back handling runs, and its return
		// value is ignored here.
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

	/**
	 * Return true from onResult to let the clicked button close the dialog; return false to keep
	 * it open.
	 */
	public interface MyDialogListener {
		public boolean onResult(boolean cancel);
	}
}
