/*
 * Edit screen for the user's collected MVs, built on the shared multi-select base. launch passes
 * the list under "data_mv", which initArguments reads back. Delete sends removeCollectionMVs with
 * request key 0, and add fetches the user's playlists with key 103. querySuccess dispatches on
 * that key: for 0 it drops the removed rows and posts them with event code 3, and for 103 it opens
 * the playlist popup. The fragment registers as a DownloadManager2 listener in initLayout,
 * unregisters in onDestroy, and redraws a row whenever its download reports progress.
 */
package com.quaviro.ui.fragment.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.quaviro.api.ApiRequests;
import com.quaviro.api.ServiceApi;
import com.quaviro.download.DownloadManager;
import com.quaviro.download.DownloadManager2;
import com.quaviro.task.entity.DownLoadVideoEntity;
import com.quaviro.task.entity.MoreEntity;
import com.quaviro.task.entity.MvPlayHistoryEntity;
import com.quaviro.task.entity.YueDanEntity;
import com.quaviro.task.entity.model.MvPlayHistoryModel;
import com.quaviro.task.entity.model.YueDanListModel;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;
import com.quaviro.ui.fragment.DownloadPop;
import com.quaviro.utils.ViewUtils;
import com.quaviro.utils.events.EventMessage;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.RecyclerViewHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 编辑MV
 */
public class MVCollectionEditFragment extends BasicEditFragment<MvPlayHistoryModel, MvPlayHistoryEntity> implements View.OnClickListener,
        DownloadManager2.DownloadListener2 {

    private DownloadPop downloadPopup;

    /**
     * 获取被选中的mv的清晰度列表
     *
     * @return
     */
    private ArrayList<ArrayList<Integer>> getVideoTypesList() {
        // Built from getSelectMVEntityList, so its order matches the ids doDownload passes
        // alongside it; both walk selectedStates in ascending order.
        ArrayList<ArrayList<Integer>> videoTypes = new ArrayList<>();
        ArrayList<MvPlayHistoryEntity> mvPlayHistoryEntities = getSelectMVEntityList();

        for (MvPlayHistoryEntity entity : mvPlayHistoryEntities) {
            videoTypes.add((ArrayList<Integer>) entity.getVideoTypes());
        }

        return videoTypes;
    }

    public static void launch(BaseActivity activity, ArrayList<MvPlayHistoryEntity> newDatas) {
        FragmentArgs args = new FragmentArgs();
        args.add("data_mv", newDatas);
        FragmentContainerActivity.launch(activity, MVCollectionEditFragment.class, args);
    }

    @Override
    public ArrayList<MvPlayHistoryEntity> initArguments() {
        return (ArrayList<MvPlayHistoryEntity>) getArguments().getSerializable("data_mv");
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);
        ViewUtils.setTextView(titleView, getString(R.string.collection_title));
        DownloadManager2.getInstance().addDownLoadListener(this);
    }

    @Override
    protected void doAdd() {
        // Request key 103 routes the playlist response to setDatas in querySuccess.
        ApiRequests.getPlaylistMe(getTaskHolder(), getTaskListener(), 103, 0);
    }

    @Override
    protected void doDel() {
        super.doDel();
        // Selected ids are joined by MyResourceHelper, and an empty result skips the request. The
        // call also refills selectedPositions for the current selection.
        String ids = MyResourceHelper.transformParams(getSelectMVIds());
        if (!TextUtils.isEmpty(ids)) {
            ServiceApi.removeCollectionMVs(this, getCommTaskListener(), 0, ids);
        }
    }

    @Override
    protected void doDownload() {
        super.doDownload();
        ArrayList<Integer> mvIds = getSelectMVIds(); // 选中的MV

        if (mvIds != null && mvIds.size() > 0) {
            // The popup is created once and reused for later downloads.
            if (downloadPopup == null) {
                downloadPopup = new DownloadPop(getBaseActivity(), moreLayout);
            }
            MoreEntity moreEntity = new MoreEntity();
            moreEntity.setIds(mvIds);
            moreEntity.setListVideoTypes(getVideoTypesList());
            downloadPopup.showDownLoadPop(moreEntity);
        }
    }

    @Override
    protected int getMVId(MvPlayHistoryEntity mvEntity) {
        return mvEntity.getVideoId();
    }

    @Override
    protected ExCommonAdapter<MvPlayHistoryEntity> getExCommonAdapter() {
        return new ExCommonAdapter<MvPlayHistoryEntity>(getBaseActivity(), R.layout.item_collection_mv_edit) {
            @Override
            protected void convert(RecyclerViewHolder viewHolder, MvPlayHistoryEntity item) {
                // 下载标识
                viewHolder.setViewVisiblity(R.id.iv_download_flag, isDownloading(item.getVideoId()) ? View.VISIBLE : View.GONE);
                int position = viewHolder.getAdapterPosition();
                viewHolder.setSmallSimpleDraweeView(R.id.sdv_mv, item.getPosterPic());
                viewHolder.setText(R.id.tv_title, item.getTitle());
                if (item.getArtists() != null && item.getArtists().size() > 0) {
                    viewHolder.setText(R.id.tv_name, item.getArtists().get(0).getArtistName());
                } else {
                    viewHolder.setText(R.id.tv_name, "");
                }
                viewHolder.setText(R.id.tv_play_num, MyResourceHelper.getNumFormat(item.getTotalView()));
                // The checkbox image comes from selectedStates at this row's adapter position, so
                // redraws after notifyDataSetChanged or notifyItemChanged show the current
                // toggles.
                viewHolder.setImageResource(R.id.iv_checkbox, selectedStates.get(position) ? R.mipmap.mv_edit_seleted
                        : R.mipmap.mv_edit_no_select);
            }
        };
    }

    /**
     * @param videoId 视频mvId
     * @return
     */
    private boolean isDownloading(int videoId) {
        for (DownLoadVideoEntity downLoadedEntity : DownloadManager.getInstance().getDownLoadIngList()) {
            // A downloading entry matches when its id minus its mvType equals the video id;
            // downloadProgress uses the same rule.
            if (videoId == downLoadedEntity.getId() - downLoadedEntity.getMvType()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
    }

    @Override
    public void downloadProgress(DownLoadVideoEntity entity) {
        // Only the first matching row is redrawn, which re-runs convert and updates its download
        // flag.
        for (int i = 0; i < getDataSize(); i++) {
            if (getDatas().get(i).getVideoId() == entity.getId() - entity.getMvType()) {
                getAdapter().notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void querySuccess(int reqKey, int tag, int refreshType, Object model) {
        super.querySuccess(reqKey, tag, refreshType, model);
        if (reqKey == 0) {
            // selectedPositions was filled when doDel collected the ids. Rows are removed highest
            // index first, then the removed entities are posted with event code 3.
            if (selectedPositions != null) {
                // The entities are collected before removeSelectMVs runs, because that call
                // deletes their states and rows. Collecting them also rebuilds selectedPositions
                // from the current states.
                ArrayList<MvPlayHistoryEntity> removed = getSelectMVEntityList();
                super.removeSelectMVs();
                EventMessage eventMessage = new EventMessage(3, removed);
                EventBus.getDefault().post(eventMessage);
            }
        } else if (reqKey == 103) {
            YueDanListModel yueDanListModel = (YueDanListModel) model;
            if (yueDanListModel != null && yueDanListModel.getData() != null){
                // Opens the playlist popup for the current selection; a null model or null data
                // skips it.
                super.setDatas((ArrayList<YueDanEntity>)yueDanListModel.getData().getPlayLists());
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops downloadProgress redraws before the base class clears
        // selectedStates, which convert reads.
        DownloadManager2.getInstance().removeDownLoadListener(this);
        super.onDestroy();
    }
}
