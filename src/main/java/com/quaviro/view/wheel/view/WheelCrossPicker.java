package com.quaviro.view.wheel.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quaviro.view.wheel.core.AbstractWheelPicker;

/**
 * 平面（非弧形）滚轮，记录显示方向
 */
public abstract class WheelCrossPicker extends AbstractWheelPicker implements IWheelCrossPicker {
    protected int orientation;

    public WheelCrossPicker(Context context) {
        super(context);
    }

    public WheelCrossPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        requestLayout();
    }
}
