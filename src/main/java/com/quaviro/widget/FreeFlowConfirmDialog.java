/*
 * Confirmation dialog that shows a message with confirm and cancel buttons whose click handlers
 * come from the caller. The full constructor only stores the text and handlers. onCreate applies
 * them after inflating the layout, because the text view and buttons exist only once
 * setContentView has run. With the one-argument constructor these fields stay null, so the text is
 * set to null and the buttons get no handler.
 */
package com.quaviro.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaviro.ui.R;

public class FreeFlowConfirmDialog extends Dialog
{

	private String mContent;
	private View.OnClickListener mListenerConfirm;
	private View.OnClickListener mListenerCancel;

	private Button mBtnConfirm;
	private Button mBtnCancel;
	private TextView mTVContent;

	public FreeFlowConfirmDialog(Context context)
	{
		super(context);
	}

	public FreeFlowConfirmDialog(final Context context, final int theme, final String content, final View.OnClickListener listenerConfirm, final View.OnClickListener listenerCancel)
	{
		super(context, R.style.MyDialogStyle);
		mContent = content;
		mListenerConfirm = listenerConfirm;
		mListenerCancel = listenerCancel;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yyt_freeflowconfirm_dialog);
		initView();
		setContent(mContent);
		setConfirmListener(mListenerConfirm);
		setCancelListener(mListenerCancel);
	}

	private void initView()
	{
		mTVContent = (TextView) findViewById(R.id.tv_content);
		mBtnConfirm = (Button) findViewById(R.id.btn_confrim);
		mBtnCancel = (Button) findViewById(R.id.btn_cancel);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	/**
	 * Called only from onCreate after initView, because mTVContent is null before then.
	 */
	private void setContent(final String content)
	{
		mTVContent.setText(content);
	}

	private void setCancelListener(final View.OnClickListener listener)
	{
		mBtnCancel.setOnClickListener(listener);
	}

	private void setConfirmListener(final View.OnClickListener listener)
	{
		mBtnConfirm.setOnClickListener(listener);
	}

}
