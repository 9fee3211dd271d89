/*
 * Shows a dialog with a score message, a text field and two image buttons whose click handlers
 * come from the caller. The four-argument constructor only stores the message values and
 * listeners; onCreate inflates the layout, looks up the views and only then fills in the text and
 * attaches the listeners. getText and setSelcetion work on the text field and depend on onCreate
 * having run.
 */
package com.quaviro.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.ui.R;

import java.util.List;

public class RewardsDialog extends Dialog{
    
    private ImageView mBtnSure;
    private ImageView mBtnCancle;
    private TextView content;
    private TextView nowscore;
    private EditText edit;
    /**
     * Read at index 0, 1 and 2 in onCreate, so a non-null list needs at least three entries.
     */
    private List<String> params;
    private View.OnClickListener mListenerCancle;
    private View.OnClickListener mListenerRewards;
    
    public RewardsDialog(Context context) {
        // Leaves params and both listeners null, so onCreate keeps the layout's own text and
        // attaches null click listeners.
        super(context);
    }
    
    /**
     * Constructor
     * @param context
     */
    public RewardsDialog(Context context,List<String> params, View.OnClickListener mListenerCancle,View.OnClickListener mListenerRewards) {
        super(context,R.style.MyDialogStyle);  
        this.params = params;
        this.mListenerCancle = mListenerCancle;
        this.mListenerRewards = mListenerRewards;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yyt_rewards_dialog);        
        InitView();
        
        // A null list skips both text updates.
        if (params != null) {
            content.setText("本周已有"+params.get(0)+"个小伙伴打赏了这个悦单，共有"+params.get(1)+"积分！");
            nowscore.setText("现有积分："+params.get(2));
        }
        // Attached here rather than in the constructor because the buttons only exist after
        // setContentView and InitView.
        setmListenerCancle(mListenerCancle);
        setmListenerRewards(mListenerRewards);
    }
    
    private void InitView(){
        
        mBtnSure = (ImageView)findViewById(R.id.yyt_rewards_dialog_sure_btn);
        mBtnCancle = (ImageView)findViewById(R.id.yyt_rewards_dialog_cancle_btn);
        
        content = (TextView)findViewById(R.id.yyt_rewards_dialog_content);
        nowscore = (TextView)findViewById(R.id.yyt_rewards_dialog_nowscore);
        edit = (EditText)findViewById(R.id.yyt_rewards_dialog_edit);
        
    }
    
    
    private void setmListenerCancle(View.OnClickListener mListenerCancle){
        mBtnCancle.setOnClickListener(mListenerCancle);
    }
    
    private void setmListenerRewards(View.OnClickListener mListenerRewards){
        mBtnSure.setOnClickListener(mListenerRewards);
    }
    
    public String getText(){
        // edit is null until onCreate has run, so calling this earlier fails.
        return edit.getText().toString();
    }
    
    public void setSelcetion(){
        edit.requestFocus();
        // Places the cursor after the last character of the existing text once the field has
        // focus.
        edit.setSelection(edit.getText().toString().length());
    }

}
