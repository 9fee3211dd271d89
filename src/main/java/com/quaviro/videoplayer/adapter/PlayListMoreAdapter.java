/*
 * Binds each PlayListEntity into a row showing only its poster and title, and stores the entity as
 * the tag of ll_main so that view can later yield its bound playlist.
 */
package com.quaviro.videoplayer.adapter;

import android.content.Context;

import com.quaviro.task.entity.videoplay.PlayListEntity;
import com.quaviro.ui.R;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.ExViewHolder;

public class PlayListMoreAdapter extends ExCommonAdapter<PlayListEntity> {

    public PlayListMoreAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void convert(ExViewHolder viewHolder, PlayListEntity item) {
        // A null item skips binding and leaves the row's views unchanged.
        if (null != item) {
            viewHolder.setSmallSimpleDraweeView(R.id.iv_img, item.getPosterPic());
            viewHolder.setText(R.id.tv_name, item.getTitle());

            viewHolder.setTag(R.id.ll_main, item);
        }
    }
}
