/*
 * Lists uploaded videos a page at a time through ServiceApi.getUserUploadMvList. Each
 * UploadMvEntity is bound into the shared item_my_collection row, with a divider between rows.
 * Checkbox toggles add or remove the entity in selectedEntities and post an EventMessage on the
 * default EventBus, and getUploadMVIdsList reads that selection back as video ids. The operate
 * button fills a MoreEntity with download enabled, video types and share data, then shows it in a
 * MorePopup that is built once and reused.
 */
package com.quaviro.ui.fragment.my;

import android.os.Bundle;
import android.view.View;

import com.quaviro.api.ServiceApi;
import com.quaviro.task.entity.MoreEntity;
import com.quaviro.task.entity.ShareEntity;
import com.quaviro.task.entity.model.UploadMvModel;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.MorePopup;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.comm.LoadingPageListFragment;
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
 * UploadMvModel is the page model and its nested UploadMvEntity is the row type.
 */
public class MyUploadFragment extends LoadingPageListFragment<UploadMvModel, UploadMvModel.UploadMvEntity> {

    /**
     * Outlives rebinds so each checkbox can be restored from it. It is only read back by
     * getUploadMVIdsList.
     */
    private List<UploadMvModel.UploadMvEntity> selectedEntities = new ArrayList<>(); //被选中的视频
    private MorePopup morePopWindow;

    public static MyUploadFragment newInstance() {
        Bundle args = new Bundle();
        MyUploadFragment fragment = new MyUploadFragment();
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
        // Adds a divider between rows after the base recycler setup.
        recyclerView.addItemDecoration(new DividerItemDecoration());
    }

    /**
     * 请求上传列表
     */
    @Override
    protected void requestMainListData(BaseFragment.RefreshMode refreshMode, String cursor, int pageSize) {

        // Uses task id 0. cursor and pageSize are forwarded as the base class supplies them, and
        // -1 is passed as given.
        ServiceApi.getUserUploadMvList(this, getTaskListener(), 0, cursor, pageSize, -1);
    }

    @Override
    protected void onEmptyChangedByResultCode(int resultCode, String errorMsg) {
        super.onEmptyChangedByResultCode(resultCode, errorMsg);

        if (getEmptyLayout() != null) {
        }
    }

    /**
     * 获取适配器
     */
    @Override
    protected ExCommonAdapter<UploadMvModel.UploadMvEntity> getExCommonAdapter() {
        return new ExCommonAdapter<UploadMvModel.UploadMvEntity>(getBaseActivity(), R.layout.item_my_collection) {
            @Override
            protected void convert(RecyclerViewHolder holder, UploadMvModel.UploadMvEntity entity) {

                final int adapterPosition = holder.getAdapterPosition();
                holder.setSmallSimpleDraweeView(R.id.sdv_mv, entity.getPosterPic());
                holder.setText(R.id.tv_title, entity.getTitle());
                // getArtists() must be non-null because size() is called on it first. The name is
                // set only when the first artist and its name both exist; otherwise the text view
                // is left untouched.
                if (entity.getArtists().size() > 0 && entity.getArtists().get(0) != null && entity.getArtists().get(0).getArtistName() != null) {
                    holder.setText(R.id.tv_name, entity.getArtists().get(0).getArtistName());
                }

                //勾选checkbox按钮
                ((CheckImageView) holder.getView(R.id.iv_checkbox)).setSelected(selectedEntities.contains(entity));
                //勾选checkbox监听 保存被选中的视频
                ((CheckImageView) holder.getView(R.id.iv_checkbox)).setOnSelectedStatusChangeListener(new CheckImageView.OnSelectedStatusChangeListener() {
                    @Override
                    public void onSelectedStatusChange(View view, boolean isSelected) {
                        if (isSelected) {
                            // Uses the bind-time position to fetch the entity from getData().
                            // remove deletes only the first equal entry.
                            selectedEntities.add(getData().get(adapterPosition));
                        } else {
                            selectedEntities.remove(getData().get(adapterPosition));
                        }
                        // Posted on every toggle, in either direction.
                        EventBus.getDefault().post(new EventMessage(17, true));
                    }
                });

                // Built anew on each bind and holds the entity currently shown.
                final MyUploadMoreListener myCollectionMoreListener = new MyUploadMoreListener(entity);
                ViewUtils.setClickListener(holder.getView(R.id.iv_operate), myCollectionMoreListener);
            }

            class MyUploadMoreListener implements View.OnClickListener {

                private UploadMvModel.UploadMvEntity entity;

                public MyUploadMoreListener(UploadMvModel.UploadMvEntity entity) {
                    this.entity = entity;
                }

                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.iv_operate:
                            MoreEntity moreEntity = new MoreEntity();
                            // The video id is used as is, with no division, unlike the download
                            // list.
                            moreEntity.setId(entity.getVideoId());
                            moreEntity.setIsShowDownLoad(true);
                            moreEntity.setIsPlaylist(false);
                            // The raw cast requires getVideoTypes() to be an ArrayList at runtime,
                            // or a ClassCastException is thrown.
                            moreEntity.setVideoTypes((ArrayList) entity.getVideoTypes());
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
    public ArrayList<Integer> getUploadMVIdsList() {
        ArrayList<Integer> videoIds = new ArrayList<Integer>();
        // Ids come out in tick order. An empty selection gives an empty list.
        for (UploadMvModel.UploadMvEntity entity : selectedEntities) {
            videoIds.add(entity.getVideoId());
        }
        return videoIds;
    }

    public void showMorePopWindow(MoreEntity entity) {
        // Anchored on rl_more and created only on the first call.
        if (morePopWindow == null) {
            morePopWindow = new MorePopup(getBaseActivity(), findViewById(R.id.rl_more));
        }
        morePopWindow.showMorePop(entity);
    }
}
