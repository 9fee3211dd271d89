/*
 * Shows a paged list of collected YueDan entries, either the user's own or, for a non-negative
 * friendId, a friend's. newInstance stores the id in the arguments, and onCreate reads it and
 * picks the view mode and statistics key. requestMainListData sends the id with the list request,
 * and parseModel2Entity unwraps the result. On the own list a long press can remove an entry: the
 * removal request uses code 1, and querySuccess then drops the row saved in selectedPosition. The
 * fragment is registered on the EventBus from onCreate to onDestroy; event type 8 removes entries
 * and reloads the list if it becomes empty.
 */
package com.quaviro.ui.fragment.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.quaviro.api.ServiceApi;
import com.quaviro.task.entity.YueDanEntity;
import com.quaviro.task.entity.model.CollectionYueDanModel;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.comm.LoadingPageRecyclerViewFragment;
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

public class YueDanCollectionFragment extends LoadingPageRecyclerViewFragment<CollectionYueDanModel, YueDanEntity>
        implements ExCommonAdapter.ItemLongClickListener {
    private String statPageKey = "ANDROIDYH-list-list";
    /**
     * Stays -1 when no argument arrives, which selects the user's own list.
     */
    private int friendId = -1;
    private boolean isFriendView = false;
    /**
     * Written in the long-press dialog callback and read by querySuccess after the removal request
     * succeeds.
     */
    private int selectedPosition;

    public static YueDanCollectionFragment newInstance(int friendId) {
        YueDanCollectionFragment fragment = new YueDanCollectionFragment();

        Bundle bundle = new Bundle();
        // Stored as an Integer value, which onCreate reads back with getInt.
        bundle.putSerializable("friendId", friendId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected ExCommonAdapter<YueDanEntity> getExCommonAdapter() {
        return new ExCommonAdapter<YueDanEntity>(getBaseActivity(), R.layout.item_collection_yuedan) {
            @Override
            protected void convert(RecyclerViewHolder holder, YueDanEntity data) {
                holder.setSimpleDraweView(R.id.sdv_mv, data.getPlayListBigPic());
                holder.setText(R.id.tv_title, data.getTitle());
                holder.setText(R.id.tv_mv_num, data.getVideoCount());
                holder.setText(R.id.tv_yuedan_collection_num, data.getTotalFavorites());
                holder.setText(R.id.tv_des, data.getDescription());
                // The description view is hidden when its text is null or empty, so it leaves no
                // blank line.
                holder.setViewVisiblity(R.id.tv_des, TextUtils.isEmpty(data.getDescription()) ? View.GONE : View.VISIBLE);
                // The play count is shown with digit grouping, so 1234567 appears as "1,234,567".
                holder.setText(R.id.tv_play_num, MyResourceHelper.getNumFormat(data.getTotalViews()));

                // The creator's name, level icon and avatar are written when a creator is present
                // and cleared otherwise.
                if (data.getCreator() != null) {
                    holder.setText(R.id.tv_username, data.getCreator().getNickName());
                    holder.setImageResource(R.id.iv_level, MyResourceHelper.getLevelResId(data.getCreator().getVipLevel()));
                    holder.setSmallSimpleDraweeView(R.id.sdv_user, data.getCreator().getLargeAvatar());
                } else {
                    holder.setText(R.id.tv_username, "");
                    holder.setImageResource(R.id.iv_level, 0);
                    ((ImageView) holder.getView(R.id.sdv_user)).setImageURI(null);
                }


            }
        };
    }

    @Override
    protected void initExRecyclerView(ExRecyclerView exRecyclerView) {
        // The base setup runs first. The divider and this fragment's long-press handling are added
        // on top of it.
        super.initExRecyclerView(exRecyclerView);
        exRecyclerView.addItemDecoration(new DividerItemDecoration());
        exRecyclerView.setOnItemLongClickListener(this);
    }

    /**
     * True when the adapter holds no entries.
     */
    public boolean isEmpty() {
        return getAdapter().getDataSize() == 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            friendId = bundle.getInt("friendId");
        }

        // Any negative id, including the default when there are no arguments, selects own-list
        // mode. 0 and above select friend mode, which has its own statistics key.
        if (friendId < 0) {
            isFriendView = false;
            statPageKey = "ANDROIDI-SC-YD";
        } else {
            isFriendView = true;
            statPageKey = "ANDROIDYH-SC-YD";
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onEmptyChangedByResultCode(int code, String errorMsg) {
        super.onEmptyChangedByResultCode(code, errorMsg);
    }

    public void onEventMainThread(EventMessage event) {
        // For event type 8 the result is cast to a list of entries to drop. If that empties the
        // adapter, a reset request fetches the list again from the start.
        if (event.getEventsType() == 8) {
            getAdapter().removeData((ArrayList) event.getEventsResult());
            if (getAdapter().getDataSize() == 0) {
                requestData(BaseFragment.RefreshMode.reset);
            }
        }

    }

    @Override
    public void onItemClick(RecyclerViewHolder holder) {
        super.onItemClick(holder);
        // Positions at or beyond the data size are ignored. For the others, the entry's id and the
        // statistics key are passed to the player as a playlist.
        if (holder.getAdapterPosition() < getAdapter().getDataSize()) {
            YueDanEntity yueDanEntity = getAdapter().getData().get(holder.getAdapterPosition());
            VideoPlayerFragment.launch(getBaseActivity(), null, "playlist", yueDanEntity.getId(), statPageKey);
        }
    }

    @Override
    public void onItemLongClick(final RecyclerViewHolder holder) {
        // 只有自己的收藏列表才允许取消收藏
        if (isFriendView) return;
        ActionDialog dialog = new ActionDialog(getBaseActivity(), new ChoiceDialog.ChoiceListener() {

            @Override
            public boolean onResult(boolean isConfirm) {
                // The removal runs on the false result, not on true, and true is returned for
                // both. The row position is read from the holder at that moment and saved for
                // querySuccess.
                if (!isConfirm) {
                    selectedPosition = holder.getAdapterPosition();
                    YueDanEntity entity = getAdapter().getData().get(selectedPosition);
                    ServiceApi.removeCollectionYueDans(YueDanCollectionFragment.this, getCommTaskListener(), 1, String.valueOf(entity.getId()));
                }
                return true;
            }
        }, 1, "取消收藏悦单");
        dialog.show();
    }

    @Override
    public List<YueDanEntity> parseModel2Entity(Object object) {
        // A model without data yields null rather than an empty list.
        return ((CollectionYueDanModel) object).getData() != null ? ((CollectionYueDanModel) object).getData().getPlayLists() : null;
    }

    @Override
    protected void querySuccess(int what, int arg1, int arg2, Object dataObj) {
        super.querySuccess(what, arg1, arg2, dataObj);
        // Code 1 matches the removal request sent from the long-press dialog. Other codes are
        // handled only by the base class.
        if (what == 1) {
            getAdapter().remove(selectedPosition);
        }
    }

    @Override
    protected void requestMainListData(BaseFragment.RefreshMode refreshMode, String beginTime, int arg1) {
        // Code 0 marks list results. beginTime and arg1 come from the base class paging, and
        // friendId is sent unchanged, -1 included.
        ServiceApi.getCollectioniYueDanList(this, getTaskListener(), 0, beginTime, arg1, friendId);
    }
}
