/*
 * Lists downloaded and still-downloading videos taken from DownloadManager, with no network
 * request. requestMainData joins the finished list with the in-progress list, gives the result to
 * the adapter and reports success straight away. Ticking a row's checkbox adds or removes its
 * DownLoadVideoEntity in selectedEntities and posts an EventMessage on the default EventBus.
 * getYueDanVideoIdsList turns the selection into ids by dividing each stored id by 10, the same
 * step the operate button uses before it opens the shared MorePopup.
 */
package com.quaviro.ui.fragment.my;

import android.os.Bundle;
import android.view.View;

import com.quaviro.download.DownloadManager;
import com.quaviro.statistics.StatTagBuilder;
import com.quaviro.task.entity.DownLoadVideoEntity;
import com.quaviro.task.entity.MoreEntity;
import com.quaviro.task.entity.ShareEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.MorePopup;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.comm.LoadingPageListFragment;
import com.quaviro.utils.ViewUtils;
import com.quaviro.utils.events.EventMessage;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.RecyclerViewHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 已经下载Fragment
 */
public class MyDownloadFragment extends LoadingPageListFragment<String, DownLoadVideoEntity> {

    /**
     * Selected rows in tick order. They outlive rebinds and are read by getYueDanVideoIdsList.
     */
    private List<DownLoadVideoEntity> selectedEntities = new ArrayList<>();//被选中的视频
    private MorePopup morePopWindow;

    public static MyDownloadFragment newInstance() {
        Bundle args = new Bundle();
        MyDownloadFragment fragment = new MyDownloadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int inflateContentView() {
        return R.layout.comm_frag_recycler_view;
    }

    @Override
    protected void onEmptyChangedByResultCode(int resultCode, String errorMsg) {
        super.onEmptyChangedByResultCode(resultCode, errorMsg);

        if (getEmptyLayout() != null) {
        }
    }

    /**
     * Creates the popup on first use, anchored on rl_more, and reuses it for every later click.
     */
    private void showMorePopWindow(MoreEntity entity) {

        if (morePopWindow == null) {
            morePopWindow = new MorePopup(getBaseActivity(), findViewById(R.id.rl_more));
        }
        morePopWindow.showMorePop(entity);
    }

    /**
     * 获取适配器
     */
    @Override
    protected ExCommonAdapter<DownLoadVideoEntity> getExCommonAdapter() {
        return new ExCommonAdapter<DownLoadVideoEntity>(getBaseActivity(),R.layout.item_my_collection) {
            @Override
            protected void convert(RecyclerViewHolder holder, DownLoadVideoEntity entity) {

                final int adapterPosition = holder.getAdapterPosition();
                // Reads the thumbnail and a single artist-name field, unlike the collection list,
                // which takes the first entry of an artist list.
                holder.setSmallSimpleDraweeView(R.id.sdv_mv, entity.getThumbnailPic());
                holder.setText(R.id.tv_title, entity.getTitle());
                holder.setText(R.id.tv_name, entity.getArtistName());
                ((CheckImageView) holder.getView(R.id.iv_checkbox)).setSelected(selectedEntities.contains(entity));

                //勾选checkbox监听 保存被选中的视频
                ((CheckImageView) holder.getView(R.id.iv_checkbox)).setOnSelectedStatusChangeListener(new CheckImageView.OnSelectedStatusChangeListener() {
                    @Override
                    public void onSelectedStatusChange(View view, boolean isSelected) {
                        if (isSelected) {
                            // Looks the entity up in the adapter data at the position captured at
                            // bind time. Deselect removes only the first equal entry.
                            selectedEntities.add(getData().get(adapterPosition));
                        } else {
                            selectedEntities.remove(getData().get(adapterPosition));
                        }
                        // Posted on each toggle, whether the box was ticked or cleared.
                        EventBus.getDefault().post(new EventMessage(17, true));
                    }
                });

                final MyDownloadMoreListener myCollectionMoreListener = new MyDownloadMoreListener(entity);
                ViewUtils.setClickListener(holder.getView(R.id.iv_operate), myCollectionMoreListener);
            }

            class MyDownloadMoreListener implements View.OnClickListener {

                private DownLoadVideoEntity entity;

                public MyDownloadMoreListener(DownLoadVideoEntity entity) {
                    this.entity = entity;
                }

                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.iv_operate:
                            MoreEntity moreEntity = new MoreEntity();
                            // Integer division drops the last digit of the stored id, so 4571
                            // becomes 457. getYueDanVideoIdsList does the same.
                            moreEntity.setId(entity.getId() / 10);
                            // Download is hidden here. The playlist flag comes from the entity
                            // instead of being fixed to false.
                            moreEntity.setIsShowDownLoad(false);
                            moreEntity.setIsPlaylist(entity.isPlaylist());
                            // Passes artist name, thumbnail and title in the places where the
                            // collection list passes title, poster and description, with the same
                            // divided id.
                            ShareEntity shareEntity = new ShareEntity(entity.getId() / 10, entity.getArtistName(), entity.getThumbnailPic(), entity.getTitle(), 10086, 10090);
                            moreEntity.setShareEntity(shareEntity);
                            showMorePopWindow(moreEntity);
                            break;
                    }
                }
            }
        };
    }

    @Override
    protected void requestMainData() {
        // The base step runs first. The local lists then replace the adapter data.
        super.requestMainData();
        // Copying into a new LinkedList means the addAll below changes only this copy. Finished
        // downloads come first, followed by those still in progress.
        LinkedList<DownLoadVideoEntity> alreadyDownloadList = new LinkedList<>(DownloadManager.getInstance().getAlreadyDownloadList());
        alreadyDownloadList.addAll(DownloadManager.getInstance().getDownLoadIngList());
        getAdapter().setData(alreadyDownloadList);
        // No request is made, so success is reported at once with task id 0 and no result object.
        taskStateChanged(BaseFragment.TaskState.success, 0, null);
    }

    //获取用户选择的视频id
    public ArrayList<Integer> getYueDanVideoIdsList() {
        ArrayList<Integer> videoIds = new ArrayList<Integer>();
        for (DownLoadVideoEntity entity : selectedEntities) {
            // Same divide-by-10 as the operate button. Stored ids 1230 and 1239 both yield 123.
            videoIds.add(entity.getId() / 10);
        }
        return videoIds;
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Records this statistics tag each time the page becomes visible to the user.
        StatTagBuilder.getInstance().staticFieldValue("ANDROIDI-XZ-list");
    }
}
