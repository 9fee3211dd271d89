/*
 * Lets the user enter an email or phone number and a password, checks them locally, and binds that
 * account through AccountApi. Once user details arrive, it finishes the hosting activity with
 * RESULT_OK. Every network result comes back through querySuccess, keyed by the task id passed to
 * the request (0–6). The checks fired when the account field loses focus fill checkResult, which
 * doCompleteSetYYTAccount later reads to choose between binding a registered account and creating
 * a new one. The area picker reports back through onActivityResult with request code 7, and the
 * chosen areaCode drives phone validation, button enabling and the label width.
 */
package com.quaviro.ui.fragment.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.account.MobileConfig;
import com.quaviro.account.UserSession;
import com.quaviro.api.AccountApi;
import com.quaviro.task.entity.CheckEmailOrPhoneEntity;
import com.quaviro.task.entity.LoginEntity2;
import com.quaviro.task.entity.model.CheckEmailOrPhoneModel;
import com.quaviro.task.entity.model.LoginAreaCodeModel;
import com.quaviro.task.entity.model.LoginModel2;
import com.quaviro.task.entity.model.PhoneMsgValidateCodeModel;
import com.quaviro.task.entity.model.UserDetailModel;
import com.quaviro.task.entity.model.videoplay.LoginAreaCodeEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.utils.StringUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.view.dialog.SingleButtonDialog;
import com.quaviro.view.widget.SimpleTextWatcher;

import java.util.ArrayList;

public class SetYYTAccountFragment extends BaseFragment implements View.OnClickListener {

	private String account;										// 用户名
	private String password;									// 用户密码

	private int areaCodeLength;									// 区号名称的初始长度，用于补齐空格
	/**
	 * Server answer to the last email or phone existence check. It is null until a check returns
	 * and is reset whenever the account text is edited while focused, so a bind never uses an
	 * answer for different text.
	 */
	private CheckEmailOrPhoneEntity checkResult;
	private LoginAreaCodeEntity areaCode;
	/**
	 * Area list cached after the first fetch (task 6), so later taps on the area label open the
	 * picker without another request.
	 */
	private LoginAreaCodeModel areaCodeModel;
	/**
	 * Set by the validate-code request (task 5). While it is held with a nonzero action interval,
	 * tapping complete reopens the verification screen instead of requesting a new code; onDestroy
	 * clears it.
	 */
	private PhoneMsgValidateCodeModel validateCodeModel;
	private SingleButtonDialog resultDialog;
	private AccountTextWatcher accountWatcher;

	private ImageView backView;
	private ImageButton clearAccountButton;
	private ImageButton clearNicknameButton;
	private Button completeButton;
	private EditText accountInput;
	private EditText passwordInput;
	private TextView changeAreaView;
	private TextView titleView;
	private TextView usernameView;

	/**
	 * Starts this fragment in a container activity for a result; the name passed under "weiboName"
	 * is shown in the username label by initLayout.
	 */
	public static void launch(BaseActivity activity, String usernameview, int requestCode) {
		FragmentArgs args = new FragmentArgs();
		args.add("weiboName", usernameview);
		FragmentContainerActivity.launchForResult(activity, SetYYTAccountFragment.class, args, requestCode);
	}

	@Override
	protected int inflateContentView() {
		return R.layout.frag_set_yyt_account;
	}

	@Override
	protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		super.initLayout(inflater, savedInstanceState);

		backView = (ImageView) findViewById(R.id.iv_back);
		backView.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.account_manager_hint);
		changeAreaView = (TextView) findViewById(R.id.tv_change_area);
		changeAreaView.setOnClickListener(this);
		accountInput = (EditText) findViewById(R.id.et_email_or_phone);
		passwordInput = (EditText) findViewById(R.id.et_password);
		usernameView = (TextView) findViewById(R.id.tv_username);

		// One watcher serves both fields, so typing in either one re-evaluates the complete
		// button.
		accountWatcher = new AccountTextWatcher();
		accountInput.addTextChangedListener(accountWatcher);
		passwordInput.addTextChangedListener(accountWatcher);
		accountInput.setOnFocusChangeListener(new EmailOrPhoneFocusListener());
		passwordInput.setOnFocusChangeListener(new PasswordFocusListener());

		clearNicknameButton = (ImageButton) findViewById(R.id.ib_yyt_nickname_delete);
		clearAccountButton = (ImageButton) findViewById(R.id.ib_email_or_phone_delete);
		clearNicknameButton.setOnClickListener(this);
		clearAccountButton.setOnClickListener(this);

		completeButton = (Button) findViewById(R.id.btn_complete);
		completeButton.setOnClickListener(this);

		if (!TextUtils.isEmpty(getArguments().getString("weiboName"))) {
			usernameView.setText(getArguments().getString("weiboName"));
		}

		// Uses the area stored in MobileConfig, falling back to code 86 when none is stored.
		if (MobileConfig.getInstance().getLoginAreaObj() != null) {
			areaCode = (LoginAreaCodeEntity) MobileConfig.getInstance().getLoginAreaObj();
		} else {
			areaCode = new LoginAreaCodeEntity();
			areaCode.setNation("中国大陆");
			areaCode.setCode("86");
		}

		// firstTime=true records the default nation's text length as the width that later nations
		// are padded to.
		refreshAreaCode(true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results other than RESULT_OK are ignored, leaving the form as it is.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 7) {
				processWheelReturnData(data);
			} else {
				accountInput.removeTextChangedListener(accountWatcher);
				accountInput.setOnFocusChangeListener(null);
				getBaseActivity().setResult(Activity.RESULT_OK, null);
				getBaseActivity().finish();
			}
		}
	}

	@Override
	public boolean onBackClick() {
		// Hardware back ends the session via completeLogout before returning RESULT_CANCELED. The
		// back icon in onClick cancels without calling it.
		UserSession.completeLogout();
		getBaseActivity().setResult(Activity.RESULT_CANCELED, null);
		accountInput.removeTextChangedListener(accountWatcher);
		passwordInput.removeTextChangedListener(accountWatcher);
		accountInput.setOnFocusChangeListener(null);
		passwordInput.setOnFocusChangeListener(null);
		accountWatcher = null;

		return super.onBackClick();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				accountInput.removeTextChangedListener(accountWatcher);
				accountInput.setOnFocusChangeListener(null);
				getBaseActivity().setResult(Activity.RESULT_CANCELED, null);
				getBaseActivity().finish();
				break;
			case R.id.btn_complete:
				doCompleteSetYYTAccount();
				break;
			case R.id.tv_change_area:
				changePhoneArea();
				break;
			case R.id.ib_email_or_phone_delete:
				accountInput.setText("");
				break;
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance is retained across configuration changes, so checkResult, areaCode and the
		// cached area list survive rotation.
		setRetainInstance(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		validateCodeModel = null;
	}

	@Override
	protected void querySuccess(int taskId, int id, int totalPage, final Object result) {
		super.querySuccess(taskId, id, totalPage, result);

		switch (taskId) {
			// Tasks 0 (email) and 1 (phone) come from the focus-loss checks; an unregistered
			// account only shows a prompt.
			case 0:
			case 1:
				checkResult = ((CheckEmailOrPhoneModel) result).getData();
				if (!checkResult.isExist()) {
					if (isAdded()) {
						ToastUtils.showToast(getString(R.string.not_register_please_input_password));
					}
				}
				break;

			// Phone bind succeeded: the returned token is stored and user details are requested as
			// task 4.
			case 2:
				if (isAdded()) {
					ToastUtils.showToast(getString(R.string.yyt_set_success));
				}

				UserSession.setTokenEntity(((LoginModel2) result).getData());
				AccountApi.getUserDetail(this, getTaskListener(), 4);
				break;

			case 3:
				LoginEntity2 entity = ((LoginModel2) result).getData();
				// Only status 1 stores the token and continues to task 4, and only while the
				// fragment is added. Statuses 2 and 3 just show a message and leave the form open.
				if (entity.getBindResultStatus() == 1) {
					// 绑定成功
					if (isAdded()) {
						ToastUtils.showToast(getString(R.string.yyt_set_success));

						UserSession.setTokenEntity(((LoginModel2) result).getData());
						AccountApi.getUserDetail(this, getTaskListener(), 4);
					}
				} else if (entity.getBindResultStatus() == 2) {
					// 绑定已经绑定过另一个sina账号
					if (isAdded()) {
						ToastUtils.showToast(getString(R.string.already_bind_other_sina));
					}
				} else if (entity.getBindResultStatus() == 3) {
					// 手机号码已经绑定到了另一个sina账号
					if (isAdded()) {
						ToastUtils.showToast(getString(R.string.phone_not_bind_phone));
					}
				}
				break;

			case 4:
				// The dialog is built and shown only on the first task-4 success. Its button
				// stores the user details and finishes with RESULT_OK, so the caller sees success
				// only after the user confirms.
				if (resultDialog == null) {
					resultDialog = new SingleButtonDialog(getActivity(), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							UserSession.setUserDetailEntity(((UserDetailModel) result).getData());
							getBaseActivity().setResult(Activity.RESULT_OK, null);
							getBaseActivity().finish();
							resultDialog.dismiss();
						}
					});
					if (!resultDialog.isShowing()) {
						try {
							resultDialog.setCancelable(false);
							resultDialog.show();
						} catch (Exception e) {
							// Exceptions from showing the dialog are printed and otherwise
							// ignored.
							e.printStackTrace();
						}
					}
				}
				break;

			case 5:
				// The code response is kept so a later tap can reopen verification. The screen is
				// launched with request code 0, whose OK result finishes this screen in
				// onActivityResult.
				validateCodeModel = (PhoneMsgValidateCodeModel) result;
				RegisterValidatePhoneFragment.launchForResult(this, validateCodeModel, account, "bind", 0, this.areaCode.getCode());
				break;

			case 6:
				// A null area list response opens nothing.
				if (result != null) {
					areaCodeModel = (LoginAreaCodeModel) result;
					showAreaWheelView(areaCodeModel);
				}
				break;
		}
	}

	private void changePhoneArea() {
		if (areaCodeModel == null) {
			getAreaList();
		} else {
			showAreaWheelView(areaCodeModel);
		}
	}

	private void doCompleteSetYYTAccount() {
		// Checks run in order: the general account pattern first, then phone-or-email format. Each
		// failure shows a toast and sends no request.
		account = accountInput.getText().toString().trim();
		password = passwordInput.getText().toString().trim();
		if (!StringUtils.isAccountReg(account)) {
			ToastUtils.showToast(getString(R.string.account_regex));
			return;
		}

		if (!StringUtils.phoneCheck(account, areaCode.getCode(), false) && !StringUtils.emailCheck(account)) {
			ToastUtils.showToast(getString(R.string.please_input_right_account));
			return;
		}

		// Phone path: a registered number is bound directly (task 2). Otherwise a held code
		// response with a nonzero interval reopens verification, and only when none is held, or
		// its interval is 0, is a new code requested (task 5).
		if (StringUtils.phoneCheck(account, areaCode.getCode(), false)) {
			if (checkResult != null && checkResult.isExist()) {
				AccountApi.bindPhoneBySina(this, getTaskListener(), 2, account, password, areaCode.getCode());
			} else if (validateCodeModel != null && validateCodeModel.getData().getActionInterval() != 0) {
				// A negative interval leaves the tap without effect.
				if (validateCodeModel != null && validateCodeModel.getData().getActionInterval() >= 0) {
					RegisterValidatePhoneFragment.launch(getBaseActivity(), validateCodeModel, account, "bind", areaCode.getCode());
				}
			} else {
				AccountApi.getValidateCodeByOpen(this, getTaskListener(), 5, account, "bind", null, areaCode.getCode());
			}

		} else if (StringUtils.emailCheck(account)) {
			// The email path needs a finished existence check; with checkResult null, for example
			// right after editing, the tap sends nothing. Otherwise "exist" binds the registered
			// email and "new" creates it with the password.
			if (checkResult != null) {
				if (checkResult.isExist()) {
					AccountApi.bindEmail(this, getTaskListener(), 3, "exist", account, password);
				} else {
					AccountApi.bindEmail(this, getTaskListener(), 3, "new", account, password);
				}
			}
		}
	}

	private void getAreaList() {
		AccountApi.getAreaList(this, getTaskListener(), 6);
	}

	private void processWheelReturnData(Intent data) {
		// The picker puts the chosen entity under this key. The button state is recomputed because
		// the minimum phone length depends on the code.
		areaCode = (LoginAreaCodeEntity) data.getSerializableExtra("KEY_AREA_CODE_DATA");
		refreshAreaCode(false);
		updateCompleteBtnStatus();
	}

	private void refreshAreaCode(boolean firstTime) {
		if (areaCode != null) {
			changeAreaView.setText(areaCode.getNation());

			// Example: if the first nation text was 4 characters and the new one is 2,
			// needAddSpaceCount is 2 and the space string is appended twice. Names as long or
			// longer are left as they are.
			if (firstTime) {
				areaCodeLength = changeAreaView.getText().toString().length();
			} else {
				int needAddSpaceCount = areaCodeLength - changeAreaView.getText().toString().length();
				if (needAddSpaceCount > 0) {
					String space = getResources().getString(R.string.space);
					for (int i = 0; i < needAddSpaceCount; i++) {
						changeAreaView.append(space);
					}
				}
			}
		}
	}

	private void showAreaWheelView(LoginAreaCodeModel areaCodeModel) {
		// A picker already attached under the tag only gets its data swapped, so repeated taps
		// never stack dialogs.
		WheelAreaCodeFragment areaCodeFragment = (WheelAreaCodeFragment) getBaseActivity().getSupportFragmentManager()
				.findFragmentByTag("wheelfragment");
		if (areaCodeFragment == null) {
			areaCodeFragment = WheelAreaCodeFragment.newInstance((ArrayList<LoginAreaCodeEntity>) areaCodeModel.getData());
			// Request code 7 routes the picker's OK result into processWheelReturnData.
			areaCodeFragment.setTargetFragment(this, 7);
			areaCodeFragment.show(getBaseActivity().getSupportFragmentManager(), "wheelfragment");
		} else {
			areaCodeFragment.setData((ArrayList<LoginAreaCodeEntity>) areaCodeModel.getData());
		}
	}

	private void updateCompleteBtnStatus() {
		boolean isAccountRight = false;
		boolean isPasswordRight = false;

		// Code 86 needs at least 11 trimmed characters, any other code at least 8, and the
		// password at least 4. Example: code 86 with 10 digits keeps the button disabled even with
		// a valid password.
		if (areaCode.getCode().equals("86")) {
			if (accountInput.getText().toString().trim().length() >= 11) {
				isAccountRight = true;
			} else {
				isAccountRight = false;
			}
		} else {
			if (accountInput.getText().toString().trim().length() >= 8) {
				isAccountRight = true;
			} else {
				isAccountRight = false;
			}
		}

		if (passwordInput.getText().toString().trim().length() >= 4) {
			isPasswordRight = true;
		} else {
			isPasswordRight = false;
		}

		if (completeButton != null && (isAccountRight && isPasswordRight)) {
			completeButton.setEnabled(true);
		} else if (completeButton != null) {
			completeButton.setEnabled(false);
		}
	}

	//==============================CLASS==================================

	private class AccountTextWatcher extends SimpleTextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			super.onTextChanged(s, start, before, count);
			// The clear button shows only when the account holds non-space text.
			clearAccountButton.setVisibility(accountInput.getText().toString().trim().length() > 0 ? View.VISIBLE : View.GONE);
			// Password edits happen while the account field lacks focus, so they keep the previous
			// existence check.
			if (accountInput.hasFocus()) {
				checkResult = null;
			}
			updateCompleteBtnStatus();
		}
	}

	private class EmailOrPhoneFocusListener implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			// On leaving the account field, a valid email or phone triggers the matching existence
			// check (task 0 or 1); anything else only shows a toast.
			if (!hasFocus) {
				String email = accountInput.getText().toString().trim();

				if (!StringUtils.emailCheck(email) && !StringUtils.phoneCheck(email, areaCode.getCode(), false)) {
					ToastUtils.showToast(getString(R.string.please_input_right_account));
				} else {
					if (StringUtils.emailCheck(email)) {
						AccountApi.checkEmail(SetYYTAccountFragment.this, getCommTaskListener(), 0, email);
					} else if (StringUtils.phoneCheck(email, areaCode.getCode(), false)) {
						AccountApi.checkPhone(SetYYTAccountFragment.this, getCommTaskListener(), 1, email, areaCode.getCode());
					}
				}
			}
		}
	}

	private class PasswordFocusListener implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			if (!hasFocus) {
				String pwd = passwordInput.getText().toString().trim();

				// This only warns; updateCompleteBtnStatus enforces the same 4-character minimum
				// separately.
				if (pwd.length() < 4) {
					ToastUtils.showToast(getString(R.string.password_4));
				}
			}
		}
	}

}
