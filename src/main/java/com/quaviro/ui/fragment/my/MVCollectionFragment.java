/*
 * Lists the MVs a user has collected in a paged recycler view, loading pages through
 * requestMainListData with request code 0 for the friendId taken from the arguments. Tapping a row
 * opens the video player. The operate button on each row fills one shared MoreEntity and shows a
 * MorePopup that is built on first use. On the user's own list, a long press opens a confirm
 * dialog that sends a removal with request code 1. removePosition carries the row from that dialog
 * to querySuccess, which drops the row and then posts a type 16 event saying whether the list is
 * empty. Bus events of type 3 remove a batch of entries and reload from the start when nothing is
 * left.
 */
package com.quaviro.ui.fragment.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.quaviro.utils.events.EventMessage;
import com.quaviro.videoplayer.VideoPlayerFragment;
import com.quaviro.view.dialog.ActionDialog;
import com.quaviro.view.dialog.ChoiceDialog;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.ExRecyclerView;
import com.quaviro.view.recyclerview.RecyclerViewHolder;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * MV收藏
 */
public class MVCollectionFragment extends LoadingPageRecyclerViewFragment<MvPlayHistoryModel, MvPlayHistoryEntity>
        implements ExCommonAdapter.ItemLongClickListener {

    /**
     * Holds only the most recently confirmed row; querySuccess removes whatever index is stored
     * here when a request code 1 response arrives.
     */
    private int removePosition;//移除的位置
    private MorePopup morePopup; //更多弹出框
    /**
     * One instance is reused for every row; each operate click overwrites its id, video types and
     * share data before the popup is shown.
     */
    private MoreEntity moreEntity = new MoreEntity(); //更多实体
    /**
     * Any negative value means the current user's own list; onCreate derives isFriendView and
     * statSource from it.
     */
    private int friendId = -1;//用户的id ，-1表示本人
    private boolean isFriendView = false; //是否是他人浏览
    /**
     * Stats tag handed to VideoPlayerFragment.launch; onCreate replaces it with one of two values
     * depending on friendId.
     */
    private String statSource = "ANDROIDYH-list-list";

    /**
     * friendId travels in the arguments bundle under "friendId" so that onCreate can read it back,
     * including after the fragment is recreated.
     */
    public static MVCollectionFragment newInstance(int friendId) {
        Bundle bundle = new Bundle();
        bundle.putInt("friendId", friendId);
        MVCollectionFragment fragment = new MVCollectionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected ExCommonAdapter<MvPlayHistoryEntity> getExCommonAdapter() {
        return new ExCommonAdapter<MvPlayHistoryEntity>(getBaseActivity(), R.layout.item_collection_mv) {

            @Override
            protected void convert(RecyclerViewHolder holder, final MvPlayHistoryEntity item) {
                holder.setSimpleDraweView(R.id.sdv_mv, item.getPosterPic());
                holder.setText(R.id.tv_title, item.getTitle());
                // Only the first artist is shown. With a null or empty list, tv_name is cleared.
                if (item.getArtists() != null && item.getArtists().size() > 0) {
                    holder.setText(R.id.tv_name, item.getArtists().get(0).getArtistName());
                } else {
                    holder.setText(R.id.tv_name, "");
                }
                // The play count is shown through MyResourceHelper.getNumFormat rather than as a
                // raw number.
                holder.setText(R.id.tv_play_num, MyResourceHelper.getNumFormat(item.getTotalView()));
                holder.setOnClickListener(R.id.iv_operate, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //更多
                        if (morePopup == null) {
                            morePopup = new MorePopup(getBaseActivity(), findViewById(R.id.rl_more));
                        }
                        moreEntity.setId(item.getVideoId());
                        moreEntity.setIsShowCollection(false);
                        // Raw cast: getVideoTypes must hold an ArrayList at runtime, or this
                        // throws ClassCastException.
                        moreEntity.setVideoTypes((ArrayList) item.getVideoTypes());
                        ShareEntity shareEntity = new ShareEntity(item.getVideoId(), item.getTitle(), item.getPosterPic(), item.getDesc(), 10086, 10090);
                        moreEntity.setShareEntity(shareEntity);
                        morePopup.showMorePop(moreEntity);
                    }
                });
            }


        };
    }

    @Override
    protected void initExRecyclerView(ExRecyclerView exCommRecyclerView) {
        super.initExRecyclerView(exCommRecyclerView);
        // Routes long presses to onItemLongClick below.
        exCommRecyclerView.setOnItemLongClickListener(this);
    }

    /**
     * MainCollectionFragment uses this to hide its edit button when no rows are loaded.
     */
    public boolean isEmpty() {
        return getAdapter().getDataSize() == 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole life of the fragment and removed in onDestroy, so type 3 events
        // can arrive even when the fragment is not on screen.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A bundle that lacks the key gives 0 here, not -1, and 0 then counts as a friend view
            // in the check below; friendId stays -1 only when there are no arguments at all.
            friendId = bundle.getInt("friendId");
        }
        // For example, -1 gives the own view with tag "ANDROIDI-SC-MV", while 0 or any user id
        // gives the friend view with tag "ANDROIDYH-SC-MV".
        if (friendId < 0) {
            isFriendView = false; //自己的收藏页面
            statSource = "ANDROIDI-SC-MV";
        } else {
            isFriendView = true;
            statSource = "ANDROIDYH-SC-MV";
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onEmptyChangedByResultCode(int resultCode, String resultMsg) {
        super.onEmptyChangedByResultCode(resultCode, resultMsg);
        if (getEmptyLayout() != null) {
        }
    }

    public void onEventMainThread(EventMessage eventMessage) {
        // Type 3 carries a list of entries to drop, cast without a check. If removing them empties
        // the adapter, a reset request reloads the list from its first page.
        if (eventMessage.getEventsType() == 3) {
            ArrayList<MvPlayHistoryEntity> historyEntities = (ArrayList<MvPlayHistoryEntity>) eventMessage.getEventsResult();
            getAdapter().removeData(historyEntities);
            if (getAdapter().getDataSize() == 0) {
                requestData(BaseFragment.RefreshMode.reset);
            }
        }
    }

    @Override
    public void onItemClick(RecyclerViewHolder holder) {
        super.onItemClick(holder);
        // This bounds check skips clicks whose position is -1 or past the end, for example after
        // rows have been removed.
        if (holder.getAdapterPosition() < getAdapter().getDataSize() && holder.getAdapterPosition() >= 0) {
            MvPlayHistoryEntity videoEntity = getAdapter().getData().get(holder.getAdapterPosition());
            VideoPlayerFragment.launch(getBaseActivity(), videoEntity.getPosterPic(), "mv", videoEntity.getVideoId(), statSource);
        }
    }

    @Override
    public void onItemLongClick(final RecyclerViewHolder holder) {
        // Only the user's own collection offers removal; a long press does nothing on another
        // user's list.
        if (!isFriendView) { //不是他人的收藏

            new ActionDialog(getBaseActivity(), new ChoiceDialog.ChoiceListener() {
                @Override
                public boolean onResult(boolean confirm) {
                    if (!confirm) {//确认
                        // The position is read when the dialog answers, not at the long press, so
                        // it reflects any rows that moved in between.
                        removePosition = holder.getAdapterPosition();
                        MvPlayHistoryEntity historyEntity = getAdapter().getData().get(removePosition);
                        // Request code 1 routes the response to the removal branch in
                        // querySuccess; the video id is sent as a string.
                        ServiceApi.removeCollectionMVs(MVCollectionFragment.this, getCommTaskListener(), 1, String.valueOf(historyEntity.getVideoId()));
                    }
                    return true;
                }
            }, 1, "取消收藏MV").show();
        }
    }

    @Override
    protected void querySuccess(int requestCode, int resultCode, int what, Object result) {
        super.querySuccess(requestCode, resultCode, what, result);
        switch (requestCode) {
            case 1: //删除收藏的mv
                // Drops the row remembered in removePosition when the removal request was sent.
                getAdapter().remove(removePosition);
                break;
            default:
                break;

        }
        // Posted after every success with a flag that is true when no rows remain.
        EventBus.getDefault().post(new EventMessage(16, getAdapter().getDataSize() == 0));
    }

    @Override
    protected void requestMainListData(BaseFragment.RefreshMode refreshMode, String offset, int limit) {
        // Request code 0 marks the list load; friendId is passed unchanged, -1 for the user's own
        // list.
        ServiceApi.getCollectioniMVList(this, getTaskListener(), 0, offset, limit, friendId);
    }
}
