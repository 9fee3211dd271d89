/*
 * Collects a phone number and area code, checks the number locally, then asks the server for an
 * SMS validation code and hands off to RegisterValidatePhoneFragment. initLayout reads the
 * "phoneType" and optional "extra_from_clazz" arguments and takes the area from MobileConfig, or
 * builds a default one with code "86". The next button runs doValidatePhone as request 0, and
 * querySuccess then opens the validation screen. The area list is fetched once as request 1 and
 * cached in areaCodeModel. It is shown in a picker dialog whose choice comes back through
 * onActivityResult as request 2.
 */
package com.quaviro.ui.fragment.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.account.MobileConfig;
import com.quaviro.api.AccountApi;
import com.quaviro.task.entity.model.LoginAreaCodeModel;
import com.quaviro.task.entity.model.PhoneMsgValidateCodeModel;
import com.quaviro.task.entity.model.videoplay.LoginAreaCodeEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.setting.SettingAccountFragment;
import com.quaviro.utils.KeyboardUtils;
import com.quaviro.utils.StringUtils;
import com.quaviro.utils.ToastUtils;

import java.util.ArrayList;

public class QuickRegisterFragment extends BaseFragment implements View.OnClickListener {

	private TextView titleView;

	private ImageView backButton;

	private TextView areaCodeView;

	private EditText phoneEditText;

	private ImageButton phoneDeleteButton;

	private Button nextButton;

	private LoginAreaCodeEntity areaCodeEntity;

	private LoginAreaCodeModel areaCodeModel;

	/**
	 * Stays null when opened through launch(). querySuccess then starts the validation screen
	 * without waiting for a result, so this screen stays open behind it.
	 */
	private Class fromClazz;

	private String phoneType;

	/**
	 * Length of the first nation name shown. Later, shorter names are padded with spaces up to
	 * this length.
	 */
	private int savedAreaLength;

	/**
	 * Trimmed number from the latest doValidatePhone call. querySuccess passes it on to the
	 * validation screen.
	 */
	private String phoneNumber;

	/**
	 * Fixes phoneType to "register" and passes no caller class, so the title stays the register
	 * hint.
	 */
	public static void launch(BaseActivity fromActivity) {
		FragmentArgs args = new FragmentArgs();
		args.add("phoneType", "register");
		FragmentContainerActivity.launch(fromActivity, QuickRegisterFragment.class, args);
	}

	public static void launchForResult(BaseFragment fromFragment, Class<?> fromClazz, int requestCode,
	        String phoneType) {
		FragmentArgs args = new FragmentArgs();
		args.add("extra_from_clazz", fromClazz);
		args.add("phoneType", phoneType);
		FragmentContainerActivity.launchForResult(fromFragment, QuickRegisterFragment.class, args, requestCode);
	}

	@Override
	protected int inflateContentView() {
		return R.layout.frag_phone_quick_register;
	}

	@Override
	protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		super.initLayout(inflater, savedInstanceState);

		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.phone_quick_register_hint);

		areaCodeView = (TextView) findViewById(R.id.tv_change_area);
		phoneEditText = (EditText) findViewById(R.id.et_phone);
		phoneDeleteButton = (ImageButton) findViewById(R.id.ib_phone_delete);
		nextButton = (Button) findViewById(R.id.btn_next);

		phoneEditText.setOnClickListener(this);
		phoneEditText.addTextChangedListener(new PhoneTextWatcher());
		phoneDeleteButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		areaCodeView.setOnClickListener(this);

		phoneType = getArguments().getString("phoneType");
		fromClazz = (Class) getArguments().getSerializable("extra_from_clazz");
		// Only a caller of SettingAccountFragment changes the title to the bind hint. Any other
		// class, or none, keeps the register title.
		if (SettingAccountFragment.class == fromClazz) {
			titleView.setText(R.string.setting_phone_quick_bind_hint);
		}

		if (MobileConfig.getInstance().getLoginAreaObj() != null) {
			areaCodeEntity = (LoginAreaCodeEntity) MobileConfig.getInstance().getLoginAreaObj();
		} else {
			areaCodeEntity = new LoginAreaCodeEntity();
			areaCodeEntity.setNation("中国大陆");
			areaCodeEntity.setCode("86");
		}
		// Passing true records this first name's length as the padding target for later picks.
		refreshAreaCode(true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 0 is the validation screen opened by launchForResult. Its success also ends this
		// screen with RESULT_OK. Request 2 is the target-fragment code set in showAreaWheelView.
		if (resultCode == Activity.RESULT_OK) { // SUCCESS
			if (requestCode == 0) {
				getBaseActivity().setResult(Activity.RESULT_OK, null);
				getBaseActivity().finish();
			} else if (requestCode == 2) {
				processWheelReturnData(data);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_next:
				doValidatePhone();
				break;

			case R.id.tv_change_area:
				changePhoneArea();
				break;

			case R.id.ib_phone_delete:
				// Clearing the text also fires PhoneTextWatcher, which hides this delete button.
				phoneEditText.setText("");
				updateRegisterBtnStatus();
				break;

			case R.id.iv_back:
				getBaseActivity().finish();
				break;
		}
	}

	@Override
	protected void onUserInvisible() {
		super.onUserInvisible();
		KeyboardUtils.hideKeyboard(getBaseActivity().getCurrentFocus());
	}

	@Override
	protected void querySuccess(int requestCode, int action, int arg1, Object obj) {
		super.querySuccess(requestCode, action, arg1, obj);
		// Request 0 is the SMS code request sent by doValidatePhone.
		if (requestCode == 0) {
			PhoneMsgValidateCodeModel result = (PhoneMsgValidateCodeModel) obj;
			if (fromClazz == null) {
				RegisterValidatePhoneFragment.launch(getBaseActivity(), result, phoneNumber, phoneType, areaCodeEntity
				        .getCode());
			} else {
				RegisterValidatePhoneFragment.launchForResult(QuickRegisterFragment.this, result, phoneNumber,
				        phoneType,
				        0, areaCodeEntity.getCode());
			}
		} else if (1 == requestCode) {
			// A null result leaves areaCodeModel null, so the next tap on the area label fetches
			// the list again.
			if (obj != null) {
				areaCodeModel = (LoginAreaCodeModel) obj;
				showAreaWheelView(areaCodeModel);
			}
		}
	}

	@Override
	protected void requestData() {
		super.requestData();
	}

	private void processWheelReturnData(Intent data) {
		areaCodeEntity = (LoginAreaCodeEntity) data.getSerializableExtra("KEY_AREA_CODE_DATA");
		refreshAreaCode(false);
		updateRegisterBtnStatus();
	}

	/**
	 * Example: if the first name had 4 characters and the user then picks a 2-character one, 2
	 * space strings are appended. A longer name is shown in full and is not trimmed.
	 */
	private void refreshAreaCode(boolean shouldSave) {
		if (areaCodeEntity != null) {
			areaCodeView.setText(areaCodeEntity.getNation());
			if (shouldSave) {
				savedAreaLength = areaCodeView.getText().toString().length();
			} else {
				int subLength = savedAreaLength - areaCodeView.getText().toString().length();
				if (subLength > 0) {
					String space = getResources().getString(R.string.space);
					for (int i = 0; i < subLength; i++) {
						areaCodeView.append(space);
					}
				}
			}
		}
	}

	/**
	 * A number that fails StringUtils.phoneCheck for the current code only shows a toast and sends
	 * no request.
	 */
	private void doValidatePhone() {
		phoneNumber = phoneEditText.getText().toString().trim();
		if (!StringUtils.phoneCheck(phoneNumber, areaCodeEntity.getCode(), false)) {
			ToastUtils.showToast(getString(R.string.please_input_right_phone));
		} else {
			AccountApi.getValidateCode(this, getTaskListener(), 0, phoneNumber, phoneType,
			        null, areaCodeEntity.getCode());
		}
	}

	/**
	 * The first tap fetches the list, and querySuccess shows it when it arrives. Later taps reuse
	 * the cached model with no network call.
	 */
	private void changePhoneArea() {
		if (areaCodeModel == null) {
			getAreaList();
		} else {
			showAreaWheelView(areaCodeModel);
		}
	}

	/**
	 * The minimum length is counted after trimming: 11 characters for code "86", 8 for any other
	 * code. Example: a 10-character number under "86" leaves the button disabled, while the same
	 * number under another code enables it.
	 */
	private void updateRegisterBtnStatus() {
		if (areaCodeEntity.getCode().equals("86")) {
			nextButton.setEnabled(phoneEditText.getText().toString().trim().length() >= 11);
		} else {
			nextButton.setEnabled(phoneEditText.getText().toString().trim().length() >= 8);
		}
	}

	/**
	 * Looks up the dialog by its tag, so a second call while it is showing only replaces its data
	 * instead of stacking another dialog. Target request code 2 routes the selection to
	 * onActivityResult.
	 */
	private void showAreaWheelView(LoginAreaCodeModel result) {
		WheelAreaCodeFragment wheelFragment = (WheelAreaCodeFragment) getBaseActivity().getSupportFragmentManager()
		        .findFragmentByTag("wheelfragment");
		if (wheelFragment == null) {
			wheelFragment = WheelAreaCodeFragment.newInstance((ArrayList<LoginAreaCodeEntity>) result.getData());
			wheelFragment.setTargetFragment(this, 2);
			wheelFragment.show(getBaseActivity().getSupportFragmentManager(),
			        "wheelfragment");
		} else {
			wheelFragment.setData((ArrayList<LoginAreaCodeEntity>) result.getData());
		}
	}

	private class PhoneTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			updateRegisterBtnStatus();
			// The delete button is visible only while the trimmed text is non-empty.
			phoneDeleteButton.setVisibility(phoneEditText.getText().toString().trim().length() > 0 ? View.VISIBLE
			        : View.GONE);
		}

		@Override
		public void afterTextChanged(Editable arg0) {
		}
	}

	private void getAreaList() {
		// Uses request code 1, so the result lands in the area branch of querySuccess.
		AccountApi.getAreaList(this, getTaskListener(), 1);
	}
}
