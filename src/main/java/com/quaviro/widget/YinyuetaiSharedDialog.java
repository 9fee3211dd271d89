/*
 * Shows a comment or share editor made of an edit box preloaded with text, a counter of characters
 * left out of 120, and left and right buttons. onCreate sets the counter from the initial text,
 * fills the edit box, wires the buttons and installs a length filter. From then on a text watcher
 * keeps the counter and the right button's state in step with each edit. The filter rejects any
 * insertion that would go past the limit.
 */
package com.quaviro.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quaviro.ui.R;

/**
 * 评论和分享专用的dialog
 */

public class YinyuetaiSharedDialog extends Dialog {
    private TextView mNumText;
    private EditText mEditText;
    private TextView mPointContent;
    /**
     * Never assigned, so it keeps its default of 0, which equals View.VISIBLE, and the right
     * button is shown.
     */
    private int mBtnVisibile;
    private int maxLength = 120;
    private Context mContext;
    private Button mBtnLeft;
    private Button mBtnRight;
    private String content;
    private String url;
    private View.OnClickListener mListenerLeft;
    private View.OnClickListener mListenerRight;
    private int mDrawableLeft;
    private int mDrawableRight;

    public YinyuetaiSharedDialog(Context context) {
        super(context);
        content = "";

    }

    public YinyuetaiSharedDialog(Context context, int theme,
                                 String content,
                                 String url,
                                 View.OnClickListener listenerLeft, int drawableLeft,
                                 View.OnClickListener listenerRight, int drawableRight) {
        super(context, theme);
        mContext = context;
        this.content = content;
        this.url = url;
        mListenerLeft = listenerLeft;
        mListenerRight = listenerRight;
        mDrawableLeft = drawableLeft;
        mDrawableRight = drawableRight;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yyt_shared_dialog);
        initView();

        // content must be non-null here; the count uses trimmed text, so "  hi  " gives 120 - 2 =
        // 118.
        int num = maxLength - content.toString().trim().length();
        setNumTextString(num + "");
        setEditTextString(content);

        setLeftListener(mListenerLeft, mDrawableLeft);
        setRightListener(mListenerRight, mDrawableRight, mBtnVisibile);

        // Installed after setText, so it only applies to edits made after creation.
        mEditText.setFilters(new InputFilter[]{new WMTextFilter(
                maxLength)});
    }

    private void initView() {
        mEditText = (EditText) findViewById(R.id.yyt_shared_dialog_edittext);
        mNumText = (TextView) findViewById(R.id.yyt_shared_dialog_numtext);
        mBtnLeft = (Button) findViewById(R.id.btn_left);
        mBtnRight = (Button) findViewById(R.id.btn_right);
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    private void setLeftListener(View.OnClickListener listener, int drawable) {
        mBtnLeft.setBackgroundResource(drawable);
        mBtnLeft.setOnClickListener(listener);
    }

    private void setRightListener(View.OnClickListener listener, int drawable, int visibile) {
        mBtnRight.setVisibility(visibile);
        mBtnRight.setBackgroundResource(drawable);
        mBtnRight.setOnClickListener(listener);
    }

    private void setEditTextString(String text) {
        mEditText.setText(text);
        // Added after setText, so the initial text fires no callback; the right button keeps the
        // drawable and clickable state from the constructor until the first edit.
        mEditText.addTextChangedListener(new MyTextWatcher());
    }

    private void setNumTextString(String text) {
        mNumText.setText(text);
    }

    /**
     * Drops an insertion whole when the current length, less the replaced range, plus the inserted
     * length exceeds the limit. Pasting 10 chars into 115 is rejected, not cut to 5.
     */
    private class WMTextFilter implements InputFilter {

        private int wMaxLength;

        public WMTextFilter(int maxLength) {
            wMaxLength = maxLength;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            try {
                // This is the length the field would have without the range being replaced:
                // selecting 5 chars in a full 120-char field gives 115, and 5 new chars bring it
                // to 120, which is allowed.
                int destLen = dest.toString().length() - (dend - dstart);
                int sourceLen = source.toString().length();
                if (destLen + sourceLen > wMaxLength) {
                    // Returning an empty string discards the whole insertion; returning null below
                    // keeps the input as typed.
                    return "";
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

    }

    private class MyTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // s is the full text after the change, so the counter shows 120 minus the trimmed
            // length, and whitespace-only text counts as empty.
            int x = maxLength - s.toString().trim().length();
            mNumText.setText(x + "");
            if (s.toString().trim().length() == 0) {
                // Empty or whitespace-only text greys out the right button and stops it taking
                // clicks; any other text restores its normal drawable and clickability.
                mBtnRight.setClickable(false);
                mBtnRight.setBackgroundResource(R.drawable.dialog_commit_gray_selector);
            } else {
                mBtnRight.setClickable(true);
                mBtnRight.setBackgroundResource(R.drawable.dialog_commit_selector);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    public EditText getEditText() {
        return mEditText;
    }

    /**
     * Replaces only the field; the watcher and filter stay on the view bound in initView.
     */
    public void setEditText(EditText mEditText) {
        this.mEditText = mEditText;
    }


    /**
     * Needs onCreate to have run, since mBtnLeft is bound there.
     */
    public void setLeftBtnUnenble() {
        mBtnLeft.setEnabled(false);
    }

}
