/*
 * Edit screen for the user's collected playlists, built on BasicEditFragment. launch stores the
 * list under "data_mv", and initArguments reads it back from the same key. Each row shows a
 * checkbox drawn from selectedStates. doDel sends the selected ids to the server as task type 0,
 * and a successful type 0 result removes those rows and posts the removed entities as event type
 * 8. The download and add buttons are hidden, so delete is the only edit action offered.
 */
package com.quaviro.ui.fragment.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.quaviro.api.ServiceApi;
import com.quaviro.task.entity.YueDanEntity;
import com.quaviro.task.entity.model.CollectionYueDanModel;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;
import com.quaviro.utils.ViewUtils;
import com.quaviro.utils.events.EventMessage;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.RecyclerViewHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 收藏的歌单编辑
 */
public class YueDanCollectionEditFragment extends BasicEditFragment<CollectionYueDanModel, YueDanEntity> implements View.OnClickListener {

    /**
     * The key "data_mv" must match the one initArguments reads.
     */
    public static void launch(BaseActivity baseActivity, ArrayList<YueDanEntity> data) {
        FragmentArgs args = new FragmentArgs();
        args.add("data_mv", data);
        FragmentContainerActivity.launch(baseActivity, YueDanCollectionEditFragment.class, args);
    }

    /**
     * Runs the superclass step first, then converts the selected ids with
     * MyResourceHelper.transformParams. The server request, task type 0, is sent only when that
     * string is non-empty.
     */
    @Override
    protected void doDel() {
        super.doDel();
        String toDel = MyResourceHelper.transformParams(super.getSelectMVIds());
        if (!TextUtils.isEmpty(toDel)) {
            ServiceApi.removeCollectionYueDans(this, getCommTaskListener(), 0, toDel);
        }
    }

    @Override
    protected ExCommonAdapter<YueDanEntity> getExCommonAdapter() {
        return new ExCommonAdapter<YueDanEntity>(getBaseActivity(), R.layout.item_collection_yuedan) {


            @Override
            protected void convert(RecyclerViewHolder holder, YueDanEntity entity) {
                // The adapter position indexes selectedStates, so the checkbox shows the selected
                // image exactly when that slot is true.
                int pos = holder.getAdapterPosition();
                //编辑相关状态
                holder.setViewVisiblity(R.id.iv_checkbox, View.VISIBLE);
                holder.setImageResource(R.id.iv_checkbox, selectedStates.get(pos) ? R.mipmap.mv_edit_seleted : R.mipmap.mv_edit_no_select);

                holder.setSimpleDraweView(R.id.sdv_mv, entity.getPlayListBigPic());
                holder.setText(R.id.tv_title, entity.getTitle());
                holder.setText(R.id.tv_mv_num, entity.getVideoCount());
                holder.setText(R.id.tv_yuedan_collection_num, entity.getTotalFavorites());
                holder.setText(R.id.tv_des, entity.getDescription());
                // Total views are formatted by MyResourceHelper.getNumFormat, while the video and
                // favorite counts are set unformatted.
                holder.setText(R.id.tv_play_num, MyResourceHelper.getNumFormat(entity.getTotalViews()));

                //当没有描述是，隐藏描述
                holder.setViewVisiblity(R.id.tv_des, TextUtils.isEmpty(entity.getDescription()) ? View.GONE : View.VISIBLE);


                //所有者信息
                if (entity.getCreator() != null) {

                    //用户昵称
                    holder.setText(R.id.tv_username, entity.getCreator().getNickName());
                    //用户等级
                    holder.setImageResource(R.id.iv_level, MyResourceHelper.getLevelResId(entity.getCreator().getVipLevel()));
                    holder.setSmallSimpleDraweeView(R.id.sdv_user, entity.getCreator().getLargeAvatar());
                } else {
                    holder.setText(R.id.tv_username, "");
                    holder.setImageResource(R.id.iv_level, 0);
                    ((ImageView) holder.getView(R.id.sdv_user)).setImageURI(null);
                }
            }
        };
    }

    @Override
    public ArrayList<YueDanEntity> initArguments() {
        // Reads back the list that launch stored; the cast is unchecked.
        return (ArrayList<YueDanEntity>) getArguments().getSerializable("data_mv");
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        // Hides the download and add buttons, which do not apply to collected playlists.
        super.initLayout(inflater, savedInstanceState);
        ViewUtils.setViewState(downloadView, View.GONE);
        ViewUtils.setViewState(addView, View.GONE);
    }

    @Override
    protected void querySuccess(int taskType, int resultCode, int mode, Object result) {
        super.querySuccess(taskType, resultCode, mode, result);
        // After the server confirms, the selected rows are removed here. The removed entries are
        // then posted as event type 8 so other screens can update their lists.
        if (taskType == 0 && selectedPositions != null) {
            // The selected entities are read before removeSelectMVs changes the list, so the event
            // carries the removed entries.
            ArrayList<YueDanEntity> removed = getSelectMVEntityList();
            super.removeSelectMVs();
            EventBus.getDefault().post(new EventMessage(8, removed));
        }
    }


    /**
     * Uses the playlist id as the key for selection and deletion.
     */
    @Override
    protected int getMVId(YueDanEntity entity) {
        return entity.getId();
    }
}
