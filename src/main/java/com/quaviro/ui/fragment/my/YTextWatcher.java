/*
 * TextWatcher that enables a send icon only when the trimmed text has at least min characters, and
 * that removes the newest character once the text grows past max. onTextChanged saves the latest
 * text in temp and afterTextChanged reads it, so it relies on Android calling them in that order.
 */
package com.quaviro.ui.fragment.my;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import com.quaviro.ui.R;

import java.io.UnsupportedEncodingException;

/**
 * 限制字符串长度
 */
public class YTextWatcher implements TextWatcher {
    private CharSequence temp;//变化后的文本
    private int min,max;
    private ImageView mTextView;
    private int editStart;//光标开始位置
    private int editEnd;//光标结束位置
    private EditText mEditText;
    private Context mContext;

    public YTextWatcher(Context context, int min, int max, EditText mEditText, ImageView mTextView){
        this.min=min;
        this.max=max;
        this.mEditText = mEditText;
        this.mTextView = mTextView;
        mContext = context;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        temp = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String u8 = "";
        try {
            // Encoding and decoding as UTF-8 returns the same text, so lengths count UTF-16
            // characters, not bytes; if an exception were thrown, u8 stays "" and the icon is
            // disabled.
            u8 = new String(temp.toString().getBytes("utf-8"),"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Whitespace is ignored here: with min 1, text of only spaces keeps the icon disabled.
        if(u8.trim().length() < min) {
            mTextView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.video_commentsend));
            mTextView.setEnabled(false);
        } else {
            mTextView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.video_comment_send_yes));
            mTextView.setEnabled(true);
        }
        /** 判断temp字符长度是否大于最大字符长度*/
        if (temp.length() > max) {
            editStart = mEditText.getSelectionStart();
            editEnd = mEditText.getSelectionEnd();
            s.delete(editStart - 1, editEnd);
            int tempSelection = editStart - 1;
            mEditText.setText(s);
            mEditText.setSelection(tempSelection);
        }
    }
}
