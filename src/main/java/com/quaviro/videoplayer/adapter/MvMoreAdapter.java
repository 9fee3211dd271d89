/*
 * Binds each PlayEntity into a list row with its poster, title, play count and artist names. It
 * also stores the entity as the tag of ll_main, so code holding that view can recover the bound
 * item.
 */
package com.quaviro.videoplayer.adapter;

import android.content.Context;

import com.quaviro.task.entity.PlayEntity;
import com.quaviro.ui.R;
import com.quaviro.videoplayer.utils.VideoUtil;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.ExViewHolder;

public class MvMoreAdapter extends ExCommonAdapter<PlayEntity> {

    private Context yContext;

    public MvMoreAdapter(Context context, int layoutId) {
        super(context, layoutId);
        this.yContext = context;
    }

    @Override
    protected void convert(ExViewHolder viewHolder, PlayEntity item) {
        if (null != item) {
            viewHolder.setSmallSimpleDraweeView(R.id.iv_img, item.getPosterPic());
            viewHolder.setText(R.id.tv_name, item.getTitle());
            // The %d conversion requires getTotalView to return an integral type.
            viewHolder.setText(R.id.tv_num, String.format("播放次数: %d", item.getTotalView()));
            viewHolder.setText(R.id.tv_artist, VideoUtil.getArtistNames(item));
            viewHolder.setTag(R.id.ll_main, item);

        }
    }
}
