/*
 * Screen that links the current login to an email or phone account, with the nickname and label
 * prefilled from the "weiboName" intent extra. Leaving the contact field validates it and asks the
 * server whether it is already registered (task 123 for email, 124 for phone); processTaskFinish
 * stores that answer in checkEntity. The confirm button revalidates, turns checkEntity into type
 * "exist" or "new", and either binds the email (125), binds an existing phone (29) or requests an
 * SMS code (27) and hands over to RegisterFastOKActivity. After a bind, the user profile is
 * fetched (24), saved and AccountManagerActivity opens. The checked_* fields are the shared state
 * between the focus, click and result handlers.
 */
package com.quaviro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quaviro.controller.UserDataController;
import com.quaviro.data.CheckAccountEntity;
import com.quaviro.data.CodeEntity;
import com.quaviro.data.UserShowEntity;
import com.quaviro.task.TaskHelper;
import com.quaviro.utils.Config;
import com.quaviro.utils.Helper;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.StringUtils;
import com.quaviro.utils.Utils;

import roboguice.inject.InjectView;

public class BindAccountActivity extends BaseActivity {

	/**
	 * Latest registration-check answer; reset to null whenever the contact field is revalidated,
	 * and read on submit to derive type.
	 */
	private CheckAccountEntity checkEntity;

	@InjectView(R.id.title_return_btn)
	ImageView  titleReturn;
	@InjectView(R.id.title_textview)
	ImageView titleIV;
	@InjectView(R.id.bind_account_email_editText1)
	EditText mEmailPhone_edit;
	@InjectView(R.id.bind_account_psw_editText1)
	EditText mPsw_edit;
	@InjectView(R.id.bind_account_name_editText1)
	EditText mName_edit;
	@InjectView(R.id.bind_account_true_btn)
	ImageView mTrueBtn;
	@InjectView(R.id.bind_account_delete_emailedit_imageView3)
	ImageView mDelEmailBtn;
	@InjectView(R.id.bind_account_delete_pswedit_imageView3)
	ImageView mDelPswBtn;
	@InjectView(R.id.bind_account_delete_name_imageView3)
	ImageView mDelNameBtn;
	@InjectView(R.id.bind_account_weibo_name_tv)
	TextView bind_account_weibo_name_tv;

	/**
	 * Last contact value that passed format validation; after each validation at most one of
	 * checked_email and checked_phone is non-null.
	 */
	private String checked_email;
	private String checked_phone;
	/**
	 * Password that passed validation, or null after a rejection.
	 */
	private String checked_psw;
	private String checked_name;
	public static boolean isFirst = true;
	
	/**
	 * "exist" or "new", derived from checkEntity on submit; stays null when no check answer has
	 * arrived, which sends bindEmail a null type and routes a phone to the SMS-code path.
	 */
	private String type;
	/**
	 * Raw password text last read, not the validated copy; forwarded to the code screen.
	 */
	private String psw;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_account);
		initialize(savedInstanceState);
		
	}
	@Override
	protected void initialize(Bundle savedInstanceState) {
		super.initialize(savedInstanceState);
		// Starts disabled until the text watcher sees enough input.
		mTrueBtn.setEnabled(false);
		if(mLoadingDialog.isShowing())
		{
			mLoadingDialog.dismiss();
		}
		String weiboName = getIntent().getStringExtra("weiboName");
		mName_edit.setText(weiboName);
		bind_account_weibo_name_tv.setText(weiboName);
		titleIV.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_bind_account));
		
		// Listeners dispatch on view identity and hold no state, so separate instances per view
		// behave the same.
		titleReturn.setOnClickListener(new MyOnClickListener());
		mTrueBtn.setOnClickListener(new MyOnClickListener());
		mDelEmailBtn.setOnClickListener(new MyOnClickListener());
		mDelPswBtn.setOnClickListener(new MyOnClickListener());
		mDelNameBtn.setOnClickListener(new MyOnClickListener());
		mEmailPhone_edit.setOnFocusChangeListener(new MyFocusChangeListener());
		mPsw_edit.setOnFocusChangeListener(new MyFocusChangeListener());
		mName_edit.setOnFocusChangeListener(new MyFocusChangeListener());
		mTrueBtn.setOnClickListener(new MyOnClickListener());
		mPsw_edit.addTextChangedListener(new MyTextWatcher());
		mName_edit.addTextChangedListener(new MyTextWatcher());
		mEmailPhone_edit.addTextChangedListener(new MyTextWatcher());
	}

	@Override
	protected void onResume() {
		// Closes a loading dialog still showing when the user comes back to this screen.
		if(mLoadingDialog.isShowing())
		{
			mLoadingDialog.dismiss();
		}
		super.onResume();
	}
	/**
	 * Shared by all three fields; every edit re-evaluates all three lengths, not just the edited
	 * one.
	 */
	private class MyTextWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			int length1 = mEmailPhone_edit.getText().toString().trim().length();
			int length2 = mName_edit.getText().toString().trim().length();
			int length3 = mPsw_edit.getText().toString().trim().length();
			if(length1 >= 4 && length2 >= 1 && length3 >= 4)
			{
				mTrueBtn.setEnabled(true);
				mTrueBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bind_account_true_btn_selector));
			}else
			{
				mTrueBtn.setEnabled(false);
				mTrueBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bind_account_true_btn_false));
			}
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	}
	
	/**
	 * Validates a field when it loses focus; an empty field is skipped and earlier checked values
	 * stay as they were.
	 */
	public class MyFocusChangeListener implements View.OnFocusChangeListener
	{
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			/**
			 * 邮箱或者手机输入完毕后联网检查是否注册过
			 */
			if(v.equals(mEmailPhone_edit))
			{
				String email = mEmailPhone_edit.getText().toString();
				if(!hasFocus)
				{
					if(!StringUtils.isEmpty(email))
					{
						// Clears the previous check answer so a result for an old address cannot
						// decide type.
						checkEntity = null;
						type = null;
						if(StringUtils.emailCheck(email))
						{
							LogUtil.e("失去焦点了：：：email="+email);
							checked_email = email;
							checked_phone = null;
							//判断邮箱是否注册过
							TaskHelper.checkEmail(BindAccountActivity.this, mListener, 123, email);
							
						}
						else if(StringUtils.phoneCheck(email))
						{
							LogUtil.e("失去焦点了：：：phone="+email);
							
							checked_phone = email;
							checked_email = null;
							//判断手机是否注册过
							TaskHelper.checkPhone(BindAccountActivity.this, mListener, 124, email);
							
						}
						else
						{
							checked_phone = null;
							checked_email = null;
							// Both contact values are cleared, so a later submit is refused for
							// missing data.
							Helper.DisplayFailedToastDialog(BindAccountActivity.this, "您输入的邮箱或者手机号有误！");
						}
						
						// Re-enables the button whenever a password was validated earlier,
						// whichever format branch ran above.
						if(!StringUtils.isEmpty(checked_psw))
						{
							mTrueBtn.setEnabled(true);
							mTrueBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bind_account_true_btn_selector));
						}
					}
				}
			}
			
			else if(v.equals(mPsw_edit))
			{
				psw = mPsw_edit.getText().toString();
				
				if(!hasFocus)
				{
					if(!StringUtils.isEmpty(psw))
					{
						// Rejected when checkChinese or checkFull matches the text.
						if(StringUtils.checkChinese(psw) || StringUtils.checkFull(psw))
						{
							Helper.DisplayFailedToastDialog(BindAccountActivity.this, getResources().getString(R.string.account_password_error));
							checked_psw = null;
							
						}
						else
						{
							// Length is measured untrimmed, so "12 " counts as 3 characters and is
							// refused.
							if(psw.length()<4)
							{
								Helper.DisplayFailedToastDialog(BindAccountActivity.this, "密码至少4位哦");
								checked_psw = null;
							}else
							{
								checked_psw = psw;
								// The button is enabled only when a contact value is also
								// validated.
								if(!StringUtils.isEmpty(checked_email) || !StringUtils.isEmpty(checked_phone))
								{
									mTrueBtn.setEnabled(true);
									mTrueBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bind_account_true_btn_selector));
								}
							}
						}
					}
				}
			}
			
			else if(v.equals(mName_edit))
			{
				// Nickname is trimmed before checking, unlike the password.
				String name = mName_edit.getText().toString().trim();
				if(!hasFocus)
				{
					if(!StringUtils.isEmpty(name))
					{
						if(StringUtils.nickNameCheck(name))
						{
							checked_name = name;
						}
						else
						{
							if(name.length()<1)
							{
								Helper.DisplayFailedToastDialog(BindAccountActivity.this, "昵称不能少于1位！");
								checked_name = null;
							}else
							{
								Helper.DisplayFailedToastDialog(BindAccountActivity.this, "昵称不能含有特殊字符哦！");
								checked_name = null;
							}
						}
					}
				}
			}
			
		}
				
	}
	/**
	 * Handles the back button, confirm and the three clear buttons.
	 */
	public class MyOnClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			if(v.equals(titleReturn))
			{
				BindAccountActivity.this.onBackPressed();
				
			}else if(v.equals(mTrueBtn))
			{
				if(Utils.isNetValid())
				{
					String shown = mEmailPhone_edit.getText().toString();
					// If the field was edited without losing focus, validation reruns here; its
					// server check answers later, so checkEntity is still null for this submit and
					// type stays null.
					if(!shown.equals(checked_email) && !shown.equals(checked_phone))
					{
						new MyFocusChangeListener().onFocusChange(mEmailPhone_edit, false);
					}
					// The password is revalidated with the focus rules because focus may never
					// have left that field; an empty password makes the click do nothing.
					psw = mPsw_edit.getText().toString();
					if(!StringUtils.isEmpty(psw))
					{
						if(StringUtils.checkChinese(psw) || StringUtils.checkFull(psw))
						{
							Helper.DisplayFailedToastDialog(BindAccountActivity.this, getResources().getString(R.string.account_password_error));
							checked_psw = null;
							
						}
						else
						{
							if(psw.length()<4)
							{
								Helper.DisplayFailedToastDialog(BindAccountActivity.this, "密码至少4位哦");
								checked_psw = null;
							}else
							{
								checked_psw = psw;
							}
						}
					
						//发出绑定的请求
						if((StringUtils.isEmpty(checked_phone) && StringUtils.isEmpty(checked_email))
								|| StringUtils.isEmpty(checked_psw))
						{
							Helper.DisplayFailedToastDialog(BindAccountActivity.this, "有信息漏填啦！再检查一下下嘛！");
						}else if(StringUtils.isEmpty(mName_edit.getText().toString().trim()))
						{
							Helper.DisplayFailedToastDialog(BindAccountActivity.this, "起个好听的昵称，让大家牢牢记住你！");
						}else
						{
							// Dismissed when result 125/29 arrives or when parsing result 27
							// fails.
							mLoadingDialog.show();
							// Example: a check answer saying the phone exists gives type "exist"
							// and a direct bind.
							if(checkEntity != null)
							{
								if(checkEntity.isExist())
								{
									type = "exist";
								}else
								{
									type = "new";
								}
							}
							
							// Email takes precedence, though validation leaves at most one contact
							// set.
							if(!StringUtils.isEmpty(checked_email))
							{
								TaskHelper.bindEmail(BindAccountActivity.this, mListener, 125, 
										Config.getAccess_token(), checked_email, checked_psw, type, 1);
							}
							//手机：老用户直接绑定，新用户先发验证码
							else if(!StringUtils.isEmpty(checked_phone))
							{
								// A "new" or null type both go through the SMS code.
								if("exist".equals(type))
								{
									//老用户直接输入密码绑定
									TaskHelper.BindPhoneBySina(BindAccountActivity.this, mListener, 29, checked_phone, 0, checked_psw);
								}else
								{
									//先获取短信验证码，然后跳转到验证码页面
									TaskHelper.getCode(BindAccountActivity.this, mListener, 27, checked_phone, "bind", 0);
								}
							}
						}
					}
				}else
				{
					Helper.DisplayFailedToastDialog(BindAccountActivity.this, "网络无连接！");
				}
			}
			else if(v.equals(mDelEmailBtn))
			{
				// Clearing text fires the watcher, which disables the confirm button.
				mEmailPhone_edit.setText("");
			}else if(v.equals(mDelPswBtn))
			{
				mPsw_edit.setText("");
			}else if(v.equals(mDelNameBtn))
			{
				mName_edit.setText("");
			}
			
		}
		
	}
	
	
	@Override
	protected void processTaskFinish(int which, int what, Object response) {
		// Results are handled only when which is 0; super.processTaskFinish runs afterwards in
		// every case.
		LogUtil.e("processTaskFinish："+"：：result="+which);
		
		if(which == 0)
		{
			LogUtil.e("processTaskFinish："+"：：result="+what);
			switch (what) {
			case 123:
			case 124:
				
				// The check answer is read from the UserDataController singleton, not from
				// response.
				checkEntity = UserDataController.getInstance().getCheckAccountEntity();
				if(checkEntity.isExist())
				{
					//说明该用户已经注册过了
					Helper.DisplayFailedToastDialog(BindAccountActivity.this, checkEntity.getMessage());
				}else
				{
					//如果该邮箱或者手机号都没注册过 提示
					Helper.DisplaySuccessToastDialog(BindAccountActivity.this, "该邮箱或者手机号未注册过，请输入密码创建账号！");
					
				}
				
				break;
				
			case 125:
			case 29:
				
				if(mLoadingDialog.isShowing())
				{
					mLoadingDialog.dismiss();
				}
				
				//绑定完成后获取用户信息
				UserShowEntity userShowEntity = UserDataController.getInstance().getUserShow();
				// The profile request 24 is sent only when the controller already holds a profile
				// object.
				UserDataController.getInstance().setUserShowEntity(userShowEntity);
				
				if(userShowEntity != null)
				{
					TaskHelper.getUserShow(BindAccountActivity.this, mListener, 24);
				}
				
				break;
			case 27:
				
				// response is expected to be a JSON string; its action interval becomes the "time"
				// extra of the code screen.
				String mJson = (String) response;
				Gson mGson = new Gson(); 
				// On any parse or cast failure the loading dialog is closed and the screen stays
				// open without moving on.
				try{
				CodeEntity mCodeEntity = mGson.fromJson(mJson, CodeEntity.class);
				int current = mCodeEntity.getActionInterval();
				
				Intent intent = new Intent();
				intent.putExtra("time", current);
				intent.putExtra("mPhone", checked_phone);
				intent.putExtra("psw", psw);
				intent.putExtra("mType", "bind");
				intent.putExtra("from","BindAccountActivity");
				intent.setClass(BindAccountActivity.this, RegisterFastOKActivity.class);
				startActivity(intent);
				BindAccountActivity.this.finish();
				}catch(Exception e){
					if(mLoadingDialog.isShowing())
					{
						mLoadingDialog.dismiss();
					}
					Helper.DisplayFailedToastDialog(BindAccountActivity.this, "获取验证码失败，请重试！");
				}
				break;
			case 24:
				// Unlike case 27, a parse failure here is not caught.
				String json = (String) response;
				Gson gson = new Gson();
				UserShowEntity mUserShow = gson.fromJson(json, UserShowEntity.class);
				//保存用户信息
				UserDataController.getInstance().setUserShowConfig(mUserShow);
				
				Intent mIntent = new Intent();
				mIntent.setClass(this, AccountManagerActivity.class);
				mIntent.putExtra("from", "BindAccountActivity");
				startActivity(mIntent);
				overridePendingTransition(R.anim.push_left_in, 0);
				this.finish();
				break;
			default:
				break;
			}
		}
		super.processTaskFinish(which, what, response);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		// Runs for both the title back button and system back, dropping the stored token entity.
		UserDataController.getInstance().setToakenEntity(null);
	}

	
}
