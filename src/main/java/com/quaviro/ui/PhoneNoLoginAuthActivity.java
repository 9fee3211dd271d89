/*
 * Collects a phone number and an SMS code, asks InitCmmInterface to send a code, then runs an SMS
 * login and closes with result code 102 when it succeeds. Each network call runs on its own
 * thread. Those threads reach the UI only through the handler field, which queues progress, toast
 * and finish work on the thread that built the activity. The back key is ignored, so the screen
 * closes only through cancel, a successful login or a failed one.
 */
package com.quaviro.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cmsc.cmmusic.init.InitCmmInterface;
import com.cmsc.cmmusic.init.Result;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneNoLoginAuthActivity extends Activity {
	public static final String TAG = "";
	private ProgressDialog mProgress = null;

	private EditText login_et_phonenum;
	private EditText login_et_signcode;

	public static final int SUCCESS = 11;
	public static final int FAIL = 12;

	/**
	 * Created with the activity on the main thread, so its messages and posted runnables run on
	 * the UI thread. SUCCESS sets result 102 before finishing so the caller can tell a login
	 * happened. FAIL finishes without setting a result, so the caller gets the default cancelled
	 * result.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				setResult(102);
				finish();
				break;
			case FAIL:
				finish();
				break;
			}
		}
	};
	
	@Override
	public void onBackPressed() {
		//屏蔽back键的默认操作
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_notlogin);
		login_et_phonenum = (EditText) findViewById(R.id.login_et_phonenum);
		login_et_signcode = (EditText) findViewById(R.id.login_et_signcode);

	}

	/**
	 * 获取短信验证码
	 */
	public void getValidate(View view) {
		final String phoneNo = login_et_phonenum.getText().toString();
		// 验证输入的电话号码
		if (phoneNo == null
				|| !validatePhoneNumber(phoneNo)) {
			login_et_phonenum.setError("");
			return;
		}
		// The dialog is shown before the thread starts and hidden in the worker's finally block,
		// so it is dismissed whether the call succeeds, fails or throws.
		showProgressBar("");
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				try {
					Result result = InitCmmInterface.getValidateCode(
							PhoneNoLoginAuthActivity.this, phoneNo);
					// Only a non-null result whose response code is "000000" counts as success; a
					// null result or any other code takes the failure toast.
					if(result!=null&&"000000".equals(result.getResCode())){
						showToast("");
					}else{
						showToast("");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("");
				} finally {
					hideProgressBar();
				}
			}
		}).start();

	}

	/**
	 * 短信登录确定
	 */
	public void sureClick(View view) {
		final String phoneNo = login_et_phonenum.getText().toString();
		final String signCode = login_et_signcode.getText().toString();
		if (phoneNo == null
				|| !validatePhoneNumber(phoneNo)) {
			login_et_phonenum.setError("");
			return;
		}
		// An empty code stops here, so smsLoginAuth is never called without one.
		if (signCode == null || signCode.length() == 0) {
			login_et_signcode.setError("");
			return;
		}
		showProgressBar("");
		// 调用短信登录认证接口
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				try {
					Result result = InitCmmInterface.smsLoginAuth(
							PhoneNoLoginAuthActivity.this, phoneNo, signCode);
					// On success the toast is queued before the SUCCESS message, so it is posted
					// before the activity finishes. A non-null failing result finishes with no
					// toast, while a null result or an exception shows a toast first.
					if(result!=null&&"000000".equals(result.getResCode())){
						showToast("");
						handler.obtainMessage(SUCCESS, result).sendToTarget();
					} else if(result != null) {
						handler.obtainMessage(FAIL, result).sendToTarget();
					} else {
						showToast("");
						handler.sendEmptyMessage(FAIL);
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("");
					handler.sendEmptyMessage(FAIL);
				} finally {
					hideProgressBar();
				}
			}
		}).start();

	}
	
	/**
	 * 取消短信登录
	 */
	public void cancelClick(View view) {
		Log.i(TAG, "");
		finish();
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * 验证手机格式
	 */
	private boolean validatePhoneNumber(String phoneNumber) {
		String num = "";
		// The pattern is compiled on every call, and matches() requires the whole input to fit it,
		// not just a substring.
		Pattern pat = Pattern.compile(num);
		Matcher matcher = pat.matcher(phoneNumber);
		return matcher.matches();
	}

	void showProgressBar(final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The null check keeps repeated requests to at most one dialog. hideProgressBar
				// clears the field, so the next request builds a fresh one. Both run through the
				// same handler, so they apply in call order.
				if (mProgress == null) {
					mProgress = new ProgressDialog(PhoneNoLoginAuthActivity.this);
					mProgress.setMessage(msg);
					mProgress.setIndeterminate(false);
					mProgress.setCancelable(false);
					mProgress.show();
				}
			}
		});
	}

	void hideProgressBar() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (mProgress != null) {
					mProgress.dismiss();
					mProgress = null;
				}
			}
		});
	}

	void showToast(final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(PhoneNoLoginAuthActivity.this, msg, Toast.LENGTH_LONG)
						.show();
			}
		});
	}
}
