/*
 * Shared base for multi-select edit screens over a list of entities. initLayout loads rows from
 * the subclass's initArguments and gives selectedStates one false entry per row. That list must
 * stay index-aligned with the adapter, and toggles, select-all and removal all keep the two in
 * step. The download, add and delete buttons get a click listener only while at least one row is
 * selected. Subclasses supply getMVId and override doAdd, doDel and doDownload. getSelectMVIds or
 * getSelectMVEntityList must run before removeSelectMVs, because they record the selectedPositions
 * it consumes.
 */
package com.quaviro.ui.fragment.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.task.entity.MoreEntity;
import com.quaviro.task.entity.YueDanEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.PlaylistPopup;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.comm.LoadingPageListFragment;
import com.quaviro.utils.AppLogger;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.recyclerview.DividerItemDecoration;
import com.quaviro.view.recyclerview.ExRecyclerView;
import com.quaviro.view.recyclerview.RecyclerViewHolder;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 编辑基类
 */
public abstract class BasicEditFragment<Model extends Serializable, Entity extends Serializable> extends LoadingPageListFragment<Model, Entity> implements View.OnClickListener {
    /**
     * One entry per adapter row, at the same index as the row; true means selected.
     */
    protected ArrayList<Boolean> selectedStates = new ArrayList<>(); // 选中状态
    protected TextView rightTitleView; // 右侧的完成
    protected ImageView selectAllView; // 全选
    protected TextView titleView;
    protected ImageView downloadView, addView, deleteView;
    /**
     * Flipped only by the select-all button, not by item clicks, so it can disagree with
     * selectedStates after rows are toggled one by one.
     */
    protected boolean allSelected; // 是否全部选中
    /**
     * Ascending row indices, rebuilt by each call to getSelectMVIds or getSelectMVEntityList; null
     * until one of them runs.
     */
    protected ArrayList<Integer> selectedPositions; // 选中项的下标
    protected RelativeLayout moreLayout;
    protected PlaylistPopup playlistPopup;

    @Override
    protected int inflateContentView() {
        return R.layout.frag_my_collection_history_basic_edit;
    }

    @Override
    protected void initExRecyclerView(ExRecyclerView exRecyclerView) {
        super.initExRecyclerView(exRecyclerView);
        exRecyclerView.addItemDecoration(new DividerItemDecoration());
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);
        rightTitleView = (TextView) findViewById(R.id.tv_title_right);
        titleView = (TextView) findViewById(R.id.tv_title);
        selectAllView = (ImageView) findViewById(R.id.iv_select_all);
        downloadView = (ImageView) findViewById(R.id.iv_download);
        addView = (ImageView) findViewById(R.id.iv_add);
        deleteView = (ImageView) findViewById(R.id.iv_del);
        moreLayout = (RelativeLayout) findViewById(R.id.rl_more);
        ViewUtils.setClickListener(rightTitleView, this);
        // Download, add and delete get their listener later, only once something is selected, so
        // they start inert.
        ViewUtils.setClickListener(selectAllView, this);

        ArrayList<Entity> datas = initArguments();
        if (datas != null) {
            getAdapter().setData(datas);
            // States are created only here, so rows must arrive through initArguments;
            // requestMainListData below loads nothing unless a subclass overrides it.
            for (int i = 0; i < datas.size(); i++) {
                selectedStates.add(false);
            }
        }
    }

    public abstract ArrayList<Entity> initArguments();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right:
                doCompleteEdit();
                break;

            case R.id.iv_select_all:
                doSelectAll(); // 全选
                break;

            case R.id.iv_download:
                doDownload();
                break;

            case R.id.iv_add:
                doAdd();
                break;

            case R.id.iv_del:
                doDel();
                break;
        }
    }

    @Override
    protected void requestMainListData(BaseFragment.RefreshMode refreshMode, String type, int pageIndex) {

    }

    protected void doAdd() {

    }

    /**
     * The base delete only refreshes button state; subclasses add the actual removal request.
     */
    protected void doDel() {
        updateDownloadAndAddAndDelStatus();
    }

    protected void doDownload() {

    }

    protected void doSelectAll() {
        allSelected = !allSelected;
        ViewUtils.setImageResource(selectAllView, allSelected ? R.mipmap.mv_edit_select_all_btn_pressed
                : R.mipmap.mv_edit_select_all_btn_normal);
        // Sets every row's state to the new flag; notifyDataSetChanged then redraws all checkboxes
        // from selectedStates.
        setSelectAll(allSelected);
        updateDownloadAndAddAndDelStatus();
        getAdapter().notifyDataSetChanged();
    }

    protected void doCompleteEdit() {
        getBaseActivity().finish();
    }

    @Override
    public void onItemClick(RecyclerViewHolder holder) {
        super.onItemClick(holder);
        int position = holder.getAdapterPosition();
        if (selectedStates != null) {
            // Toggles this row, swaps its checkbox image directly, then re-evaluates whether the
            // action buttons should respond.
            selectedStates.set(position, !selectedStates.get(position));
            ViewUtils.setImageResource((ImageView) holder.getView(R.id.iv_checkbox), selectedStates.get(position) ? R.mipmap.mv_edit_seleted
                    : R.mipmap.mv_edit_no_select);

            updateDownloadAndAddAndDelStatus();
        }
    }

    /**
     * 设置全选或全不选
     *
     * @param selectedAll
     */
    public void setSelectAll(boolean selectedAll) {
        for (int i = 0; i < selectedStates.size(); i++) {
            selectedStates.set(i, selectedAll);
        }
    }

    /**
     * 更新下载添加删除状态
     */
    public void updateDownloadAndAddAndDelStatus() {
        // A null listener detaches clicks, so the action buttons do nothing while no row is
        // selected.
        if (isSelectedMv()) {
            ViewUtils.setClickListener(downloadView, this);
            ViewUtils.setClickListener(addView, this);
            ViewUtils.setClickListener(deleteView, this);
        } else {
            ViewUtils.setClickListener(downloadView, null);
            ViewUtils.setClickListener(addView, null);
            ViewUtils.setClickListener(deleteView, null);
        }
    }

    public boolean isSelectedMv() {
        boolean isSelectMv = false;
        for (int i = 0; i < selectedStates.size(); i++) {
            if (selectedStates.get(i)) {
                isSelectMv = true;
                break;
            }
        }
        return isSelectMv;
    }

    /**
     * Walks selectedStates in ascending order, recording each selected index in selectedPositions
     * alongside the id from getMVId. With rows 0 and 2 selected, selectedPositions becomes [0, 2].
     * If getDatas returns null, both lists stay empty.
     */
    protected ArrayList<Integer> getSelectMVIds() {
        int size = selectedStates.size();
        selectedPositions = new ArrayList<>();
        ArrayList<Integer> mvIds = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            if (selectedStates.get(i) && getDatas() != null) {
                selectedPositions.add(i);
                mvIds.add(getMVId(getDatas().get(i)));
            }
        }

        return mvIds;
    }

    /**
     * Same walk as getSelectMVIds, but it collects the entities themselves, and it likewise
     * replaces selectedPositions.
     */
    protected ArrayList<Entity> getSelectMVEntityList() {
        int size = selectedStates.size();
        selectedPositions = new ArrayList<>();
        ArrayList<Entity> mvEntities = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            if (selectedStates.get(i) && getDatas() != null) {
                selectedPositions.add(i);
                mvEntities.add(getDatas().get(i));
            }
        }

        return mvEntities;
    }

    protected void removeSelectMVs() {
        // Removes from the highest index down so that earlier indices stay valid. With [1, 3], row
        // 3 goes first; removing row 1 first would shift the old row 3 to index 2.
        for (int i = selectedPositions.size(); i > 0; --i) {
            int itemPosition = selectedPositions.get(i - 1);
            // Skips indices beyond the current state list. Each removal drops the state and the
            // adapter row together to keep them aligned.
            if (itemPosition < selectedStates.size()) {
                selectedStates.remove(itemPosition);
                getAdapter().remove(itemPosition);
            }
        }
    }

    protected abstract int getMVId(Entity mvEntity);

    @Override
    public void onDestroy() {
        super.onDestroy();
        selectedStates = null;
        selectedPositions = null;
        selectedStates = null;
    }

    public void setDatas(ArrayList<YueDanEntity> list){
        // Builds a MoreEntity from the current selection. With more than one selected id, the
        // whole list goes in through setIds; otherwise the single first id goes in through setId,
        // so at least one row must be selected. The popup is anchored on moreLayout and shown with
        // the given playlists.
        playlistPopup = new PlaylistPopup(getBaseActivity(), moreLayout);
        MoreEntity data = new MoreEntity();
        if (getSelectMVIds()!=null && getSelectMVIds().size()>1){
            data.setIds(getSelectMVIds());
        }else {
            data.setId(getSelectMVIds().get(0));
        }
        AppLogger.error("======data==="+list.size());
        playlistPopup.showPlaylistPop(data, list);
    }
}
