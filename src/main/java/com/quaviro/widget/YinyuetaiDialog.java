/*
 * Builds a prompt dialog with an optional icon, a point text, a content text, left and right
 * buttons and an optional close button. The long constructor only stores the values. onCreate
 * inflates the layout, binds the views and applies those values, so setters that touch views, such
 * as setCloseVisiable and setCancleVisiable, must run after the dialog is created. Callers can
 * also register a ProcessDialogListener and fire its callbacks through setLeftOnclick and
 * setRightOnclick, which are separate from the buttons' own click listeners.
 */
package com.quaviro.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.ui.R;

/**
 * 定制的提示dialog
 */
public class YinyuetaiDialog extends Dialog {

	private Button mBtnClose;
    private Button mBtnLeft;
    private Button mBtnRight;
    private TextView mPointContent;
    private TextView mPointText;
    private ImageView mPointIcon;
    private LinearLayout mRightLinear;
    private ImageView mDivider;
    private LinearLayout yyt_dialog_cancle;

    private String mText;
    private int mIconVisibile;
    private String mContent;
    private View.OnClickListener mListenerLeft;
    private View.OnClickListener mListenerRight;
    private int mDrawableLeft;
    private int mDrawableRight;
    private int mBtnVisibile;


    /**
     * Optional callback target that stays null until setMyOnclickListener is called; the two
     * trigger methods do nothing while it is null.
     */
    private ProcessDialogListener mListener;

    public interface ProcessDialogListener {
        void processLeftListener();

        void processRightListener();
    }

    public YinyuetaiDialog(Context context) {
        super(context);

    }

    public YinyuetaiDialog(Context context, int theme, String text, int iconVisibile, String content
            , View.OnClickListener listenerLeft, int drawableLeft, View.OnClickListener listenerRight, int drawableRight, int btnVisibile) {
        // The theme argument is not passed on; every dialog built here uses MyDialogStyle.
        super(context, R.style.MyDialogStyle);

        mText = text;
        mIconVisibile = iconVisibile;
        mContent = content;
        mListenerLeft = listenerLeft;
        mListenerRight = listenerRight;
        mDrawableLeft = drawableLeft;
        mDrawableRight = drawableRight;
        mBtnVisibile = btnVisibile;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yyt_dialog);
        initView();

        // initView must run first because these calls write into the views it binds; iconVisibile
        // is a View visibility constant and overrides the VISIBLE that initView set.
        setPoint(mText, mIconVisibile);
        mPointContent.setText(mContent);
        setLeftListener(mListenerLeft, mDrawableLeft);
        setRightListener(mListenerRight, mDrawableRight, mBtnVisibile);
    }

    private void initView() {
        mPointIcon = (ImageView) findViewById(R.id.point_icon);
        mPointIcon.setVisibility(View.VISIBLE);
        mPointText = (TextView) findViewById(R.id.point_text);
        mPointContent = (TextView) findViewById(R.id.point_content);
        mBtnLeft = (Button) findViewById(R.id.btn_left);
        mBtnRight = (Button) findViewById(R.id.btn_right);
        // Uses the same id as yyt_dialog_cancle below, so both fields point to one view, and
        // setRightListener's visibility and setCancleVisiable both change it.
        mRightLinear = (LinearLayout) findViewById(R.id.yyt_dialog_cancle);
        mDivider = (ImageView) findViewById(R.id.yyt_dialog_divider);
        yyt_dialog_cancle = (LinearLayout) findViewById(R.id.yyt_dialog_cancle);

        mBtnClose = (Button) findViewById(R.id.point_close);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void setPoint(String text, int visibile) {
        mPointIcon.setVisibility(visibile);
        mPointText.setText(text);
    }

    public void setCloseVisiable(boolean visiable) {
        if (visiable) {
            mBtnClose.setVisibility(View.VISIBLE);
            // Each call with true attaches a new listener, and that listener only dismisses the
            // dialog.
            mBtnClose.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YinyuetaiDialog.this.dismiss();
                }
            });
        } else {
            mBtnClose.setVisibility(View.GONE);
        }
    }

    /**
     * Only stores the text; onCreate copies it into the view, so a call after creation does not
     * change what is shown.
     */
    public void setContent(String content) {
        mContent = content;
    }

    private void setLeftListener(View.OnClickListener listener, int drawable) {
        mBtnLeft.setBackgroundResource(drawable);
        mBtnLeft.setOnClickListener(listener);
    }

    public void setLeftOnclick() {
        if (mListener != null)
            mListener.processLeftListener();
    }

    public void setCancleVisiable(boolean visiable) {
        if (visiable) {
            yyt_dialog_cancle.setVisibility(View.VISIBLE);
        } else {
            yyt_dialog_cancle.setVisibility(View.GONE);
        }
    }

    private void setRightListener(View.OnClickListener listener, int drawable, int visibile) {
        mRightLinear.setVisibility(visibile);
        mDivider.setVisibility(visibile);
        mBtnRight.setBackgroundResource(drawable);
        mBtnRight.setOnClickListener(listener);
    }

    public void setRightOnclick() {
        if (mListener != null)
            mListener.processRightListener();
    }

    public void setMyOnclickListener(ProcessDialogListener listener) {
        mListener = listener;
    }
}
