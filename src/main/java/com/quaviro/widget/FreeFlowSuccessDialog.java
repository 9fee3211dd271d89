/*
 * Shows a success dialog whose confirm and cancel buttons get the click listeners captured at
 * construction; onCreate attaches them once the layout is inflated. Callers can add text to the
 * account and password views and set the secondary text through the public methods. Those methods
 * use views found in initView, so they only work after onCreate has run, for example after show().
 */
package com.quaviro.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaviro.ui.R;

public class FreeFlowSuccessDialog extends Dialog {
    private Button   mBtnConfirm;
    private Button   mBtnCancel;
    private TextView mTvAccount;
    private TextView mTvPassword;
    private TextView mTvText2;

    private View.OnClickListener mListenerConfirm;
    private View.OnClickListener mListenerCancel;

    public FreeFlowSuccessDialog(Context context) {
        super(context);
    }

    /**
     * Only the two listeners are kept; the dialog always uses R.style.MyDialogStyle.
     */
    public FreeFlowSuccessDialog(Context context, int theme, View.OnClickListener listenerConfirm,
            View.OnClickListener listerCancel) {
        super(context, R.style.MyDialogStyle);
        this.mListenerConfirm = listenerConfirm;
        this.mListenerCancel = listerCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yyt_freeflowsuccess_dialog);
        initView();
        setLeftListener(mListenerConfirm);
        setCancelListener(mListenerCancel);
    }

    private void initView() {
        mBtnConfirm = (Button) findViewById(R.id.btn_confrim);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
        mTvAccount  = (TextView) findViewById(R.id.freeflow_account);
        mTvPassword  = (TextView) findViewById(R.id.freeflow_password);
        mTvText2    = (TextView) findViewById(R.id.freeflow_success_text2);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void setCancelListener(View.OnClickListener listener) {
        mBtnCancel.setOnClickListener(listener);
    }

    private void setLeftListener(View.OnClickListener listener) {
        mBtnConfirm.setOnClickListener(listener);
    }

    
    /**
     * Both branches hide the account and password views; isShow only chooses the secondary text,
     * empty when true and a fixed auto-login notice when false.
     */
    public void showLoginText(boolean isShow){
        if(isShow){
            mTvAccount.setVisibility(View.GONE);
            mTvPassword.setVisibility(View.GONE);
            mTvText2.setText("");
        }else{
            mTvAccount.setVisibility(View.GONE);
            mTvPassword.setVisibility(View.GONE);
            mTvText2.setText("已为您自动登录");
        }
        
    }
    
    /**
     * append adds to whatever the view already holds, so repeated calls pile up, e.g. appending
     * "a" then "b" shows "ab"; the view stays hidden once showLoginText has run.
     */
    public void appendAccount(String str){
        mTvAccount.append(str);
    }
    
    public void appendPassword(String str){
        mTvPassword.append(str);
    }

}
