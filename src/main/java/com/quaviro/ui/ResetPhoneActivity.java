/*
 * Lets the user move the account to a new phone number in two requests. The first asks for a
 * verification code for the typed number (tag 27, action "changeBind"). The second sends the code,
 * the encoded password and the number (tag 176). After a code response, a background thread counts
 * the server's resend interval down and posts each value to mHandler, which updates the wait text
 * and the send button on the UI thread. The flags canRequestCode, getCodeAgain and taskFinish are
 * shared by the watchers, the handler and that thread to decide the button state and to stop the
 * countdown.
 */
package com.quaviro.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quaviro.R;
import com.quaviro.controller.UserDataController;
import com.quaviro.data.CodeEntity;
import com.quaviro.task.TaskHelper;
import com.quaviro.utils.StringUtils;
import com.quaviro.utils.EncodeUtils;
import com.quaviro.utils.Helper;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.Utils;

import roboguice.inject.InjectView;

public class ResetPhoneActivity extends BaseActivity {
    /**
     * Handler message for one countdown tick; msg.obj carries the remaining seconds as an Integer.
     */
    private static final int updateCode = 0;
    @InjectView(R.id.title_return_btn)
    ImageView titleReturn;
    @InjectView(R.id.title_textview)
    ImageView titleIV;
    @InjectView(R.id.resetphone_cellphone_editText1)
    EditText mPhone_edit;
    private String mPhoneStr;
    @InjectView(R.id.resetphone_delete_phone)
    ImageView mDelPhone;
    @InjectView(R.id.resetphone_getcode_btn)
    ImageButton mSendCodeBtn;
    @InjectView(R.id.resetphone_authcode_editText1)
    EditText mCode_edit;
    private String mCodeStr;
    @InjectView(R.id.resetphone_delete_code)
    ImageView mDelCode;
    @InjectView(R.id.resetphone_psw_editText1)
    EditText mPsw_edit;
    private String mPswStr;
    @InjectView(R.id.resetphone_delete_psw)
    ImageView mDelPsw;
    @InjectView(R.id.resetpsw_change_btn)
    ImageButton mChangeBtn;
    @InjectView(R.id.ll_register_send_hint)
    LinearLayout mSendHintLayout;
    @InjectView(R.id.ll_register_sendwait_hint)
    LinearLayout mSendWaitLayout;
    @InjectView(R.id.tv_register_wait_count)
    TextView mWaitCount;
    /**
     * Set only in onDestroy; the countdown thread checks it on every loop so that it stops once
     * the screen is gone.
     */
    private boolean taskFinish = false;
    /**
     * Becomes true on the first send tap and never goes back; it only selects the "again" variant
     * of the send button images.
     */
    private boolean getCodeAgain = false;
    /**
     * False while a countdown runs, which stops the phone watcher from enabling the send button;
     * finishUpdate sets it back to true.
     */
    private boolean canRequestCode = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resetphone);
        initialize(savedInstanceState);
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        titleIV.setImageDrawable(getResources().getDrawable(R.drawable.title_resetpsw_byphone));
        titleReturn.setOnClickListener(new MyOnClickListener());

        // The send button needs at least 11 trimmed characters and no running countdown. For
        // example, 10 digits keep it disabled, and the 11th digit enables it unless a countdown is
        // in progress.
        mPhone_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int PHONE_NUM = mPhone_edit.getText().toString().trim().length();
                if(PHONE_NUM >= 11 && canRequestCode) {
                    mSendCodeBtn.setEnabled(true);
                    mSendCodeBtn.setBackgroundResource(getCodeAgain ? R.drawable.get_again_authcode_btn_selector
                            : R.drawable.get_authcode_btn_selector);
                } else {
                    mSendCodeBtn.setEnabled(false);
                    mSendCodeBtn.setBackgroundResource(getCodeAgain ? R.drawable.get_again_authcode_btn_false
                            : R.drawable.get_authcode_btn_false);
                }

                if(PHONE_NUM > 0) {
                    mDelPhone.setVisibility(View.VISIBLE);
                } else {
                    mDelPhone.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The code and password fields share one watcher type that rereads both fields, so editing
        // either one updates both delete icons and the change button.
        mCode_edit.addTextChangedListener(new MyTextWatcher());

        mDelPhone.setOnClickListener(new MyOnClickListener());
        mDelPhone.setVisibility(View.GONE);

        mDelCode.setOnClickListener(new MyOnClickListener());
        mDelCode.setVisibility(View.GONE);

        mDelPsw.setOnClickListener(new MyOnClickListener());
        mDelPsw.setVisibility(View.GONE);

        mSendCodeBtn.setOnClickListener(new MyOnClickListener());
        mSendCodeBtn.setEnabled(false);
        mSendCodeBtn.setBackgroundResource(R.drawable.get_authcode_btn_false);

        mPsw_edit.addTextChangedListener(new MyTextWatcher());

        mChangeBtn.setOnClickListener(new MyOnClickListener());
        mChangeBtn.setEnabled(false);
        mChangeBtn.setBackgroundResource(R.drawable.reset_account_btn_selector_false);

        mLoadingDialog.dismiss();
        super.initialize(savedInstanceState);
    }

    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if(v.equals(titleReturn)) {
                ResetPhoneActivity.this.onBackPressed();
            } else if(v.equals(mSendCodeBtn)) {
                mPhoneStr = mPhone_edit.getText().toString().trim();
                // If phoneCheck fails, only a failure dialog appears; no request is sent and no
                // flag changes.
                if(!StringUtils.phoneCheck(mPhoneStr)) {
                    Helper.DisplayFailedToastDialog(ResetPhoneActivity.this, R.string.reset_phone_number_not_exist);
                } else {
                    // show is guarded by isShowing, so repeated taps while a request is pending do
                    // not call it again.
                    if(!mLoadingDialog.isShowing()) {
                        mLoadingDialog.show();
                    }
                    // Set before the request, so even a failed request switches later button
                    // images to the "again" variant.
                    getCodeAgain = true;
                    TaskHelper.getCode(ResetPhoneActivity.this, mListener, 27,
                            mPhoneStr, "changeBind", 0);
                }
            } else if(v.equals(mDelPhone)) {
                mPhone_edit.setText("");
            } else if(v.equals(mDelCode)) {
                mCode_edit.setText("");
            } else if(v.equals(mDelPsw)) {
                mPsw_edit.setText("");
            } else if(v.equals(mChangeBtn)) {
                // The number is reread and rechecked here because the field may have changed since
                // the code was requested.
                mPhoneStr = mPhone_edit.getText().toString().trim();
                if(!StringUtils.phoneCheck(mPhoneStr)) {
                    Helper.DisplayFailedToastDialog(ResetPhoneActivity.this, R.string.reset_phone_number_not_exist);
                } else {
                    if(!mLoadingDialog.isShowing()) {
                        mLoadingDialog.show();
                    }
                    mPswStr = mPsw_edit.getText().toString().trim();
                    mCodeStr = mCode_edit.getText().toString().trim();
                    TaskHelper.changePhone(ResetPhoneActivity.this, mListener,
                            176, EncodeUtils.encoder(mPswStr), mPhoneStr, mCodeStr);
                    // The keyboard is hidden after the request is issued, using the window of
                    // whichever view currently has focus.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int CODE_NUM = mCode_edit.getText().toString().trim().length();
            if(CODE_NUM > 0) {
                mDelCode.setVisibility(View.VISIBLE);
            } else {
                mDelCode.setVisibility(View.GONE);
            }
            int PSW_NUM = mPsw_edit.getText().toString().trim().length();
            if(PSW_NUM > 0) {
                mDelPsw.setVisibility(View.VISIBLE);
            } else {
                mDelPsw.setVisibility(View.GONE);
            }

            // Only the code length gates the change button, and it must be exactly 6 trimmed
            // characters: "12345" disables it, "123456" enables it and "1234567" disables it
            // again. The password length affects only its own delete icon.
            if(CODE_NUM == 6) {
                mChangeBtn.setEnabled(true);
                mChangeBtn.setBackgroundResource(R.drawable.reset_account_btn_selector);
            } else {
                mChangeBtn.setEnabled(false);
                mChangeBtn.setBackgroundResource(R.drawable.reset_account_btn_selector_false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Handler message sent when a countdown ends or a request fails; it re-enables code requests
     * and reapplies the phone length check.
     */
    private static final int finishUpdate = 1;

    @Override
    protected void processTaskFinish(int what, int arg1, Object obj) {
        if(what == 0) {
            // The response string is parsed as a CodeEntity. Any exception during parsing ends
            // this branch with the flags and the button unchanged.
            if(arg1 == 27) {
                mLoadingDialog.dismiss();
                Gson gson = new Gson();
                String _json = (String) obj;
                try {
                    final CodeEntity code = gson.fromJson(_json, CodeEntity.class);
                    if(code != null) {
                        // Cleared before the thread starts, so the phone watcher cannot enable the
                        // send button while the countdown is running.
                        canRequestCode = false;
                        // counts the resend interval down once per second
                        new Thread(new Runnable() {
                            // The count starts at the server's interval and is posted before each
                            // one-second sleep. An interval of 3 posts 3, 2, 1 and 0 over about
                            // four seconds, and then finishUpdate.
                            int count = code.getActionInterval();

                            @Override
                            public void run() {
                                while(count >= 0 && !taskFinish) {
                                    LogUtil.i("count", count + "");
                                    Message msg = new Message();
                                    msg.what = updateCode;
                                    msg.obj = count;
                                    mHandler.sendMessage(msg);
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    count--;
                                }
                                // Sent whether the loop ended because the count ran out or because
                                // taskFinish was set.
                                mHandler.sendEmptyMessage(finishUpdate);
                            }
                        }).start();
                    }
                } catch (Exception e) {
                }
            } else if(arg1 == 176) {
                mLoadingDialog.dismiss();
                // Stores the field's current trimmed text rather than mPhoneStr.
                UserDataController.getInstance().getUserShow().setPhone(mPhone_edit.getText().toString().trim());
                Toast.makeText(this, "手机号码更换成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            // Any failure, including a failed code request, dismisses the dialog and sends
            // finishUpdate, which makes code requests possible again.
            mLoadingDialog.dismiss();
            mHandler.sendEmptyMessage(finishUpdate);
        }
        super.processTaskFinish(what, arg1, obj);
    }

    /**
     * Created on the activity's thread, so messages posted by the countdown thread are handled on
     * that thread, where the views may be changed.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case updateCode:
                // Each tick makes the code field focusable by touch and hides the loading dialog,
                // which was left showing from the code request.
                mCode_edit.setFocusableInTouchMode(true);
                mLoadingDialog.dismiss();
                int Time = (Integer) msg.obj;
                LogUtil.i("Time", Time + "");
                mWaitCount.setText(Time + "");
                // At 0 the hint replaces the wait text and the send button is enabled without
                // checking the phone length. The finishUpdate message that follows reapplies the
                // 11-character check.
                if(Time == 0) {
                    mSendWaitLayout.setVisibility(View.INVISIBLE);
                    mSendHintLayout.setVisibility(View.VISIBLE);
                    mSendCodeBtn.setEnabled(true);
                    mSendCodeBtn.setBackgroundDrawable(getResources().getDrawable(
                            getCodeAgain ? R.drawable.get_again_authcode_btn_selector
                                    : R.drawable.get_authcode_btn_selector));
                } else {
                    mSendWaitLayout.setVisibility(View.VISIBLE);
                    mSendHintLayout.setVisibility(View.INVISIBLE);
                    mSendCodeBtn.setEnabled(false);
                    mSendCodeBtn.setBackgroundDrawable(getResources().getDrawable(
                            getCodeAgain ? R.drawable.get_again_authcode_btn_false
                                    : R.drawable.get_authcode_btn_false));
                }
                break;
            case finishUpdate:
                canRequestCode = true;
                // Checks the trimmed length for at least 11, like the watcher.
                if(mPhone_edit.getText().toString().trim().length() >= 11) {
                    mSendCodeBtn.setVisibility(View.VISIBLE);
                    mSendCodeBtn.setEnabled(true);
                    mSendCodeBtn.setBackgroundResource(getCodeAgain ? R.drawable.get_again_authcode_btn_selector
                            : R.drawable.get_authcode_btn_selector);
                } else {
                    mSendCodeBtn.setVisibility(View.VISIBLE);
                    mSendCodeBtn.setEnabled(false);
                    mSendCodeBtn.setBackgroundResource(getCodeAgain ? R.drawable.get_again_authcode_btn_false
                            : R.drawable.get_authcode_btn_false);
                }
                break;

            default:
                break;
            }
        };
    };

    @Override
    public void onBackPressed() {
        // The keyboard is hidden first. finish then follows the default back handling, and the
        // exit animation slides the screen out to the left.
        Utils.HideSoftInput(ResetPhoneActivity.this);
        super.onBackPressed();
        finish();
        overridePendingTransition(0, R.anim.push_left_out);
    }

    @Override
    protected void onDestroy() {
        // Tells the countdown thread to stop at its next loop check, which can come up to one
        // second later while it sleeps.
        taskFinish = true;
        super.onDestroy();
    }
}
