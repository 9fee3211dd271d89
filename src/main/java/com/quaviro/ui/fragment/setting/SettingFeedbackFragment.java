/*
 * Feedback form with a type selector, a content box and a contact box. The radio group keeps
 * selectedType current. On submit, doSubmit trims and length-checks both text fields, then sends
 * the type, content, contact and app version name as a request with loading type 0. When that
 * request succeeds, both text fields are cleared.
 */
package com.quaviro.ui.fragment.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quaviro.api.ServiceApi;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;

public class SettingFeedbackFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private ImageView backButton;
	private TextView submitView;
	private RadioGroup typeGroup;
	private RadioButton bugRadio, suggestRadio;
	private EditText contentEdit;
	private EditText contactEdit;

	/**
	 * These three codes are the type values sent with the feedback request.
	 */
	private final String typeProduct = "PRODUCT";
	private final String typeProcedure = "PROCEDURE";
	private final String typeIdea = "IDEA";

	/**
	 * Defaults to the code the bug radio maps to, so submitting without touching the group sends
	 * PROCEDURE.
	 */
	private String selectedType = typeProcedure;

	public static void launch(BaseActivity fromActivity) {
		FragmentContainerActivity.launch(fromActivity, SettingFeedbackFragment.class, new FragmentArgs());
	}

	@Override
	protected int inflateContentView() {
		return R.layout.frag_setting_feedback;
	}

	@Override
	protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		super.initLayout(inflater, savedInstanceState);

		assignViews();

		ViewUtils.setClickListener(backButton, this);
		ViewUtils.setClickListener(submitView, this);

		typeGroup.setOnCheckedChangeListener(this);
	}

	private void assignViews() {
		backButton = (ImageView) findViewById(R.id.iv_title_left);
		submitView = (TextView) findViewById(R.id.tv_title_right);
		typeGroup = (RadioGroup) findViewById(R.id.feedback_rp_type);
		bugRadio = (RadioButton) findViewById(R.id.radio_bug);
		suggestRadio = (RadioButton) findViewById(R.id.radio_suggest);
		contentEdit = (EditText) findViewById(R.id.feedback_edittext);
		contactEdit = (EditText) findViewById(R.id.feedback_qq_phone);

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The bug radio maps to PROCEDURE and the suggest radio to PRODUCT. Any other checked id,
		// including -1 when the group is cleared, maps to IDEA.
		if (checkedId == bugRadio.getId()) {
			selectedType = typeProcedure;
		} else if (checkedId == suggestRadio.getId()) {
			selectedType = typeProduct;
		} else {
			selectedType = typeIdea;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left: {
			getBaseActivity().finish();
		}
			break;
		case R.id.tv_title_right: {
			doSubmit();
		}
			break;
		}
	}

	private void doSubmit() {
		String contanct = contactEdit.getText().toString().trim();
		String content = contentEdit.getText().toString().trim();

		// The contact needs at least 5 characters after trimming, so "1234" is rejected and
		// "12345" passes. It is checked first, so at most one toast appears.
		if (contanct.length() < 5) {
			ToastUtils.showToast(R.string.setting_feedback_commit_fail_bynumber);
			return;
		}

		// The content needs more than 5 characters, so "abcde" (5) is rejected and "abcdef" (6)
		// passes.
		if (content.length() <= 5) {
			ToastUtils.showToast(R.string.setting_feedback_commit_fail);
			return;
		}
		// 0: 反馈提交请求
		ServiceApi.feedBack(SettingFeedbackFragment.this, getTaskListener(), 0, selectedType, content, contanct, com.quaviro.account.DeviceInfo.getAppVersionName(getBaseActivity()));
	}

	@Override
	protected void querySuccess(int loadingType, int identity, int statusCode, Object value) {
		super.querySuccess(loadingType, identity, statusCode, value);
		// Only the text fields are cleared; selectedType and the radio choice carry over to the
		// next submission.
		if (loadingType == 0) {
			contactEdit.setText("");
			contentEdit.setText("");
		}
	}

}
