/*
 * Lets the user request a password-reset email. The find button is enabled once the trimmed input
 * reaches 4 characters, and the delete icon shows once it has any text. Tapping find checks the
 * address format and any throttle time from an earlier reply, then sends request type 0. When
 * querySuccess gets non-null data for that type, it shows a toast, returns RESULT_OK to the
 * hosting activity and closes it.
 */
package com.quaviro.ui.fragment.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.api.AccountApi;
import com.quaviro.task.entity.ResetPwdEmailResponseEntity;
import com.quaviro.task.entity.model.ResetPwdEmailResponseModel;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.utils.StringUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.view.widget.SimpleTextWatcher;

public class FindPasswordByEmailFragment extends BaseFragment implements OnClickListener
{
	private ImageView backView;
	private TextView titleView;
	private EditText emailInput;
	private ImageButton emailDeleteButton;
	private Button findButton;

	private String email;
	private ResetPwdEmailResponseEntity resetPwdEntity;

	/**
	 * Hosts this fragment inside FragmentContainerActivity with no arguments, so the screen needs
	 * no input from the caller.
	 */
	public static void launch(BaseActivity activity)
	{
		FragmentContainerActivity.launch(activity, FindPasswordByEmailFragment.class, null);
	}

	@Override
	protected int inflateContentView()
	{
		return R.layout.frag_reset_password_by_email;
	}

	@Override
	protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState)
	{
		super.initLayout(inflater, savedInstanceState);
		backView = (ImageView) findViewById(R.id.iv_back); //返回按钮
		backView.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title); //标题栏
		titleView.setText(R.string.find_password_by_email_hint);
		emailInput = (EditText) findViewById(R.id.et_email);
		emailDeleteButton = (ImageButton) findViewById(R.id.ib_email_delete);
		findButton = (Button) findViewById(R.id.btn_find_passwrod);

		// From here on, every edit re-evaluates the find button and the delete icon, including
		// edits made by code such as setText.
		emailInput.addTextChangedListener(new EmailTextWatcher());
		emailDeleteButton.setOnClickListener(this);
		findButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iv_back://点击返回
			getBaseActivity().finish();
			break;
		case R.id.ib_email_delete:  //点击删除邮箱按钮
			emailInput.setText("");
			// The field was just emptied, so its trimmed length is 0, below the 4-character
			// threshold, and the find button ends up disabled.
			findButton.setEnabled(emailInput.getText().toString().trim().length() >= 4 ? true : false);
			break;
		case R.id.btn_find_passwrod: //点击找回密码
			doFindPassword();
			break;
		}
	}

	/**
	 * 邮箱输入框监听器
	 */
	private class EmailTextWatcher extends SimpleTextWatcher
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			findButton.setEnabled(emailInput.getText().toString().trim().length() >= 4 ? true : false);
			emailDeleteButton.setVisibility(emailInput.getText().toString().trim().length() > 0 ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 执行找回密码操作
	 */
	private void doFindPassword()
	{
		// Kept in the field so it matches exactly what was validated and sent.
		email = emailInput.getText().toString().trim(); //邮箱输入框
		if (!StringUtils.emailCheck(email))
		{
			ToastUtils.showToast(getString(R.string.please_input_right_email));
			return;
		}

		// getNextActionTime is compared with System.currentTimeMillis, so it is read as epoch
		// milliseconds. A repeat request before that moment is refused locally, and with no
		// earlier reply (null entity) nothing is throttled.
		if (resetPwdEntity != null && System.currentTimeMillis() < resetPwdEntity.getNextActionTime())
		{
			ToastUtils.showToast(getString(R.string.request_is_too_frequent_please_try_again_later));
			return;
		}

		// Request type 0 is the value querySuccess switches on to recognise this reply.
		AccountApi.resetPasswordByEmail(FindPasswordByEmailFragment.this, getTaskListener(), 0, email);
	}

	@Override
	protected void querySuccess(int requestType, int arg1, int arg2, Object response)
	{
		super.querySuccess(requestType, arg1, arg2, response);
		switch (requestType)
		{
		case 0:// 发送密码重置邮件
			// The reply is cast without a check, so it must be a ResetPwdEmailResponseModel. Null
			// data leaves the screen open with no message.
			resetPwdEntity = ((ResetPwdEmailResponseModel) response).getData();
			if (resetPwdEntity != null)
			{
				ToastUtils.showToast("密码重置邮件已发送到您的邮箱，请到您的注册邮箱查收");
				// RESULT_OK tells the launching activity that the email was sent before this one
				// closes.
				getBaseActivity().setResult(Activity.RESULT_OK);
				getBaseActivity().finish();
			}
			break;
		default:
			break;
		}
	}

}
