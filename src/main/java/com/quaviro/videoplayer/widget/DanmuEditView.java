package com.quaviro.videoplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * 弹幕输入框：输入法弹出时按返回键先交给 BackListener 处理，返回 true 表示已处理
 */
public class DanmuEditView extends EditText {

    public interface BackListener {
        boolean back();
    }

    private BackListener backListener;

    public DanmuEditView(Context context) {
        super(context);
    }

    public DanmuEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmuEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEditBackListener(BackListener listener) {
        backListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && backListener != null && backListener.back()) {
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
