/*
 * Popup list of more MVs built on BasePopListView. setId stores the list context and starts a
 * reset load; requestMainListData pages through ApiRequests.getDetailMvMore with belongId and
 * mvType; PlayAdapter renders each PlayEntity. A tap plays the chosen MV through VideoPlayHelper,
 * recording a source tag only when there is an owner id, and then asks popInterface to close the
 * popup. listInfo must be set before any load, because requestMainListData reads its type without
 * a null check.
 */
package com.quaviro.videoplayer.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.quaviro.api.ApiRequests;
import com.quaviro.task.entity.PlayEntity;
import com.quaviro.task.entity.model.videoplay.DetailMvMoreModel;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.videoplayer.adapter.PlayAdapter;
import com.quaviro.videoplayer.entity.ListInfo;
import com.quaviro.videoplayer.helper.VideoPlayHelper;
import com.quaviro.videoplayer.state.VideoPlayManager;
import com.quaviro.videoplayer.widget.base.BasePopListView;
import com.quaviro.view.recyclerview.ExRecyclerView;
import com.quaviro.view.recyclerview.RecyclerViewHolder;

/**
 * @ClassName: MvMorePopView
 * @Description: 更多mv
 */
public class MvMorePopView extends BasePopListView<DetailMvMoreModel, PlayEntity> {

    private Context              viewContext;

    /**
     * Id sent as the list owner. A value of 0 means there is no owner, and item taps then use the
     * horizontal-list play path instead of clickPlayNewMv.
     */
    private int                  belongId = 0;
    private int                  mvType;

    public MvMorePopView(Context context) {
        super(context);
        this.viewContext = context;
        initView(context);
    }

    public MvMorePopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.viewContext = context;
        initView(context);
    }

    public MvMorePopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.viewContext = context;
        initView(context);
    }

    @Override
    protected PlayAdapter getExCommonAdapter() {
        return new PlayAdapter(viewContext, R.layout.video_item_more_mv);
    }

    @Override
    protected int inflateContentView() {
        return R.layout.video_detail_pop_more_mv;
    }

    @Override
    protected void initConfigRefresh(BaseFragment.RefreshConfig config) {
        super.initConfigRefresh(config);
        config.canLoadMore = true;
        // This minimum matches the first-page offset of 36 used for same-artist lists in
        // requestMainListData.
        config.minResultSize = 36;// 最少36条
    }

    @Override
    protected void initExRecyclerView(ExRecyclerView recyclerView) {
    }

    @Override
    public void onDestroy() {
        // Cleared before the base teardown; onItemClick checks it for null before dismissing.
        popInterface = null;
        viewContext = null;
        super.onDestroy();
    }

    @Override
    public void onItemClick(RecyclerViewHolder holder) {
        if (adapter != null) {
            PlayEntity playEntity = adapter.getItem(holder.getAdapterPosition());
            // With no owner id, the tap goes through clickVideoHScrollVideoList with
            // horizontal-scroll true and source position 0, and no source tag is recorded.
            if (belongId == 0) {
                VideoPlayHelper.clickVideoHScrollVideoList(true,
                                                           adapter.getItem(holder.getAdapterPosition()),
                                                           0);
            } else {
                // 记录视频来源
                if (listInfo != null) {
                    // The tag depends on the list type. TYPE_SIMILAR and TYPE_SIMILAR_MV record
                    // the same tag, and any other type leaves the previously recorded tag in
                    // place.
                    if (ListInfo.TYPE_SAME_ARTIST == listInfo.type) {
                        VideoPlayManager.getInstance().setVideoFrom("ANDROIDBF-TYR-list");
                    } else if (ListInfo.TYPE_SIMILAR == listInfo.type) {
                        VideoPlayManager.getInstance().setVideoFrom("ANDROIDBF-XSMV-list");
                    } else if (ListInfo.TYPE_GUESS_LIKE == listInfo.type) {
                        VideoPlayManager.getInstance().setVideoFrom("ANDROIDBF-CNXH-list");
                    } else if (ListInfo.TYPE_SIMILAR_MV == listInfo.type) {
                        VideoPlayManager.getInstance().setVideoFrom("ANDROIDBF-XSMV-list");
                    }
                }
                VideoPlayHelper.clickPlayNewMv(playEntity);
            }
            // The popup closes after every tap handled here, in both branches.
            if (popInterface != null) {
                popInterface.dismissPop();
            }
        }
    }

    @Override
    protected void requestMainListData(RefreshMode refreshMode, String pageOffset, int pageSize) {
        // Same-artist lists take belongId and mvType from listInfo on every page, overriding what
        // setId stored. A first-page offset of "0" becomes "36", so a reset load asks for offset
        // 36 rather than 0.
        if (listInfo.type == ListInfo.TYPE_SAME_ARTIST) {
            belongId = listInfo.id;
            mvType = listInfo.type;
            if (pageOffset.equals("0")) {
                pageOffset = "36";
            }
        }
        ApiRequests.getDetailMvMore(MvMorePopView.this,
                                    getTaskListener(),
                                    0,
                                    belongId,
                                    mvType,
                                    pageOffset,
                                    pageSize);
    }

    public void setId(int id, int type, ListInfo info) {
        this.listInfo = info;
        belongId = id;
        mvType = type;
        if (info.type == ListInfo.TYPE_SIMILAR_MV) {
            // Similar-MV lists turn footer auto-loading off. Nothing here turns it back on, so it
            // stays off for later setId calls on this view.
            footerAutoLoadMore = false;
        }
        // Every field is assigned before the reset load, because requestMainListData reads them.
        requestData(RefreshMode.reset);
    }

}
