package com.quaviro.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 导航页的滚动容器，页面销毁时释放子视图
 */
public class NavigationScrollVeiw extends ScrollView {

    public NavigationScrollVeiw(Context context) {
        super(context);
    }

    public NavigationScrollVeiw(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onDestory() {
        removeAllViews();
    }
}
