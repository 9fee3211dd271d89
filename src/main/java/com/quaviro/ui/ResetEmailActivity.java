/*
 * Lets the user change the account email by entering the current password and a new email. Both
 * fields feed one validation rule that enables the submit button. On submit, the trimmed password
 * is passed through EncodeUtils.encoder, the trimmed email is sent as is, and the request goes to
 * TaskHelper.changeEmail tagged 177. processTaskFinish matches that tag: on success it writes the
 * sent email into the user data held by UserDataController and closes the screen, and on failure
 * it only hides the loading dialog.
 */
package com.quaviro.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.quaviro.R;
import com.quaviro.controller.UserDataController;
import com.quaviro.task.TaskHelper;
import com.quaviro.utils.EncodeUtils;
import com.quaviro.utils.Utils;

import roboguice.inject.InjectView;

public class ResetEmailActivity extends BaseActivity {
    @InjectView(R.id.title_textview)
    ImageView titleIV;
    @InjectView(R.id.title_return_btn)
    ImageButton titleReturn;
    @InjectView(R.id.reset_email_oldpsw_editText1)
    EditText mOldPsw_edit;
    @InjectView(R.id.reset_email_newpsw_editText1)
    EditText mNewEmain_edit;
    @InjectView(R.id.reset_email_delete_oldpsw_imageView3)
    ImageView mDel_psw;
    @InjectView(R.id.reset_email_delete_newpsw_imageView3)
    ImageView mDel_Email;
    @InjectView(R.id.updatepsw_commit_btn)
    ImageButton mChangeBtn;

    /**
     * Captured at submit time so that processTaskFinish stores exactly the trimmed email that was
     * sent, even if the field is edited while the request runs.
     */
    private String mEmailStr;
    private String mPasswordStr;
    /**
     * Set in initialize; hideSoftInput does nothing while it is still null.
     */
    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_email);
        // initialize uses the injected views, so it runs only after setContentView.
        initialize(savedInstanceState);
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        titleIV.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_updateemail));
        titleReturn.setOnClickListener(new MyOnclickListener());

        // Each watcher rereads both fields, so an edit in either field reevaluates the whole form.
        mOldPsw_edit.addTextChangedListener(new MyTextWatcher());
        mNewEmain_edit.addTextChangedListener(new MyTextWatcher());

        mDel_Email.setOnClickListener(new MyOnclickListener());
        mDel_Email.setVisibility(View.GONE);

        mDel_psw.setOnClickListener(new MyOnclickListener());
        mDel_psw.setVisibility(View.GONE);

        mChangeBtn.setOnClickListener(new MyOnclickListener());
        // The button starts disabled; only MyTextWatcher turns it on.
        mChangeBtn.setEnabled(false);
        mChangeBtn.setBackgroundResource(R.drawable.reset_account_btn_selector_false);

        // mLoadingDialog is inherited, and it is hidden here in case it is already showing when
        // the screen opens.
        mLoadingDialog.dismiss();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        super.initialize(savedInstanceState);
    }

    private class MyOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Views are compared one by one, so a single listener type serves the return button,
            // both delete icons and the submit button.
            if(v.equals(titleReturn)) {
                hideSoftInput();
                onBackPressed();
            } else if(v.equals(mDel_Email)) {
                mNewEmain_edit.setText("");
            } else if(v.equals(mDel_psw)) {
                mOldPsw_edit.setText("");
            } else if(v.equals(mChangeBtn)) {
                // The dialog is shown before the request starts, and processTaskFinish is the only
                // place that hides it again.
                mLoadingDialog.show();
                hideSoftInput();
                mEmailStr = mNewEmain_edit.getText().toString().trim();
                mPasswordStr = mOldPsw_edit.getText().toString().trim();
                TaskHelper.changeEmail(ResetEmailActivity.this, mListener, 177, EncodeUtils
                        .encoder(mPasswordStr), mEmailStr, false);
            }
        }
    }

    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both lengths are of the trimmed text, so spaces alone count as empty. For example,
            // password "abc" (3) keeps the button disabled whatever the email is, while "abcd" (4)
            // plus one email character enables it.
            int CHAR_NUM = mOldPsw_edit.getText().toString().trim().length();
            int EMAIL_NUM = mNewEmain_edit.getText().toString().trim().length();
            if(CHAR_NUM >= 4 && EMAIL_NUM > 0) {
                mChangeBtn.setEnabled(true);
                mChangeBtn.setBackgroundResource(R.drawable.reset_account_btn_selector);
            } else {
                mChangeBtn.setEnabled(false);
                mChangeBtn.setBackgroundResource(R.drawable.reset_account_btn_selector_false);
            }

            // Each delete icon is shown only while its own field holds non-blank text.
            if(CHAR_NUM > 0) {
                mDel_psw.setVisibility(View.VISIBLE);
            } else {
                mDel_psw.setVisibility(View.GONE);
            }

            if(EMAIL_NUM > 0) {
                mDel_Email.setVisibility(View.VISIBLE);
            } else {
                mDel_Email.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void processTaskFinish(int what, int arg1, Object obj) {
        // A success with a tag other than 177 leaves the dialog and the screen unchanged, while
        // any failure only dismisses the dialog.
        if(what == 0) {
            if(arg1 == 177) {
                mLoadingDialog.dismiss();
                UserDataController.getInstance().getUserShow().setNewEmail(mEmailStr);
                Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            mLoadingDialog.dismiss();
        }
        // The base handler is called on every path, after the local handling.
        super.processTaskFinish(what, arg1, obj);
    }

    private void hideSoftInput() {
        if(imm != null) {
            imm.hideSoftInputFromWindow(mOldPsw_edit.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(mNewEmain_edit.getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden first. finish then follows the default back handling, and the
        // exit animation slides the screen out to the left.
        Utils.HideSoftInput(ResetEmailActivity.this);
        super.onBackPressed();
        finish();
        overridePendingTransition(0, R.anim.push_left_out);
    }
}
