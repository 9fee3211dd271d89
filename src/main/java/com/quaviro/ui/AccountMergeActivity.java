/*
 * Lets a logged-in user either bind an email to their account or merge it with an existing email
 * account, chosen by the boolean intent extra isBindEmail, which sets the type sent to the server
 * ("new" for binding, "exist" for merging) and the title art. The commit button reads and checks
 * the input, then calls TaskHelper.mergeAccount with request code 32. processTaskFinish catches
 * that result, stores bindResultStatus, then asks TaskHelper.getUserShow with code 24 and, when
 * that second reply arrives, shows a dialog chosen by the stored status. A text watcher keeps the
 * commit button and the clear icons in step with the two fields.
 */
package com.quaviro.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.controller.UserDataController;
import com.quaviro.data.TokenEntity;
import com.quaviro.task.TaskHelper;
import com.quaviro.utils.Helper;
import com.quaviro.utils.StringUtils;
import com.quaviro.widget.YinyuetaiDialog;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

/**
 * 帐号合并 / 绑定邮箱
 */
public class AccountMergeActivity extends BaseActivity implements
        View.OnFocusChangeListener {

    /********************** 常量 ************************/
    private static final String PAGE_NAME = "绑定邮箱界面";

    /********************** UI ************************/
    @InjectView(R.id.title_textview)
    ImageView titleIV;
    /**
     * The return button and back key both end up in onBackPressed.
     */
    @InjectView(R.id.title_return_btn)
    ImageButton titleReturn;

    // 邮箱栏
    @InjectView(R.id.merge_email_editText1)
    EditText mEmail_edit;
    @InjectView(R.id.account_email_icon_imageview)
    ImageView mEmailIcon;
    @InjectView(R.id.merge_delete_email_imageView3)
    ImageView mDelEmail;

    // 框架
    @InjectView(R.id.framelayout_psw)
    FrameLayout framelayout_psw;

    // 密码栏
    @InjectView(R.id.merge_psw_editText1)
    EditText mPsw_edit;
    @InjectView(R.id.account_psw_icon_imageview)
    ImageView mPswIcon;
    @InjectView(R.id.merge_delete_psw_imageView3)
    ImageView mDelPsw;

    // 其他布局
    @InjectView(R.id.mergeemail_commit_btn)
    ImageButton mCommitBtn;
    @InjectView(R.id.tv_bindtext)
    TextView tv_bindtext;
    /****************** 变量 ***************/
    private YinyuetaiDialog mMergeDialog;

    // 输入信息变量
    private String type;
    /**
     * Filled from the trimmed fields only when commit is pressed.
     */
    private String mEmailStr;
    private String mPswStr;
    /**
     * Set once in onCreate from the intent extra; false means merge mode.
     */
    private boolean isBindEmail;
    /**
     * Cleared only for phone logins in bind mode; the text watcher then needs just the email field
     * to enable commit.
     */
    private boolean isShowPswEdit = true;// 判断密码栏是否显示

    /**
     * Holds the server's bindResultStatus between the code-32 reply and the code-24 reply; 0 means
     * no dialog is shown. If a later reply fails to parse, the previous value is kept.
     */
    private int bindStatus = 0;

    @Override
    protected void processTaskFinish(int what, int arg1, Object resultEntity) {
        // Any what other than 0 just closes the loading dialog; arg1 is the request code passed to
        // TaskHelper.
        if (what == 0) {
            if (arg1 == 32) {
                // A JSON error is swallowed, so bindStatus keeps its old value (0 on the first
                // try) and the refresh still runs.
                try {
                    bindStatus = new JSONObject(resultEntity.toString())
                            .getInt("bindResultStatus");
                } catch (JSONException e) {
                }
                // The user record is fetched again after every merge reply, and the result dialog
                // waits for that second reply (code 24).
                TaskHelper.getUserShow(this, mListener, 24);
            }
            // The loading dialog opened on commit stays up across both requests and closes here.
            if (arg1 == 24) {
                mLoadingDialog.dismiss();
                TokenEntity mTokenEntity = UserDataController.getInstance()
                        .getToken();
                // No dialog is shown if no token is held after the refresh.
                if (mTokenEntity != null) {
                    // Status 1 is success, 2 and 3 give their own error messages, and any other
                    // non-zero value shows nothing.
                    if (bindStatus != 0) {
                        String msg = "";
                        if (bindStatus == 1) {
                            msg = this.getResources().getString(
                                    R.string.account_merge_success);

                            // Only in this success dialog does the confirm button also finish the
                            // activity; cancel just closes it.
                            mMergeDialog = new YinyuetaiDialog(this,
                                    R.style.InputDialogStyle, this
                                            .getResources().getString(
                                                    R.string.playhistory_dialog_title),
                                    0, msg, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Clearing the field lets the next result build a
                                            // fresh dialog.
                                            mMergeDialog.dismiss();
                                            mMergeDialog.cancel();
                                            mMergeDialog = null;
                                            finish();
                                        }
                                    }, R.drawable.dialog_commit_selector,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mMergeDialog.dismiss();
                                            mMergeDialog.cancel();
                                            mMergeDialog = null;
                                        }
                                    }, R.drawable.dialog_cancel_selector, 8);
                            if(!mMergeDialog.isShowing()){
                            	mMergeDialog.show();
                            }
                        } else if (bindStatus == 2) {
                            // Same dialog as above, except confirm only closes it.
                            msg = this
                                    .getResources()
                                    .getString(
                                            R.string.account_merge_another_email);

                            mMergeDialog = new YinyuetaiDialog(this,
                                    R.style.InputDialogStyle, this
                                            .getResources().getString(
                                                    R.string.playhistory_dialog_title),
                                    0, msg, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mMergeDialog.dismiss();
                                            mMergeDialog.cancel();
                                            mMergeDialog = null;
                                        }
                                    }, R.drawable.dialog_commit_selector,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mMergeDialog.dismiss();
                                            mMergeDialog.cancel();
                                            mMergeDialog = null;
                                        }
                                    }, R.drawable.dialog_cancel_selector, 8);
                            if(!mMergeDialog.isShowing()){
                            	mMergeDialog.show();
                            }
                        } else {
                            // Status 3 uses the phone-account error text; its buttons both just
                            // close the dialog.
                            if (bindStatus == 3) {
                                msg = this
                                        .getResources()
                                        .getString(
                                                R.string.account_merge_withphone_bad);

                                mMergeDialog = new YinyuetaiDialog(
                                        this,
                                        R.style.InputDialogStyle,
                                        this.getResources()
                                                .getString(
                                                        R.string.playhistory_dialog_title),
                                        0, msg, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mMergeDialog.dismiss();
                                                mMergeDialog.cancel();
                                                mMergeDialog = null;
                                            }
                                        },
                                        R.drawable.dialog_commit_selector,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mMergeDialog.dismiss();
                                                mMergeDialog.cancel();
                                                mMergeDialog = null;
                                            }
                                        }, R.drawable.dialog_cancel_selector, 8);
                                if(!mMergeDialog.isShowing()){
                                	mMergeDialog.show();
                                }
                            }
                        }
                    }
                }
            }
        } else {
            mLoadingDialog.dismiss();
        }
        super.processTaskFinish(what, arg1, resultEntity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.account_merge);

        // 是否绑定邮箱状态
        this.isBindEmail = getIntent().getBooleanExtra("isBindEmail", false);

        if (isBindEmail) {
            this.type = "new";
        } else {
            this.type = "exist";
        }

        // initialize disables the commit button, so the phone-login check below has to come after
        // it or its setEnabled(true) would be undone.
        initialize(savedInstanceState);

        // 首先判断登陆方式
        String phone_login = UserDataController.getInstance()
                .getToken().getUser().getPhone();
        String weibo_login = UserDataController.getInstance()
                .getToken().getUser().getSinaUserName();

        // Example: bind mode with phone "138..." and an empty Sina name hides the password row and
        // enables commit at once; a user with a Sina name keeps both rows.
        if (isBindEmail && !StringUtils.isEmpty(phone_login)
                && StringUtils.isEmpty(weibo_login)) {
            framelayout_psw.setVisibility(View.GONE);
            isShowPswEdit = false;
            mCommitBtn.setEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page timing is started here and ended in onPause.
        MobclickAgent.onPageStart(PAGE_NAME); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME); // 保证 onPageEnd 在 MobclickAgent.onPause 之前调用
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        // Only bind mode replaces the bottom hint text; merge mode keeps the layout's text.
        if (isBindEmail) {
            this.titleIV.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.title_bindemail));
            this.tv_bindtext.setText(getResources().getString(
                    R.string.account_bindemail_bottom_textview));
        } else {
            this.titleIV.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.title_mergeaccount));
        }

        // Each MyOnClickListener instance tells views apart by equality, so the same class serves
        // the return, clear and commit buttons.
        this.titleReturn.setOnClickListener(new MyOnClickListener());
        this.mEmail_edit.addTextChangedListener(new MyTextWatcher());
        this.mPsw_edit.addTextChangedListener(new MyTextWatcher());

        this.mDelEmail.setOnClickListener(new MyOnClickListener());
        // Clear icons start hidden and are shown by the watcher once a field has text.
        this.mDelEmail.setVisibility(View.INVISIBLE);

        this.mDelPsw.setOnClickListener(new MyOnClickListener());
        this.mDelPsw.setVisibility(View.INVISIBLE);

        this.mCommitBtn.setOnClickListener(new MyOnClickListener());
        // Commit starts disabled until the watcher sees enough input.
        this.mCommitBtn.setEnabled(false);
        this.mCommitBtn.setBackgroundResource(R.drawable.update_psw_btn_false);

        // 设置焦点监听器
        this.mEmail_edit.setOnFocusChangeListener(this);
        this.mPsw_edit.setOnFocusChangeListener(this);

        this.mLoadingDialog.dismiss();
        super.initialize(savedInstanceState);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Swaps each field's icon to its focused art while the field has focus.
        switch (v.getId()) {
        case R.id.merge_email_editText1:
            if (hasFocus) {
                this.mEmailIcon
                        .setBackgroundResource(R.drawable.account_email_icon_forcus);
            } else {
                this.mEmailIcon
                        .setBackgroundResource(R.drawable.account_email_icon);
            }
            break;
        case R.id.merge_psw_editText1:
            if (hasFocus) {
                this.mPswIcon
                        .setBackgroundResource(R.drawable.account_psw_icon_forcus);
            } else {
                this.mPswIcon
                        .setBackgroundResource(R.drawable.account_psw_icon);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
        // Leaves with push_left_out as the exit animation and none for the screen underneath.
        overridePendingTransition(0, R.anim.push_left_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Only the first back event is handled, so the exit animation runs once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.onBackPressed();
            ret = true;
            return ret;
        }
        if (KeyEvent.KEYCODE_HOME == keyCode || KeyEvent.KEYCODE_MENU == keyCode) {
            ret = true;
            return ret;
        }
        return ret;
    }

    // 继承View.OnClickListener，就可以直接作为类的对象和view连接，即直接new Object
    private class MyOnClickListener implements View.OnClickListener {
        public void onClick(View view) {
            if (view.equals(titleReturn)) {
                onBackPressed();
            } else if (view.equals(mCommitBtn)) {
                // The loading dialog goes up before checks; every rejected branch below closes it
                // again.
                if (!mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                }
                // Both values are trimmed, so leading or trailing spaces never reach the server.
                mEmailStr = mEmail_edit.getText().toString().trim();
                mPswStr = mPsw_edit.getText().toString().trim();
                // An address passing emailCheck goes on to the password check; otherwise phone
                // numbers and anything else are rejected separately below.
                if (StringUtils.emailCheck(mEmailStr)) {
                    // The password is refused when StringUtils.checkFull or checkChinese flags it,
                    // and no request is sent.
                    if (StringUtils.checkFull(mPswStr)
                            || StringUtils.checkChinese(mPswStr)) {
                        Helper.DisplayFailedToastDialog(
                                AccountMergeActivity.this,
                                AccountMergeActivity.this.getResources()
                                        .getString(R.string.account_password_error));
                        mLoadingDialog.dismiss();
                        mLoadingDialog.cancel();
                    } else {
                        mLoadingDialog.show();
                        // Request code 32 is what processTaskFinish waits for; type carries the
                        // mode from onCreate. When the password row is hidden the field is still
                        // read and sent as it stands.
                        TaskHelper.mergeAccount(AccountMergeActivity.this,
                                mListener, 32, mEmailStr, mPswStr, type, 1);
                    }
                } else if (StringUtils.phoneCheck(mEmailStr)) {
                    mLoadingDialog.dismiss();
                    mLoadingDialog.cancel();

                    mMergeDialog = new YinyuetaiDialog(
                            AccountMergeActivity.this,
                            R.style.InputDialogStyle,
                            AccountMergeActivity.this
                                    .getResources()
                                    .getString(
                                            R.string.playhistory_dialog_title),
                            0, "导入失败，不支持手机账号和手机账号合并",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mMergeDialog.dismiss();
                                    mMergeDialog.cancel();
                                    mMergeDialog = null;
                                }
                            },
                            R.drawable.dialog_commit_selector,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mMergeDialog.dismiss();
                                    mMergeDialog.cancel();
                                    mMergeDialog = null;
                                }
                            }, R.drawable.dialog_cancel_selector, 8);
                    if(!mMergeDialog.isShowing()){
                    	mMergeDialog.show();
                    }

                } else {
                    // Input that is neither email nor phone gets the email error toast.
                    Helper.DisplayFailedToastDialog(AccountMergeActivity.this,
                            AccountMergeActivity.this.getResources().getString(
                                    R.string.register_email_error));
                    mLoadingDialog.dismiss();
                    mLoadingDialog.cancel();
                }
            } else if (view.equals(mDelEmail)) {
                // Clearing fires the text watcher, which hides this icon and may disable commit.
                mEmail_edit.setText("");
            } else if (view.equals(mDelPsw)) {
                mPsw_edit.setText("");
            }
        }
    }

    /**
     * 键盘输入监听器
     * 
     */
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
            // Both fields are re-measured on every change, so one watcher type serves either
            // field.
            int emailstrlength = mEmail_edit.getText().toString().trim()
                    .length();
            int pswstrlength = mPsw_edit.getText().toString().trim().length();

            // 当输入邮箱账号与密码后则提交可用
            if ((emailstrlength >= 4 && pswstrlength >= 4 && isShowPswEdit)
                    || (emailstrlength >= 4 && !isShowPswEdit)) {
                // 邮箱密码，或邮箱
                mCommitBtn.setEnabled(true);
                mCommitBtn
                        .setBackgroundResource(R.drawable.updatepsw_btn_selector);
            } else {
                mCommitBtn.setEnabled(false);
                mCommitBtn.setBackgroundResource(R.drawable.update_psw_btn_false);
            }
            // 邮箱输入框不为空时，删除按钮显示
            if (emailstrlength > 0) {
                mDelEmail.setVisibility(View.VISIBLE);
            } else {
                mDelEmail.setVisibility(View.INVISIBLE);
            }
            // 密码输入框不为空时，删除按钮显示
            if (pswstrlength > 0) {
                mDelPsw.setVisibility(View.VISIBLE);
            } else {
                mDelPsw.setVisibility(View.INVISIBLE);
            }
        }
    }
}
