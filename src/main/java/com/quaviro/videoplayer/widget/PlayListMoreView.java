/*
 * Popup list of more playlists, paged through the base pager like the MV popup and sharing its
 * content layout. setId records the source list, the playlist id, an optional similar id and a
 * flag, then starts a reset load. requestMainListData uses the flag to choose between the
 * similar-playlist endpoint, which also sends similarId, and the plain playlist endpoint. Each
 * tapped PlayListEntity is played through VideoPlayHelper.clickPlayNewPlayList after a source tag
 * is recorded, and the popup is then dismissed.
 */
package com.quaviro.videoplayer.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.quaviro.api.ApiRequests;
import com.quaviro.task.entity.model.videoplay.DetailPlayListMoreModel;
import com.quaviro.task.entity.videoplay.PlayListEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.videoplayer.adapter.PlayListAdapter;
import com.quaviro.videoplayer.entity.ListInfo;
import com.quaviro.videoplayer.helper.VideoPlayHelper;
import com.quaviro.videoplayer.state.VideoPlayManager;
import com.quaviro.videoplayer.widget.base.BasePopListView;
import com.quaviro.view.recyclerview.ExRecyclerView;
import com.quaviro.view.recyclerview.RecyclerViewHolder;

/**
 * @ClassName: PlayListMoreView
 * @Description: 更多音单
 */
public class PlayListMoreView extends BasePopListView<DetailPlayListMoreModel, PlayListEntity> {

    private Context      viewContext;
    private int          playListId = 0;
    private int          similarId = 0;
    /**
     * Chooses the request endpoint; similarId is sent only when this is true.
     */
    private boolean      isSimilar = false;
    /**
     * List that opened the popup, read only to pick the playback source tag.
     */
    private ListInfo     source;

    public PlayListMoreView(Context context) {
        super(context);
        this.viewContext = context;
        initView(context);
    }

    public PlayListMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.viewContext = context;
        initView(context);
    }

    public PlayListMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.viewContext = context;
        initView(context);
    }

    @Override
    protected PlayListAdapter getExCommonAdapter() {
        return new PlayListAdapter(viewContext, R.layout.video_item_more_playlist);
    }

    @Override
    protected int inflateContentView() {
        // Reuses the MV popup's content layout; only the item layout differs.
        return R.layout.video_detail_pop_more_mv;
    }

    @Override
    protected void initConfigRefresh(BaseFragment.RefreshConfig config) {
        super.initConfigRefresh(config);
        config.canLoadMore = true;
        config.minResultSize = 36;// 最少36条
    }

    @Override
    protected void initExRecyclerView(ExRecyclerView recyclerView) {
    }

    @Override
    public void onDestroy() {
        viewContext = null;
        super.onDestroy();
    }

    @Override
    public void onItemClick(RecyclerViewHolder holder) {
        if (adapter != null) {
            // 记录视频来源
            if (source != null) {
                // Only TYPE_PLAYLIST and TYPE_SIMILAR record a tag. For any other type, or a null
                // source, the previously recorded tag is kept.
                if (ListInfo.TYPE_PLAYLIST == source.type) {
                    VideoPlayManager.getInstance().setVideoFrom("ANDROIDBF-YD-list");
                } else if (ListInfo.TYPE_SIMILAR == source.type) {
                    VideoPlayManager.getInstance().setVideoFrom("ANDROIDBF-XSYD-list");
                }
            }
            VideoPlayHelper.clickPlayNewPlayList(adapter.getItem(holder.getAdapterPosition()));
            if (popInterface != null) {
                popInterface.dismissPop();
            }
        }

    }

    @Override
    protected void requestMainListData(RefreshMode refreshMode, String pageOffset, int pageSize) {
        // Both branches pass the page offset and size from the base pager unchanged.
        if (isSimilar) {
            ApiRequests.getPlayListMoreSimilar(PlayListMoreView.this,
                                               getTaskListener(),
                                               0,
                                               playListId,
                                               similarId,
                                               pageOffset,
                                               pageSize);
        } else {
            ApiRequests.getPlayListMore(PlayListMoreView.this,
                                        getTaskListener(),
                                        0,
                                        playListId,
                                        pageOffset,
                                        pageSize);
        }
    }

    public void setId(int id, int similarId, boolean isSimilar, ListInfo source) {
        this.source = source;
        playListId = id;
        this.similarId = similarId;
        this.isSimilar = isSimilar;
        // Called last so the load sees the new id, similar id and flag.
        requestData(RefreshMode.reset);
    }

}
