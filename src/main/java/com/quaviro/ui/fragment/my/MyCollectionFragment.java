/*
 * Lists collected videos a page at a time. requestMainListData forwards the cursor and page size
 * from the base class to ServiceApi, and the adapter binds each MvPlayHistoryEntity into an
 * item_my_collection row. Ticking a row's checkbox adds or removes that entity in selectedEntities
 * and posts an EventMessage on the default EventBus. getMvIdsList reads that selection back as
 * video ids. The row's operate button fills a MoreEntity with share data and shows it in a
 * MorePopup that is built on first use and reused afterwards.
 */
package com.quaviro.ui.fragment.my;

import android.os.Bundle;
import android.view.View;

import com.quaviro.api.ServiceApi;
import com.quaviro.task.entity.MoreEntity;
import com.quaviro.task.entity.MvPlayHistoryEntity;
import com.quaviro.task.entity.ShareEntity;
import com.quaviro.task.entity.model.MvPlayHistoryModel;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.MorePopup;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.comm.LoadingPageRecyclerViewFragment;
import com.quaviro.utils.ViewUtils;
import com.quaviro.utils.events.EventMessage;
import com.quaviro.view.recyclerview.DividerItemDecoration;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.ExRecyclerView;
import com.quaviro.view.recyclerview.RecyclerViewHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏fragment
 */
public class MyCollectionFragment extends LoadingPageRecyclerViewFragment<MvPlayHistoryModel, MvPlayHistoryEntity> {

    /**
     * Outlives row rebinds, so convert can restore each checkbox from it. Nothing in this class
     * clears it.
     */
    private List<MvPlayHistoryEntity> selectedEntities = new ArrayList<>(); //被选中的视频
    /**
     * Null until the first operate click, then reused for every later row.
     */
    private MorePopup morePopWindow;

    /**
     * Sets an empty Bundle as the arguments. No options are passed in.
     */
    public static MyCollectionFragment newInstance() {
        Bundle args = new Bundle();
        MyCollectionFragment fragment = new MyCollectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int inflateContentView() {
        return R.layout.comm_frag_recycler_view;
    }

    @Override
    protected void initExRecyclerView(ExRecyclerView recyclerView) {
        super.initExRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new DividerItemDecoration());
    }

    /**
     * 请求我的收藏列表
     */
    @Override
    protected void requestMainListData(BaseFragment.RefreshMode refreshMode, String cursor, int pageSize) {
        // Uses task id 0 and passes -1 as the last argument. cursor and pageSize are forwarded
        // exactly as the base class supplies them.
        ServiceApi.getCollectioniMVList(this, getTaskListener(), 0, cursor, pageSize, -1);
    }

    @Override
    protected void onEmptyChangedByResultCode(int resultCode, String errorMsg) {
        super.onEmptyChangedByResultCode(resultCode, errorMsg);

        if (getEmptyLayout() != null) {
        }
    }

    @Override
    protected void querySuccess(int taskId, int flag, int position, Object obj) {
        super.querySuccess(taskId, flag, position, obj);
    }

    /**
     * 获取适配器
     */
    @Override
    protected ExCommonAdapter<MvPlayHistoryEntity> getExCommonAdapter() {

        // The download and upload lists use this same row layout.
        return new ExCommonAdapter<MvPlayHistoryEntity>(getBaseActivity(), R.layout.item_my_collection) {
            @Override
            protected void convert(final RecyclerViewHolder holder, MvPlayHistoryEntity entity) {

                // Read once at bind time and captured by the checkbox listener, which looks the
                // entity up again in getData() at this index.
                final int adapterPosition = holder.getAdapterPosition();
                holder.setSmallSimpleDraweeView(R.id.sdv_mv, entity.getPosterPic());
                holder.setText(R.id.tv_title, entity.getTitle());
                // Shows only the first artist's name. A null or empty artist list sets the text to
                // "" so a reused row does not keep an earlier name.
                if (entity.getArtists() != null && entity.getArtists().size() > 0) {
                    holder.setText(R.id.tv_name, entity.getArtists().get(0).getArtistName());
                } else {
                    holder.setText(R.id.tv_name, "");
                }

                //勾选checkbox按钮
                ((CheckImageView) holder.getView(R.id.iv_checkbox)).setSelected(selectedEntities.contains(entity));

                //展示更多按钮
                ViewUtils.setViewState(holder.getView(R.id.iv_operate), View.VISIBLE);

                //勾选checkbox监听 保存被选中的视频
                ((CheckImageView) holder.getView(R.id.iv_checkbox)).setOnSelectedStatusChangeListener(new CheckImageView.OnSelectedStatusChangeListener() {
                    @Override
                    public void onSelectedStatusChange(View view, boolean isSelected) {
                        if (isSelected) {
                            // Select appends and deselect calls remove(Object), which deletes only
                            // the first entry equal to the entity.
                            selectedEntities.add(getData().get(adapterPosition));
                        } else {
                            selectedEntities.remove(getData().get(adapterPosition));
                        }
                        // Posted on every toggle, in either direction. The 17 and true are passed
                        // unchanged.
                        EventBus.getDefault().post(new EventMessage(17, true));
                    }
                });

                // A fresh listener is built on each bind and holds the entity shown at that
                // moment.
                final MyCollectionMoreListener myCollectionMoreListener = new MyCollectionMoreListener(entity);
                ViewUtils.setClickListener(holder.getView(R.id.iv_operate), myCollectionMoreListener);
            }

            // The switch reacts only to R.id.iv_operate. A click from any other view does nothing.
            class MyCollectionMoreListener implements View.OnClickListener {

                private MvPlayHistoryEntity entity;

                public MyCollectionMoreListener(MvPlayHistoryEntity entity) {
                    this.entity = entity;
                }

                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.iv_operate:
                            MoreEntity moreEntity = new MoreEntity();
                            moreEntity.setId(entity.getVideoId());
                            // Download is offered, the collection option is turned off, and the
                            // item is marked as a single video rather than a playlist.
                            moreEntity.setIsShowDownLoad(true);
                            moreEntity.setIsPlaylist(false);
                            moreEntity.setIsShowCollection(false);
                            // The raw cast requires getVideoTypes() to return an ArrayList at
                            // runtime. Any other List type throws ClassCastException here.
                            moreEntity.setVideoTypes((ArrayList) entity.getVideoTypes());
                            // Share data takes the row's video id, title, poster and description.
                            // The two trailing numbers are passed as given.
                            ShareEntity shareEntity = new ShareEntity(entity.getVideoId(), entity.getTitle(), entity.getPosterPic(), entity.getDesc(), 10086, 10090);
                            moreEntity.setShareEntity(shareEntity);
                            showMorePopWindow(moreEntity);
                            break;
                    }
                }
            }
        };
    }

    //获取用户选择的视频id
    public ArrayList<Integer> getMvIdsList() {
        // Follows the order of selectedEntities, which is tick order. With nothing selected the
        // result is an empty list, not null.
        ArrayList<Integer> videoIds = new ArrayList<Integer>();
        for (MvPlayHistoryEntity entity : selectedEntities) {
            videoIds.add(entity.getVideoId());
        }
        return videoIds;
    }


    public void showMorePopWindow(MoreEntity entity) {
        // Anchored on the rl_more view and built once, so later calls only change the MoreEntity
        // it shows.
        if (morePopWindow == null) {
            morePopWindow = new MorePopup(getBaseActivity(), findViewById(R.id.rl_more));
        }
        morePopWindow.showMorePop(entity);
    }

}
