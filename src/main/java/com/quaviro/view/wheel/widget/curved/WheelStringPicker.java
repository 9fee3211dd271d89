/*
 * A straight wheel preloaded with strings: both constructors pass items to setData and then call
 * checkScrollState.
 */
package com.quaviro.view.wheel.widget.curved;

import android.content.Context;
import android.util.AttributeSet;

import com.quaviro.view.wheel.view.WheelStraightPicker;

import java.util.ArrayList;
import java.util.List;

public class WheelStringPicker extends WheelStraightPicker {

    /**
     * The attribute constructor keeps this empty list, so it starts with no rows.
     */
    private List<String> items = new ArrayList<String>();

    public WheelStringPicker(Context context, List<String> items) {
        super(context);
        this.items = items;
        init();
    }

    public WheelStringPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        initData();
    }

    private void initData() {
        super.setData(items);
        checkScrollState();
    }


}
