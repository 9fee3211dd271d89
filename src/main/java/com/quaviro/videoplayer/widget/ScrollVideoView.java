/*
 * Horizontal strip of video cards under a MoreTitleView header. refreshView updates the header,
 * then showVideoView fills videoLayout with one inflated card per entity. It reuses existing
 * cards, inflates more when there are too few, hides extras, and marks the card whose video id
 * matches the manager's playing id. Each card gets a VideoClickListener that starts playback
 * through VideoPlayHelper with the stored isHScroll flag and sourcePosition, then moves the
 * playing marker to the tapped card. playingIndex is the state shared between filling and clicks.
 */
package com.quaviro.videoplayer.widget;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.task.entity.PlayEntity;
import com.quaviro.ui.R;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.adapter.VideoAdapter;
import com.quaviro.videoplayer.entity.ListInfo;
import com.quaviro.videoplayer.helper.VideoPlayHelper;
import com.quaviro.videoplayer.state.VideoPlayManager;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.ExFullyLinearLayoutManager;
import com.quaviro.view.recyclerview.ExRecyclerView;
import com.quaviro.view.recyclerview.RecyclerViewHolder;

import java.util.List;

/**
 * @ClassName: ScrollVideoView
 * @Description: 相关推荐，或相关MV view
 */

public class ScrollVideoView extends LinearLayout {

    private Context          context;
    private MoreTitleView    moreTitleView;
    private ExRecyclerView   recyclerView;
    private VideoAdapter     adapter;
    private LinearLayout     videoLayout;
    /**
     * Passed to the play helper on every card tap.
     */
    private int              sourcePosition = 0;
    private boolean          isHScroll      = false;
    /**
     * Index of the card that shows the playing marker. It is -1 until a card matches the playing
     * id, and it keeps its earlier value when a later fill finds no match.
     */
    private int              playingIndex   = -1;

    public ScrollVideoView(Context context) {
        super(context);
        initView(context);
    }

    public ScrollVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ScrollVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initExRecyclerView(ExRecyclerView recyclerView) {
        ExFullyLinearLayoutManager layoutManager = new ExFullyLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void initVideoList(List<PlayEntity> dataList) {
        recyclerView.addFooterView(null);
        adapter = new VideoAdapter(context);
        adapter.setData(dataList);
        recyclerView.setOnItemClickListener(new ExCommonAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(RecyclerViewHolder holder) {
                VideoPlayHelper.clickVideoHScrollVideoList(isHScroll,
                                                           adapter.getItem(holder.getAdapterPosition()),
                                                           sourcePosition);
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void initView(Context context) {
        this.context = context;
        // 添加布局
        View.inflate(context, R.layout.video_scroll_video_view, this);
        moreTitleView = (MoreTitleView) findViewById(R.id.more_title_view);
        videoLayout = (LinearLayout) findViewById(R.id.ll_video_layout);
    }

    private void showVideoView(List<PlayEntity> dataList) {
        // A null or empty list returns before touching the layout, so cards from the previous call
        // stay as they were.
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        ViewUtils.setViewState(videoLayout, View.VISIBLE);
        int videoLayoutCount = videoLayout.getChildCount();
        // A positive value means cards must be added; a negative value means extras must be
        // hidden. For example, 3 cards and 5 entities inflate 2, while 5 cards and 3 entities hide
        // cards 3 and 4.
        int num = dataList.size() - videoLayoutCount;
        if (num > 0) {// layout布局过少
            for (int i = 0; i < num; i++) {
                // Inflated with no parent and appended, so new cards go after the existing ones
                // and line up with list order.
                View child = LayoutInflater.from(context).inflate(R.layout.video_item_video, null);
                videoLayout.addView(child);
            }
        } else if (num < 0) {// 隐藏多余的layout
            for (int i = dataList.size(); i < videoLayoutCount; i++) {
                View childAt = videoLayout.getChildAt(i);
                childAt.setVisibility(GONE);
            }
        }
        for (int i = 0; i < dataList.size(); i++) {
            View childAt = videoLayout.getChildAt(i);
            PlayEntity entity = dataList.get(i);
            // Null entities are skipped, leaving their card in whatever state it had.
            if (childAt == null || entity == null) {
                continue;
            }
            childAt.setVisibility(View.VISIBLE);
            // An empty poster URL clears the image so a reused card does not keep an earlier
            // poster.
            if (!DisplayUtils.isEmpty(entity.getPosterPic())) {
                SimpleDraweeView video_img = (SimpleDraweeView) childAt.findViewById(R.id.iv_img);
                video_img.setImageURI(Uri.parse(entity.getPosterPic()));// 图片
            } else {
                ((SimpleDraweeView) childAt.findViewById(R.id.iv_img)).setImageURI((Uri) null);
            }
            ViewUtils.setTextView(childAt.findViewById(R.id.tv_name), entity.getTitle());// 标题
            ViewUtils.setTextView(childAt.findViewById(R.id.tv_artist), VideoPlayHelper.getArtistNames(entity));// 所有的歌手名字
            ViewUtils.setTextView(childAt.findViewById(R.id.tv_num),
                                  String.format("播放次数: %d", entity.getTotalView()));// 播放次数

            // Only a matching card shows the marker. Every other card has it set invisible, which
            // keeps the marker's space in the layout.
            if (VideoPlayManager.getInstance().getPlayingId() == dataList.get(i).getVideoId()) {
                // 正在播放的数据
                ViewUtils.setViewState(childAt.findViewById(R.id.iv_playing), View.VISIBLE);
                playingIndex = i;
            } else {
                ViewUtils.setViewState(childAt.findViewById(R.id.iv_playing), View.INVISIBLE);
            }
            // A new listener replaces any earlier one, binding this card to the current entity and
            // index.
            childAt.setOnClickListener(new VideoClickListener(entity, i));
        }
    }

    public void onDestroy() {
        context = null;
        moreTitleView = null;
        videoLayout.removeAllViews();
        videoLayout = null;
    }

    public void refreshView(boolean isHScroll,
                            List<PlayEntity> dataList,
                            int sourcePosition,
                            String title,
                            OnClickListener listener,
                            ListInfo source) {
        moreTitleView.refreshView(title, listener, source);
        showVideoView(dataList);
        // The flag and position are stored after the cards are built; listeners read them at tap
        // time, so they still see these values.
        this.sourcePosition = sourcePosition;
        this.isHScroll = isHScroll;
    }

    /**
     * @ClassName: VideoClickListener
     * @Description: 每个条目的点击事件
     */
    class VideoClickListener implements OnClickListener {
        private PlayEntity entity;
        private int        index;

        public VideoClickListener(PlayEntity entity, int index) {
            this.entity = entity;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // Playback starts first, independently of the marker update below.
            VideoPlayHelper.clickVideoHScrollVideoList(isHScroll, entity, sourcePosition);
            // 将原来的位置设置为不可显示，将现在的位置设置为显示
            if (playingIndex >= 0 && playingIndex < videoLayout.getChildCount()) {
                View childAt = videoLayout.getChildAt(playingIndex);
                if (childAt != null) {
                    ViewUtils.setViewState(childAt.findViewById(R.id.iv_playing), View.INVISIBLE);
                }
                ViewUtils.setViewState(v.findViewById(R.id.iv_playing), View.VISIBLE);
                playingIndex = index;
            }
        }

    }

}
