/*
 * Edits a play-history list passed in through launch arguments, building on BasicEditFragment's
 * selection handling. doDel picks one of three paths from the launch flags: local history and
 * user-local history are deleted through PlayHistoryManager and the rows drop at once; otherwise
 * the selected ids go to the server, and the rows drop only when task 0 succeeds. doAdd fetches
 * the user's playlists as task 1 and hands them to setDatas. doDownload opens a DownloadPop with
 * the selected ids and their video types. Every row removal posts an EventMessage carrying the
 * removed entities on the default EventBus.
 */
package com.quaviro.ui.fragment.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.quaviro.account.PlayHistoryManager;
import com.quaviro.api.ApiRequests;
import com.quaviro.api.ServiceApi;
import com.quaviro.task.entity.MoreEntity;
import com.quaviro.task.entity.MvPlayHistoryEntity;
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

public class PlayHistoryEditFragment extends BasicEditFragment<MvPlayHistoryModel, MvPlayHistoryEntity> implements View.OnClickListener {

    /**
     * Created on the first download with a selection, then reused.
     */
    private DownloadPop downloadPopWindow;
    /**
     * Checked before isUserLocalData in doDel. If both flags are true, only the local-history
     * branch runs.
     */
    private boolean isLocalData;
    private boolean isUserLocalData;

    /**
     * One video-type list per selected entity, in the order getSelectMVEntityList returns them.
     * The raw cast requires each getVideoTypes() to be an ArrayList.
     */
    private ArrayList<ArrayList<Integer>> getVideoTypesList() {
        ArrayList<ArrayList<Integer>> listVideoTypes = new ArrayList<>();
        for (MvPlayHistoryEntity entity : getSelectMVEntityList()) {
            listVideoTypes.add((ArrayList) entity.getVideoTypes());
        }
        return listVideoTypes;
    }

    /**
     * Stores the entities and both flags under the keys initArguments reads back, then opens this
     * fragment inside FragmentContainerActivity.
     */
    public static void launch(BaseActivity activity, ArrayList<MvPlayHistoryEntity> mvDatas, boolean isUserLocal, boolean isLocal) {
        FragmentArgs args = new FragmentArgs();
        args.add("data_mv", mvDatas);
        args.add("key_is_user_local_data", isUserLocal);
        args.add("key_is_local_data", isLocal);
        FragmentContainerActivity.launch(activity, PlayHistoryEditFragment.class, args);
    }

    @Override
    public ArrayList<MvPlayHistoryEntity> initArguments() {
        // Bundle.getBoolean returns false for a missing key, so absent flags send deletes down the
        // server branch.
        isLocalData = getArguments().getBoolean("key_is_local_data");
        isUserLocalData = getArguments().getBoolean("key_is_user_local_data");
        // Unchecked cast of the serialized list, which is returned to the base class as the rows
        // to edit.
        return (ArrayList<MvPlayHistoryEntity>) getArguments().getSerializable("data_mv");
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);
        ViewUtils.setTextView(titleView, getString(R.string.play_history_title));
    }

    @Override
    protected void querySuccess(int taskId, int flag, int position, Object obj) {
        super.querySuccess(taskId, flag, position, obj);
        // Task 0 is the server delete from doDel, so the selected rows are dropped only after that
        // request succeeds. Task 1 is the playlist request from doAdd.
        if (taskId == 0 && selectedPositions != null) {
            removeDataAndNotifyFromFragment();
        } else if (taskId == 1 && ((YueDanListModel) obj).getData() != null) {
            // The playlist list is passed through a raw cast, and only when the response data is
            // non-null.
            setDatas((ArrayList) ((YueDanListModel) obj).getData().getPlayLists());
        }
    }

    @Override
    protected int getMVId(MvPlayHistoryEntity entity) {
        // The base class gets each row's id through this method, which backs getSelectMVIds.
        return entity.getVideoId();
    }


    @Override
    protected void doAdd() {
        // Task id 1 sends the response to the playlist branch of querySuccess.
        ApiRequests.getPlaylistMe(this, getCommTaskListener(), 1, 0);
    }

    @Override
    protected void doDel() {
        // The base delete step runs before the data source is chosen.
        super.doDel();
        if (isLocalData) {
            PlayHistoryManager.getInstance().deleteLocalPlayHistoryByIds(super.getSelectMVIds());
            // A local delete completes immediately, so the rows are removed without waiting for
            // any response.
            removeDataAndNotifyFromFragment();
        }else if (isUserLocalData){
            PlayHistoryManager.getInstance().deleteUserPlayHistoryByIds(super.getSelectMVIds());
            removeDataAndNotifyFromFragment();
        }else {
            // Selected ids are joined into one request parameter. An empty result sends no request
            // and leaves the rows in place.
            String deleteMvIds = MyResourceHelper.transformParams(super.getSelectMVIds());
            if (!TextUtils.isEmpty(deleteMvIds)) {
                ServiceApi.removePlayHistory(this, getCommTaskListener(), 0, deleteMvIds);
            }
        }
    }

    private void removeDataAndNotifyFromFragment() {
        // Captured before removeSelectMVs runs, so the event carries the entities that were
        // selected at that moment.
        ArrayList<MvPlayHistoryEntity> removed = getSelectMVEntityList();
        super.removeSelectMVs();
        EventBus.getDefault().post(new EventMessage(4, removed));
    }

    @Override
    protected void doDownload() {
        super.doDownload();
        ArrayList<Integer> selectedIds = getSelectMVIds();
        // Nothing opens when the selection is null or empty.
        if (selectedIds != null && selectedIds.size() > 0) {
            if (downloadPopWindow == null) {
                // Anchored on moreLayout and built only once.
                downloadPopWindow = new DownloadPop(getBaseActivity(), moreLayout);
            }
            MoreEntity moreEntity = new MoreEntity();
            moreEntity.setIds(selectedIds);
            moreEntity.setListVideoTypes(getVideoTypesList());
            downloadPopWindow.showDownLoadPop(moreEntity);
        }
    }

    @Override
    protected ExCommonAdapter<MvPlayHistoryEntity> getExCommonAdapter() {
        return new ExCommonAdapter<MvPlayHistoryEntity>(getBaseActivity(),R.layout.item_play_history_edit) {

            @Override
            protected void convert(RecyclerViewHolder holder, MvPlayHistoryEntity entity) {
                final int position = holder.getAdapterPosition();
                holder.setSimpleDraweView(R.id.sdv_mv, entity.getPosterPic());
                holder.setText(R.id.tv_title, entity.getTitle());

                // With a null or empty artist list the name view is set to GONE, so the row shows
                // no artist line.
                if (entity.getArtists() != null && entity.getArtists().size() > 0) {
                    holder.setViewVisiblity(R.id.tv_name, View.VISIBLE);
                    holder.setText(R.id.tv_name, entity.getArtists().get(0).getArtistName());
                } else {
                    holder.setViewVisiblity(R.id.tv_name, View.GONE);
                }
                // selectedStates is indexed by adapter position and needs an entry for every row.
                // A true entry shows the selected icon.
                holder.setImageResource(R.id.iv_checkbox, selectedStates.get(position).booleanValue() ? R.mipmap.mv_edit_seleted : R.mipmap.mv_edit_no_select);
            }
        };
    }
}
