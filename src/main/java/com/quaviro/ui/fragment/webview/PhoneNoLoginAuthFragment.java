/*
 * Form that takes a phone number and an SMS code; FreeFlowWebViewFragment opens it for result
 * under REQ_SDK_LOGIN. Both buttons validate the input and then show a progress dialog. The
 * get-code path starts a thread that only hides the dialog again, and the confirm path leaves the
 * dialog showing. handler7 runs all dialog and toast work on the main thread. For message 11 it
 * sets REQ_SDK_LOGIN as the result code and finishes the activity; for 12 it only finishes.
 */
package com.quaviro.ui.fragment.webview;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quaviro.ui.R;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneNoLoginAuthFragment extends BaseFragment  implements View.OnClickListener {
    private Button getValidateButton;
    private Button sureButton;
    private EditText phoneEdit;
    private EditText signCodeEdit;
    private ProgressDialog progressDialog = null;

    @Override
    protected int inflateContentView() {
        return R.layout.frag_phone_notlogin;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);
        phoneEdit = (EditText) findViewById(R.id.login_et_phonenum);
        signCodeEdit = (EditText) findViewById(R.id.login_et_signcode);
        getValidateButton = (Button) findViewById(R.id.login_btn_getvalidate);
        ViewUtils.setClickListener(getValidateButton, this);
        sureButton = (Button) findViewById(R.id.resetpsw_login_btn);
        ViewUtils.setClickListener(sureButton, this);
    }

    private boolean validatePhoneNumber(String phoneNumber) {
        // Accepts 11 digits starting with 1, with one optional leading 0; 12345678901 and
        // 012345678901 match, while 2345678901 does not.
        String expr = "^0{0,1}(1)[0-9]{10}$";
        Pattern pattern = Pattern.compile(expr);
        Matcher matcher = pattern.matcher(phoneNumber);
        return matcher.matches();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn_getvalidate:
                getValidate();
                break;
            case R.id.resetpsw_login_btn:
                sureClick();
                break;
        }
    }

    public void getValidate() {
        String phone = phoneEdit.getText().toString();
        // A number that fails the pattern puts an error on the field and returns before any dialog
        // appears.
        if (phone == null || !validatePhoneNumber(phone)) {
            phoneEdit.setError("请正确输入手机号码");
            return;
        }

        showProgressBar("请稍候...");

        // 模拟弹出progressbar
        new Thread(new Runnable() {
            @Override
            public void run() {

                hideProgressBar();

            }
        }).start();
    }

    public void sureClick() {
        String phone = phoneEdit.getText().toString();
        String signCode = signCodeEdit.getText().toString();
        if (phone == null || !validatePhoneNumber(phone)) {
            phoneEdit.setError("请正确输入手机号码");
            return;
        }
        // The code is checked only after the phone passes, so at most one field shows an error at
        // a time.
        if (signCode == null || signCode.length() == 0) {
            signCodeEdit.setError("请输入短信验证码");
            return;
        }
        showProgressBar("请稍候...");
    }

    private Handler handler7 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 11:
                    // setResult stores REQ_SDK_LOGIN as the activity's result code before
                    // finishing.
                    getBaseActivity().setResult(FreeFlowWebViewFragment.REQ_SDK_LOGIN);
                    getBaseActivity().finish();
                    break;
                case 12:

                    getBaseActivity().finish();
                    break;
            }
        }
    };

    void showProgressBar(final String message) {
        handler7.post(new Runnable() {
            @Override
            public void run() {
                // The null check keeps a single dialog, so a second call while one is showing
                // keeps the first message.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage(message);
                    progressDialog.setIndeterminate(false);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            }
        });
    }

    void hideProgressBar() {
        handler7.post(new Runnable() {
            @Override
            public void run() {
                // Clearing the field lets the next showProgressBar create a new dialog.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });

    }

    void showToast(final String message) {
        handler7.post(new Runnable() {
            @Override
            public void run() {
                // Runs on handler7's thread, so callers on any thread can show a toast.
                ToastUtils.showToast(message);

            }
        });

    }

}
