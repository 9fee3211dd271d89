/*
 * Binds each PlayListEntity into the layout it is given, showing its small poster, title and play
 * count, and tags the item on ll_main.
 */
package com.quaviro.videoplayer.adapter;

import android.content.Context;

import com.quaviro.task.entity.videoplay.PlayListEntity;
import com.quaviro.ui.R;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.RecyclerViewHolder;

/**
 * 播放列表Adapter
 */
public class PlayListAdapter extends ExCommonAdapter<PlayListEntity> {

    public PlayListAdapter(Context context, int layoutId) {
        super(context, layoutId);

    }

    @Override
    protected void convert(RecyclerViewHolder holder, PlayListEntity item) {
        if(item != null){
            holder.setSmallSimpleDraweeView(R.id.iv_img, item.getPosterPic());
            holder.setText(R.id.tv_name, item.getTitle());
            // String concatenation takes any type here, and a null count shows as the text "null".
            holder.setText(R.id.tv_play_num, "播放次数："+item.getTotalView());
            holder.setTag(R.id.ll_main, item);
        }
    }



}
