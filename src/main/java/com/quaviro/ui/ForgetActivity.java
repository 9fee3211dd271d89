/*
 * Sends a password-recovery request for the entered email text and confirms it in a dialog. A
 * watcher turns the submit button on at 4 or more trimmed characters and shows the clear icon
 * whenever the text is not empty. A submit click turns the button off, shows the loading dialog
 * and calls TaskHelper.getPassword with request code 46. processTaskFinish then either shows the
 * confirmation dialog or turns the button on again. Confirming the dialog sets result code 2 and
 * finishes, which FindPswWayActivity passes on to its caller.
 */
package com.quaviro.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.task.TaskHelper;
import com.quaviro.utils.Utils;
import com.quaviro.widget.YinyuetaiDialog;

import roboguice.inject.InjectView;

/**
 * 找回密码 找回密码界面
 */
public class ForgetActivity extends BaseActivity {

	@InjectView(R.id.account_forget_email_editText1)
	EditText		mEmail_edit;
	@InjectView(R.id.account_forget_delete_edit_imageView3)
	ImageView		delEmail;
	@InjectView(R.id.account_forget_backpsw_btn)
	ImageButton		mForgetBtn;
	/**
	 * Built anew on each successful reply. Its button handlers read this field to close it.
	 */
	private YinyuetaiDialog	mForgetDialog;
	@InjectView(R.id.title_return_btn)
	ImageButton		titleReturn;
	@InjectView(R.id.title_textview)
	ImageView		titleIV;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_forget);
		initialize(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("邮箱找回密码界面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("邮箱找回密码界面");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void initialize(final Bundle savedInstanceState) {
		titleIV.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_forget));
		titleReturn.setOnClickListener(new MyOnClickListener());
		mEmail_edit.addTextChangedListener(new MyTextWatcher());
		delEmail.setOnClickListener(new MyOnClickListener());
		// The text starts empty, so the clear icon starts hidden and the button starts off.
		delEmail.setVisibility(View.GONE);
		mForgetBtn.setOnClickListener(new MyOnClickListener());
		mForgetBtn.setEnabled(false);
		mLoadingDialog.dismiss();
		super.initialize(savedInstanceState);
	}

	@Override
	protected void processTaskFinish(final int result, final int request, final Object result_value) {
		if (result == 0) {
			mLoadingDialog.dismiss();
			// The first handler, with the commit selector, closes the dialog, sets result code 2
			// and finishes. The second, with the cancel selector, only closes the dialog and keeps
			// this screen open.
			mForgetDialog = new YinyuetaiDialog(this, R.style.InputDialogStyle, getResources().getString(
					R.string.playhistory_dialog_title), 0, getResources()
					.getString(R.string.account_findpsw_byemail), new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mForgetDialog.dismiss();
					mForgetDialog.cancel();
					setResult(2);
					finish();
				}
			}, R.drawable.dialog_commit_selector, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mForgetDialog.dismiss();
					mForgetDialog.cancel();
				}
			}, R.drawable.dialog_cancel_selector, View.GONE);
			mForgetDialog.show();

		} else {
			// On failure, the loading dialog is dismissed and the button is enabled again
			// if the text still has at least 4 characters.
			mLoadingDialog.dismiss();
			mForgetBtn.setEnabled(mEmail_edit.getText().toString().trim().length() >= 4);
		}
		super.processTaskFinish(result, request, result_value);
	}

	@Override
	public void activityStartAndEnd() {
		overridePendingTransition(0, 0);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean flag = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			onBackPressed();
		} else if ((keyCode != KeyEvent.KEYCODE_HOME) && (keyCode != KeyEvent.KEYCODE_MENU)) {
			flag = false;
		}
		return flag;
	}

	@Override
	public void onBackPressed() {
		Utils.HideSoftInput(this);
		finish();
		overridePendingTransition(0, R.anim.push_left_out);
		super.onBackPressed();
	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(final View view) {
			if (view.equals(titleReturn)) {
				onBackPressed();
				return;
			} else if (view.equals(delEmail)) {
				// Clearing the text fires the watcher, which turns the button off and hides this
				// icon.
				mEmail_edit.setText("");
			} else if (view.equals(mForgetBtn)) {
				// The button stays off while the request runs. Only the failure branch of
				// processTaskFinish turns it on again.
				mForgetBtn.setEnabled(false);
				mLoadingDialog.show();
				String param = mEmail_edit.getText().toString().trim();
				// The trimmed text is sent, the same value the watcher measured.
				TaskHelper.getPassword(ForgetActivity.this, mListener, 46, param);
			}
			// This runs after every click except the back button.
			activityStartAndEnd();
		}
	}

	private class MyTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(final Editable s) {
		}

		@Override
		public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
		}

		@Override
		public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
			// The text is read from the field rather than from s, and it is trimmed. For example,
			// "  ab " counts as 2, so the button stays off.
			int length = mEmail_edit.getText().toString().trim().length();
			// The watcher enables the button at 4 or more characters and disables it below that.
			if (length >= 4) {
				mForgetBtn.setEnabled(true);
			} else {
				mForgetBtn.setEnabled(false);
			}
			// The icon shows for any non-empty trimmed text, even when the button is still off.
			if (length > 0) {
				delEmail.setVisibility(View.VISIBLE);
			} else {
				delEmail.setVisibility(View.GONE);
			}
		}

	}
}
