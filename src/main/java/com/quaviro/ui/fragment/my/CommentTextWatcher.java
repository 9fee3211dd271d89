package com.quaviro.ui.fragment.my;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import com.quaviro.ui.R;

import java.io.UnsupportedEncodingException;

/**
 * 用于评论编辑框的输入监听。
 */
public class CommentTextWatcher implements TextWatcher {

    /**
     * 最小，最大留言长度。
     */
    private int minLength, maxLength;

    /**
     * 光标所在起始位置，记录用于删除超出范围字符。
     */
    private int cursorStart, cursorEnd;

    /**
     * Set in onTextChanged, which runs before afterTextChanged for each edit.
     */
    private CharSequence lastText;

    private EditText editText;

    private ImageView sendButton;

    private Context context;

    /**
     * @param context    应用上下文
     * @param minLength  最小留言长度
     * @param maxLength  最大留言长度
     * @param editText   留言编辑框
     * @param sendButton 留言发送按钮，根据字符多少变换背景以及可用状态。
     */
    public CommentTextWatcher(Context context, int minLength, int maxLength, EditText editText, ImageView sendButton) {
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.editText = editText;
        this.sendButton = sendButton;
        this.context = context;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String newText = "";
        try {
            // If the encoding is unsupported, newText stays "", which disables sending whenever
            // minLength is above 0.
            newText = new String(lastText.toString().getBytes("utf-8"), "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // Length is measured after trimming, so whitespace-only input never enables the send
        // button.
        int length = newText.trim().length();
        if (length < minLength) {
            sendButton.setImageDrawable(context.getResources().getDrawable(R.mipmap.video_commentsend));
            sendButton.setEnabled(false);
        } else {
            sendButton.setImageDrawable(context.getResources().getDrawable(R.mipmap.video_comment_send_yes));
            sendButton.setEnabled(true);
        }
        // Removes the selection plus one character before it. setText fires this watcher again, so
        // trimming repeats until the length is within maxLength. The cursor is put back one place
        // left of where it was, but no further than the end of the text.
        if (lastText.length() > maxLength) {
            cursorStart = editText.getSelectionStart();
            cursorEnd = editText.getSelectionEnd();
            int tempSelection = cursorStart - 1;
            s.delete(cursorStart - 1, cursorEnd);
            editText.setText(s);
            editText.setSelection(Math.min(tempSelection, editText.getText().length()));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        lastText = s;
    }
}
