/*
 * Builds a dialog with a content text, an icon with a caption, and left and right buttons. The
 * constructor stores the values. onCreate inflates the layout, binds the views and then pushes the
 * values into them. No public method changes them afterwards, so everything shown is fixed at
 * construction.
 */
package com.quaviro.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.ui.R;

/**
 * 服务不可用时提示的dialog
 */
public class YinyuetaiNoServiceDialog extends Dialog {
    private Button mBtnLeft;
    private Button mBtnRight;
    private TextView mPointContent;
    private String mContent;
    private View.OnClickListener mListenerLeft;
    private View.OnClickListener mListenerRight;
    private int mDrawableLeft;
    private int mDrawableRight;
    private int mBtnVisibile;

    private int mDrawableIcon;
    private TextView mIconText;
    private ImageView mIconImage;
    private String mIconStr;


    public YinyuetaiNoServiceDialog(Context context) {
        super(context);

    }

    public YinyuetaiNoServiceDialog(Context context, int theme,
                                    String content,
                                    View.OnClickListener listenerLeft, int drawableLeft,
                                    View.OnClickListener listenerRight, int drawableRight,
                                    int btnVisibile, int iconImage, String iconStr) {
        // The theme parameter is ignored in favour of MyDialogStyle.
        super(context, R.style.MyDialogStyle);
        mContent = content;
        mListenerLeft = listenerLeft;
        mListenerRight = listenerRight;
        mDrawableLeft = drawableLeft;
        mDrawableRight = drawableRight;
        mBtnVisibile = btnVisibile;

        // iconImage is a drawable resource id that setIconText hands to setImageResource.
        mDrawableIcon = iconImage;
        mIconStr = iconStr;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yyt_noservice_dialog);
        initView();

        // Each of these setters needs initView to have run, because each one writes into a view
        // that initView binds.
        setContent(mContent);
        setLeftListener(mListenerLeft, mDrawableLeft);
        setRightListener(mListenerRight, mDrawableRight, mBtnVisibile);
        setIconText(mDrawableIcon, mIconStr);

    }

    private void initView() {
        mPointContent = (TextView) findViewById(R.id.yyt_noservice_dialog_content);
        mBtnLeft = (Button) findViewById(R.id.yyt_noservice_dialog_leftbtn);
        mBtnRight = (Button) findViewById(R.id.yyt_noservice_dialog_rightbtn);

        mIconImage = (ImageView) findViewById(R.id.yyt_noservice_dialog_icon);
        mIconText = (TextView) findViewById(R.id.yyt_noservice_dialog_icontext);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void setContent(String content) {
        mPointContent.setText(content);
    }

    private void setLeftListener(View.OnClickListener listener, int drawable) {
        mBtnLeft.setBackgroundResource(drawable);
        mBtnLeft.setOnClickListener(listener);
    }

    /**
     * visibile goes straight to setVisibility, so it takes View.VISIBLE, INVISIBLE or GONE; the
     * left button has no such switch and keeps the visibility its layout gives it.
     */
    private void setRightListener(View.OnClickListener listener, int drawable, int visibile) {
        mBtnRight.setVisibility(visibile);
        mBtnRight.setBackgroundResource(drawable);
        mBtnRight.setOnClickListener(listener);
    }

    /**
     * Both values come unchanged from the constructor; a null iconStr leaves the caption empty.
     */
    private void setIconText(int drawableIcon, String iconStr) {
        mIconImage.setImageResource(drawableIcon);
        mIconText.setText(iconStr);
    }


}
