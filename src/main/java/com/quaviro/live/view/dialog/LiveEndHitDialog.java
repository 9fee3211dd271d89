/*
 * Plain dialog for the end of a live session, with a content text and two buttons. The full
 * constructor stores the text and the two click listeners. onCreate inflates the layout, looks up
 * the views and only then applies the stored values, because the setters use the view fields. The
 * one-argument constructor leaves the text and both listeners null, so the dialog then shows no
 * text and its buttons do nothing.
 */
package com.quaviro.live.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaviro.ui.R;

public class LiveEndHitDialog extends Dialog {
    private Button mBtnLeft;
    private TextView mTVContent;
    private Button mBtnRight;
    private String mContent;
    private View.OnClickListener mListenerLeft;
    private View.OnClickListener mListenerRight;

    public LiveEndHitDialog(Context context) {
        super(context);
    }

    public LiveEndHitDialog(Context context, int themeResId, String content, View.OnClickListener listenerLeft, View.OnClickListener listenerRight) {
        super(context, R.style.LivePushDialogStyle);
        mContent = content;
        mListenerLeft = listenerLeft;
        mListenerRight = listenerRight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_end_hint_dialog);
        // Must come before the setters; they use the view fields, which are null until this runs.
        initView();
        setContent(mContent);
        setLeftListener(mListenerLeft);
        setRightListener(mListenerRight);
    }

    private void initView() {
        mTVContent = ((TextView) findViewById(R.id.tv_content));
        mBtnLeft = (Button) findViewById(R.id.btn_left);
        mBtnRight = (Button) findViewById(R.id.btn_right);
    }

    private void setContent(String content) {
        mTVContent.setText(content);
    }

    private void setLeftListener(View.OnClickListener listener) {
        mBtnLeft.setOnClickListener(listener);
    }

    private void setRightListener(View.OnClickListener listener) {
        mBtnRight.setOnClickListener(listener);
    }

}
