/*
 * Shows a feedback form with a feedback type, a description and a QQ or phone contact, and sends
 * them with TaskHelper.feedBack. Two text watchers keep the commit button grey and unclickable
 * until both fields hold text. A commit click checks the network, and commitSuggest then checks
 * the field lengths, shows the loading dialog and starts the task with request code 45. The reply
 * comes back in processTaskFinish, which clears the form after a successful reply or shows an
 * error toast. The radio listener writes feedback_type, and a successful submit resets it to
 * PROCEDURE.
 */
package com.quaviro.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quaviro.data.ErrorEntity;
import com.quaviro.data.MsgEntity;
import com.quaviro.task.TaskHelper;
import com.quaviro.utils.DeviceInfoUtils;
import com.quaviro.utils.Helper;
import com.quaviro.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

/***
 * 对产品建议
 */
public class FeedBackActivity extends BaseActivity {
	@InjectView(R.id.feedback_edittext)
	EditText				mDescribe;					// 描述

	@InjectView(R.id.feedback_edit_numtext)
	TextView				mTextViewNum;				// 输入文字数量

	@InjectView(R.id.feedback_commit_btn)
	Button					mCommitBtn;					// 提交按钮

	@InjectView(R.id.feedback_qq_phone)
	EditText				mEditQQOrPhone;				// QQ号码/手机号码

	@InjectView(R.id.feedback_rp_type)
	RadioGroup				mRadioGroup;				// 反馈类型：RadioGroup
	@InjectView(R.id.radio_suggest)
	RadioButton				mRadioSuggest;				// 产品建议
	@InjectView(R.id.radio_bug)
	RadioButton				mRadiobug;					// 产品BUG
	@InjectView(R.id.radio_idea)
	RadioButton				mRadioIdea;					// 建议

	/**
	 * WMTextFilter enforces this limit, but MyTextWatcher prints a literal "/100", so both must
	 * change together.
	 */
	private final int		maxLength				= 100;
	/**
	 * These are the type values sent to the server. The radio listener maps the bug button to
	 * PROCEDURE, the suggest button to PRODUCT, and any other checked id to IDEA.
	 */
	private final String	PRODUCT					= "PRODUCT";
	private final String	PROCEDURE				= "PROCEDURE";
	private final String	IDEA					= "IDEA";
	@InjectView(R.id.title_return_btn)
	ImageButton				titleReturn;
	@InjectView(R.id.title_textview)
	ImageView				titleIV;

	/**
	 * PROCEDURE matches the bug radio button, which processTaskFinish checks again after a
	 * successful submit.
	 */
	private String			feedback_type			= PROCEDURE;

	/**
	 * The back button and the commit button share this listener. activityStartAndEnd runs after
	 * either case, but not when the network check returns early.
	 */
	private View.OnClickListener	onClickListener	= new View.OnClickListener() {

														@Override
														public void onClick(View v) {
															switch (v.getId()) {
																case R.id.title_return_btn:
																	FeedBackActivity.this.onBackPressed();
																	break;
																case R.id.feedback_commit_btn:
																	// With no network a toast is shown and no task is
																	// started, so the loading dialog is never shown.
																	if (!Utils.isNetValid()) {
																		Helper.DisplayFailedToastDialog(
																				FeedBackActivity.this,
																				R.string.no_network_state_no_download);
																		return;
																	}
																	commitSuggest();
																	break;
															}
															activityStartAndEnd();
														}
													};

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		mLoadingDialog.dismiss();
		initialize(savedInstanceState);
	}

	@Override
	protected void initialize(final Bundle savedInstanceState) {
		titleIV.setImageResource(R.drawable.title_feedback);
		titleReturn.setOnClickListener(onClickListener);
		// Both fields start empty, so the button starts unclickable and grey until a watcher turns
		// it on.
		mCommitBtn.setClickable(false);
		mCommitBtn.setBackgroundResource(R.drawable.feedback_commit_bg_gray);
		mCommitBtn.setOnClickListener(onClickListener);
		// 选择反馈信息类型
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(final RadioGroup rg, final int checkedId) {
				if (checkedId == mRadiobug.getId()) {
					feedback_type = PROCEDURE;
				} else if (checkedId == mRadioSuggest.getId()) {
					feedback_type = PRODUCT;
				} else {
					feedback_type = IDEA;
				}
			}
		});
		// Only the description watcher (true) updates the counter. Both watchers re-check both
		// fields, so typing in either one can turn the button on.
		mDescribe.addTextChangedListener(new MyTextWatcher(true));
		mEditQQOrPhone.addTextChangedListener(new MyTextWatcher(false));
		// The filter drops a whole insertion that would go past the limit and does not cut it
		// short.
		mDescribe.setFilters(new InputFilter[] { new WMTextFilter(maxLength) });
		super.initialize(savedInstanceState);
	}

	@Override
	protected void processTaskFinish(final int result, final int request, final Object result_value) {
		// A result of 0 means the task returned a body. If the body is not valid JSON, jsonObj
		// stays null and the else branch runs. If no display message can be read there, a fixed
		// failure text is shown.
		if (result == 0) {
			mLoadingDialog.dismiss();
			String jsonStr = (String) result_value;
			JSONObject jsonObj = null;
			try {
				jsonObj = new JSONObject(jsonStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Gson gson = new Gson();
			// optBoolean returns false when "success" is missing or is not a boolean, so such
			// replies take the error branch.
			if (jsonObj != null && jsonObj.optBoolean("success")) {
				mEditQQOrPhone.setText("");
				mDescribe.setText("");
				feedback_type = PROCEDURE;
				// setChecked fires the group listener when the check changes, and that listener
				// also maps the bug button to PROCEDURE.
				mRadiobug.setChecked(true);
				try {
					MsgEntity result_entity = gson.fromJson(jsonStr, MsgEntity.class);
					String massage = result_entity.getMessage();
					Helper.DisplaySuccessToastDialog(this, "提交成功，感谢你的反馈");
				} catch (Exception e) {
				}
			} else {
				String massage = null;
				try {
					// Any exception while parsing or reading the message leaves massage null, and
					// the fixed text below is used instead.
					ErrorEntity result_entity = gson.fromJson(jsonStr, ErrorEntity.class);
					massage = result_entity.getDisplay_message();
				} catch (Exception e) {
				}
				if (TextUtils.isEmpty(massage)) {
					massage = "提交失败";
				}
				Helper.DisplayFailedToastDialog(this, massage);
			}

		} else {
			// A nonzero result shows the fixed failure text, whatever the body holds.
			Helper.DisplayFailedToastDialog(this, "提交失败");
			mLoadingDialog.dismiss();
		}
		super.processTaskFinish(result, request, result_value);
	}

	private void commitSuggest() {
		String qqOPhone = mEditQQOrPhone.getText().toString().trim();
		String desStr = mDescribe.getText().toString().trim();
		// The contact must have at least 5 characters after trimming, so "12345" passes. The
		// description must have more than 5, so "hello" fails and "hello!" passes.
		if (TextUtils.isEmpty(qqOPhone) || qqOPhone.length() < 5) {
			Helper.DisplayFailedToastDialog(this, getResources().getString(R.string.feedback_commit_fail_bynumber));
			return;
		}
		if (TextUtils.isEmpty(desStr) || desStr.length() <= 5) {
			Helper.DisplayFailedToastDialog(this, getResources().getString(R.string.feedback_commit_fail));
			return;
		}
		if (mLoadingDialog != null) {
			mLoadingDialog.show();
		}

		// mListener comes from BaseActivity, and the reply is delivered to processTaskFinish with
		// request code 45. The app version name is sent along with the form.
		TaskHelper.feedBack(this, mListener, 45, 
				feedback_type, desStr, qqOPhone, DeviceInfoUtils.getAppVersionName(this));
	}

	@Override
	public void activityStartAndEnd() {
		overridePendingTransition(0, 0);
	}

	@Override
	public void onBackPressed() {
		Utils.HideSoftInput(this);
		finish();
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean flag = true;
		// A first back press closes the screen. HOME and MENU are consumed with no action. Back
		// repeats and every other key return false, so default handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			onBackPressed();
		} else if ((keyCode != KeyEvent.KEYCODE_HOME) && (keyCode != KeyEvent.KEYCODE_MENU)) {
			flag = false;
		}
		return flag;
	}

	/**
	 * Holds the type, content and qq of one submission. commitSuccess starts false.
	 */
	public class FeedbackBean {
		private String		type;
		private String		content;
		private String		qq;
		private boolean		commitSuccess	= false;

		public FeedbackBean(String type, String content, String qq) {
			super();
			this.type = type;
			this.content = content;
			this.qq = qq;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getQq() {
			return qq;
		}

		public void setQq(String qq) {
			this.qq = qq;
		}

		public boolean isCommitSuccess() {
			return commitSuccess;
		}

		public void setCommitSuccess(boolean commitSuccess) {
			this.commitSuccess = commitSuccess;
		}

	}

	private class MyTextWatcher implements TextWatcher {
		private boolean	isContent	= false;

		public MyTextWatcher(boolean isContent) {
			this.isContent = isContent;
		}

		@Override
		public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
		}

		@Override
		public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
			if (isContent) {
				// The counter shows the trimmed length, but the filter counts the raw text. For
				// example, 100 characters with 3 spaces at the ends shows "97/100".
				int x = s.toString().trim().length();
				mTextViewNum.setText(x + "/100");
			}

			String phoneOrQQ = mEditQQOrPhone.getText().toString();
			String content = mDescribe.getText().toString();

			// This check uses untrimmed text, so spaces alone turn the button on, and
			// commitSuggest then rejects the description.
			if (TextUtils.isEmpty(phoneOrQQ) || TextUtils.isEmpty(content)) {
				mCommitBtn.setClickable(false);
				mCommitBtn.setBackgroundResource(R.drawable.feedback_commit_bg_gray);
			} else {
				mCommitBtn.setClickable(true);
				mCommitBtn.setBackgroundResource(R.drawable.feedback_commit_selector);
			}

		}

		@Override
		public void afterTextChanged(final Editable s) {
		}
	}

	private class WMTextFilter implements InputFilter {
		private int	wMaxLength;

		public WMTextFilter(int wMaxLength) {
			super();
			this.wMaxLength = wMaxLength;
		}

		@Override
		public CharSequence filter(final CharSequence source, final int start, final int end, final Spanned dest,
				final int dstart, final int dend) {
            try {
                // dest is the whole current text, including any selection being replaced.
                // The replaced span (dstart to dend) is not counted toward the length.
                int destLen = dest.toString().length() - (dend - dstart);
                int sourceLen = source.toString().length();
                if (destLen + sourceLen > wMaxLength) {
                    // Returning an empty string discards the whole source, and returning null
                    // below keeps the input unchanged.
                    return "";
                }
            } catch (Exception e) {
                // If an exception occurs, the input is accepted unchanged.
                e.printStackTrace();
            }
            return null;
        }
	}
}
