package com.quaviro.ui.adapter;

import android.widget.BaseAdapter;

/**
 * 列表适配器基类，条目 id 即位置
 */
public abstract class CustomAdapter extends BaseAdapter {

    @Override
    public long getItemId(int position) {
        return position;
    }
}
