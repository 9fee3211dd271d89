package com.quaviro.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 按下时变暗的文字按钮
 */
public class TouchHightLightTextView extends TextView {

    public TouchHightLightTextView(Context context) {
        super(context);
    }

    public TouchHightLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        setAlpha(pressed ? 0.5f : 1f);
    }
}
