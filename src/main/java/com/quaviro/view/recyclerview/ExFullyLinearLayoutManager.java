package com.quaviro.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * recyclerview 的 LinearLayoutManager，嵌在滚动视图里时按内容自适应高度
 */
public class ExFullyLinearLayoutManager extends LinearLayoutManager {

    public ExFullyLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }
}
