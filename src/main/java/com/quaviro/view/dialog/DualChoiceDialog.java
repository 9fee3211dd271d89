/*
 * Base for a two-button dialog like ChoiceDialog, but its listener also gets the state of a "don't
 * remind" check. onCreate sets up the window and layout, finds the content text and both buttons,
 * and calls initBtnView. Custom labels are applied after that, so constructor labels override
 * those set by the subclass. The class wires no buttons itself; subclasses choose what each press
 * reports.
 */
package com.quaviro.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.ui.R;
import com.quaviro.utils.ViewUtils;

/**
 * 普通弹出框的基类
 * 
 */
public abstract class DualChoiceDialog extends Dialog {

	protected Context context;

	protected LinearLayout container;

	protected TextView contentView;

	protected TextView leftButton;

	protected TextView rightButton;

	protected String message;
	/**
	 * 左按钮内容
	 */
	private String leftText;
	/**
	 * 右按钮内容
	 */
	private String rightText;

	protected DualChoiceListener listener;

	public interface DualChoiceListener {

		/**
		 * 
		 * @param isLeft
		 *            true 点击左边
		 * @param checked
		 *            不再提示时是否被选中
		 */
		public boolean onResult(boolean isLeft, boolean checked);

	}


	public DualChoiceDialog(Context context, int theme, DualChoiceListener listener, String contentText) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
		this.message = contentText;
	}
	
	/**
	 * Labels left empty or null keep whatever the layout or initBtnView set.
	 */
	public DualChoiceDialog(Context context, int theme, DualChoiceListener listener, String contentText,String left,String right) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
		this.message = contentText;
		this.leftText =left;
		this.rightText =right;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		initLayoutView();
		container = (LinearLayout) this.findViewById(R.id.ll_dlg_bg);
		contentView = (TextView) this.findViewById(R.id.tv_dlg_content);
		ViewUtils.setTextView(contentView, message);
		leftButton = (TextView) this.findViewById(R.id.tv_dlg_btn_left);
		rightButton = (TextView) this.findViewById(R.id.tv_dlg_btn_right);
		
		
		initBtnView();
		// The null checks allow layouts that lack one of the buttons.
		if (!TextUtils.isEmpty(leftText)&& leftButton!=null) {
			leftButton.setText(leftText);
		}
		if (!TextUtils.isEmpty(rightText)&&rightButton!=null) {
			rightButton.setText(rightText);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 加载弹出框的caption与content
	 */
	abstract protected void initLayoutView();

	/**
	 * 加载按钮，由子类实现按钮内容
	 */
	abstract protected void initBtnView();

	/**
	 * Back reports a left press with checked true, whatever the checkbox shows; a subclass may
	 * report again after this.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (listener != null) {
			listener.onResult(true,true);
		}
	}

}
