package com.quaviro.tools.live;

import android.view.View;
import android.widget.TextView;

import com.quaviro.data.LiveItem;
import com.quaviro.ui.R;

/**
 * 直播列表的条目（vw_live_list_item）：标题与状态；状态按钮由页面设置点击。
 */
public class LiveItemHolder {

    public TextView mTitleView;
    public TextView mStatuesView;

    public void initView(View view) {
        mTitleView = (TextView) view.findViewById(R.id.tv_live_item_title);
        mStatuesView = (TextView) view.findViewById(R.id.tv_live_item_statues);
    }

    public void displayItem(LiveItem item) {
        if (item == null) return;
        mTitleView.setText(item.getTitle());
        mStatuesView.setText(item.getStatues());
    }
}
