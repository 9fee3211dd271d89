/*
 * A dialog shown at the end of a live stream, with a text and two buttons. The constructor only
 * stores the text and listeners. onCreate inflates the layout, finds the views and then applies
 * the stored values, so they take effect when the dialog is first shown.
 */
package com.quaviro.live.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaviro.ui.R;

/**
 * <pre>
 *         类描述：直播结束时候的对话框
 * 
 * </pre>
 */
public class LiveEndHitDialog extends Dialog
{
    
    /** 内容提示 */
    private TextView        mTVContent;
    
    /** 左按钮 */
    private Button          mBtnLeft;
    
    /** 右按钮 */
    private Button          mBtnRight;
    
    /** 文字内容 */
    private String          mContent;
    
    /** 左侧按钮监听 */
    private View.OnClickListener mListenerLeft;
    
    /** 右侧按钮监听 */
    private View.OnClickListener mListenerRight;
    
    /**
     * Stores nothing, so onCreate applies a null text and null click listeners.
     */
    public LiveEndHitDialog(Context context)
    {
        super(context);
    }
    
    public LiveEndHitDialog(Context context, int theme, String content, View.OnClickListener listenerLeft,
            View.OnClickListener listenerRight)
    {
        // The style always comes from R.style.MyDialogStyle; the theme argument is not read.
        super(context, R.style.MyDialogStyle);
        mContent = content;
        mListenerLeft = listenerLeft;
        mListenerRight = listenerRight;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, and the views found before the setters run,
        // since each setter uses a view field.
        setContentView(R.layout.live_end_hint_dialog);
        initView();
        setContent(mContent);
        setLeftListener(mListenerLeft);
        setRightListener(mListenerRight);
    }
    
    private void initView()
    {
        mTVContent = (TextView) findViewById(R.id.tv_content);
        mBtnLeft = (Button) findViewById(R.id.btn_left);
        mBtnRight = (Button) findViewById(R.id.btn_right);
    }
    
    private void setContent(String content)
    {
        mTVContent.setText(content);
    }
    
    private void setLeftListener(View.OnClickListener listener)
    {
        mBtnLeft.setOnClickListener(listener);
    }
    
    private void setRightListener(View.OnClickListener listener)
    {
        mBtnRight.setOnClickListener(listener);
    }
}
