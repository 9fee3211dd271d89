/*
 * Input dialog that shows a running character count against maxCount and cuts off input past that
 * limit. initLayoutView wires the views and fills in either the start text or the hint. It then
 * installs a character filter when inputMode is CHAR_MODE and adds a TextWatcher. On each edit the
 * watcher counts characters, updates the count label, shows the toast and truncates the text. The
 * fields set by the constructors and setters are read at layout time or on each later edit.
 */
package com.quaviro.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.quaviro.ui.R;
import com.quaviro.utils.AppLogger;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 带计数的editTextDialog
 * 
 */
public class EditLimitDialog extends BaseInputDialog {
	private final static int CHAR_MODE = 0x64;// 字母数字中文模式

	private TextView countText;

	private int inputMode = CHAR_MODE;
	private int maxCount = 100;
	private String initialText = "";
	private String hintText = "";

	/**
	 * Set on each edit; false while the counted text exceeds maxCount, which triggers the
	 * truncation in the same afterTextChanged call.
	 */
	private boolean withinLimit = true;
	/**
	 * When false, the button held in cancelButton is disabled while the trimmed content is empty.
	 */
	private boolean canEmptyContent = true;
	private boolean validFlag = true;

	private Pattern alnumPattern = Pattern.compile("[0-9A-Za-z\\u4e00-\\u9fa5]*");
	private Pattern chinesePattern;
	private Matcher matcher;
	private String limitToastMessage;

	/**
	 * 自定义dialog
	 * 
	 * @param context
	 *            上下文
	 * @param themeResId
	 *            自定义的风格Style
	 * @param listener
	 *            结果回调
	 * @param title
	 *            标题
	 * @param hintText
	 *            输入框待填充文本
	 */
	public EditLimitDialog(Context context, int themeResId, InputListener listener, String title, String hintText) {
		super(context, themeResId, listener, title);
		this.hintText = hintText;
	}

	/**
	 * 自定义dialog
	 * 
	 * @param context
	 *            上下文
	 * @param listener
	 *            回调内容
	 * @param title
	 *            标题
	 * @param hintText
	 *            输入框内的默认提示文字
	 */
	public EditLimitDialog(Context context, InputListener listener, String title, String hintText) {
		super(context, R.style.FragmentDialog, listener, title);
		this.hintText = hintText;
	}

	/**
	 * 自定义dialog（可设置初始化文字，提示文字，默认模式为[0-9a-zA-Z\\u4e00-\\u9fa5]）
	 * 
	 * @param context
	 *            上下文
	 * @param listener
	 *            回调内容
	 * @param title
	 *            标题
	 * @param initialText
	 *            输入框内的默认文本
	 * @param hintText
	 *            输入框内的默认提示文字
	 */
	public EditLimitDialog(Context context, InputListener listener, String title, String initialText, String hintText,
			int maxCount, String toastMessage) {
		// The maxCount argument sets the counting limit; inputMode keeps CHAR_MODE, so the filter
		// is installed.
		super(context, R.style.FragmentDialog, listener, initialText);
		this.initialText = initialText;
		this.title = title;
		this.hintText = hintText;
		this.maxCount = maxCount;
		this.limitToastMessage = toastMessage;

		alnumPattern = Pattern.compile("[0-9A-Za-z\\u4e00-\\u9fa5]*");
		chinesePattern = Pattern.compile("[\\u4e00-\\u9fa5]*");
	}

	public void canEmptyCotent(boolean flag) {
		canEmptyContent = flag;
	}

	/** 获取输入框内容 **/
	public String getContent() {
		// Trimmed, so input of only spaces reads as empty in the empty-content check of
		// onTextChanged.
		return editText.getText().toString().trim();
	}

	public EditText getEditText() {
		return editText;
	}

	public String getHintContent() {
		return editText.getHint().toString().trim();
	}

	@Override
	protected void initBtnView() {
		confirmButton.setBackgroundResource(R.drawable.dlg_right_btn_selector);
	}

	@Override
	protected void initLayoutView() {
		setContentView(R.layout.edit_limit_big_dialog);
		editText = (EditText) findViewById(R.id.et_dlg_content);
		confirmButton = (TextView) findViewById(R.id.tv_dlg_left);
		cancelButton = (TextView) findViewById(R.id.tv_dlg_right);
		countText = (TextView) findViewById(R.id.tv_dlg_count);

		if (DisplayUtils.isEmpty(initialText)) {
			editText.setHint(hintText);
		} else {
			editText.setText(initialText);
			editText.setSelection(initialText.length());
		}

		// Installed after the start text is set, so that text is not checked by the filter. Later
		// text is checked, including the truncated text set in afterTextChanged.
		if (inputMode == CHAR_MODE) {
			editText.setFilters(new InputFilter[] { new InputFilter() {
				@Override
				public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

					// The pattern must match the whole inserted chunk, so one character outside
					// ASCII digits, ASCII letters and 4e00 to 9fa5 drops the entire chunk. For
					// example, inserting "ab!" yields nothing, while "ab" passes.
					matcher = alnumPattern.matcher(source);

					if (!matcher.matches()) {
						return "";
					} else {
						return source;
					}
				}
			} });
		}

		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// onTextChanged runs before afterTextChanged, so this check sees the text before
				// any truncation.
				if (canEmptyContent) {
					cancelButton.setEnabled(true);
				} else {
					if (DisplayUtils.isEmpty(getContent())) {
						cancelButton.setEnabled(false);
					} else {
						cancelButton.setEnabled(true);
					}
				}
				AppLogger.e("-----0", " --- " + s + "   start:" + start + "   before:" + before + "   count:" + count);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 中文字符计为2，其余计为1
				int num = 0;
				int pos = -1;
				for (int i = 0; i < s.length(); i++) {
					char c = s.charAt(i);
					// Characters from 4e00 to 9fbb count as 2. For example, with maxCount 5 and
					// text "ab中文", the count goes 1, 2, 4, 6, so pos becomes 3 at 文.
					if (c >= 0x4e00 && c <= 0x9fbb) {
						num += 2;
					} else {
						num++;
					}
					// pos keeps the first index at which the running count exceeded maxCount. It is
					// used as the cut point when the limit is exceeded.
					if (num > maxCount && pos < 0) {
						pos = i;
					}
				}

				if (num <= maxCount) {
					ViewUtils.setTextView(countText, num + "/" + maxCount);
					if (num == maxCount) {
						ViewUtils.setTextColor(countText, Color.RED);
					} else {
						ViewUtils.setTextColor(countText, 0xff8d8d8d);
					}
					withinLimit = true;
				} else {
					ToastUtils.showToast(limitToastMessage);
					ViewUtils.setTextColor(countText, Color.RED);
					ViewUtils.setTextView(countText, num + "/" + maxCount);
					withinLimit = false;
				}

				if (!withinLimit) {
					// Keeps only the characters before pos, dropping the one that crossed the
					// limit and everything after it. setText re-enters this watcher with the
					// shorter text, which is within the limit, so the example ends as "ab中" with
					// the label 4/5. With maxCount 0 any input is cleared.
					editText.setText(s.subSequence(0, pos));
				}

				// Puts the cursor after the last character, also after a truncation.
				editText.setSelection(editText.getText().length());
			}

		});
	}

	/**
	 * Read on later edits only; the label is not refreshed until the text changes.
	 */
	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}
}
