/*
 * Shows a one-field input dialog with two modes picked by videoId. With a video id, commit creates
 * a playlist for that video; with a null id, it edits the user's nickname. Commit stays disabled
 * until the text watcher sees at least one non-space character. onStart opens the soft keyboard
 * and, in nickname mode, prefills the current nickname with a 30-limit length filter. The nickname
 * request reports back through onTaskFinish, which saves the name to the cached user profile on
 * success and then forwards the result to the caller's listener.
 */
package com.quaviro.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quaviro.controller.UserDataController;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.TaskHelper;
import com.quaviro.ui.R;
import com.quaviro.utils.EditTextLengthFilter;
import com.quaviro.utils.Helper;
import com.quaviro.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class InputDialog extends Dialog implements ITaskListener {
    private String               videoId;
    private String               title;
    private Button               mCommitBtn;
    private Button               mCancelBtn;
    private EditText             mEditText;
    private InputMethodManager   imm;
    private ITaskListener        mListener;
    private Context              context;
    private String               mNickName;

    public InputDialog(Context context) {
        super(context);
    }

    /**
     * Without a nickname, mNickName stays null and the field starts with no prefilled text.
     */
    public InputDialog(Context context, int theme, String videoId,
            ITaskListener listener) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.videoId = videoId;
        mListener = listener;
    }

    public InputDialog(Context context, int theme, String videoId,
            ITaskListener listener, String nickName) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.videoId = videoId;
        mListener = listener;
        mNickName = nickName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_ylist);
        initView();
    }

    /**
     * This runs on every start, so in nickname mode reopening the dialog writes mNickName into the
     * field again and replaces any text typed before.
     */
    @Override
    protected void onStart() {
        imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                InputMethodManager.HIDE_NOT_ALWAYS);
        if (videoId == null) {
            mEditText.setText(mNickName);
            // Moves the cursor to the end of the prefilled name, e.g. after the 5th character of a
            // 5-character name; skipped for null, where length() would throw.
            if (mNickName != null && !"".equals(mNickName)) {
                mEditText.setSelection(mNickName.length());
            }
            // The 30 limit is counted by EditTextLengthFilter's own rule; setFilters replaces any
            // filters the field already had.
            InputFilter[] filter = new InputFilter[] { new EditTextLengthFilter(
                    30, context) };
            mEditText.setFilters(filter);
        }
        super.onStart();
    }

    private void initView() {
        mEditText = (EditText) findViewById(R.id.dialog_new_yuelist_edit);
        mEditText.addTextChangedListener(new MyTextWatcher());
        mCommitBtn = (Button) findViewById(R.id.dialog_commit);
        mCommitBtn.setBackgroundResource(R.drawable.dialog_commit_selector);
        // Commit starts disabled; MyTextWatcher turns it on once the trimmed text is non-empty.
        mCommitBtn.setClickable(false);
        mCommitBtn.setEnabled(false);
        mCommitBtn.setOnClickListener(new MyOnClickListener());
        mCancelBtn = (Button) findViewById(R.id.dialog_cancel);
        mCancelBtn.setOnClickListener(new MyOnClickListener());
        TextView dialog_textview = (TextView) findViewById(R.id.dialog_textview);
        if (videoId == null) {
            mEditText.setHint("请输入新的昵称");
        } else {
            dialog_textview.setText("新建悦单");
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.equals(mCommitBtn)) {
                // The trimmed title is kept in a field so onTaskFinish can write it to the profile
                // when the task result arrives later.
                title = mEditText.getText().toString().trim();
                List<String> strlist = new ArrayList<String>();
                if (!StringUtils.isEmpty(videoId)) {
                    strlist.add(videoId);
                    // The playlist task reports to mListener directly, so onTaskFinish in this
                    // class never sees its result.
                    TaskHelper.createMyPlayList(context, mListener, 84, title, videoId);
                } else {
                    // Whether or not the check passes, the dialog is closed below; on failure only
                    // the toast is shown and the typed text is gone.
                    if (StringUtils.nickNameCheck(title)) {
                        TaskHelper.modifyNickName(context, InputDialog.this, 107, title);
                    }else{
                        Helper.DisplayFailedToastDialog(context, "请输入1-30个中英文,数字,_或-");
                    }
                }
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                }
                // cancel() after dismiss() also fires any OnCancelListener set on this dialog, on
                // both the commit and the cancel path.
                InputDialog.this.dismiss();
                InputDialog.this.cancel();
            } else if (v.equals(mCancelBtn)) {
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                }
                InputDialog.this.dismiss();
                InputDialog.this.cancel();
            }
        }
    }

    private class MyTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            // Whitespace-only input such as "   " trims to length 0 and keeps commit off; both
            // branches set the same selector, so its look follows the enabled state.
            if (s.toString().trim().length() < 1) {
                mCommitBtn.setBackgroundResource(R.drawable.dialog_commit_selector);
                mCommitBtn.setClickable(false);
                mCommitBtn.setEnabled(false);
            } else {
                mCommitBtn.setBackgroundResource(R.drawable.dialog_commit_selector);
                mCommitBtn.setClickable(true);
                mCommitBtn.setEnabled(true);
            }

        }

    }

    /**
     * Only request 107 is handled; the profile is updated before forwarding, so the listener
     * already sees the new name, and mListener must not be null here.
     */
    @Override
    public void onTaskFinish(int result, int request, Object data) {
        // 107: nickname modification request, 0: success
        if (request == 107) {
            if (result == 0) {
                UserDataController.getInstance().getUserShow().setNickName(title);
            }
            mListener.onTaskFinish(result, request, data);
        }
    }
}
