/*
 * Builds a prompt dialog with a content text and left, right and center buttons, each given a
 * background drawable and a click listener. The long constructor only stores the values. onCreate
 * inflates the layout, binds the views in initView and then applies the values, and that order
 * must be kept. A ProcessFreeFlowListener can be registered and fired from code through
 * setLeftOnclick, setCenterOnclick and setRightOnclick. These methods do not touch the buttons,
 * which use the View listeners passed to the constructor.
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
 * 免流量服务中提示的dialog
 */
public class YinyuetaiFreeFlowDialog extends Dialog {
    private Button mBtnLeft;
    private Button mBtnRight;
    private TextView mPointContent;

    private String mText;
    private int mIconVisibile;
    private String mContent;
    private View.OnClickListener mListenerLeft;
    private View.OnClickListener mListenerRight;
    private int mDrawableLeft;
    private int mDrawableRight;
    private int mBtnVisibile;


    private int mDrawableCenter;
    private View.OnClickListener mListenerCenter;
    private int mCenterVisible;
    private Button mBtnCenter;
    private LinearLayout mCenterLinear;
    private ImageView mDivider;

    /**
     * Null until setMyOnclickListener is called; each set...Onclick method does nothing while it
     * is null.
     */
    private ProcessFreeFlowListener mListener;

    public interface ProcessFreeFlowListener {
        void processLeftListener();

        void processCenterListener();

        void processRightListener();
    }

    public YinyuetaiFreeFlowDialog(Context context) {
        super(context);

    }


    public YinyuetaiFreeFlowDialog(Context context, int theme, String text,
                                   int iconVisibile, String content,
                                   View.OnClickListener listenerLeft, int drawableLeft,
                                   View.OnClickListener listenerRight, int drawableRight,
                                   int btnVisibile,
                                   View.OnClickListener listenerCenter, int drawableCenter, int centerVisible) {
        // theme is not forwarded; the style is fixed to MyDialogStyle.
        super(context, R.style.MyDialogStyle);
        mText = text;
        mIconVisibile = iconVisibile;
        mContent = content;
        mListenerLeft = listenerLeft;
        mListenerRight = listenerRight;
        mDrawableLeft = drawableLeft;
        mDrawableRight = drawableRight;
        mBtnVisibile = btnVisibile;

        mDrawableCenter = drawableCenter;
        mListenerCenter = listenerCenter;
        mCenterVisible = centerVisible;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yyt_freeflow_dialog);
        initView();

        setPoint(mText, mIconVisibile);
        mPointContent.setText(mContent);
        setLeftListener(mListenerLeft, mDrawableLeft);
        // btnVisibile applies to the right button alone, while centerVisible shows or hides the
        // center container together with the divider.
        setRightListener(mListenerRight, mDrawableRight, mBtnVisibile);
        setCenterListener(mListenerCenter, mDrawableCenter, mCenterVisible);

    }

    /**
     * Looks up the views in the inflated yyt_freeflow_dialog layout; before onCreate these fields
     * are null and the private setters would fail.
     */
    private void initView() {
        mPointContent = (TextView) findViewById(R.id.point_content);
        mBtnLeft = (Button) findViewById(R.id.btn_left);
        mBtnRight = (Button) findViewById(R.id.btn_right);
        mBtnCenter = (Button) findViewById(R.id.btn_center);
        mCenterLinear = (LinearLayout) findViewById(R.id.yyt_freeflow_dialog_centerLinear);
        mDivider = (ImageView) findViewById(R.id.yyt_dialog_divider);
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    private void setPoint(String text, int visibile) {
    }

    /**
     * Stores the text only; it reaches the view in onCreate, so it must be called before the
     * dialog is first created.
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

    private void setRightListener(View.OnClickListener listener, int drawable, int visibile) {
        mBtnRight.setVisibility(visibile);
        mBtnRight.setBackgroundResource(drawable);
        mBtnRight.setOnClickListener(listener);
    }

    public void setRightOnclick() {
        if (mListener != null)
            mListener.processRightListener();
    }

    /**
     * visibile is a View visibility constant; passing View.GONE hides both the container and the
     * divider, but the listener and background are still attached.
     */
    private void setCenterListener(View.OnClickListener listener, int drawable, int visibile) {
        mCenterLinear.setVisibility(visibile);
        mDivider.setVisibility(visibile);
        mBtnCenter.setBackgroundResource(drawable);
        mBtnCenter.setOnClickListener(listener);
    }

    public void setCenterOnclick() {
        if (mListener != null)
            mListener.processCenterListener();
    }


    public void setMyOnclickListener(ProcessFreeFlowListener listener) {
        mListener = listener;
    }
}
