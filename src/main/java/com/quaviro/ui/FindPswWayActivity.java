/*
 * Lets the user choose how to recover a password. The phone button opens ResetPswFirstActivity and
 * the email button opens ForgetActivity. Both use request code 1 and slide in from the left. When
 * a child returns result code 2, this screen passes 2 on to its own caller and finishes, so the
 * recovery chain closes. onResume and onPause report page start and end to MobclickAgent under one
 * page name, and the two strings must stay equal.
 */
package com.quaviro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.utils.Utils;

import roboguice.inject.InjectView;

/**
 * 找回密码选择方式 选择一，选择二
 */
public class FindPswWayActivity extends BaseActivity {

	@InjectView(R.id.findpsw_cellphone_backpsw_btn)
	ImageButton		mPhoneBtn;
	@InjectView(R.id.findpsw_email_backpsw_btn)
	ImageButton		mEmailBtn;
	@InjectView(R.id.title_return_btn)
	ImageButton		titleReturn;
	@InjectView(R.id.title_textview)
	ImageView		titleIV;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_findpsw_way);
		initialize(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("找回密码界面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("找回密码界面");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void initialize(final Bundle savedInstanceState) {
		titleIV.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_findpsw_way));
		// Each view gets its own listener instance. The listener holds no state and tells the
		// views apart by identity.
		titleReturn.setOnClickListener(new MyOnClickListener());
		mPhoneBtn.setOnClickListener(new MyOnClickListener());
		mEmailBtn.setOnClickListener(new MyOnClickListener());
		// mLoadingDialog comes from BaseActivity. It is dismissed before super.initialize runs.
		mLoadingDialog.dismiss();
		super.initialize(savedInstanceState);
	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(final View view) {
			Intent mIntent = new Intent();
			// If the view matches none of the three buttons, an Intent is built but nothing
			// starts.
			if (view.equals(titleReturn)) {
				onBackPressed();
			} else if (view.equals(mPhoneBtn)) {
				mIntent.setClass(FindPswWayActivity.this, ResetPswFirstActivity.class);
				startActivityForResult(mIntent, 1);
				overridePendingTransition(R.anim.push_left_in, 0);
			} else if (view.equals(mEmailBtn)) {
				mIntent.setClass(FindPswWayActivity.this, ForgetActivity.class);
				startActivityForResult(mIntent, 1);
				overridePendingTransition(R.anim.push_left_in, 0);
			}
		}

	}

	@Override
	public void onBackPressed() {
		Utils.HideSoftInput(this);
		finish();
		// The exit slide is set between finish and super.onBackPressed.
		overridePendingTransition(0, R.anim.push_left_out);
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, and the request code is ignored. Any result other than
		// 2 leaves this screen open.
		switch (resultCode) {
		case 2:
			setResult(2);
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean flag = true;
		// A first back press closes the screen. HOME and MENU are consumed. Back repeats and other
		// keys return false.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			onBackPressed();
		} else if ((keyCode != KeyEvent.KEYCODE_HOME) && (keyCode != KeyEvent.KEYCODE_MENU)) {
			flag = false;
		}
		return flag;
	}
}
