/*
 * Section that shows recommended videos two per row under a MoreTitleView header. refreshView
 * passes the title, more-listener and source list to the header. setData then spreads the entities
 * over VideoTwoMvItem rows in contentLayout, reusing existing rows, hiding spare ones and creating
 * new rows when there are too few. The shared clickListener handles two kinds of tap: taps on an
 * MV record a source tag and switch playback, and taps on an item's more button open a menu
 * anchored to the host's top view. onDestroy tears down the rows and drops every reference.
 */
package com.quaviro.videoplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quaviro.task.entity.PlayEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.videoplayer.entity.ListInfo;
import com.quaviro.videoplayer.face.MvDetailInterface;
import com.quaviro.videoplayer.helper.VideoPlayHelper;
import com.quaviro.videoplayer.state.VideoPlayManager;

import java.util.List;

/**
 * @ClassName: RelatedVideoView
 * @Description: 相关推荐
 */

public class RelatedVideoView extends LinearLayout {

    private Context          context;
    private MoreTitleView    moreTitleView;
    private LinearLayout     contentLayout;
    /**
     * Set by refreshView and read at click time to pick the source tag.
     */
    private ListInfo         source;

    public RelatedVideoView(Context context) {
        super(context);
        initView(context);
    }

    public RelatedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RelatedVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // 添加布局
        View.inflate(context, R.layout.video_related_video_view, this);
        contentLayout = (LinearLayout) findViewById(R.id.ll_contain);
        moreTitleView = (MoreTitleView) findViewById(R.id.more_title_view);
    }

    private void setData(List<PlayEntity> dataList) {
        // Child 0 of contentLayout is not a row, so row slots are children 1 to n and layoutCount
        // counts only those; every later child is cast to VideoTwoMvItem.
        int layoutCount = contentLayout.getChildCount() - 1;
        // Spare capacity in items: two per row minus the list size. For example, 3 children (2
        // rows) and 3 items give 1.
        int num = layoutCount * 2 - dataList.size();
        // Zero means an even count that fills every row exactly.
        if (num == 0) {// 刚好相等,给所有view设置数据
            for (int i = 0; i < dataList.size() / 2; i++) {
                VideoTwoMvItem childAt = (VideoTwoMvItem) contentLayout.getChildAt(i + 1);
                childAt.setVisibility(VISIBLE);
                childAt.setData(dataList.get(i * 2), dataList.get(i * 2 + 1));
            }
        } else if (num > 0) {// layout布局过多,多出来的隐藏,为view设置数据
            // Steps two items at a time; an odd last item fills the left half and passes null for
            // the right. With 2 rows and 3 items, row 1 gets items 0 and 1, and row 2 gets item 2
            // and null.
            for (int i = 0; i < dataList.size(); i = i + 2) {
                VideoTwoMvItem childAt = (VideoTwoMvItem) contentLayout.getChildAt(i / 2 + 1);
                childAt.setVisibility(VISIBLE);
                if (i + 1 < dataList.size()) {
                    childAt.setData(dataList.get(i), dataList.get(i + 1));
                } else {
                    childAt.setData(dataList.get(i), null);
                }
            }
            // 隐藏多余的layout
            for (int i = (dataList.size() + 1) / 2; i < layoutCount; i++) {
                VideoTwoMvItem childAt = (VideoTwoMvItem) contentLayout.getChildAt(i + 1);
                childAt.setVisibility(GONE);
            }
        } else {// layout 布局太少
            // Here the list holds more than two items per row, so every existing row gets a full
            // pair.
            for (int i = 0; i < layoutCount; i++) {
                VideoTwoMvItem childAt = (VideoTwoMvItem) contentLayout.getChildAt(i + 1);
                childAt.setData(dataList.get(i * 2), dataList.get(i * 2 + 1));
                childAt.setVisibility(VISIBLE);
            }
            // 数组多出来的addView;
            for (int i = layoutCount * 2; i < dataList.size(); i = i + 2) {
                VideoTwoMvItem item = new VideoTwoMvItem(context, null, clickListener);
                if (i + 1 < dataList.size()) {
                    item.setData(dataList.get(i), dataList.get(i + 1));
                } else {
                    item.setData(dataList.get(i), null);
                }
                contentLayout.addView(item);
            }
        }
    }

    public void onDestroy() {
        if (contentLayout != null) {
            int childCount = contentLayout.getChildCount();
            // Only VideoTwoMvItem children get the teardown call; the type check skips the first
            // child, which is not a row.
            for (int i = 0; i < childCount; i++) {
                View childAt = contentLayout.getChildAt(i);
                if (childAt instanceof VideoTwoMvItem) {
                    ((VideoTwoMvItem) childAt).onDestory();
                }
            }
            contentLayout.removeAllViews();
        }
        contentLayout = null;
        context = null;
        moreTitleView = null;
        clickListener = null;
    }

    public void refreshView(List<PlayEntity> dataList, String title, OnClickListener listener, ListInfo source) {
        this.source = source;
        moreTitleView.refreshView(title, listener, source);
        setData(dataList);
    }

    OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Both halves of a row share this listener and are told apart by view id: the two MV
            // areas switch playback, and the two more buttons open a menu.
            if (v.getId() == R.id.layout_mv1 || v.getId() == R.id.layout_mv2) {// 点击切换mv
                // 记录视频来源
                if (source != null) {
                    // TYPE_SIMILAR and TYPE_SIMILAR_MV record the same tag; any other type keeps
                    // the previous tag.
                    if (ListInfo.TYPE_SAME_ARTIST == source.type) {
                        VideoPlayManager.getInstance().setVideoFrom("ANDROIDBF-TYR-list");
                    } else if (ListInfo.TYPE_SIMILAR == source.type) {
                        VideoPlayManager.getInstance().setVideoFrom("ANDROIDBF-XSMV-list");
                    } else if (ListInfo.TYPE_GUESS_LIKE == source.type) {
                        VideoPlayManager.getInstance().setVideoFrom("ANDROIDBF-CNXH-list");
                    } else if (ListInfo.TYPE_SIMILAR_MV == source.type) {
                        VideoPlayManager.getInstance().setVideoFrom("ANDROIDBF-XSMV-list");
                    }
                }
                // 点击切换mv
                VideoPlayHelper.clickPlayNewMv(v);
            } else if (v.getId() == R.id.iv_mv_more || v.getId() == R.id.iv_mv_more2) {// 点击更多
                // The MV player (a VideoContainerActivity) anchors the menu to its player view's
                // top view; the playlist player (an MvDetailInterface) to its own.
                if (context instanceof VideoContainerActivity) {
                    VideoSurfaceView videoPlayerView = ((VideoContainerActivity) context).getVideoPlayerView();
                    // If the player view is not available, the more tap is ignored; a host that is
                    // neither type also ignores it.
                    if (videoPlayerView != null) {
                        VideoPlayHelper.clickMoreBtn(context, v, videoPlayerView.getParentTopView());
                    }
                } else if (context instanceof MvDetailInterface) {
                    VideoPlayHelper.clickMoreBtn(context, v, ((MvDetailInterface) context).getParentTopView());
                }
            }
        }
    };

}
