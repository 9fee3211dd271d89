/*
 * Shows the user's video play history as a list that can be played, shared, deleted one row at a
 * time or opened in an edit screen. requestMainListData picks the source: with network and a login
 * it asks the server (task type 0). Otherwise PlayHistoryManager reads the history on the device
 * and feeds it through the same task listener, as task type 3 for a guest or type 2 for a
 * logged-in user. querySuccess turns task types 2 and 3 into the isUserHistory and isLocalHistory
 * flags, which decide whether a long-click delete is applied at once or waits for the server
 * result (task type 1). Deletions made in the edit screen come back as EventBus events of type 4.
 */
package com.quaviro.ui.fragment.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quaviro.account.PlayHistoryManager;
import com.quaviro.account.UserSession;
import com.quaviro.api.ServiceApi;
import com.quaviro.task.entity.ArtistsEntity;
import com.quaviro.task.entity.MoreEntity;
import com.quaviro.task.entity.MvPlayHistoryEntity;
import com.quaviro.task.entity.ShareEntity;
import com.quaviro.task.entity.model.MvPlayHistoryModel;
import com.quaviro.task.network.NetworkUtils;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.ui.fragment.MorePopup;
import com.quaviro.ui.fragment.comm.LoadingPageRecyclerViewFragment;
import com.quaviro.utils.ViewUtils;
import com.quaviro.utils.events.EventMessage;
import com.quaviro.videoplayer.VideoPlayerFragment;
import com.quaviro.view.dialog.ActionDialog;
import com.quaviro.view.dialog.ChoiceDialog;
import com.quaviro.view.recyclerview.DividerItemDecoration;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.ExRecyclerView;
import com.quaviro.view.recyclerview.RecyclerViewHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 播放历史
 */
public class PlayHistoryFragment extends LoadingPageRecyclerViewFragment<MvPlayHistoryModel, MvPlayHistoryEntity> implements View.OnClickListener, ExCommonAdapter.OnItemClickListener, ExCommonAdapter.ItemLongClickListener {
    private ImageView leftTitleImage;
    private ImageView rightTitleImage;
    private RelativeLayout titleLayout;
    /**
     * Shared by long-click delete and the server delete result of task type 1, which
     * removes this position from the adapter.
     */
    private int clickedPosition;
    /**
     * Created on the first tap of a row's more button and reused for every later tap.
     */
    private MorePopup morePopWindow;
    /**
     * Set to true by querySuccess for task types 2 and 3. They choose the delete path in
     * onItemLongClick and are passed on to the edit screen.
     */
    private boolean isUserHistory, isLocalHistory;
    /**
     * One instance is shared by all rows. Its fields are overwritten with the tapped row's values
     * before each popup is shown.
     */
    private MoreEntity moreEntity = new MoreEntity();

    /**
     * Called from initLayout right after super.initLayout.
     */
    private void assignViews() {
        leftTitleImage = (ImageView) findViewById(R.id.iv_title_left);
        rightTitleImage = (ImageView) findViewById(R.id.iv_title_right);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
    }

    /**
     * Hosts this fragment in VideoContainerActivity with no arguments.
     */
    public static void launch(BaseActivity activity) {
        VideoContainerActivity.launch(activity, PlayHistoryFragment.class, null);
    }

    /**
     * 读取未登录时的本地播放历史
     */
    private void readLocalAllPlayHistory() {
        // Used when no user is logged in, whether or not the network is available.
        PlayHistoryManager.getInstance().getLocalAllPlayHistoryList(new PlayHistoryManager.PlayHistoryCallback() {
            @Override
            public void onGetALlPlayHistory(List<MvPlayHistoryEntity> items) {
                // When either list is null it returns without calling the listener, so no
                // querySuccess or onFinish is delivered for this request.
                if (items == null || getDatas() == null) {
                    return;
                } else {
                    MvPlayHistoryModel model = new MvPlayHistoryModel();

                    // The model's data is set only when the shown list lacks at least one of the
                    // read items. A read that returns only entries already shown delivers a model
                    // with no data.
                    if (getDatas() != null && !getDatas().containsAll(items)) {
                        model.setData(items);
                    }
                    // Runs the listener's onPrepare, querySuccess and onFinish sequence the same
                    // way a network task would. Task type 3 makes querySuccess set isLocalHistory.
                    if (getTaskListener() != null) {
                        getTaskListener().onPrepare();
                        getTaskListener().querySuccess(3, 3, 4, model);
                        getTaskListener().onFinish();
                    }

                }
            }
        });
    }

    /**
     * Reads the logged-in user's history stored on the device. It is used only when the network is
     * unavailable, and it reports as task type 2 so querySuccess sets isUserHistory.
     */
    private void readUserLocalAllPlayHistory() {
        PlayHistoryManager.getInstance().getUserAllPlayHistoryList(new PlayHistoryManager.PlayHistoryCallback() {
            @Override
            public void onGetALlPlayHistory(List<MvPlayHistoryEntity> items) {
                if (items == null || getDatas() == null) {
                    return;
                } else {
                    MvPlayHistoryModel model = new MvPlayHistoryModel();
                    // Same duplicate rule as the guest read: a result fully contained in the
                    // current list delivers a model with no data.
                    if (!getDatas().containsAll(items)) {
                        model.setData(items);
                    }
                    getTaskListener().onPrepare();
                    getTaskListener().querySuccess(2, 3, 4, model);
                    getTaskListener().onFinish();

                }
            }
        });
    }


    @Override
    protected ExCommonAdapter<MvPlayHistoryEntity> getExCommonAdapter() {
        // Binds each history entry to an item_play_history row.
        return new ExCommonAdapter<MvPlayHistoryEntity>(getBaseActivity(), R.layout.item_play_history) {

            @Override
            protected void convert(RecyclerViewHolder holder, final MvPlayHistoryEntity entity) {
                if (entity == null) {
                    return;
                }

                if (!TextUtils.isEmpty(entity.getPosterPic())) {
                    holder.setSmallSimpleDraweeView(R.id.sdv_mv, entity.getPosterPic());
                }

                if (entity.getTitle() != null) {
                    holder.setText(R.id.tv_title, entity.getTitle());
                }
                // Only the first artist appears in the row, and the name view is removed from
                // layout (GONE) when there are no artists.
                if (entity.getArtists() != null && entity.getArtists().size() > 0) {
                    holder.setViewVisiblity(R.id.tv_name, View.VISIBLE);
                    holder.setText(R.id.tv_name, entity.getArtists().get(0).getArtistName());
                } else {
                    holder.setViewVisiblity(R.id.tv_name, View.GONE);
                }

                //播放次数
                holder.setText(R.id.tv_play_num, getString(R.string.play_num, entity.getTotalView()));

                //更多交互
                holder.setOnClickListener(R.id.iv_operate, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (morePopWindow == null) {
                            // The popup is anchored to the fragment's rl_more view, not to the
                            // tapped row.
                            morePopWindow = new MorePopup(getBaseActivity(), findViewById(R.id.rl_more));
                        }
                        moreEntity.setId(entity.getVideoId());
                        moreEntity.setIsShowCollection(true);
                        // The raw cast requires getVideoTypes to return an ArrayList.
                        moreEntity.setVideoTypes((ArrayList) entity.getVideoTypes());

                        // Joins every artist name with "&". For example, artists A, B and C give
                        // "A&B&C", a single artist gives just its name, and no artists leaves
                        // singerName null.
                        String singerName = null;
                        if (entity != null) {
                            List<ArtistsEntity> artists = entity.getArtists();
                            if (null != artists && artists.size() > 0) {
                                StringBuilder nameBuilder = new StringBuilder();
                                for (int i = 0; i < artists.size(); i++) {
                                    nameBuilder.append(artists.get(i).getArtistName());
                                    if ((i + 1) < artists.size()) {
                                        nameBuilder.append("&");
                                    }
                                }
                                singerName = nameBuilder.toString();
                            }
                        }
                        // The share data takes the row's video id, title, poster and description,
                        // plus the joined artist names.
                        ShareEntity shareEntity = new ShareEntity(entity.getVideoId(), entity.getTitle(), entity.getPosterPic(), entity.getDesc(), singerName, 10086, 10090);
                        moreEntity.setShareEntity(shareEntity);
                        morePopWindow.showMorePop(moreEntity);
                    }
                });
            }
        };

    }

    @Override
    protected int inflateContentView() {
        return R.layout.frag_play_history;
    }

    /**
     * Adds row dividers and routes taps to onItemClick and long presses to onItemLongClick on this
     * fragment.
     */
    @Override
    protected void initExRecyclerView(ExRecyclerView exRecyclerView) {
        super.initExRecyclerView(exRecyclerView);
        exRecyclerView.addItemDecoration(new DividerItemDecoration());
        exRecyclerView.setOnItemLongClickListener(this);
        exRecyclerView.setOnItemClickListener(this);
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);
        assignViews();

        // The edit button starts hidden; querySuccess shows it once the list has data.
        ViewUtils.setViewState(rightTitleImage, View.GONE);

        ViewUtils.setClickListener(leftTitleImage, this);
        ViewUtils.setClickListener(titleLayout, this);
        ViewUtils.setClickListener(rightTitleImage, this);
    }


    /**
     * The back arrow goes back. The right button opens the edit screen with the current list and
     * both source flags, and the cast requires getDatas to be an ArrayList.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                getBaseActivity().onBackPressed();
                break;
            case R.id.iv_title_right:
                PlayHistoryEditFragment.launch(getBaseActivity(), (ArrayList<MvPlayHistoryEntity>) getDatas(), isUserHistory, isLocalHistory);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives events for
        // the whole fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onEmptyChangedByResultCode(int resultCode, String emptyContent) {
        super.onEmptyChangedByResultCode(resultCode, emptyContent);
    }

    /**
     * EventBus calls this on the main thread because of its method name. Type 4 carries a list of
     * entities to drop from the adapter, and an emptied list triggers a reset reload.
     */
    public void onEventMainThread(EventMessage message) {
        if (message.getEventsType() == 4) {
            ArrayList<MvPlayHistoryEntity> deleteList = (ArrayList<MvPlayHistoryEntity>) message.getEventsResult();
            getAdapter().removeData(deleteList);
            if (getAdapter().getDataSize() == 0) {
                requestData(RefreshMode.reset);
            }
        }
    }

    /**
     * Plays the tapped video using the position the adapter reports at tap time.
     */
    @Override
    public void onItemClick(RecyclerViewHolder holder) {
        int position = holder.getAdapterPosition();
        MvPlayHistoryEntity entity = getAdapter().getData().get(position);
        VideoPlayerFragment.launch(getBaseActivity(), entity.getPosterPic(), "mv", entity.getVideoId(), "ANDROIDI-LS-list");
    }

    /**
     * Asks for confirmation first. The row's position is read only when the user confirms, because
     * rows may have moved while the dialog was open.
     */
    @Override
    public void onItemLongClick(final RecyclerViewHolder holder) {
        ActionDialog delDialog = new ActionDialog(getBaseActivity(), new ChoiceDialog.ChoiceListener() {
            @Override
            public boolean onResult(boolean isCanceled) {
                if (!isCanceled) {
                    clickedPosition = holder.getAdapterPosition();
                    // A position of -1 (RecyclerView.NO_POSITION) means the row is no longer
                    // bound. In that case the dialog closes without deleting anything.
                    if (clickedPosition > getAdapter().getData().size() || clickedPosition == -1) {
                        return true;
                    }
                    MvPlayHistoryEntity entity = getAdapter().getData().get(clickedPosition);
                    // Deletes from device storage remove the row at once. A server delete leaves
                    // the row in place until querySuccess handles task type 1 using
                    // clickedPosition.
                    if (isLocalHistory) {
                        PlayHistoryManager.getInstance().deleteLocalPlayHistoryById(entity.getVideoId());
                        getAdapter().remove(clickedPosition);
                    } else if (isUserHistory) {
                        PlayHistoryManager.getInstance().deleteUserPlayHistoryById(entity.getVideoId());
                        getAdapter().remove(clickedPosition);
                    } else {
                        ServiceApi.removePlayHistory(PlayHistoryFragment.this, getCommTaskListener(),
                                1, String.valueOf(entity.getVideoId()));

                    }
                    // On the server path the adapter has not changed yet, so this check only sees
                    // an emptied list after a device-side delete.
                    if (getAdapter().getDataSize() == 0) {
                        requestData(RefreshMode.reset);
                    }
                }
                return true;
            }

        }, 1, "删除播放历史");

        delDialog.show();
    }


    /**
     * Runs the superclass handling first, then the task-specific step. Whatever the task type, the
     * edit button ends up visible only while the list has data.
     */
    @Override
    protected void querySuccess(int taskType, int resultCode, int mode, Object result) {
        super.querySuccess(taskType, resultCode, mode, result);
        switch (taskType) {
            case 1:
                // Completes a server delete by removing the row that onItemLongClick stored in
                // clickedPosition.
                getAdapter().remove(clickedPosition);
                break;
            case 2:
                isUserHistory = true;
                break;
            case 3:
                isLocalHistory = true;
                break;
        }
        ViewUtils.setViewState(rightTitleImage, getAdapter().getDataSize() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Chooses the source: network and login gives the server list page, login without network
     * gives the user's device copy, and no login always gives the guest device list.
     * registerAuthor and currentPage are used only by the server request.
     */
    @Override
    protected void requestMainListData(RefreshMode refreshMode, String registerAuthor, int currentPage) {
        if (NetworkUtils.isNetValid()) {
            if (UserSession.isLogin()) {
                ServiceApi.getPlayHistoryList(this, getTaskListener(), 0, registerAuthor, currentPage);
            } else {
                readLocalAllPlayHistory();
            }
        } else {
            if (UserSession.isLogin()) {
                readUserLocalAllPlayHistory();
            } else {
                readLocalAllPlayHistory();
            }
        }

    }
}
