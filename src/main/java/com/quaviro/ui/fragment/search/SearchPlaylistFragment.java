/*
 * Shows playlist search results under a filter bar, sending every request through the inherited
 * taskManager with the current searchText and filter selections. A first load, a new text from
 * setRequest and requestListData use query index 6, a refresh uses 5, and success treats index 7
 * as a further page. requestTask keeps the value returned by the last list request and is handed
 * to the adapter on each reply. On a first page success also switches the no-data view, records
 * cost and count in searchStatistics and reports them.
 */
package com.quaviro.ui.fragment.search;

import android.os.Bundle;
import android.text.TextUtils;

import com.quaviro.task.entity.SearchWyattEntity;
import com.quaviro.task.entity.model.SearchWyattModel;
import com.quaviro.ui.R;
import com.quaviro.ui.adapter.search.SearchWyattAdapter;
import com.quaviro.ui.fragment.basic.BaseFragment;

import java.util.ArrayList;

public class SearchPlaylistFragment extends SearchListFragment {
    private SearchWyattAdapter playlistAdapter;
    private boolean requestTask = false;

    /**
     * The text is stored under the "SEARCH_TEXT" argument key.
     */
    public static SearchPlaylistFragment newInstance(String text) {
        SearchPlaylistFragment fragment = new SearchPlaylistFragment();
        Bundle args = new Bundle();
        args.putString("SEARCH_TEXT", text);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    protected int inflateContentView() {
        return R.layout.frag_search_mv;
    }

    @Override
    void initAdapter() {
        playlistAdapter = new SearchWyattAdapter(getActivity(), R.layout.item_search_wyatt, taskManager);
        recyclerView.setAdapter(playlistAdapter);
        // Tags the statistics with the source value "YD" before any report is sent.
        searchStatistics.setF("YD");
        conditionView = (SearchConditionView) findViewById(R.id.scv_search_condtion);
        conditionView.setHelper(taskManager);
        conditionView.setListener(this);
    }

    @Override
    void noNetPage() {
        // The no-network page appears only when nothing is loaded yet: no manager, a null list, or
        // an empty list; existing results stay on screen.
        if (taskManager == null
                || (taskManager != null && taskManager.getSearchWyattList() == null)
                || (taskManager.getSearchWyattList() != null && taskManager.getSearchWyattList().size() == 0)) {
            showNoNet(true, R.mipmap.net_none_icon_blackbg, R.string.net_none_hint);
        }
    }

    @Override
    public void onDestroy() {
        // The adapter is released before the superclass tears down.
        if (playlistAdapter != null) {
            playlistAdapter.onDestroy();
            playlistAdapter = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Clears any clicked search term, then reports statistics with index 13.
        conditionView.setClickSearch("");
        taskManager.getSearchStatistics(this, 13, searchStatistics);
    }

    @Override
    void requestConditonData() {
        if (taskManager != null) {
            // Filter options are requested with "[4,5]" on index 4.
            taskManager.getSearchMVCondition(this, "[4,5]", 4);
        }
    }

    @Override
    void requestListData() {
        if (taskManager != null) {
            requestTask = taskManager.getSearchWyattList(this, searchText, conditionView != null ? conditionView
                    .getSearchConditonList() : new ArrayList(), 6);
        }
    }

    @Override
    void requestListMoreData() {
        if (taskManager != null) {
            requestTask = taskManager.getSearchWyattListMore(this, searchText, conditionView != null ? conditionView
                    .getSearchConditonList() : new ArrayList<>());
        }
    }

    @Override
    void requestListUpdateData() {
        if (taskManager != null) {
            requestTask = taskManager.getSearchWyattList(this, searchText, conditionView != null ? conditionView
                    .getSearchConditonList() : new ArrayList(), 5);
        }
    }

    public void setRequest(String text) {
        this.searchText = text;
        if (taskManager != null) {
            // A new text uses the default filters rather than the current selections, then the
            // filter bar reloads its own data.
            requestTask = taskManager.getSearchWyattList(this, searchText, conditionView.getSearchDefaultConditonList(),
                    6);
            conditionView.refreshData();
        }
    }

    @Override
    void success(int queryIndex, int extra, int status, Object results) {
        // The adapter is refreshed with the last request's return value before the reply is
        // checked by index.
        playlistAdapter.refreshData(requestTask);
        if (6 == queryIndex) {
            if (checkPlaylistIsNodata(results)) {
                showNoData(R.mipmap.search_nodata_icon, 0);
                if (searchStatistics != null) {
                    searchStatistics.setSc("0");
                }
            } else {
                hideNoDataPage();
                SearchWyattModel model = (SearchWyattModel) results;
                if (model != null && searchStatistics != null) {
                    searchStatistics.setSc(model.getCost());
                }
            }
            // Counts and index-12 statistics go out only when no clicked search term is set; a
            // null list counts as 0.
            if (conditionView != null && TextUtils.isEmpty(conditionView.getClickSearch())) {
                int size = (taskManager.getSearchWyattList() != null) ? taskManager.getSearchWyattList().size() : 0;
                searchStatistics.setCount(size);
                taskManager.getSearchStatistics(this, 12, searchStatistics);
            }
        } else if (7 == queryIndex) {
            if (checkPlaylistIsNodata(results)) {
                // An empty further page ends paging; otherwise loading more simply finishes.
                showNoMoreData(recyclerView, getResources().getColor(R.color.Cffffff));
            } else {
                recyclerView.finishLoadingMore();
            }
        }
    }

    /**
     * Returns true only for a model whose list is null or empty; a null model returns false, so it
     * neither shows the no-data page nor ends paging.
     */
    private boolean checkPlaylistIsNodata(Object results) {
        SearchWyattModel model = (SearchWyattModel) results;
        if (model != null) {
            ArrayList<SearchWyattEntity> list = model.getData();
            return list == null || list != null && list.size() == 0;
        }
        return false;
    }

    @Override
    protected void taskStateChanged(BaseFragment.TaskState state, int taskIndex, String result) {
        super.taskStateChanged(state, taskIndex, result);
    }
}
