/*
 * Landscape variant of the scrolling video list: binds only poster and title into
 * video_item_video_land and flags the row whose video id matches the playing id from
 * VideoContorller.
 */
package com.quaviro.videoplayer.adapter;

import android.content.Context;
import android.view.View;

import com.quaviro.task.entity.PlayEntity;
import com.quaviro.ui.R;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.videoplayer.controller.VideoContorller;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.ExViewHolder;

public class ScrollVideoLandAdapter extends ExCommonAdapter<PlayEntity> {

    public ScrollVideoLandAdapter(Context context) {
        super(context, R.layout.video_item_video_land);
    }

    @Override
    protected void convert(ExViewHolder viewHolder, PlayEntity item) {
        // A null item skips binding entirely.
        if (null != item) {
            if (!DisplayUtils.isEmpty(item.getPosterPic())) {
                viewHolder.setSimpleDraweView(R.id.iv_img, item.getPosterPic());
            }
            viewHolder.setText(R.id.tv_name, item.getTitle());
            // Visibility is set in both branches so a reused row drops a marker left from a
            // previously playing item.
            if (VideoContorller.getInstance().getPlayingId() == item.getVideoId()) {
                viewHolder.setViewVisiblity(R.id.iv_playing, View.VISIBLE);
            } else {
                viewHolder.setViewVisiblity(R.id.iv_playing, View.GONE);
            }
        }
    }
}
