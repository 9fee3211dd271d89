/*
 * Binds each PlayEntity into the video_item_video_land layout, showing its poster, title and a
 * marker when it is the video that is playing now.
 */
package com.quaviro.videoplayer.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.task.entity.PlayEntity;
import com.quaviro.ui.R;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.videoplayer.state.VideoPlayManager;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.RecyclerViewHolder;

public class LandVideoAdapter extends ExCommonAdapter<PlayEntity>{
    public LandVideoAdapter(Context context) {
        super(context, R.layout.video_item_video_land);

    }

    @Override
    protected void convert(RecyclerViewHolder holder, PlayEntity item) {
        if(item == null) return;
        if(!DisplayUtils.isEmpty(item.getPosterPic())){
            holder.setSimpleDraweView(R.id.iv_img, item.getPosterPic());
        }else{
            ((SimpleDraweeView) holder.getView(R.id.iv_img)).setImageURI((Uri) null);
        }
        holder.setText(R.id.tv_name, item.getTitle());
        // The marker shows the state at bind time, so rows must be rebound when the playing video
        // changes.
        if(VideoPlayManager.getInstance().getPlayingId() == item.getVideoId()){
            holder.setViewVisiblity(R.id.iv_playing, View.VISIBLE);
        }else{
            holder.setViewVisiblity(R.id.iv_playing, View.GONE);
        }
    }
}
