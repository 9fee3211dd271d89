/*
 * Shows an edit dialog whose text length is counted in weighted units, with each CJK ideograph
 * counting as two and any other character as one, against a configurable maximum. initLayoutView
 * inflates the layout and pre-fills the field or its hint. It then, for the NICKNAME type only,
 * installs an input filter, and always attaches a watcher. The watcher refreshes the "len/max"
 * counter, trims text that goes over the limit, and enables the right button. setMaxCount and
 * canEmptyCotent change fields that the watcher reads on every edit.
 */
package com.quaviro.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.quaviro.ui.R;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LimitEditBigDialog extends BaseEditDialog {

    /**
     * Type codes passed to the seven-argument constructor; NICKNAME is the default, and only
     * NICKNAME turns on the character filter.
     */
    public static final int     NICKNAME  = 100;
    public static final int     DESC      = 101;
    private TextView            yLimitTv;
    private Matcher             matcher, matcher_cn;
    /**
     * p_all accepts digits, Latin letters and CJK ideographs; the star also lets an empty string
     * match.
     */
    private Pattern             p_all = Pattern.compile("[0-9A-Za-z\u4e00-\u9fa5]*"), p_cn = Pattern.compile("[\u4e00-\u9fa5]*");

    private int                 yShowType = NICKNAME;
    /**
     * Limit in weighted units, not characters; with the default of 100, fifty ideographs fill it.
     */
    private int                 yMAX_COUNT = 100;
    private String              mContent  = "";
    private String              mHint     = "";
    private boolean             canInput = true;
    private boolean             canEmpty = true;
    private boolean 			needFilter = true;

    private String mToast;

    public LimitEditBigDialog(Context context, int theme, MyDialogListener listener, String content, String url) {
        super(context, theme, listener, content);
    }

    public LimitEditBigDialog(Context context, MyDialogListener listener, String content, String url) {
        super(context, R.style.FragmentDialog, listener, content);
    }

    /**
     * Only this constructor stores the title, hint, type and toast text; the other two leave them
     * at their field defaults.
     */
    public LimitEditBigDialog(Context context, MyDialogListener listener, String title, String content, String hint,
            int type, String toast) {
        super(context, R.style.FragmentDialog, listener, content);
        mContent = content;
        mTitle = title;
        mHint = hint;
        yShowType = type;
        mToast = toast;
		p_all = Pattern.compile("[0-9A-Za-z\u4e00-\u9fa5]*");
		p_cn = Pattern.compile("[\u4e00-\u9fa5]*");
    }

    public void setMaxCount(int count){
    	yMAX_COUNT = count;
    }

    /**
     * When false, the right button is disabled while the trimmed content is empty, so whitespace
     * alone counts as empty.
     */
    public void canEmptyCotent(boolean canEmpty) {
        this.canEmpty = canEmpty;
    }

    public String getContent() {
        return mPointContent.getText().toString().trim();
    }

    public String getHintContent() {
        return mPointContent.getHint().toString().trim();
    }

    public EditText getEditText(){
    	return mPointContent;
    }
    @Override
    protected void initLayoutView() {
        this.setContentView(R.layout.edit_limit_big_dialog);

        mPointContent = (EditText) this.findViewById(R.id.et_dlg_content);
        mBtnLeft = (TextView) this.findViewById(R.id.tv_dlg_left);
        mBtnRight = (TextView) this.findViewById(R.id.tv_dlg_right);
        yLimitTv = (TextView) this.findViewById(R.id.tv_dlg_count);
        // With no preset content the hint is shown; otherwise the text is set and the caret is
        // placed after it.
        if (DisplayUtils.isEmpty(mContent)) {
            mPointContent.setHint(mHint);
        } else {
            mPointContent.setText(mContent);
            mPointContent.setSelection(mContent.length());
        }
        
      
        if (yShowType == NICKNAME) {
	        mPointContent.setFilters(new InputFilter[] { new InputFilter() {
	
	            @Override
	            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
	                matcher = p_all.matcher(source);
	                if (!matcher.matches()) {
	                    return "";
	                } else {
	                    return source;
	                }
	            }
	        } });
        } 

        // The watcher is attached after the initial setText, so the counter and button state
        // change only on later edits.
        mPointContent.addTextChangedListener(new TextWatcher() {
            
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(canEmpty) {
                    mBtnRight.setEnabled(true);
                } else {
                    if(DisplayUtils.isEmpty(getContent()))
                        mBtnRight.setEnabled(false);
                    else 
                        mBtnRight.setEnabled(true);
                }
                LogUtil.e("-----0", " --- " + s + "   start:" + start + "   before:" + before + "   count:" + count);
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                
                // Chinese characters count as two units towards the limit
                int len = 0;
                int cutIndex = 0;
                for (int i = 0; i < s.length(); i++) {
                    
                    char temp = s.charAt(i);
                    if ((temp >= 0x4e00) && (temp <= 0x9fbb)) {
                        len += 2;
                    } else {
                        len += 1;
                    }
                    // len only grows, so once the limit is reached cutIndex ends up as the last
                    // index, and trimming drops just the final character.
                    if(len >= yMAX_COUNT)
                        cutIndex = i;
                }

                // Example with a limit of 10: "ab" plus five ideographs gives 12, so the last
                // ideograph is dropped; setText triggers the watcher again, which then finds 10
                // and shows "10/10" in red.
                if (len <= yMAX_COUNT) {
                    ViewUtils.setTextView(yLimitTv, len + "/" + yMAX_COUNT);
                    if(len == yMAX_COUNT)
                        ViewUtils.setTextColor(yLimitTv, Color.RED);
                    else {
                        ViewUtils.setTextColor(yLimitTv, 0xff8d8d8d);
                    }
                     canInput = true;
                } else {
                    ToastUtils.showToast(mToast);
                    ViewUtils.setTextColor(yLimitTv, Color.RED);
                    ViewUtils.setTextView(yLimitTv, len + "/" + yMAX_COUNT);
                    canInput = false;
                }
                if(!canInput) {
                    mPointContent.setText(s.subSequence(0, cutIndex));
                }
                
                // Puts the caret back at the end, since setText after trimming would otherwise
                // move it.
                mPointContent.setSelection(mPointContent.getText().length());
            }
        });
    }

    @Override
    protected void initBtnView() {
        mBtnLeft.setBackgroundResource(R.drawable.dlg_right_btn_selector);
    }

}
