/*
 * Second registration step: the user enters the SMS code, and a chain of requests completes the
 * registration or the phone bind, then loads the session. Arguments come from
 * QuickRegisterFragment. A countdown gates the resend button, and its progress is kept in the
 * static savedRemainingMillis so a new instance resumes it. Each querySuccess branch starts the
 * next request: register (1) or bind (4) stores the token and asks for the user detail (2). That
 * result stores the detail and asks for the product status (3). The status step posts an
 * EventMessage, sets RESULT_OK and finishes.
 */
package com.quaviro.ui.fragment.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.account.UserSession;
import com.quaviro.api.AccountApi;
import com.quaviro.task.entity.PhoneMsgValidateCodeEntity;
import com.quaviro.task.entity.model.LoginModel2;
import com.quaviro.task.entity.model.PhoneMsgValidateCodeModel;
import com.quaviro.task.entity.model.ProductStatusModel;
import com.quaviro.task.entity.model.UserDetailModel;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.events.EventMessage;
import com.quaviro.view.widget.SimpleTextWatcher;

import de.greenrobot.event.EventBus;

public class RegisterValidatePhoneFragment extends BaseFragment implements View.OnClickListener
{

	private TextView titleView;

	private ImageView backButton;

	private TextView remainingTimeView;

	private EditText codeEditText;

	private Button retransmitButton;

	private Button completeButton;

	private PhoneMsgValidateCodeModel phoneModel;

	private CountDownTimerTask countDownTimer;

	/**
	 * Static, so one value is shared by every instance. onTick writes it, onFinish resets it to 0,
	 * and initLayout reads it to decide where the countdown starts.
	 */
	public static long savedRemainingMillis = 0L;

	private String phoneType;

	private String phone;

	private String nation;

	public static void launch(BaseActivity fromActivity, PhoneMsgValidateCodeModel phoneModel, String phone,
			String phoneType, String nation)
	{
		FragmentArgs args = new FragmentArgs();
		args.add("model", phoneModel);
		args.add("phone", phone);
		args.add("nation", nation);
		args.add("phoneType", phoneType);
		FragmentContainerActivity.launch(fromActivity, RegisterValidatePhoneFragment.class, args);
	}

	public static void launchForResult(BaseFragment fromFragment, PhoneMsgValidateCodeModel phoneModel, String phone,
			String phoneType, int requestCode, String nation)
	{
		FragmentArgs args = new FragmentArgs();
		args.add("model", phoneModel);
		args.add("phone", phone);
		args.add("nation", nation);
		args.add("phoneType", phoneType);
		FragmentContainerActivity
				.launchForResult(fromFragment, RegisterValidatePhoneFragment.class, args, requestCode);
	}

	@Override
	protected int inflateContentView()
	{
		return R.layout.frag_register_validate_phone;
	}

	@Override
	protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState)
	{
		super.initLayout(inflater, savedInstanceState);

		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.validate_phone_hint);

		remainingTimeView = (TextView) findViewById(R.id.tv_remaining_time);
		codeEditText = (EditText) findViewById(R.id.et_validate_code);
		codeEditText.addTextChangedListener(new CodeTextWatcher());
		retransmitButton = (Button) findViewById(R.id.btn_retransmit);
		completeButton = (Button) findViewById(R.id.btn_complete);

		retransmitButton.setOnClickListener(this);
		completeButton.setOnClickListener(this);

		phoneModel = (PhoneMsgValidateCodeModel) getArguments().getSerializable("model");
		phone = getArguments().getString("phone");
		phoneType = getArguments().getString("phoneType");
		nation = getArguments().getString("nation");
		// Example: an actionInterval of 60 starts a 60000 ms countdown. If a fresh instance opens
		// while 23000 ms remain from an earlier one, it resumes from 23000.
		if (savedRemainingMillis == 0)
		{
			countDownTimer = new CountDownTimerTask(phoneModel.getData().getActionInterval() * 1000, 1000);
			countDownTimer.start();
		}
		else
		{
			countDownTimer = new CountDownTimerTask(savedRemainingMillis, 1000);
			countDownTimer.start();
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.btn_retransmit:
				doRetransmitMsg();
				break;

			case R.id.btn_complete:
				doCompleteRegister();
				break;

			case R.id.iv_back:
				getBaseActivity().finish();

			default:
				break;
		}
	}

	@Override
	protected void onUserVisible()
	{
		super.onUserVisible();
		getHandler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				InputMethodManager imm = (InputMethodManager) getBaseActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				// It runs 500 ms after the screen becomes visible.
				// Opens a hidden keyboard; one opened by the user or by an earlier call stays open.
				imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
			}
		}, 500);
	}

	@Override
	protected void querySuccess(int requestCode, int action, int arg1, Object obj)
	{
		super.querySuccess(requestCode, action, arg1, obj);
		if (requestCode == 0)
		{
			ToastUtils.showToast(getString(R.string.success_send_phone_msg_validate_code));
			PhoneMsgValidateCodeModel result = (PhoneMsgValidateCodeModel) obj;
			PhoneMsgValidateCodeEntity entity = result.getData();
			// Resending stays disabled until this new countdown's onFinish enables the button
			// again.
			retransmitButton.setEnabled(false);
			assert entity != null;
			countDownTimer = new CountDownTimerTask(entity.getActionInterval() * 1000, 1000);
			countDownTimer.start();
		}
		else if (1 == requestCode)
		{
			// Register (1) and bind (4) share this continuation. Both store the token and then
			// fetch the user detail as request 2.
			LoginModel2 result = (LoginModel2) obj;
			UserSession.setTokenEntity(result.getData());
			AccountApi.getUserDetail(this, getTaskListener(), 2);
		}
		else if (4 == requestCode)
		{
			LoginModel2 result = (LoginModel2) obj;
			UserSession.setTokenEntity(result.getData());
			AccountApi.getUserDetail(this, getTaskListener(), 2);
		}
		else if (2 == requestCode)
		{
			UserDetailModel result = (UserDetailModel) obj;
			UserSession.setUserDetailEntity(result.getData());
			AccountApi.getProductStatus(this, getTaskListener(), 3);
		}
		else if (3 == requestCode)
		{
			// Last link of the chain. The EventMessage tells other subscribers the session is
			// ready, and RESULT_OK reaches QuickRegisterFragment request 0 when it launched this
			// screen for a result.
			ProductStatusModel result = (ProductStatusModel) obj;
			assert result != null;
			assert result.getData() != null;
			UserSession.setProductStatusEntity(result.getData());

			EventBus.getDefault().post(new EventMessage(0, true));

			getBaseActivity().setResult(Activity.RESULT_OK);
			getBaseActivity().finish();
		}
	}

	@Override
	protected void requestData()
	{
		super.requestData();
	}

	private void doRetransmitMsg()
	{
		// Uses request code 0, so a successful resend lands in the countdown branch of
		// querySuccess.
		AccountApi.getValidateCodeByOpen(this, getTaskListener(), 0, phone, phoneType,
				null, nation);
	}

	/**
	 * A phoneType other than "register" or "bind" sends no request when complete is tapped.
	 */
	private void doCompleteRegister()
	{
		String validateCode = codeEditText.getText().toString().trim();
		if ("register".equals(phoneType))
		{
			AccountApi.registerByPhone(this, getTaskListener(), 1, phone, validateCode,
					nation);
		}
		else if ("bind".equals(phoneType))
		{
			AccountApi.bindPhone(this, getTaskListener(), 4, phone, validateCode, nation);
		}

	}

	/**
	 * Each tick and the finish update the static remaining time even when the fragment is no
	 * longer added. The views are touched only when isAdded() is true.
	 */
	private class CountDownTimerTask extends CountDownTimer
	{

		public CountDownTimerTask(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish()
		{
			savedRemainingMillis = 0;
			if (isAdded())
			{
				retransmitButton.setEnabled(true);
				remainingTimeView.setText(getString(R.string.remaining_time, 0));
			}
		}

		@Override
		public void onTick(long millisUntilFinished)
		{
			savedRemainingMillis = millisUntilFinished;
			if (isAdded())
			{
				// The division rounds down to whole seconds. Example: 59500 ms left shows 59.
				remainingTimeView.setText(getString(R.string.remaining_time, millisUntilFinished / 1000));
			}
		}

	}

	private class CodeTextWatcher extends SimpleTextWatcher
	{
		@Override
		public void onTextChanged(CharSequence text, int start, int before, int count)
		{
			// The complete button is enabled only once the trimmed code has at least 2 characters.
			completeButton.setEnabled(codeEditText.getText().toString().trim().length() >= 2);
		}
	}

}
