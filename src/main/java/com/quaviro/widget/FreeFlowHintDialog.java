/*
 * Shows a hint dialog with a message, a left and a right button with caller-chosen backgrounds, a
 * cancel button and an optional "do not remind again" checkbox row. The constructor only stores
 * the text, listeners and drawable ids. onCreate inflates the layout, looks up the views in
 * initView, and only then applies the stored values, so the private setters must never run before
 * onCreate. Toggling the checkbox saves a remind setting to Config right away: "NEVER" when
 * checked, "ONLYONCE" when cleared. This happens alongside any click listener the caller supplies.
 */
package com.quaviro.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.ui.R;
import com.quaviro.utils.Config;

public class FreeFlowHintDialog extends Dialog {
    private TextView             mTVContent;
    private String               mContent;
    private Button               mBtnLeft;
    private Button               mBtnRight;
    private Button               mBtnCancel;
    private CheckBox             mNoDoAgain;
    private LinearLayout         mNoDoAgainLL;
    private ImageView            mDivder;
    private View.OnClickListener mListenerLeft;
    private View.OnClickListener mListenerRight;
    private View.OnClickListener mListenerCancel;
    private View.OnClickListener mListenerNoDoAgain;
    private int                  mDrawableLeft;
    private int                  mDrawableRight;

    /**
     * With this constructor every stored field keeps its default, so onCreate passes null text,
     * null listeners and resource id 0 to the views, and the checkbox row is hidden.
     */
    public FreeFlowHintDialog(Context context) {
        super(context);
    }

    /**
     * Stores the values for onCreate; whether listenerNoDoAgain is null decides if the checkbox
     * row is shown at all.
     */
    public FreeFlowHintDialog(Context context,int theme,String str,
            View.OnClickListener listenerLeft,int drawLeft,
            View.OnClickListener listenerRight,int drawRight,
            View.OnClickListener listerCancel,View.OnClickListener listenerNoDoAgain){
        super(context,R.style.MyDialogStyle);
        this.mContent= str;
        this.mListenerLeft = listenerLeft;
        this.mListenerRight = listenerRight;
        this.mListenerCancel = listerCancel;
        this.mDrawableLeft = drawLeft;
        this.mDrawableRight = drawRight;
        this.mListenerNoDoAgain = listenerNoDoAgain;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yyt_freeflowhint_dialog);
        initView();
        setContent(mContent);
        setLeftListener(mListenerLeft,mDrawableLeft);
        setRightListener(mListenerRight,mDrawableRight);
        setCancelListener(mListenerCancel);
        // Without a no-remind listener the checkbox row is set to GONE and takes no space, while
        // the divider is only INVISIBLE and so still keeps its place in the layout.
        if(mListenerNoDoAgain!=null){
            setNoDoAgainListener(mListenerNoDoAgain);
        }else{
            mNoDoAgainLL.setVisibility(View.GONE);
            mDivder.setVisibility(View.INVISIBLE);
        }
    }

    private void initView() {
        mTVContent  = (TextView) findViewById(R.id.tv_content);
        mBtnLeft    = (Button)   findViewById(R.id.btn_left);
        mBtnRight   = (Button)   findViewById(R.id.btn_right);
        mBtnCancel  = (Button)   findViewById(R.id.btn_cancel);
        mNoDoAgain  = (CheckBox) findViewById(R.id.on_notice_again_check);
        mNoDoAgainLL = (LinearLayout) findViewById(R.id.on_notice_again_ll);
        mDivder      = (ImageView) findViewById(R.id.yyt_freeflowhint_divider);
        // The choice is saved the moment the box changes, not when a button is pressed, so closing
        // the dialog with any button keeps the last state written.
        mNoDoAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.v("freeflowhint","NoDoAgain.isChecked():"+mNoDoAgain.isChecked());
                if(mNoDoAgain.isChecked()){
                    Config.setConfigRemind("NEVER");
                }else{
                    Config.setConfigRemind("ONLYONCE");
                }
                
            }
        });


    }

    @Override
    protected void onStop(){
        super.onStop();
    }

    private void setCancelListener(View.OnClickListener listener){
        mBtnCancel.setOnClickListener(listener);
    }

    private void setContent(String str){
        mTVContent.setText(str);
    }

    /**
     * The log reads the checkbox, which only works because initView has already looked it up;
     * resId 0 clears the button background.
     */
    private void setLeftListener(View.OnClickListener listener,int resId){
        mBtnLeft.setBackgroundResource(resId);
        mBtnLeft.setOnClickListener(listener);
        Log.v("freeflowhint", "setLeftListener" +
        "mNoDoAgain.isChecked():"+mNoDoAgain.isChecked());
    }

    private void setRightListener(View.OnClickListener listener,int resId){
        mBtnRight.setBackgroundResource(resId);
        mBtnRight.setOnClickListener(listener);
        Log.v("freeflowhint", "setRightListener" +
        "mNoDoAgain.isChecked():"+mNoDoAgain.isChecked());
    }

    /**
     * This click listener runs in addition to the checked-change listener from initView, so the
     * Config write happens whatever this listener does.
     */
    private void setNoDoAgainListener(View.OnClickListener listener){
        mNoDoAgain.setOnClickListener(listener);
    }
}
