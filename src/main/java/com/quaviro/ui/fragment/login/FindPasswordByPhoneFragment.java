/*
 * Resets a password by phone in two requests: first an SMS code (type 0), then the new password
 * with that code (type 1). Both go through validatePhone, which reads the selected area's code.
 * The area list (type 3) is fetched only on the first tap of the area label and then cached. The
 * chosen area comes back through onActivityResult with request code 2 from a wheel dialog
 * fragment. While a code countdown runs, countDownTimer is non-null, which keeps the obtain button
 * disabled; onFinish, a cleared phone number or onDestroy sets it back to null.
 */
package com.quaviro.ui.fragment.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.account.MobileConfig;
import com.quaviro.api.AccountApi;
import com.quaviro.task.entity.PhoneMsgValidateCodeEntity;
import com.quaviro.task.entity.model.CommonResultModel;
import com.quaviro.task.entity.model.LoginAreaCodeModel;
import com.quaviro.task.entity.model.PhoneMsgValidateCodeModel;
import com.quaviro.task.entity.model.videoplay.LoginAreaCodeEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.utils.StringUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.widget.SimpleTextWatcher;

import java.util.ArrayList;

public class FindPasswordByPhoneFragment extends BaseFragment implements OnClickListener
{
	private ImageView backView; //顶部返回按钮
	private TextView areaTextView; //区号
	private TextView titleView; //标题名称
	private EditText phoneInput; //手机号输入框
	private EditText passwordInput;//密码输入框
	private EditText codeInput; //验证码输入框
	private ImageButton phoneDeleteButton; //删除手机号输入框内容按钮
	private ImageButton passwordDeleteButton; //删除密码框按钮
	private Button obtainCodeButton; //获取验证码按钮
	private Button resetButton; //完成密码重置按钮

	/**
	 * Null until the first area-list reply, so a null value tells changePhoneArea to fetch the
	 * list instead of showing it.
	 */
	private LoginAreaCodeModel areaCodeModel;
	/**
	 * Never null after initLayout. Its code is passed to phone validation and to both requests,
	 * and it sets the obtain-button length threshold.
	 */
	private LoginAreaCodeEntity areaCodeEntity;

	/**
	 * Set by validatePhone, so the requests always send the value that was just checked.
	 */
	private String phone;
	private int areaTextLength = 0; // 初始区号文本长度，切换地区后用空格补齐以保持占位宽度

	/**
	 * Non-null exactly while a countdown is active. The phone watcher reads it to keep the obtain
	 * button disabled.
	 */
	private ValidateCodeCountDownTimer countDownTimer;

	public static void launch(BaseActivity activity)
	{
		FragmentContainerActivity.launch(activity, FindPasswordByPhoneFragment.class, null);
	}

	/**
	 * 初始化View
	 */
	private void assignViews()
	{
		backView = (ImageView) findViewById(R.id.iv_back);
		areaTextView = (TextView) findViewById(R.id.tv_change_area);
		titleView = (TextView) findViewById(R.id.tv_title);
		phoneInput = (EditText) findViewById(R.id.et_phone_number);
		passwordInput = (EditText) findViewById(R.id.et_new_password);
		codeInput = (EditText) findViewById(R.id.et_message_validate_code);
		phoneDeleteButton = (ImageButton) findViewById(R.id.ib_phone_number_delete);
		passwordDeleteButton = (ImageButton) findViewById(R.id.ib_new_password_delete);
		obtainCodeButton = (Button) findViewById(R.id.btn_obtain_validate_code);
		resetButton = (Button) findViewById(R.id.btn_reset_password_complete);
	}

	/**
	 * 选择国际区号
	 */
	private void changePhoneArea()
	{
		// The first tap only starts the fetch; the wheel opens when the type 3 reply arrives in
		// querySuccess.
		if (areaCodeModel == null)
		{
			getAreaList();
			return;
		}

		showAreaWheelView(areaCodeModel);
	}

	/**
	 * 执行清除密码
	 */
	private void doClearPassword()
	{
		passwordInput.setText("");
	}

	/**
	 * 执行清除电话号码操作
	 */
	private void doClearPhoneNumber()
	{
		// setText fires PhoneTextWatcher while the timer still exists, so the obtain button is
		// disabled. The empty field then keeps it disabled after the timer is cleared.
		phoneInput.setText("");
		// CountDownTimer.cancel does not call onFinish, so the label with the remaining seconds
		// must be reset here.
		obtainCodeButton.setText(getString(R.string.obtain_msg_validate_code));
		safeCancelCountDownTask();
	}

	/************************************************************
	 ***********************   事件方法   *************************
	 ***********************************************************/

	/**
	 * 执行完成重置密码操作
	 */
	private void doCompleteResetPassword()
	{
		// validatePhone returns true for an invalid number, so true means stop here.
		if (validatePhone())
			return;

		String password = passwordInput.getText().toString().trim();  //密码输入框
		if (!StringUtils.isPasswordReg(password))
		{
			ToastUtils.showToast(getString(R.string.please_input_right_password));
			return;
		}

		String code = codeInput.getText().toString().trim();
		// Request type 1; querySuccess finishes the screen only when the result reports success.
		AccountApi.resetPasswordByPhone(FindPasswordByPhoneFragment.this, getTaskListener(), 1, phone, password, code, areaCodeEntity.getCode());
	}

	/**
	 * 执行：获取手机验证码
	 */
	private void doObtainValidateCode()
	{
		if (validatePhone())
			return;
		// Request type 0 with the purpose "resetPassword". A successful reply starts the
		// countdown.
		AccountApi.getValidateCode(FindPasswordByPhoneFragment.this, getTaskListener(), 0, phone, "resetPassword", null,
				areaCodeEntity.getCode());
	}

	private void getAreaList()
	{
		AccountApi.getAreaList(FindPasswordByPhoneFragment.this, getTaskListener(), 3);
	}

	/**
	 * 处理切换地区wheelview返回数据
	 */
	private void processWheelReturnData(Intent data)
	{
		// The wheel fragment returns the selected area under this key.
		areaCodeEntity = (LoginAreaCodeEntity) data.getSerializableExtra("KEY_AREA_CODE_DATA");
		refreshAreaCode(false);
		// Changing the area can change the required phone length, for example from 11 digits for
		// 86 to 8 otherwise, so the watcher is re-run by hand to refresh the obtain button.
		new PhoneTextWatcher().onTextChanged(phoneInput.getText(), 0, 0, 0);
	}

	/**
	 * 刷新区号
	 * 
	 * @param init 是否为初始化，初始化时记录区号文本长度
	 */
	private void refreshAreaCode(boolean init)
	{
		// The initial call records the width of the first nation name. Later calls pad shorter
		// names with the space string up to that length. For example, a first name of 4 characters
		// followed by a 2-character name gives result 2, so two spaces are appended. Longer names
		// are left unpadded.
		if (areaCodeEntity != null)
		{
			areaTextView.setText(areaCodeEntity.getNation());
			if (init)
			{
				areaTextLength = areaTextView.getText().toString().length();
			}
			else
			{
				int result = areaTextLength - (areaTextView.getText().toString().length());
				if (result > 0)
				{
					String spaceStr = getResources().getString(R.string.space);
					for (int i = 0; i < result; i++)
					{
						areaTextView.append(spaceStr);
					}
				}
			}
		}
	}

	private void safeCancelCountDownTask()
	{
		// Cancels and clears together, so the watchers see no running countdown afterwards.
		if (countDownTimer != null)
		{
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	/**
	 * 地区切换滚轮选择
	 */
	private void showAreaWheelView(final LoginAreaCodeModel areaCodeEntity)
	{
		// Reuses a dialog that is already showing under the "wheelfragment" tag and only refreshes
		// its data, so repeated taps do not stack dialogs.
		WheelAreaCodeFragment wheelFragment = (WheelAreaCodeFragment) getBaseActivity().getSupportFragmentManager().findFragmentByTag(
				"wheelfragment");
		if (wheelFragment == null)
		{
			// Here areaCodeEntity is the LoginAreaCodeModel parameter, not the field.
			wheelFragment = WheelAreaCodeFragment.newInstance((ArrayList<LoginAreaCodeEntity>) areaCodeEntity.getData());
			// Request code 2 is the one onActivityResult sends to processWheelReturnData.
			wheelFragment.setTargetFragment(this, 2);
			wheelFragment.show(getBaseActivity().getSupportFragmentManager(), "wheelfragment");
		}
		else
		{
			wheelFragment.setData((ArrayList<LoginAreaCodeEntity>) areaCodeEntity.getData());
		}
	}

	/**
	 * 验证手机号码
	 * 
	 * @return 号码不合法时返回true
	 */
	private boolean validatePhone()
	{
		phone = phoneInput.getText().toString().trim(); //手机号码输入框
		// The area code is passed along, so the rules for a valid number depend on the selected
		// region.
		if (!StringUtils.phoneCheck(phone, areaCodeEntity.getCode(), false))
		{
			ToastUtils.showToast(getString(R.string.please_input_right_phone));
			return true;
		}
		return false;
	}

	@Override
	protected int inflateContentView()
	{
		return R.layout.frag_reset_password_by_phone;
	}

	@Override
	protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState)
	{
		super.initLayout(inflater, savedInstanceState);
		assignViews();
		ViewUtils.setTextView(titleView, getString(R.string.find_password_by_phone_hint));//设置标题
		ViewUtils.setClickListener(backView, this);
		ViewUtils.setClickListener(obtainCodeButton, this);
		ViewUtils.setClickListener(areaTextView, this);
		ViewUtils.setClickListener(phoneDeleteButton, this);
		ViewUtils.setClickListener(passwordDeleteButton, this);
		ViewUtils.setClickListener(resetButton, this);
		ViewUtils.addTextChangedListener(phoneInput, new PhoneTextWatcher());
		ViewUtils.addTextChangedListener(passwordInput, new PasswordTextWatcher());
		ViewUtils.addTextChangedListener(codeInput, new ValidateCodeTextWatcher());

		// A saved login area wins; otherwise mainland China (code 86) is the default, so
		// areaCodeEntity is never null afterwards.
		if (MobileConfig.getInstance().getLoginAreaObj() != null)
		{
			areaCodeEntity = (LoginAreaCodeEntity) MobileConfig.getInstance().getLoginAreaObj();
		}
		else
		{
			areaCodeEntity = new LoginAreaCodeEntity();
			areaCodeEntity.setNation("中国大陆");
			areaCodeEntity.setCode("86");
		}
		// true records the starting label width that later area changes pad up to.
		refreshAreaCode(true);
	}

	/************************************************************
	 ***********************   生命周期方法   *************************
	 ***********************************************************/

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only confirmed selections apply; a cancelled wheel leaves the current area unchanged.
		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
			case 2:
				processWheelReturnData(data);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iv_back: //返回主页面
			getBaseActivity().finish();
			break;
		case R.id.tv_change_area: //切换国际区号
			changePhoneArea();
			break;
		case R.id.ib_phone_number_delete: //删除手机号输入框内容
			doClearPhoneNumber();
			break;
		case R.id.ib_new_password_delete:
			doClearPassword();
			break;
		case R.id.btn_obtain_validate_code: //获取手机验证码
			doObtainValidateCode();
			break;
		case R.id.btn_reset_password_complete: //完成重置密码
			doCompleteResetPassword();
			break;
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Stops the timer so its ticks and onFinish do not update views after destruction.
		safeCancelCountDownTask();
	}

	@Override
	protected void querySuccess(int requestType, int arg1, int arg2, Object response)
	{
		switch (requestType)
		{
		case 0:// 发送获取验证码请求
			ToastUtils.showToast(getString(R.string.success_send_phone_msg_validate_code));
			// The reply is cast without a check. getActionInterval is in seconds, so an interval
			// of 60 becomes 60000 ms with one tick per second.
			PhoneMsgValidateCodeEntity codeEntity = ((PhoneMsgValidateCodeModel) response).getData();
			obtainCodeButton.setEnabled(false);
			// Cancels any earlier countdown first so that two timers never write the button label.
			safeCancelCountDownTask();
			countDownTimer = new ValidateCodeCountDownTimer(codeEntity.getActionInterval() * 1000, 1000);
			countDownTimer.start();
			break;
		case 1:// 密码重置 
			if (((CommonResultModel) response).getData().isSuccess())
			{
				ToastUtils.showToast(getString(R.string.phone_reset_passwrod_success));
				getBaseActivity().setResult(Activity.RESULT_OK);
				getBaseActivity().finish();
			}
			break;
		case 3:// 发送获取地区列表请求
			// A null reply leaves areaCodeModel null, so the next tap fetches the list again.
			if (response != null)
			{
				areaCodeModel = (LoginAreaCodeModel) response;
				showAreaWheelView(areaCodeModel);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 手机号输入框
	 */
	private class PhoneTextWatcher extends SimpleTextWatcher
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			phoneDeleteButton.setVisibility(phoneInput.getText().toString().trim().length() > 0 ? View.VISIBLE : View.GONE);
			// Also refreshes the password delete icon, since processWheelReturnData calls only
			// this watcher.
			passwordDeleteButton.setVisibility(passwordInput.getText().toString().trim().length() > 0 ? View.VISIBLE : View.GONE);
			// A running countdown overrides the length rule, so typing cannot re-enable the button
			// early.
			if (countDownTimer != null)
			{
				obtainCodeButton.setEnabled(false);
			}
			else if (areaCodeEntity.getCode().equals("86"))
			{
				obtainCodeButton.setEnabled(phoneInput.getText().toString().trim().length() >= 11 ? true : false);
			}
			else
			{
				obtainCodeButton.setEnabled(phoneInput.getText().toString().trim().length() >= 8 ? true : false);
			}
		}
	}

	/**
	 * 密码输入框
	 */
	private class PasswordTextWatcher extends SimpleTextWatcher
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			passwordDeleteButton.setVisibility(passwordInput.getText().toString().trim().length() > 0 ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 输入验证码输入框
	 */
	private class ValidateCodeTextWatcher extends SimpleTextWatcher
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// Reset is possible only once the trimmed code has at least 6 characters; the phone
			// and password are checked on the tap instead.
			resetButton.setEnabled(codeInput.getText().toString().trim().length() >= 6 ? true : false);
		}
	}

	/**
	 * 获取手机验证码倒计时器
	 */
	private class ValidateCodeCountDownTimer extends CountDownTimer
	{
		public ValidateCodeCountDownTimer(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish()
		{
			// Clearing the field first lets later watcher calls apply the normal length rule
			// again.
			countDownTimer = null;
			obtainCodeButton.setEnabled(true);
			obtainCodeButton.setText(getString(R.string.obtain_msg_validate_code));
		}

		@Override
		public void onTick(long arg0)
		{
			// arg0 is the time remaining in milliseconds, and integer division drops the
			// remainder. For example, 59400 ms shows 59.
			obtainCodeButton.setText(getString(R.string.again_obtain_phont_validate_code_time, (arg0 / 1000)));
		}

	}
}
