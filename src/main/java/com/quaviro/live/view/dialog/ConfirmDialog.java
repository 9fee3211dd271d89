/*
 * Two-button confirmation dialog with a text message. The constructor stores the text and both
 * click listeners, and onCreate applies them once the live_end_hint_dialog layout has been set.
 */
package com.quaviro.live.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaviro.ui.R;

public class ConfirmDialog extends Dialog{
	
	private TextView contentText;
	private Button leftButton;
	private Button rightButton;
	private String content;
	private View.OnClickListener leftListener;
	private View.OnClickListener rightListener;
	
	/**
	 * This constructor leaves the content and both listeners null, so onCreate sets null text and
	 * attaches no click handlers.
	 */
	public ConfirmDialog(Context context) {
		super(context);
	}
	
	public ConfirmDialog(Context context, int theme, String content,
			View.OnClickListener leftListener,View.OnClickListener rightListener) {

		// The theme argument is not used; the style is always LivePushDialogStyle.
		super(context, R.style.LivePushDialogStyle);
		this.content = content;
		this.leftListener = leftListener;
		this.rightListener = rightListener;
	}
	
	private void initView() {
		// These lookups work only after setContentView, which is why they run from onCreate and
		// the setters below depend on them.
		contentText = (TextView)findViewById(R.id.tv_content);
		leftButton = (Button)findViewById(R.id.btn_left);
		rightButton = (Button)findViewById(R.id.btn_right);
	}
	
	private void setContent(String content) {
		contentText.setText(content);
	}
	
	private void setLeftListener(View.OnClickListener listener) {
		leftButton.setOnClickListener(listener);
	}
	
	private void setRightListener(View.OnClickListener listener) {
		rightButton.setOnClickListener(listener);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_end_hint_dialog);
		initView();
		setContent(content);
		setLeftListener(leftListener);
		setRightListener(rightListener);
	}
}
