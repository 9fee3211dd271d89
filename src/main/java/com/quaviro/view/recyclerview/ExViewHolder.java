package com.quaviro.view.recyclerview;

import android.view.View;

import com.quaviro.task.entity.PlayEntity;

/**
 * ExCommonAdapter 创建的ViewHolder，另有不带pagePath的两列内容方法
 */
public class ExViewHolder extends RecyclerViewHolder {

    public ExViewHolder(View itemView) {
        super(itemView);
    }

    public void setPrefectureTwoPlayContent(int viewId, PlayEntity left, PlayEntity right, String pathKey) {
        setPrefectureTwoPlayContent(viewId, left, right, pathKey, null);
    }

    public void setPrefectureTwoPlayListContent(int viewId, PlayEntity left, PlayEntity right, String pathKey) {
        setPrefectureTwoPlayListContent(viewId, left, right, pathKey, null);
    }
}
