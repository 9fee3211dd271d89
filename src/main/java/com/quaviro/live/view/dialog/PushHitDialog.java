/*
 * Live push prompt dialog with a content text, two buttons and a "don't remind me again" checkbox.
 * The text can be a plain String or styled SpannableStringBuilder content, and each constructor
 * fills only one of them. onCreate shows the String when present and otherwise the styled content.
 * Every change to the checkbox is saved at once through LiveSPUtils.setPushHitStatus, so the
 * choice lasts without any button being pressed. The button listeners come from the caller, who
 * decides what each button does.
 */
package com.quaviro.live.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quaviro.live.utils.LiveSPUtils;
import com.quaviro.ui.R;

public class PushHitDialog extends Dialog {
    private Button mBtnLeft;
    private TextView mTVContent;
    private Button mBtnRight;
    private String mContent;
    /**
     * Used only when mContent is null, meaning the SpannableStringBuilder constructor was used.
     */
    private SpannableStringBuilder contentBuilder;
    private View.OnClickListener mListenerLeft;
    private View.OnClickListener mListenerRight;
    private CheckBox mNoDoAgain;

    public PushHitDialog(Context context) {
        super(context);
    }

    public PushHitDialog(Context context, int themeResId, String content, View.OnClickListener listenerLeft, View.OnClickListener listenerRight) {
        super(context, R.style.LivePushDialogStyle);
        mContent = content;
        mListenerLeft = listenerLeft;
        mListenerRight = listenerRight;
    }

    public PushHitDialog(Context context, int themeResId, SpannableStringBuilder content, View.OnClickListener listenerLeft, View.OnClickListener listenerRight) {
        super(context, R.style.LivePushDialogStyle);
        contentBuilder = content;
        mListenerLeft = listenerLeft;
        mListenerRight = listenerRight;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_push_hint_dialog);
        initView();
        // The String is applied first; if it is null, the styled content replaces it. The
        // one-argument constructor leaves both null, so no text is shown.
        setContent(mContent);
        if (mContent == null) {
            setContent(contentBuilder);
        }
        setLeftListener(mListenerLeft);
        setRightListener(mListenerRight);
    }

    private void initView() {
        mTVContent = ((TextView) findViewById(R.id.tv_content));
        mBtnLeft = (Button) findViewById(R.id.btn_left);
        mBtnRight = (Button) findViewById(R.id.btn_right);
        // The checkbox must be in the layout, since its listener is attached at once without a
        // null check.
        mNoDoAgain = (CheckBox) findViewById(R.id.on_notice_again_check);
        mNoDoAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves the current checked state, so unchecking it again writes false.
                LiveSPUtils.setPushHitStatus(mNoDoAgain.isChecked());
            }
        });
    }

    /**
     * Public so callers can change the text later; mTVContent is set only in onCreate, so calling
     * this before the dialog is first created uses a null view.
     */
    public void setContent(String content) {
        mTVContent.setText(content);
    }

    public void setContent(SpannableStringBuilder content) {
        mTVContent.setText(content);
    }

    private void setLeftListener(View.OnClickListener listener) {
        mBtnLeft.setOnClickListener(listener);
    }

    private void setRightListener(View.OnClickListener listener) {
        mBtnRight.setOnClickListener(listener);
    }
}
