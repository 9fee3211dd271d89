/*
 * Lets the user change their password: a shared text watcher enables the commit button only when
 * both trimmed entries have at least four characters, and shows a clear icon for each non-empty
 * field. Pressing commit trims both entries and hands them to TaskHelper.updatePsw with the base
 * listener. The result comes back through processTaskFinish, where result code zero shows a
 * success toast and closes the screen a second later. Hardware back and the title button both hide
 * the keyboard and go through onBackPressed, and focus changes swap the icon beside each field.
 */
package com.quaviro.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.task.TaskHelper;
import com.quaviro.utils.Helper;

import roboguice.inject.InjectView;

public class AccountUpdatePswActivity extends BaseActivity implements
		OnFocusChangeListener {

	@InjectView(R.id.title_textview)
	ImageView titleIV;

	@InjectView(R.id.title_return_btn)
	ImageButton titleReturn;

	@InjectView(R.id.account_email_icon_imageview)
	ImageView mEmailIcon;

	@InjectView(R.id.account_psw_icon_imageview)
	ImageView mPswIcon;

	@InjectView(R.id.updatepsw_commit_btn)
	ImageButton mCommitBtn;

	@InjectView(R.id.accountupdate_oldpsw_editText1)
	EditText mOldpsw_edit;

	@InjectView(R.id.accountupdate_newpsw_editText1)
	EditText mNewpsw_edit;

	@InjectView(R.id.accountupdate_delete_oldpsw_imageView3)
	ImageView mDelOldpsw;

	@InjectView(R.id.accountupdate_delete_newpsw_imageView3)
	ImageView mDelNewpsw;

	/**
	 * Trimmed copies of the field text, taken only when commit is pressed and passed to the update
	 * task.
	 */
	private String mOldPsw;
	private String mNewPsw;
	private InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_update_psw);

		// Runs after setContentView so the injected views it wires up already exist.
		initialize(savedInstanceState);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("修改密码界面");
		MobclickAgent.onResume(this);
	}

	/**
	 * 页面pause
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("修改密码界面");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void initialize(Bundle savedInstanceState) {
		titleIV.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.title_updatepsw));
		titleReturn.setOnClickListener(new MyOnClickListener());

		mOldpsw_edit.addTextChangedListener(new MyTextWatcher());
		mNewpsw_edit.addTextChangedListener(new MyTextWatcher());

		mDelOldpsw.setOnClickListener(new MyOnClickListener());
		mDelOldpsw.setVisibility(View.GONE);

		mDelNewpsw.setOnClickListener(new MyOnClickListener());
		mDelNewpsw.setVisibility(View.GONE);

		mCommitBtn.setOnClickListener(new MyOnClickListener());
		// Starts disabled with the greyed background; only the text watcher turns it back on.
		mCommitBtn.setEnabled(false);
		mCommitBtn.setBackgroundResource(R.drawable.update_psw_btn_false);

		mOldpsw_edit.setOnFocusChangeListener(this);
		mNewpsw_edit.setOnFocusChangeListener(this);

		mLoadingDialog.dismiss();

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		super.initialize(savedInstanceState);
	}

	// 隐藏软键盘
	private void hideSoftInput() {
		// Does nothing if initialize has not yet fetched the input method service.
		if (imm != null) {
			imm.hideSoftInputFromWindow(mOldpsw_edit.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(mNewpsw_edit.getWindowToken(), 0);
		}
	}

	@Override
	protected void processTaskFinish(int resultCode, int tag, Object response) {
		switch (resultCode) {
		// Only result code 0 counts as success; any other code just closes the loading dialog,
		// with no message shown here.
		case 0:
			mLoadingDialog.dismiss();

			Helper.DisplaySuccessToastDialog(this, getResources().getString(
					R.string.account_updatepsw_success));
			// Finishing waits 1000 ms so the success toast is seen before the screen closes.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					finish();
				}
			}, 1000);
			break;

		default:
			mLoadingDialog.dismiss();
			break;
		}
		// Base handling runs for every result code, after this screen's own handling.
		super.processTaskFinish(resultCode, tag, response);
	}

	@Override
	public void onBackPressed() {
		// Every back path, including the title return button, goes through here and sets result 1,
		// before the base handling finishes the screen.
		setResult(1);
		super.onBackPressed();
		finish();
		AccountUpdatePswActivity.this.overridePendingTransition(0,
				R.anim.push_left_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Home and menu are consumed with no action; any other key returns false so the default
		// handling applies.
		boolean handled = true;

		// A back event with a repeat count above zero falls to the last branch and is not consumed
		// here.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0)
		{
			hideSoftInput();
			onBackPressed();
		}else if(keyCode==KeyEvent.KEYCODE_HOME || keyCode==KeyEvent.KEYCODE_MENU){
		}else{
			handled = false;
		}

		return handled;
	}

	/**
	 * 监听焦点变化
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		// The old-password field tints mEmailIcon and the new-password field tints mPswIcon, using
		// the focused drawable while focused and the plain one otherwise.
		switch (v.getId()) {

		case R.id.accountupdate_oldpsw_editText1:
			if (hasFocus) {
				mEmailIcon.setBackgroundResource(R.drawable.account_psw_icon_forcus);

			} else {
				mEmailIcon.setBackgroundResource(R.drawable.account_psw_icon);
			}
			break;

		case R.id.accountupdate_newpsw_editText1:
			if (hasFocus) {
				mPswIcon.setBackgroundResource(R.drawable.account_psw_icon_forcus);

			} else {
				mPswIcon.setBackgroundResource(R.drawable.account_psw_icon);
			}
			break;
		}

	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.equals(titleReturn)) {
				hideSoftInput();
				onBackPressed();

			} else if (v.equals(mCommitBtn)) {
				if (!mLoadingDialog.isShowing())
					mLoadingDialog.show();

				hideSoftInput();

				// Both entries are trimmed, matching the trimmed lengths the watcher checked, so
				// surrounding spaces are never sent.
				mOldPsw = mOldpsw_edit.getText().toString().trim();
				mNewPsw = mNewpsw_edit.getText().toString().trim();

				mLoadingDialog.show();
				// Tag 33 goes with the request; processTaskFinish does not check the tag before
				// acting on the result code.
				TaskHelper.updatePsw(AccountUpdatePswActivity.this,
						mListener, 33, mOldPsw, mNewPsw);

			} else if (v.equals(mDelOldpsw)) {
				// Setting empty text fires the watcher, which hides this icon and disables commit
				// again.
				mOldpsw_edit.setText("");

			} else if (v.equals(mDelNewpsw)) {
				mNewpsw_edit.setText("");

			}
		}

	}

	/**
	 * 监听输入框文字数量变化
	 * 
	 */
	private class MyTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// Both fields are read on every change in either one, so the button state always
			// reflects both; for example old "abc " trims to 3 and keeps commit disabled even if
			// the new entry is long.
			int len_oldpsw = mOldpsw_edit.getText().toString().trim().length();
			int len_newpsw = mNewpsw_edit.getText().toString().trim().length();

			if (len_oldpsw >= 4 && len_newpsw >= 4) {
				mCommitBtn.setEnabled(true);
				mCommitBtn.setBackgroundResource(R.drawable.updatepsw_btn_selector);

			} else {
				mCommitBtn.setEnabled(false);
				mCommitBtn.setBackgroundResource(R.drawable.update_psw_btn_false);
			}

			// A field holding only spaces has trimmed length 0, so its clear icon stays hidden.
			if (len_oldpsw > 0) {
				mDelOldpsw.setVisibility(View.VISIBLE);

			} else {
				mDelOldpsw.setVisibility(View.GONE);
			}

			if (len_newpsw > 0) {
				mDelNewpsw.setVisibility(View.VISIBLE);

			} else {
				mDelNewpsw.setVisibility(View.GONE);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}

}
