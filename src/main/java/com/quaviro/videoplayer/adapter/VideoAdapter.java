/*
 * Binds each PlayEntity into the video_item_video layout, showing its poster, title, artist names,
 * play count and a marker for the video that is playing now. The iv_operate button carries the
 * item as its tag. Tapping it opens the "more" actions through VideoPlayHelper.clickMoreBtn,
 * anchored to the top view of the container activity's player.
 */
package com.quaviro.videoplayer.adapter;

import android.content.Context;
import android.view.View;

import com.quaviro.task.entity.PlayEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.videoplayer.helper.VideoPlayHelper;
import com.quaviro.videoplayer.state.VideoPlayManager;
import com.quaviro.videoplayer.widget.VideoSurfaceView;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.RecyclerViewHolder;

public class VideoAdapter extends ExCommonAdapter<PlayEntity> {

    private Context context;
    public VideoAdapter(Context context) {
        super(context, R.layout.video_item_video);
        this.context = context;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, PlayEntity item) {
        if (item == null) {
            return;
        }
        // The poster is set only when its URL is non-empty.
        if(!DisplayUtils.isEmpty(item.getPosterPic())){
            holder.setSimpleDraweView(R.id.iv_img, item.getPosterPic());
        }
        holder.setText(R.id.tv_name, item.getTitle());
        holder.setText(R.id.tv_artist, VideoPlayHelper.getArtistNames(item));
        // %d needs getTotalView() to return an integer type, otherwise String.format throws.
        holder.setText(R.id.tv_num, String.format("播放次数: %d", item.getTotalView()));
        holder.setTag(R.id.iv_operate, item);
        holder.setOnClickListener(R.id.iv_operate, clickListener);
        // The marker shows the state at bind time, so rows must be rebound when playback moves to
        // another video.
        if(VideoPlayManager.getInstance().getPlayingId() == item.getVideoId()){
            holder.setViewVisiblity(R.id.iv_playing, View.VISIBLE);
        }else{
            holder.setViewVisiblity(R.id.iv_playing, View.GONE);
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_operate://更多
                    // This requires the context to be a VideoContainerActivity. When that activity
                    // has no player view, the tap does nothing.
                    VideoSurfaceView videoSurfaceView = ((VideoContainerActivity)context).getVideoPlayerView();
                    if(videoSurfaceView != null){
                        VideoPlayHelper.clickMoreBtn(context, view, videoSurfaceView.getParentTopView());
                    }
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        // Drops the activity reference that the click listener uses, then hands off to the base
        // teardown.
        context = null;
        super.onDestroy();
    }
}
