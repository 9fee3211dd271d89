package com.quaviro.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 搜索页广告位的 Gallery，滑动方式同 CustomGallery
 */
public class SearchCustomGallery extends CustomGallery {

    public SearchCustomGallery(Context context) {
        super(context);
    }

    public SearchCustomGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
