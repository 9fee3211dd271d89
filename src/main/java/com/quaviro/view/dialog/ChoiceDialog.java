/*
 * Base for a message dialog with a left and a right button that reports to a ChoiceListener.
 * onCreate hides the soft keyboard, lets the subclass set the layout, and finds the content text
 * and both buttons by id. It then lets initBtnView label and wire the buttons, and finally applies
 * any custom button labels. The class sets no click listeners itself; that is left to subclasses.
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
public abstract class ChoiceDialog extends Dialog {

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

    protected ChoiceListener listener;

    public interface ChoiceListener {

        /**
         * isCancel is true for back presses; subclasses decide which button sends which value.
         * Subclasses use the returned boolean to decide whether to close.
         */
        public boolean onResult(boolean isCancel);

    }

    public ChoiceDialog(Context context, int theme, ChoiceListener listener, String contentText) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.message = contentText;
    }

    public ChoiceDialog(Context context, int theme, ChoiceListener listener, String contentText, String left, String right) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.message = contentText;
        this.leftText = left;
        this.rightText = right;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Must come before the lookups, which search the layout just set.
        initLayoutView();
        container = (LinearLayout) this.findViewById(R.id.ll_dlg_bg);
        contentView = (TextView) this.findViewById(R.id.tv_dlg_content);
        ViewUtils.setTextView(contentView, message);
        leftButton = (TextView) this.findViewById(R.id.tv_dlg_btn_left);
        rightButton = (TextView) this.findViewById(R.id.tv_dlg_btn_right);


        // Runs before the custom labels so that text given to the six-argument constructor wins.
        // For example, ActionDialog type 3 sets the right button to download, and a non-empty
        // right argument replaces it. Empty or null text keeps the initBtnView label.
        initBtnView();
        if (!TextUtils.isEmpty(leftText) && leftButton != null) {
            leftButton.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText) && rightButton != null) {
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

    @Override
    public void onBackPressed() {
        // Back reports a cancel after super.onBackPressed has handled closing, so the listener's
        // return value has no effect here.
        super.onBackPressed();
        if (listener != null) {
            listener.onResult(true);
        }
    }

}
