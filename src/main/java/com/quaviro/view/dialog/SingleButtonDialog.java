/*
 * Dialog with a content text and one button. onCreate inflates the layout, then applies
 * contentText and the click listener given to the first constructor.
 */
package com.quaviro.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quaviro.ui.R;

/**
 * 只有一个提交按钮的dialog
 * 
 * 
 */
public class SingleButtonDialog extends Dialog {
    private View.OnClickListener clickListener;
    private TextView contentView;
    private TextView buttonView;
    private String contentText;

    public SingleButtonDialog(Context context, android.view.View.OnClickListener clickListener) {
        super(context, R.style.Dialog);
        this.clickListener = clickListener;
    }

    /**
     * Leaves clickListener null, so onCreate passes null to setOnClickListener and the button gets
     * no click handler.
     */
    public SingleButtonDialog(Context context) {
        super(context);
    }

    private void initView() {
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        contentView = (TextView) findViewById(R.id.tv_singleton_content);
        buttonView = (TextView) findViewById(R.id.tv_singleton_btn);
    }

    /** 设置dialog显示的内容 **/
    private void setContent(String content) {
        contentView.setText(content);
    }

    /** 设置按钮点击监听器 **/
    private void setRightListener(View.OnClickListener listener) {
        buttonView.setOnClickListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog_singleton);
        initView();
        setContent(contentText);
        setRightListener(clickListener);
    }

}
