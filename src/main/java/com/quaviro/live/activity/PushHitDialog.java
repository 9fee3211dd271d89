/*
 * A dialog with a text, two buttons and a checkbox; each change of the checkbox is saved through
 * LiveSPUtils.setPushHitStatus. The constructors only store the text and the two click listeners,
 * and onCreate applies them after looking up the views. A plain string takes precedence, and the
 * spannable text is used only when no string was given. Both full constructors apply
 * R.style.MyDialogStyle whatever theme is passed.
 */
package com.quaviro.live.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quaviro.ui.R;

/**
 * 推送提示弹窗
 */
public class PushHitDialog extends Dialog {
    private TextView   mTVContent;
    private Button     mBtnLeft, mBtnRight;
    private CheckBox   mNoDoAgain;
    private View.OnClickListener mListenerLeft, mListenerRight;
    private String mContent;
    private SpannableStringBuilder contentBuilder;

    /**
     * With this constructor onCreate sets null text and null click listeners.
     */
    public PushHitDialog(Context context) {
        super(context);
    }

    public PushHitDialog(Context context, int theme, String content, View.OnClickListener listenerLeft, View.OnClickListener listenerRight) {
        super(context, R.style.MyDialogStyle);
        this.mContent = content;
        this.mListenerLeft = listenerLeft;
        this.mListenerRight = listenerRight;
    }

    public PushHitDialog(Context context, int theme, SpannableStringBuilder contentBuilder, View.OnClickListener listenerLeft, View.OnClickListener listenerRight) {
        super(context, R.style.MyDialogStyle);
        this.contentBuilder = contentBuilder;
        this.mListenerLeft = listenerLeft;
        this.mListenerRight = listenerRight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_push_hint_dialog);
        initView();
        // The string is set even when it is null; the spannable text then replaces it.
        setContent(mContent);
		if (mContent == null) {
			setContent(contentBuilder);
		}
        setLeftListener(mListenerLeft);
        setRightListener(mListenerRight);
    }

    private void initView() {
        mTVContent = (TextView) findViewById(R.id.tv_content);
        mBtnLeft = (Button) findViewById(R.id.btn_left);
        mBtnRight = (Button) findViewById(R.id.btn_right);
        mNoDoAgain = (CheckBox)findViewById(R.id.on_notice_again_check);
        // Saves on every change, so checking and then unchecking stores true and then false.
        mNoDoAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LiveSPUtils.setPushHitStatus(mNoDoAgain.isChecked());
            }
        });
    }

    /**
     * Valid only after onCreate, because mTVContent is looked up there.
     */
    public void setContent(String content) {
        this.mTVContent.setText(content);
    }

    public void setContent(SpannableStringBuilder contentBuilder) {
        this.mTVContent.setText(contentBuilder);
    }

    private void setLeftListener(View.OnClickListener listener) {
        mBtnLeft.setOnClickListener(listener);
    }

    private void setRightListener(View.OnClickListener listener) {
        mBtnRight.setOnClickListener(listener);
    }
}
