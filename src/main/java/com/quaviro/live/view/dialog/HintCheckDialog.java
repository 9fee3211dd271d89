/*
 * Hint dialog with a message, two buttons and a checkbox whose checked state is saved to LivePrefs
 * each time it changes. The message comes from either a String or a SpannableStringBuilder given
 * to a constructor, and onCreate shows the String when it is present, otherwise the spannable
 * text. The button listeners are also passed to the constructor and attached in onCreate, after
 * the live_push_hint_dialog layout has been set.
 */
package com.quaviro.live.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quaviro.live.prefs.LivePrefs;
import com.quaviro.ui.R;

public class HintCheckDialog extends Dialog{
	
	private TextView contentText;
	private Button leftButton;
	private Button rightButton;
	private String content;
	private SpannableStringBuilder spannableContent;
	private View.OnClickListener leftListener;
	private View.OnClickListener rightListener;
	private CheckBox noticeCheck;
	public HintCheckDialog(Context context) {
		super(context);
	}
	
	/**
	 * The theme argument is not used; both content constructors apply LivePushDialogStyle.
	 */
	public HintCheckDialog(Context context, int theme, SpannableStringBuilder spannableContent,
			View.OnClickListener leftListener,View.OnClickListener rightListener) {

		super(context, R.style.LivePushDialogStyle);
		this.spannableContent = spannableContent;
		this.leftListener = leftListener;
		this.rightListener = rightListener;
	}

	public HintCheckDialog(Context context, int theme, String content,
						   View.OnClickListener leftListener,View.OnClickListener rightListener) {

		super(context, R.style.LivePushDialogStyle);
		this.content = content;
		this.leftListener = leftListener;
		this.rightListener = rightListener;
	}
	
	private void initView() {
		contentText = (TextView)findViewById(R.id.tv_content);
		leftButton = (Button)findViewById(R.id.btn_left);
		rightButton = (Button)findViewById(R.id.btn_right);
		noticeCheck=(CheckBox)findViewById(R.id.on_notice_again_check);
		// The state is saved on each toggle, so the stored value matches the last checked state
		// even if the dialog is closed without pressing a button.
		noticeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                LivePrefs.setPushHitStatus(noticeCheck.isChecked());
			}
		});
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
		setContentView(R.layout.live_push_hint_dialog);
		initView();
		setContent(content);
		// A non-null String takes precedence; the spannable text is shown only when no String was
		// given.
		if(content==null){
			setContent(spannableContent);
		}
		setLeftListener(leftListener);
		setRightListener(rightListener);
	}

	/**
	 * contentText is assigned only in onCreate, so these public setters must be called after the
	 * dialog has been created.
	 */
	public void setContent(SpannableStringBuilder spannableContent){
		contentText.setText(spannableContent);
	}

	public void setContent(String content){
		contentText.setText(content);
	}
}
