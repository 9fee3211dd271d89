/*
 * A settings screen takes an email and the login password, then asks the server to change the
 * account email, send a verification email, or bind an email, depending on the mode. The mode
 * arrives as a launch argument. While the user types, modify and validate switch between each
 * other, but bind stays fixed. Whenever the email field loses focus, an existence check is sent,
 * and only bind-mode submit uses its stored result. Server replies arrive in querySuccess, keyed
 * by the query codes, and every reply except the email check finishes the host activity.
 */
package com.quaviro.ui.fragment.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.account.UserSession;
import com.quaviro.api.AccountApi;
import com.quaviro.task.entity.CheckEmailOrPhoneEntity;
import com.quaviro.task.entity.LoginEntity2;
import com.quaviro.task.entity.model.CheckEmailOrPhoneModel;
import com.quaviro.task.entity.model.CommonResultModel;
import com.quaviro.task.entity.model.LoginModel2;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.utils.StringUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.widget.SimpleTextWatcher;

public class SettingValidateOrModifyEmailFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Request codes are handed to AccountApi and come back in querySuccess to tell the replies
     * apart, so they must stay distinct.
     */
    private static final int QUERY_CHANGE_EMAIL = 0x00;
    private static final int QUERY_SEND_VALIDATE_EMAIL = 0x01;
    private static final int QUERY_CHECK_EMAIL = 0x02;
    private static final int QUERY_BIND_EMAIL = 0x03;

    private static final String MODE = "MODE";
    private static final int MODE_MODIFY = 0x00;     // 修改邮箱模式
    private static final int MODE_VALIDATE = 0x01;   // 验证邮箱模式
    private static final int MODE_BIND = 0x02;     // 绑定邮箱模式

    private EditText passwordEditText;
    private ImageButton passwordDeleteButton;
    private EditText emailEditText;
    private ImageButton emailDeleteButton;
    private Button submitButton;

    private EmailFocusListener focusListener;
    private EmailTextWatcher textWatcher;
    private int mode;

    private ImageView backIcon;
    private TextView titleText;

    private TextView labelText;

    /**
     * checkResult holds the reply of the last existence check, and checkedEmail holds the trimmed
     * email it was sent for. Bind-mode submit ignores a result whose email no longer matches the
     * field.
     */
    private CheckEmailOrPhoneEntity checkResult;
    private String checkedEmail;


    /**
     * Must run before anything else touches these fields; initLayout calls it right after the base
     * class inflates frag_setting_modify_email.
     */
    private void assignViews()
    {
        passwordEditText = (EditText) findViewById(R.id.et_password);
        passwordDeleteButton = (ImageButton) findViewById(R.id.ib_password_delete);
        emailEditText = (EditText) findViewById(R.id.et_email);
        emailDeleteButton = (ImageButton) findViewById(R.id.ib_email_delete);
        submitButton = (Button) findViewById(R.id.btn_change_email);
        backIcon = (ImageView) findViewById(R.id.iv_title_left);
        titleText = (TextView) findViewById(R.id.tv_title);
        labelText = (TextView) findViewById(R.id.tv_label);
    }

    /**
     * 更改邮箱
     */
    private void doChangeEmail()
    {
        // The password is not checked here. Its four-character minimum only takes effect through
        // the enabled state that updateChangeBtnStatus gives the button.
        if (!StringUtils.emailCheck(getEmail()))
        {
            ToastUtils.showToast(getString(R.string.please_input_right_email));
        }
        else
        {
            switch (mode)
            {
                case MODE_MODIFY:
                    AccountApi.changeEmail(this, getCommTaskListener(), QUERY_CHANGE_EMAIL, getPassword(), getEmail(), false);
                    break;
                case MODE_VALIDATE:
                    AccountApi.sendValidateEmail(this, getCommTaskListener(), QUERY_SEND_VALIDATE_EMAIL, getEmail(), getPassword());
                    break;
                case MODE_BIND:
                    // In bind mode nothing is sent until a checkEmail response has set
                    // checkResult for the email currently typed, which happens after the email
                    // field loses focus. Until then, tapping submit does nothing.
                    if (checkResult != null && getEmail().equals(checkedEmail))
                    {
                        if (checkResult.isExist())
                        {
                            // The second argument tells the server whether the email belongs to an
                            // existing account ("exist") or is new ("new"), taken from the last
                            // check result.
                            AccountApi.bindEmail(this, getCommTaskListener(), QUERY_BIND_EMAIL, "exist", getEmail(), getPassword());
                        }
                        else
                        {
                            AccountApi.bindEmail(this, getCommTaskListener(), QUERY_BIND_EMAIL, "new", getEmail(), getPassword());
                        }
                    }
                    break;
            }
        }

    }

    /**
     * The button is disabled directly because an empty email can never pass the email check;
     * likewise an empty password fails the four-character rule.
     */
    private void doClearEmail()
    {
        ViewUtils.setTextView(emailEditText, "");
        submitButton.setEnabled(false);
    }

    private void doClearPwd()
    {
        ViewUtils.setTextView(passwordEditText, "");
        submitButton.setEnabled(false);
    }

    /**
     * Opens this fragment inside a FragmentContainerActivity with the mode stored under MODE;
     * initLayout reads it back.
     */
    public static void launch(BaseActivity context, int mode)
    {
        FragmentArgs args = new FragmentArgs();
        args.add(MODE, mode);
        FragmentContainerActivity.launch(context, SettingValidateOrModifyEmailFragment.class, args);
    }

    /**
     * 更新修改邮箱按钮
     */
    private void updateChangeBtnStatus()
    {
        // Both values are trimmed first. Example: a valid email with password "abc" keeps the
        // button off because 3 < 4, and a fourth character enables it.
        boolean emailEnable = StringUtils.emailCheck(getEmail());
        boolean passwordEnable = getPassword().length() >= 4;
        if (submitButton != null)
        {
            submitButton.setEnabled(emailEnable && passwordEnable);
        }
        if (!TextUtils.isEmpty(getEmail()))
        {
            emailDeleteButton.setVisibility(View.VISIBLE);
        }
        else
        {
            emailDeleteButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(getPassword()))
        {
            passwordDeleteButton.setVisibility(View.VISIBLE);
        }
        else
        {
            passwordDeleteButton.setVisibility(View.GONE);
        }
    }

    private void updateModeStatus()
    {
        if (mode != MODE_BIND)
        {
            if (!isModifyEmail())
            {
                mode = MODE_VALIDATE;
            }
            else
            {
                mode = MODE_MODIFY;
            }
        }
        updateTitleAndCompleteBtnStatus();
    }

    private void updateTitleAndCompleteBtnStatus()
    {
        // Modify and validate show the same label and button text and differ only in the title.
        switch (mode)
        {
            case MODE_MODIFY:
                ViewUtils.setTextView(titleText, "更改邮箱");
                ViewUtils.setTextView(labelText, "请输入您需要更改的邮箱并填写登录密码，验证成功后需重新登录账号才可生效。");
                ViewUtils.setTextView(submitButton, "发送邮箱验证码");
                break;
            case MODE_VALIDATE:
                ViewUtils.setTextView(titleText, "验证邮箱");
                ViewUtils.setTextView(labelText, "请输入您需要更改的邮箱并填写登录密码，验证成功后需重新登录账号才可生效。");
                ViewUtils.setTextView(submitButton, "发送邮箱验证码");
                break;
            case MODE_BIND:
                ViewUtils.setTextView(titleText, "绑定邮箱");
                ViewUtils.setTextView(labelText, "请输入您绑定的邮箱");
                ViewUtils.setTextView(submitButton, "确定");
                break;
        }
    }

    public String getEmail()
    {
        // Returns an empty string instead of dereferencing a null view when called before
        // assignViews.
        return emailEditText != null ? emailEditText.getText().toString().trim() : "";
    }

    public String getPassword()
    {
        return passwordEditText != null ? passwordEditText.getText().toString().trim() : "";
    }

    @Override
    protected int inflateContentView()
    {
        return R.layout.frag_setting_modify_email;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState)
    {
        // Without arguments the mode keeps its default 0, which is MODE_MODIFY, and titles stay
        // unset until the first text change calls updateModeStatus.
        super.initLayout(inflater, savedInstanceState);
        assignViews();

        textWatcher = new EmailTextWatcher();
        focusListener = new EmailFocusListener();

        ViewUtils.setClickListener(backIcon, this);

        emailEditText.addTextChangedListener(textWatcher);
        emailEditText.setOnFocusChangeListener(focusListener);
        passwordEditText.addTextChangedListener(textWatcher);
        emailDeleteButton.setOnClickListener(this);
        passwordDeleteButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        if (getArguments() != null)
        {
            mode = getArguments().getInt(MODE);
            if (mode == MODE_VALIDATE)
            {
                // Validate mode prefills the stored email, which requires a signed-in user detail
                // because it is used without a null check.
                ViewUtils.setTextView(emailEditText, UserSession.getUserDetailEntity().getEmail());
            }
            updateTitleAndCompleteBtnStatus();
        }
    }

    public boolean isModifyEmail()
    {
        // True only when a stored email exists and the typed, trimmed email differs from it; the
        // comparison is case-sensitive.
        return !TextUtils.isEmpty(UserSession.getUserDetailEntity().getEmail()) && !getEmail().equals(UserSession.getUserDetailEntity().getEmail());
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_change_email:
                doChangeEmail();
                break;

            case R.id.ib_email_delete:
                doClearEmail();
                break;
            case R.id.ib_password_delete:
                doClearPwd();
                break;
            case R.id.iv_title_left:
                // The back arrow closes the whole host activity, not just this fragment.
                getBaseActivity().finish();
                break;
        }
    }

    /**
     * One instance serves both fields, so a change in either recomputes the mode, the title and
     * the button state.
     */
    private class EmailTextWatcher extends SimpleTextWatcher
    {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            updateModeStatus();
            updateChangeBtnStatus();
        }
    }

    private class EmailFocusListener implements View.OnFocusChangeListener
    {
        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            // An invalid email only shows a toast and sends nothing, leaving the previous
            // checkResult and checkedEmail as they were.
            if (!hasFocus)
            {
                if (!StringUtils.emailCheck(getEmail()))
                {
                    ToastUtils.showToast(getString(R.string.please_input_right_email));
                    return;
                }
                // checkedEmail is recorded when the request is sent; checkResult is set later when
                // the reply arrives.
                checkedEmail = getEmail();
                AccountApi.checkEmail(SettingValidateOrModifyEmailFragment.this, getCommTaskListener(), QUERY_CHECK_EMAIL, getEmail());
            }
        }
    }

    /**
     * Detaching while hidden stops mode changes and check requests from firing until onUserVisible
     * reattaches them.
     */
    @Override
    protected void onUserInvisible()
    {
        super.onUserInvisible();
        emailEditText.removeTextChangedListener(textWatcher);
        passwordEditText.removeTextChangedListener(textWatcher);
        emailEditText.setOnFocusChangeListener(null);
    }

    @Override
    protected void onUserVisible()
    {
        super.onUserVisible();
        // Removing before adding keeps each watcher registered once; a TextView keeps a list of
        // watchers, so adding twice would run one twice per change.
        emailEditText.removeTextChangedListener(textWatcher);
        passwordEditText.removeTextChangedListener(textWatcher);
        emailEditText.addTextChangedListener(textWatcher);
        passwordEditText.addTextChangedListener(textWatcher);
        emailEditText.setOnFocusChangeListener(focusListener);
    }

    @Override
    protected void querySuccess(int queryCode, int cacheCode, int pageIndex, Object data)
    {
        switch (queryCode)
        {
            // The success toast names the stored account email rather than the typed one, and the
            // activity finishes whether or not the send succeeded.
            case QUERY_SEND_VALIDATE_EMAIL:
                CommonResultModel.DataEntity validateResult = ((CommonResultModel) data).getData();
                if (validateResult.isSuccess())
                {
                    ToastUtils.showToast(getString(R.string.send_email, UserSession.getUserDetailEntity().getEmail()));
                }
                else
                {
                    ToastUtils.showToast(validateResult.getMessage());
                }
                getBaseActivity().finish();
                break;
            case QUERY_CHANGE_EMAIL:
                CommonResultModel.DataEntity modifyResult = ((CommonResultModel) data).getData();
                // On success the typed email is recorded in the session as the pending new email,
                // marked not expired. A failure shows no message and still finishes.
                if (modifyResult.isSuccess())
                {
                    UserSession.getUserDetailEntity().setNewEmail(emailEditText.getText().toString().trim());
                    UserSession.getUserDetailEntity().setNewEmailExpired(false);
                    ToastUtils.showToast(getString(R.string.setting_change_email_success_label));
                }
                getBaseActivity().finish();
                break;
            case QUERY_CHECK_EMAIL:
                // Kept for bind-mode submit. An existing account shows the server's message, and a
                // new email shows a fixed prompt for a new password.
                checkResult = ((CheckEmailOrPhoneModel) data).getData();
                if (checkResult.isExist())
                {
                    ToastUtils.showToast(checkResult.getMessage());
                }
                else
                {
                    ToastUtils.showToast("该邮箱尚未绑定，请输入新密码");
                }
                break;
            case QUERY_BIND_EMAIL:
                // The answer is the account's token and user with the email bound; the server
                // mails the email a verification.
                LoginEntity2 bindResult = ((LoginModel2) data).getData();
                // Token and user in the session are both replaced from the bind reply before the
                // activity finishes.
                UserSession.setTokenEntity(bindResult);
                UserSession.setUserDetailEntity(bindResult.getUser());
                ToastUtils.showToast(getString(R.string.send_email, getEmail()));
                getBaseActivity().finish();
                break;
        }
    }
}
