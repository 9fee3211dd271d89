/*
 * Second step of a phone password reset. It takes the phone number and verification code from the
 * Intent extras "phone" and "authcode", lets the user type a new password, and submits all three
 * with request code 105. The reply arrives in processTaskFinish, where a success flag in the JSON
 * shows a toast, returns result code 2 and closes the screen, while Back returns result code 1.
 */
package com.quaviro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.quaviro.task.TaskHelper;
import com.quaviro.utils.Helper;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

public class ResetPswSecondActivity extends BaseActivity
{

	@InjectView(R.id.title_imageview)
	ImageView titleIV;			//标题
	@InjectView(R.id.title_return_btn)
	ImageView titleReturn;		//返回按钮
	@InjectView(R.id.resetpsw_second_psw_editText1)
	EditText mPsw_edit;			//输入新密码
	@InjectView(R.id.resetpsw_second_delete_edit_imageView3)
	ImageView mDelPsw;		//注销新密码输入
	
	@InjectView(R.id.resetpsw_login_btn)
	ImageButton mLoginBtn;			//登录按钮
	
	/**
	 * Filled from the launching Intent in onCreate; they stay null if the extras are missing and
	 * are passed unchanged to the reset call.
	 */
	private String mPhoneStr;		//输入的手机号
	private String mPswStr;			//输入的新密码
	private String mAuthCode;		//验证码
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resetpsw_second);
		initialize(savedInstanceState);
		// Read after initialize; they are only used later, when the login button is clicked.
		Intent intent = getIntent();
		mAuthCode = intent.getStringExtra("authcode");
		mPhoneStr = intent.getStringExtra("phone");
	}
	
	@Override
	protected void initialize(Bundle savedInstanceState)
	{
		titleIV.setImageResource(R.drawable.title_findpsw_byphone);	//标题图片
		titleReturn.setOnClickListener(new MyOnClickListener());
		
		mPsw_edit.addTextChangedListener(new MyTextWatcher());
		mDelPsw.setOnClickListener(new MyOnClickListener());
		mDelPsw.setVisibility(View.GONE);
		mLoginBtn.setOnClickListener(new MyOnClickListener());
		// Disabled until MyTextWatcher sees at least 4 trimmed characters, e.g. "ab c" counts 4
		// but " abc " counts 3.
		mLoginBtn.setEnabled(false);
		mLoginBtn.setBackgroundResource(R.drawable.resetpsw_second_login_btn_false);
		mLoadingDialog.dismiss();
		super.initialize(savedInstanceState);
	}
	
	@Override
	protected void processTaskFinish(int result, int request, Object entity)
	{
		// result 0 means success. Any failure only closes the loading dialog and leaves the form
		// unchanged.
		if(result==0){
			if(request == 105){
				mLoadingDialog.dismiss();
				String jsonSrt = (String)entity;
				JSONObject jsonObj = null;
				try {
					jsonObj = new JSONObject(jsonSrt);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A false or unparsable reply closes the dialog and stays on this screen, so the
				// user can submit again.
				if(jsonObj != null && jsonObj.optBoolean("success")){
					Helper.DisplaySuccessToastDialog(this, getResources().getString(R.string.account_updatepsw_success));
					// Result code 2 marks a completed reset, the same value
					// ResetPswFirstActivity.onActivityResult treats as done.
					setResult(2);
					finish();
				}
			}
		}else{
			mLoadingDialog.dismiss();
		}
		super.processTaskFinish(result, request, entity);
	}

	private class MyOnClickListener implements View.OnClickListener{
		
		@Override
		public void onClick(View v)
		{
			if(v.equals(titleReturn)){
				onBackPressed();
			}else if(v.equals(mLoginBtn)){
				if (!mLoadingDialog.isShowing()) {
					mLoadingDialog.show();
				}
				mPswStr = mPsw_edit.getText().toString().trim();
				TaskHelper.resetPsw(ResetPswSecondActivity.this, mListener, 105, mPhoneStr, mPswStr,mAuthCode);
			}else if(v.equals(mDelPsw)){
				mPsw_edit.setText("");
			}
		}
		
	}
	
	private class MyTextWatcher implements TextWatcher{
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
			
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// Re-reads the field rather than s, so the trimmed length decides both the login
			// button state and whether the clear icon shows.
			int pswLength = mPsw_edit.getText().toString().trim().length();
			if(pswLength >= 4){
				mLoginBtn.setEnabled(true);
				mLoginBtn.setBackgroundResource(R.drawable.resetpsw_second_login_btn_selector);
			}else{
				mLoginBtn.setEnabled(false);
				mLoginBtn.setBackgroundResource(R.drawable.resetpsw_second_login_btn_false);
			}
			if(pswLength > 0){
				mDelPsw.setVisibility(View.VISIBLE);
			}else{
				mDelPsw.setVisibility(View.GONE);
			}
		}
		
		@Override
		public void afterTextChanged(Editable s)
		{
			
		}
	}

	@Override
	public void onBackPressed()
	{
		// Result 1 reports that the user backed out, distinct from 2 for a finished reset. It is
		// set before finish so that the caller receives it.
		setResult(1);
		finish();
		this.overridePendingTransition(0, R.anim.push_left_out);
		super.onBackPressed();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = false;
		// Back is acted on once per press; Home and Menu are consumed, and other keys return
		// false.
		if (keyCode == KeyEvent.KEYCODE_BACK  && event.getRepeatCount() == 0)
		{
			onBackPressed();
			result = true;
		}else if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_MENU)
        {
            result = true;
        }
		return result;
	}
}
