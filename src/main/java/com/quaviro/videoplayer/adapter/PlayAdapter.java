/*
 * Binds each PlayEntity into the layout it is given, showing the small poster, title, play count
 * and artist names. It tags the item on ll_main.
 */
package com.quaviro.videoplayer.adapter;

import android.content.Context;

import com.quaviro.task.entity.PlayEntity;
import com.quaviro.ui.R;
import com.quaviro.videoplayer.helper.VideoPlayHelper;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.RecyclerViewHolder;

public class PlayAdapter extends ExCommonAdapter<PlayEntity>{


    public PlayAdapter(Context context, int layoutId) {
        super(context, layoutId);
        this.context = context;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, PlayEntity item) {
        if(item != null){
            holder.setSmallSimpleDraweeView(R.id.iv_img, item.getPosterPic());
            holder.setText(R.id.tv_name, item.getTitle());
            // %d needs getTotalView() to return an integer type; a String would throw
            // IllegalFormatConversionException.
            holder.setText(R.id.tv_num, String.format("播放次数: %d", item.getTotalView()));
            // The artist text comes from VideoPlayHelper.getArtistNames.
            holder.setText(R.id.tv_artist, VideoPlayHelper.getArtistNames(item));
            holder.setTag(R.id.ll_main, item);
        }
    }

    private Context context;

}
