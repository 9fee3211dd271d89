/*
 * Lets the user change their password using three fields: current, new and repeated new password,
 * each with its own clear button. A PasswordWatcher on every field recomputes all three clear
 * buttons and enables submit once each trimmed field holds at least four characters. On submit,
 * the new and repeated passwords are checked with StringUtils.isPasswordReg and then compared.
 * Only if all checks pass are the values sent through ServiceApi.updatePsw as task id 0.
 * querySuccess for that task shows a success toast and closes the host activity.
 */
package com.quaviro.ui.fragment.setting;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.api.ServiceApi;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.utils.StringUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.widget.SimpleTextWatcher;

public class SettingModifyPasswordFragment extends BaseFragment implements OnClickListener
{
    private ImageView backButton;
    private TextView titleView;
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private ImageButton oldPasswordClearButton;
    private ImageButton newPasswordClearButton;
    private ImageButton confirmPasswordClearButton;
    private Button submitButton;

    private void assignViews()
    {
        backButton = (ImageView) findViewById(R.id.iv_title_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        oldPasswordEdit = (EditText) findViewById(R.id.et_password);
        newPasswordEdit = (EditText) findViewById(R.id.et_new_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.et_new_password_again);
        oldPasswordClearButton = (ImageButton) findViewById(R.id.ib_password_delete);
        newPasswordClearButton = (ImageButton) findViewById(R.id.ib_new_password_delete);
        confirmPasswordClearButton = (ImageButton) findViewById(R.id.ib_new_password_delete_again);
        submitButton = (Button) findViewById(R.id.btn_submit);
    }

    /**
     * Each clear helper empties its field and disables submit at once, since an empty field is
     * below the four-character minimum the watcher enforces.
     */
    private void doClearNewPassword()
    {
        ViewUtils.setTextView(newPasswordEdit, "");
        ViewUtils.setViewEnableState(submitButton, false);
    }

    private void doClearNewPasswordAgain()
    {
        ViewUtils.setTextView(confirmPasswordEdit, "");
        ViewUtils.setViewEnableState(submitButton, false);
    }

    private void doClearPassword()
    {
        ViewUtils.setTextView(oldPasswordEdit, "");
        ViewUtils.setViewEnableState(submitButton, false);
    }

    private void doModifyPassword()
    {
        // All three values are trimmed, so surrounding spaces are dropped both before validation
        // and before sending.
        String oldPassword = oldPasswordEdit.getText().toString().trim();
        String newPassword = newPasswordEdit.getText().toString().trim();
        String confirmPassword = confirmPasswordEdit.getText().toString().trim();

        // Checks run in order and stop at the first failure: format of the new password, format of
        // the repeat, then equality. The current password is not checked here and goes to the
        // server trimmed.
        if (!StringUtils.isPasswordReg(newPassword))
        {
            ToastUtils.showToast(getString(R.string.please_input_right_password));
        }
        else if (!StringUtils.isPasswordReg(confirmPassword))
        {
            ToastUtils.showToast(getString(R.string.please_input_right_password));
        }
        else if (!newPassword.equals(confirmPassword))
        {
            ToastUtils.showToast(getString(R.string.please_input_equal_password));
        }
        else
        {
            // Sends both the new and the repeated password. Task id 0 is what querySuccess
            // matches.
            ServiceApi.updatePsw(this, getTaskListener(), 0, oldPassword, newPassword, confirmPassword);
        }
    }

    public static void launch(Activity from)
    {
        FragmentContainerActivity.launch(from, SettingModifyPasswordFragment.class, null);
    }

    @Override
    protected int inflateContentView()
    {
        return R.layout.frag_setting_modify_password;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState)
    {
        super.initLayout(inflater, savedInstanceState);
        assignViews();
        ViewUtils.setTextView(titleView, getString(R.string.setting_modify_possword_title));

        ViewUtils.setClickListener(backButton, this);
        ViewUtils.setClickListener(oldPasswordClearButton, this);
        ViewUtils.setClickListener(newPasswordClearButton, this);
        ViewUtils.setClickListener(confirmPasswordClearButton, this);
        ViewUtils.setClickListener(submitButton, this);

        // There is a separate watcher per field, but each reads all three fields. Typing in any
        // field therefore refreshes every clear button and the submit state.
        ViewUtils.addTextChangedListener(oldPasswordEdit, new PasswordWatcher());
        ViewUtils.addTextChangedListener(newPasswordEdit, new PasswordWatcher());
        ViewUtils.addTextChangedListener(confirmPasswordEdit, new PasswordWatcher());
    }

    @Override
    public void onClick(View clickView)
    {
        switch (clickView.getId())
        {
            case R.id.ib_password_delete:
                doClearPassword();
                break;
            case R.id.ib_new_password_delete:
                doClearNewPassword();
                break;
            case R.id.ib_new_password_delete_again:
                doClearNewPasswordAgain();
                break;
            case R.id.btn_submit:
                doModifyPassword();
                break;
            case R.id.iv_title_left:
                getBaseActivity().finish();
                break;
        }
    }

    @Override
    protected void querySuccess(int taskId, int statusCode, int responseCode, Object model)
    {
        // Base handling runs first, then the task-specific reaction.
        super.querySuccess(taskId, statusCode, responseCode, model);
        if (taskId == 0)
        {
            ToastUtils.showToast(getString(R.string.setting_modify_password_success_label));
            getBaseActivity().finish();
        }
    }

    private class PasswordWatcher extends SimpleTextWatcher
    {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            String oldPassword = oldPasswordEdit.getText().toString().trim();
            String newPassword = newPasswordEdit.getText().toString().trim();
            String confirmPassword = confirmPasswordEdit.getText().toString().trim();

            if (submitButton != null)
            {
                // The double negation reduces to: every trimmed field has length >= 4. Example:
                // old "abc" with new and repeat "abcdef" gives 3 < 4, so submit stays disabled.
                ViewUtils.setViewEnableState(submitButton, !(oldPassword.length() < 4 || newPassword.length() < 4 || !(confirmPassword.length() >= 4)));
            }

            // Clear buttons follow trimmed emptiness, so a field holding only spaces hides its
            // clear button.
            if (!TextUtils.isEmpty(oldPassword))
            {
                oldPasswordClearButton.setVisibility(View.VISIBLE);
            }
            else
            {
                oldPasswordClearButton.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(newPassword))
            {
                newPasswordClearButton.setVisibility(View.VISIBLE);
            }
            else
            {
                newPasswordClearButton.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(confirmPassword))
            {
                confirmPasswordClearButton.setVisibility(View.VISIBLE);
            }
            else
            {
                confirmPasswordClearButton.setVisibility(View.GONE);
            }
        }
    }
}
