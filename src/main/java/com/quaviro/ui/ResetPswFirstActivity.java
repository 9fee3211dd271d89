/*
 * Runs a password reset by phone in one screen. The user types an 11-character phone number,
 * requests a verification code, then enters the code and a new password and submits them. Clicks
 * go through TaskHelper with request code 47 (send code) or 105 (reset), and the replies come back
 * in processTaskFinish. A successful code reply starts a background countdown thread that posts
 * the remaining seconds to mHandler, which keeps the send button locked until the count reaches
 * zero. The shared taskFinish flag, set in onDestroy, stops that thread, and a successful reset
 * returns result code 2 and closes the screen.
 */
package com.quaviro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.data.CodeEntity;
import com.quaviro.task.TaskHelper;
import com.quaviro.utils.Config;
import com.quaviro.utils.Helper;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.StringUtils;
import com.quaviro.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

public class ResetPswFirstActivity extends BaseActivity implements View.OnFocusChangeListener
{

	@InjectView(R.id.title_textview)
	ImageView titleIV;			//标题
	@InjectView(R.id.title_return_btn)
	ImageView titleReturn;		//返回按钮
	@InjectView(R.id.resetpsw_first_cellphone_editText1)
	EditText mPhone_edit;			//输入手机号
	@InjectView(R.id.resetpsw_authcode_editText1)
	EditText mCode_edit;			//输入验证码
	@InjectView(R.id.resetpsw_second_psw_editText1)
	EditText mPsw_edit;			//输入新密码
	@InjectView(R.id.resetpsw_first_getcode_btn)
	ImageButton mSendCodeBtn;		//发送验证码按钮
	@InjectView(R.id.resetpsw_first_delete_cellphone_imageView3)
	ImageView mDelPhone;		//注销手机号输入
	@InjectView(R.id.resetpsw_first_delete_authcode_imageView3)
	ImageView mDelCode;		//注销验证码输入
	@InjectView(R.id.resetpsw_second_delete_edit_imageView3)
	ImageView mDelPsw;		//注销新密码输入
	@InjectView(R.id.resetpsw_login_btn)
	ImageButton mLoginBtn;			//登录按钮
	@InjectView(R.id.ll_register_send_hint) 
	LinearLayout mSendHintLayout;
	@InjectView(R.id.ll_register_sendwait_hint)
	LinearLayout mSendWaitLayout;
	@InjectView(R.id.tv_register_wait_count)
	TextView  mWaitCount ;
	
	@InjectView(R.id.account_authcode_icon_imageview)
	ImageView mCodeIcon ;
	@InjectView(R.id.account_reset_psw_icon)
	ImageView mPswIcon ;
	@InjectView(R.id.account_mobile_icon_imageview)
	ImageView mMobileIcon ;
	

	
	/**
	 * Trimmed field values, read when a button is clicked. mPhoneStr is also what onBackPressed
	 * saves to Config.RESETPSW_FIRST_PHONE, so it holds the number from the last send or reset
	 * click, not necessarily the text now in the field.
	 */
	private String mCodeStr;		//输入的验证码
	private String mPswStr;			//输入的新密码
	private String mPhoneStr;		//输入的手机号
	/**
	 * Written on the main thread in onDestroy and read by the countdown thread on each tick; once
	 * it is true the loop breaks, but finishUpdate is still posted afterwards.
	 */
	private boolean taskFinish =false;
	
	/**
	 * Message what values handled by mHandler: updateCode carries the remaining seconds in obj,
	 * and finishUpdate carries nothing and re-enables the send button.
	 */
	private static final int updateCode = 0;
	private static final int finishUpdate =1;
	
	/**
	 * Created with the activity, so it runs on the main thread and lets the countdown thread
	 * change views safely by posting messages instead of touching them directly.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg) 
		{
			switch(msg.what){
			case updateCode:
				mCode_edit.setFocusableInTouchMode(true);
				mLoadingDialog.dismiss();
				// Example: an interval of 60 shows 60, 59 … 1 with the wait layout visible and the
				// button disabled; the message carrying 0 swaps back to the send hint and
				// re-enables the button.
				int Time =	(Integer)msg.obj;
				LogUtil.i("Time", Time + "");
					mWaitCount.setText(new StringBuilder().append(Time).toString());
					if (Time==0)
					{
						mSendWaitLayout.setVisibility(View.INVISIBLE);
						mSendHintLayout.setVisibility(View.VISIBLE);
						mSendCodeBtn.setEnabled(true);
						mSendCodeBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.get_authcode_btn_selector));
					}else
					{
						mSendWaitLayout.setVisibility(View.VISIBLE);
						mSendHintLayout.setVisibility(View.INVISIBLE);
						mSendCodeBtn.setEnabled(false);
						mSendCodeBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.get_authcode_btn_false));
					}
				break;
			 // Sent when the countdown ends or is broken off, on a code-reply parse error, and on
			 // any failed task, so the send button is usable again afterwards.
			 case finishUpdate:
				 mSendCodeBtn.setVisibility(View.VISIBLE);
				 mSendCodeBtn.setEnabled(true);
				 mSendCodeBtn.setBackgroundResource(R.drawable.get_authcode_btn_selector);
				 break;
			}
		}
	}	;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resetpsw_first);
		initialize(savedInstanceState);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Analytics page tracking; the same page name goes to onPageEnd in onPause so the start
		// and end calls pair up.
		MobclickAgent.onPageStart("手机找回密码界面");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("手机找回密码界面");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void initialize(Bundle savedInstanceState)
	{
		titleIV.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_findpsw_byphone));	//标题图片
		titleReturn.setOnClickListener(new MyOnClickListener());
		mPhone_edit.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// The send button is enabled only at exactly 11 characters once the ends are
				// trimmed, so 10 or 12 characters disable it. The clear icon shows for any
				// non-empty input.
				int phoneLength = mPhone_edit.getText().toString().trim().length();
				if(phoneLength == 11){
					mSendCodeBtn.setEnabled(true);
					mSendCodeBtn.setBackgroundResource(R.drawable.get_authcode_btn_selector);
				}else{
					mSendCodeBtn.setEnabled(false);
					mSendCodeBtn.setBackgroundResource(R.drawable.get_authcode_btn_false);
				}
				
				if(phoneLength > 0){
					mDelPhone.setVisibility(View.VISIBLE);
				}else{
					mDelPhone.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				
			}
		});
		// One watcher class serves both the code and password fields, so typing in either one
		// re-checks both clear icons and the login button.
		mCode_edit.addTextChangedListener(new MyTextWatcher());
		mCode_edit.clearFocus();
		mDelPhone.setOnClickListener(new MyOnClickListener());
		mDelPhone.setVisibility(View.GONE);
		mDelCode.setOnClickListener(new MyOnClickListener());
		mDelCode.setVisibility(View.GONE);
		mSendCodeBtn.setOnClickListener(new MyOnClickListener());
		mSendCodeBtn.setEnabled(false);
		mSendCodeBtn.setBackgroundResource(R.drawable.get_authcode_btn_false);
		mPsw_edit.addTextChangedListener(new MyTextWatcher());
		mDelPsw.setOnClickListener(new MyOnClickListener());
		mDelPsw.setVisibility(View.GONE);
		mLoginBtn.setOnClickListener(new MyOnClickListener());
		// Stays disabled until MyTextWatcher sees a password of at least 4 trimmed characters.
		mLoginBtn.setEnabled(false);
		mLoginBtn.setBackgroundResource(R.drawable.resetpsw_second_login_btn_false);
		// Restores the number that onBackPressed saved on an earlier visit. setText fires the
		// phone watcher, which enables the send button when the number has 11 characters.
		if (!StringUtils.isEmpty(Config.RESETPSW_FIRST_PHONE)){
			mPhone_edit.setText(Config.RESETPSW_FIRST_PHONE);
		}
		mPhone_edit.setOnFocusChangeListener(this);
		mCode_edit.setOnFocusChangeListener(this);
		mPsw_edit.setOnFocusChangeListener(this);
		mLoadingDialog.dismiss();
		super.initialize(savedInstanceState);
	}
	
	@Override
	protected void processTaskFinish(int result, int request, Object entity)
	{
		// result 0 means the task succeeded; request tells which call is being answered: 47 for
		// send-code and 105 for reset, both issued from MyOnClickListener.
		if(result==0){
			if(request == 47){
				mLoadingDialog.dismiss();	//关闭进度条对话框
				Gson gson=new Gson();
				String jsonStr = (String) entity;
				CodeEntity code;
				try {
					// A parse failure lands in the catch below, which re-enables the send button.
					// A null entity gives a null code, so no countdown starts.
					code = gson.fromJson(jsonStr, CodeEntity.class);
				
			
				if(code!=null){
					// Counts down from the server-given interval, posting one updateCode message
					// per second. An interval of 60 posts 61 messages (60 down to 0) over about 61
					// seconds, then finishUpdate.
					new Thread(new Runnable()
					{
						int count = code.getActionInterval();
						public void run(){
							for (; count >=0; count--)
							{
								// Checked before each tick, so a destroyed activity stops getting
								// countdown updates within about a second.
								if (taskFinish)
								{
									break;
								}
								LogUtil.i("count",count+"");
								Message msg = new Message();
								msg.what = updateCode;
								msg.obj=count;
								mHandler.sendMessage(msg);
								try
								{
									Thread.sleep(1000);
								} catch (InterruptedException e)
								{
									e.printStackTrace();
								}
							}
							mHandler.sendEmptyMessage(finishUpdate);
						}
					}).start();

				}
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(finishUpdate);
					
				}
			}
			if(request == 105){
				mLoadingDialog.dismiss();
				String jsonSrt = (String)entity;
				JSONObject jsonObj = null;
				try {
					jsonObj = new JSONObject(jsonSrt);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Only a reply that parses and has success true finishes the screen. A false or
				// unparsable reply just closes the dialog and leaves the form for another try.
				if(jsonObj != null && jsonObj.optBoolean("success")){
					Helper.DisplaySuccessToastDialog(this, getResources().getString(R.string.account_updatepsw_success));
					// Result code 2 marks a completed reset for the caller; onActivityResult below
					// passes the same code on from a child screen.
					setResult(2);
					finish();
				}
			}
		}else{
			// Any failed task, whether a code request or a reset, closes the dialog and makes the
			// send button usable again.
			mLoadingDialog.dismiss();	//关闭进度条对话框
			mHandler.sendEmptyMessage(finishUpdate);
		}
		super.processTaskFinish(result, request, entity);
	}

	private class MyOnClickListener implements View.OnClickListener{
		
		@Override
		public void onClick(View v)
		{
			if(v.equals(titleReturn)){
				onBackPressed();
			}else if(v.equals(mSendCodeBtn)){
				if (!mLoadingDialog.isShowing()) {
					mLoadingDialog.show();
				}
				// The send button is only enabled at 11 characters, so this is the number the
				// watcher accepted.
				mPhoneStr = mPhone_edit.getText().toString().trim();
				TaskHelper.sendCode(ResetPswFirstActivity.this, mListener, 47, mPhoneStr,"resetPassword");
			}else if(v.equals(mDelPhone)){
				mPhone_edit.setText("");
			}else if(v.equals(mDelCode)){
				mCode_edit.setText("");
			}else if(v.equals(mLoginBtn)){
				if (!mLoadingDialog.isShowing()) {
					mLoadingDialog.show();
				}
				mPhoneStr = mPhone_edit.getText().toString().trim();
				mPswStr = mPsw_edit.getText().toString().trim();
				mCodeStr = mCode_edit.getText().toString().trim();
				// The code field's length is not checked anywhere; only the password length gates
				// this button.
				TaskHelper.resetPsw(ResetPswFirstActivity.this, mListener, 105, mPhoneStr, mPswStr, mCodeStr);
			}else if(v.equals(mDelPsw)){
				mPsw_edit.setText("");
			}
		}
		
	}
	
	/**
	 * Ignores which field fired and re-reads both the code and password fields on every change.
	 */
	private class MyTextWatcher implements TextWatcher{
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
			
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			int codeLength = mCode_edit.getText().toString().trim().length();
			if(codeLength > 0){
				mDelCode.setVisibility(View.VISIBLE);
			}else{
				mDelCode.setVisibility(View.GONE);
			}
			int pswLength = mPsw_edit.getText().toString().trim().length();
			// Example: "abc" keeps login disabled and "abcd" enables it; spaces at either end
			// don't count because of trim.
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
	protected void onDestroy()
	{
		// Stops the countdown thread at its next check.
		taskFinish = true;
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		Utils.HideSoftInput(this);
		// Static value, so initialize can prefill the number when this screen is opened again in
		// the same process.
		Config.RESETPSW_FIRST_PHONE = mPhoneStr;
		finish();
		this.overridePendingTransition(0, R.anim.push_left_out);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = false;
		// Back is handled once per press (repeat count 0). Home and Menu are consumed by returning
		// true, and other keys return false without reaching the superclass.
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
	
	/**
	 * 根据返回值更改界面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A child screen returning 2 means the password was reset, so this screen passes 2 on and
		// closes as well.
		switch(resultCode){
		case 2:
			setResult(2);
			finish();
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		// Highlights the icon beside whichever field has focus; the code and password fields use
		// the same pair of icon drawables.
		switch (v.getId())
		{
		case R.id.resetpsw_first_cellphone_editText1:
			if (hasFocus)
				mMobileIcon.setBackgroundResource(R.drawable.register_mobile_press);
			else
				mMobileIcon.setBackgroundResource(R.drawable.register_mobile_normal);
			break;
		case R.id.resetpsw_authcode_editText1:
			if (hasFocus)
				mCodeIcon.setBackgroundResource(R.drawable.account_psw_icon_forcus);
			else
				mCodeIcon.setBackgroundResource(R.drawable.account_psw_icon);
			break;
		case R.id.resetpsw_second_psw_editText1:
			if (hasFocus)
				mPswIcon.setBackgroundResource(R.drawable.account_psw_icon_forcus);
			else
				mPswIcon.setBackgroundResource(R.drawable.account_psw_icon);
			break;
		default:
			break;
		}
	}
}
