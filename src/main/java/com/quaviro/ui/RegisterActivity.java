/*
 * Email registration screen that collects an email, nickname and password. The register button is
 * enabled only when the text watcher finds all three acceptable. Pressing it starts a chain of
 * TaskHelper calls: register, then login, then user show, then pro status. Each result arrives in
 * processTaskFinish under its request code and starts the next call. On the last step the screen
 * broadcasts a close action, may open the screen named by the from extra, and finishes. A separate
 * phone-registration button passes the same live item on to RegisterFastActivity.
 */
package com.quaviro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.controller.UserDataController;
import com.quaviro.data.LiveItem;
import com.quaviro.data.UserShowEntity;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.TaskHelper;
import com.quaviro.tools.live.LiveRoomActivity;
import com.quaviro.utils.EditTextLengthFilter;
import com.quaviro.utils.Helper;
import com.quaviro.utils.StringUtils;
import com.quaviro.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

import roboguice.inject.InjectView;

/**
 * @ClassName: RegisterActivity
 * @Description: 新用户注册界面
 * 
 */
public class RegisterActivity extends BaseActivity implements View.OnFocusChangeListener{

	@InjectView(R.id.title_textview)
	ImageView titleIV;

	@InjectView(R.id.title_return_btn)
	ImageView titleReturn;

	@InjectView(R.id.register_true_btn)
	ImageButton mRegisterBtn;
	@InjectView(R.id.register_fast_btn)
	ImageButton register_fast_btn;
	
	@InjectView(R.id.register_email_editText1)
	EditText mEmail_edit;
	@InjectView(R.id.account_name_editText1)
	EditText mName_edit;
	@InjectView(R.id.register_psw_editText1)
	EditText mPsw_edit;
	
	//账户icon
	@InjectView(R.id.register_email_icon_imageview)
	ImageView mEmailIcon;
	@InjectView(R.id.account_name_icon_imageview)
	ImageView mNameIcon;
	@InjectView(R.id.register_psw_icon_imageview)
	ImageView mPswIcon;
	
	@InjectView(R.id.register_delete_emailedit_imageView3)
	ImageView  mDelEmail;
	@InjectView(R.id.register_delete_name_imageView3)
	ImageView  mDelName;
	@InjectView(R.id.register_delete_pswedit_imageView3)
	ImageView  mDelPsw;
	
	/**
	 * Set only by the delayed timer task, so it stays null if the screen closes within 500 ms;
	 * every use checks it first.
	 */
	private InputMethodManager imm;
	/**
	 * Trimmed field values captured on the register press; the email and password are reused for
	 * the login step.
	 */
	private String mName;
	private String mEmail;
	private String mPsw;
	/**
	 * Origin tag read from the intent; after a successful registration it selects which screen, if
	 * any, opens next.
	 */
	private String from;
	/**
	 * Live item passed in by the caller and forwarded onward; it is null when the intent carries
	 * none.
	 */
	private LiveItem item;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		
		initialize(savedInstanceState);
		
		// The Timer task runs on a background thread 500 ms after creation and toggles the soft
		// keyboard.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				//打开键盘
				imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,InputMethodManager.HIDE_NOT_ALWAYS);	//前面代表如果没打开就打开，后面代表没关闭就关
			}
		}, 500);
		
	}

	@Override
	protected void initialize(Bundle savedInstanceState) {
		
		Intent intent = getIntent();
		from=intent.getStringExtra("from");
		item=(LiveItem)intent.getSerializableExtra("live_item");
		
		titleIV.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_register));
		titleReturn.setOnClickListener(new MyOnClickListener());
		
		mEmail_edit.addTextChangedListener(new MyTextWatcher());

		//限制用户名长度
		InputFilter[] inputfilters = { new EditTextLengthFilter(30,this) };
		// Only the name field receives this filter, built with a limit of 30.
		mName_edit.setFilters(inputfilters);
		
		mName_edit.addTextChangedListener(new MyTextWatcher());
		mPsw_edit.addTextChangedListener(new MyTextWatcher());
		
		mRegisterBtn.setOnClickListener(new MyOnClickListener());
		// Starts disabled; only MyTextWatcher enables it.
		mRegisterBtn.setEnabled(false);
		mDelEmail.setOnClickListener(new MyOnClickListener());
		// The clear icons start hidden, and the watcher shows each one once its field has text.
		mDelEmail.setVisibility(View.INVISIBLE);
		mDelName.setOnClickListener(new MyOnClickListener());
		mDelName.setVisibility(View.INVISIBLE);
		mDelPsw.setOnClickListener(new MyOnClickListener());
		mDelPsw.setVisibility(View.INVISIBLE);
		
		register_fast_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//手机注册跳转
				IntentServiceAgent.onMobclickEvent("MobileRegister_Click","手机注册按钮点击");
				Intent intent=new Intent();
				intent.putExtra("phoneType", "register");
				// from is fixed to LiveListActivity here however this screen was opened, and item
				// is forwarded as received.
				intent.putExtra("from", "LiveListActivity");
				intent.putExtra("live_item", item);
				intent.setClass(RegisterActivity.this,RegisterFastActivity.class);
				startActivity(intent);
			}
		});
		
		mEmail_edit.setOnFocusChangeListener(this);
		mName_edit.setOnFocusChangeListener(this);
		mPsw_edit.setOnFocusChangeListener(this);
		
		mLoadingDialog.dismiss();
		
		super.initialize(savedInstanceState);
	}
	
	//当密码中有中文时，无法进行提交注册，直接提示并清空编辑框
	
	//提交注册：先注册，成功后直接登录，登录成功后获取MyShow和用户等级，完成后提示注册成功并关闭当前界面
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("新用户注册界面（邮箱注册）");	//统计时长
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("新用户注册界面（邮箱注册）");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Each field's icon switches to its focus variant while the field is focused and back when
		// focus leaves; other views are ignored.
		switch (v.getId()) {
		case R.id.register_email_editText1:
			if(hasFocus)
				mEmailIcon.setBackgroundResource(R.drawable.account_em_icon_forcus);
			else
				mEmailIcon.setBackgroundResource(R.drawable.account_em_icon);
			break;
			
		case R.id.account_name_editText1:
			if(hasFocus)
				mNameIcon.setBackgroundResource(R.drawable.account_name_forcus);
			else
				mNameIcon.setBackgroundResource(R.drawable.account_name);
			break;
			
		case R.id.register_psw_editText1:
			if(hasFocus)
				mPswIcon.setBackgroundResource(R.drawable.account_psw_icon_forcus);
			else
				mPswIcon.setBackgroundResource(R.drawable.account_psw_icon);
			break;

		default:
			break;
		}
	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.equals(titleReturn)) {		//返回按钮
				finish();
				// imm is null until the keyboard timer fires, so this check avoids using an unset
				// manager.
				if(imm != null)
					imm.hideSoftInputFromWindow(mEmail_edit.getWindowToken(), 0);
			} else if (v.equals(mRegisterBtn)) {	//注册按钮
				// The loading dialog stays up for the whole task chain and is dismissed in
				// processTaskFinish, or at once when there is no network.
				mLoadingDialog.show();
				mEmail = mEmail_edit.getText().toString().trim();
				mName = mName_edit.getText().toString().trim();
				mPsw = mPsw_edit.getText().toString().trim();
				// Request code 31 marks the register result, and processTaskFinish keys the next
				// step on it.
				if(Utils.isNetValid())
					TaskHelper.register(RegisterActivity.this, mListener, 31, mEmail, mName, mPsw);
				else {
					mLoadingDialog.dismiss();
					Helper.DisplayNoNetToast(RegisterActivity.this);
				}
			}else if (v.equals(mDelEmail)) {	//清空邮箱
				// Clearing a field fires the watcher, which hides that field's clear icon and
				// re-evaluates the register button.
				mEmail_edit.setText("");
			}else if (v.equals(mDelName)) {		//清空昵称
				mName_edit.setText("");
			}else if (v.equals(mDelPsw)) {		//清空密码
				mPsw_edit.setText("");
			}

			activityStartAndEnd();
		}
	}
	
	/**
	 * @ClassName: MyTextWatcher
	 * @Description: 监听编辑框输入内容，密码不能为中文直接提示并清空编辑框，确定按钮可点击效果及叉号显示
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
			// All three fields are measured on every change, whichever field fired, because one
			// watcher class serves all of them.
			int lengEmail = mEmail_edit.getText().toString().trim().length();
			int lengName = mName_edit.getText().toString().trim().length();
			int lengthPsw = mPsw_edit.getText().toString().trim().length();

			String pwd = mPsw_edit.getText().toString().trim();

			if (lengEmail >= 4 && lengName >= 1 && StringUtils.checkPsw(pwd)) {	//确定按钮处理
				mRegisterBtn.setEnabled(true);
			}else{
				mRegisterBtn.setEnabled(false);
			}
			
			// Once 4 or more characters are typed and checkPsw rejects them, the field is cleared.
			// setText re-enters this watcher with length 0, so the branch is not taken again. A
			// rejected password shorter than 4 characters is kept but still blocks the button.
			if (lengthPsw >= 4 && !StringUtils.checkPsw(pwd)) {
				Helper.DisplayFailedToastDialog(RegisterActivity.this, "密码不能为中文！");
				mPsw_edit.setText("");
			}
			if (lengEmail > 0) {	//清空按钮的显示
				mDelEmail.setVisibility(View.VISIBLE);
			} else {
				mDelEmail.setVisibility(View.INVISIBLE);
			}

			if (lengName > 0) {
				mDelName.setVisibility(View.VISIBLE);
			} else {
				mDelName.setVisibility(View.INVISIBLE);
			}
			
			if (lengthPsw > 0) {
				mDelPsw.setVisibility(View.VISIBLE);
			} else {
				mDelPsw.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}

	@Override
	protected void processTaskFinish(int taskId, int what, Object status) {
		// Any taskId other than 0 ends the chain and only dismisses the dialog. With 0, what names
		// the finished step: 31 register, 21 login, 24 user show, 25 pro status.
		if (taskId == 0) {
			if (what == 31) {
				// Logs in with the email and password captured at the register press, under
				// request code 21.
				TaskHelper.login(RegisterActivity.this, mListener, 21, mEmail, mPsw);
			} else if (what == 21) {
				TaskHelper.getUserShow(RegisterActivity.this, mListener, 24);
			} else if (what == 24) {
				Gson gson = new Gson();
				// For code 24, status holds JSON text. A null parse result leaves the stored user
				// show unchanged, and the chain continues either way.
				String sb = (String) status;
				UserShowEntity userShowEntity = gson.fromJson(sb, UserShowEntity.class);
				if(userShowEntity != null)
					UserDataController.getInstance().setUserShowEntity(userShowEntity);
				TaskHelper.getProStatus(RegisterActivity.this, mListener, 25);
			}else if(what == 25){
				
				IntentServiceAgent.onMobclickEvent("RegisterSuccessful__Methods","邮箱注册成功用户的数量"); //统计用，无实际意义
				mLoadingDialog.dismiss();
				Helper.DisplaySuccessToastDialog(RegisterActivity.this, getResources().getString(R.string.register_success));
				// The same Intent first carries the close broadcast and is then given a target
				// class for navigation.
				Intent intent = new Intent();
				intent.setAction("com.quaviro.ui.accountactivityclosebroadcast");
				sendBroadcast(intent);
				//判断是否从直播界面跳转过来
				if("LiveListActivity".equals(from)){
					intent.setClass(RegisterActivity.this, LiveRoomActivity.class);
					intent.putExtra("live_item", item);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, 0); //从左侧滑出
				}else if("Mvdetail".equals(from)){
					// 不做任何操作
				}else if("MyMusic".equals(from)){
					intent.setClass(RegisterActivity.this, MyMusicActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, 0); //从左侧滑出
				}
				finish();
			}
		} else {
			// Dismisses the dialog and stops the chain; no further task is started.
			mLoadingDialog.dismiss();
		}
		// The base class is notified of every result, after the local handling.
		super.processTaskFinish(taskId, what, status);
	}

	@Override
	public void activityStartAndEnd(){
		overridePendingTransition(0, 0);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Hides the keyboard whenever the screen leaves view, provided the timer has already set
		// imm.
		if(imm != null){
			imm.hideSoftInputFromWindow(mEmail_edit.getWindowToken(), 0);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean opResult = false;
		// Back finishes the screen only on its first event. HOME and MENU are consumed, and any
		// other key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			opResult = true;
		} else if (keyCode == KeyEvent.KEYCODE_HOME
				|| keyCode == KeyEvent.KEYCODE_MENU) {
			// 处理UI上HOME,MENU
			opResult = true;
		} else {
			opResult = false;
		}
		return opResult;
	}
}
