/*
 * Binds PlayEntity rows for a scrolling video list with poster, title, artists, play count, a more
 * button and a now-playing marker. The marker is chosen by comparing each item's video id with the
 * id VideoContorller reports as playing. Tapping the more button passes the tapped view and the
 * host's top view, obtained by casting the context to MvDetailInterface, to
 * VideoUtil.clickMoreBtn.
 */
package com.quaviro.videoplayer.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.task.entity.PlayEntity;
import com.quaviro.ui.R;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.videoplayer.controller.VideoContorller;
import com.quaviro.videoplayer.face.MvDetailInterface;
import com.quaviro.videoplayer.utils.VideoUtil;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.ExViewHolder;

public class ScrollVideoAdapter extends ExCommonAdapter<PlayEntity> {
    private Context yContext;

    /**
     * Clears the held context before the base adapter's own teardown runs.
     */
    @Override
    public void onDestroy() {
        yContext = null;
        super.onDestroy();
    }

    public ScrollVideoAdapter(Context context) {
        super(context, R.layout.video_item_video);
        yContext = context;
    }

    @Override
    protected void convert(ExViewHolder viewHolder, PlayEntity item) {
        if (null != item) {
            // An empty poster URL clears the image view so a recycled row shows no stale poster.
            if (!DisplayUtils.isEmpty(item.getPosterPic())) {
                viewHolder.setSimpleDraweView(R.id.iv_img, item.getPosterPic());
            } else {
                ((SimpleDraweeView) viewHolder.getView(R.id.iv_img)).setImageURI((Uri) null);
            }
            viewHolder.setText(R.id.tv_name, item.getTitle());
            viewHolder.setText(R.id.tv_artist, VideoUtil.getArtistNames(item));
            viewHolder.setText(R.id.tv_num, String.format("播放次数: %d", item.getTotalView()));
            // The item is tagged onto the more button itself, so the one shared listener gets each
            // row's own button and data.
            viewHolder.setTag(R.id.iv_operate, item);
            viewHolder.setOnClickListener(R.id.iv_operate, yOnClickListener);

            // 标记当前正在播放的视频
            if (VideoContorller.getInstance().getPlayingId() == item.getVideoId()) {
                // Both branches set visibility so a recycled row never keeps an old marker; e.g.
                // with playing id 7, only the row whose video id is 7 shows it.
                viewHolder.setViewVisiblity(R.id.iv_playing, View.VISIBLE);
            } else {
                viewHolder.setViewVisiblity(R.id.iv_playing, View.GONE);
            }

        }
    }

    /**
     * MV 更多 按钮
     */
    View.OnClickListener yOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.iv_operate:
                    VideoUtil.clickMoreBtn(yContext, v, ((MvDetailInterface) yContext).getParentTopView());
                    break;

                default:
                    break;
            }
        }
    };
}
