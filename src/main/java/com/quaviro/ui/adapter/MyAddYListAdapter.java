package com.quaviro.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaviro.controller.YueDataController;
import com.quaviro.data.YplayListEntity;

import java.util.List;

/**
 * 加入悦单弹窗中的“我的悦单”列表，按悦单顺序显示标题
 */
public class MyAddYListAdapter extends CustomAdapter {
    private final LayoutInflater inflater;

    public MyAddYListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    private List<YplayListEntity> getPlayLists() {
        return YueDataController.getInstance().getMyYplListEntity().getPlayLists();
    }

    @Override
    public int getCount() {
        return getPlayLists() == null ? 0 : getPlayLists().size();
    }

    @Override
    public Object getItem(int position) {
        return getPlayLists().get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(getPlayLists().get(position).getTitle());
        return convertView;
    }
}
