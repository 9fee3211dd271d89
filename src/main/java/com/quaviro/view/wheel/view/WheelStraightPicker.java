package com.quaviro.view.wheel.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 直线排列的滚轮选择器
 */
public class WheelStraightPicker extends WheelCrossPicker {

    public WheelStraightPicker(Context context) {
        super(context);
    }

    public WheelStraightPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
