/*
 * Shows artist search results in a list, with a row of filter conditions above it, on top of the
 * paging and no-data handling of SearchListFragment. Requests go through taskManager with this
 * fragment as the callback. success branches on the request code: 10 for a fresh list and 11 for a
 * further page. The condition view uses taskManager as its data helper and calls back into this
 * fragment when a filter changes. Its current selection goes with every list request, and search
 * statistics built from the selection and the result are reported with code 14.
 */
package com.quaviro.ui.fragment.search;

import android.os.Bundle;
import android.text.TextUtils;

import com.quaviro.task.entity.SearchArtistEntity;
import com.quaviro.task.entity.SearchConditionEntity;
import com.quaviro.task.entity.model.SearchArtistModel;
import com.quaviro.ui.R;
import com.quaviro.ui.adapter.search.SearchArtistAdapter;

import java.util.ArrayList;

/**
 * 歌手搜索
 *
 */
public class SearchArtistFragment extends SearchListFragment {

    private SearchArtistAdapter adapter;


    /**
     * Returns true only for a non-null model whose data list is null or empty. A null model counts
     * as having data, so no empty page is shown for it.
     */
    private boolean checkArtistIsNodata(Object object) {
        SearchArtistModel searchArtistResult = (SearchArtistModel) object;
        if (searchArtistResult != null) {
            ArrayList<SearchArtistEntity> dataList = searchArtistResult.getData();
            return (dataList == null || dataList.size() == 0);
        }
        return false;
    }

    /**
     * Stores the query in the fragment arguments under the SEARCH_TEXT key.
     */
    public static SearchArtistFragment newInstance(String searchText) {
        SearchArtistFragment fragment = new SearchArtistFragment();
        Bundle bundle = new Bundle();
        bundle.putString("SEARCH_TEXT", searchText);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int inflateContentView() {
        return R.layout.frag_search_mv;
    }

    @Override
    void initAdapter() {
        // The condition view gets taskManager as its helper, so refreshData can pull condition
        // data from it. It gets this fragment as its listener, so a label click leads to a new
        // request.
        adapter = new SearchArtistAdapter(getActivity(), R.layout.item_search_artist, taskManager);
        recyclerView.setAdapter(adapter);
        searchStatistics.setF("YR");
        conditionView = (SearchConditionView) findViewById(R.id.scv_search_condtion);
        conditionView.setHelper(taskManager);
        conditionView.setListener(this);
    }

    @Override
    void noNetPage() {
        // True when there is no task manager, no artist list or an empty one. The no-network page
        // is shown only over an empty result, never over artists that are already loaded.
        boolean isNoDataStatus = taskManager == null ? true : taskManager != null && taskManager.getSearchArtistList() == null ? true : taskManager.getSearchArtistList() != null && taskManager.getSearchArtistList().size() == 0 ? true : false;
        if (isNoDataStatus) {
            showNoNet(true, R.mipmap.net_none_icon_blackbg, R.string.net_none_hint);
        }
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.onDestroy();
            adapter = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Clearing the clicked key makes the next code-10 result report statistics again, even if
        // the last click was on the order row.
        conditionView.setClickSearch("");
        taskManager.getSearchStatistics(this, 14, searchStatistics);// 统计当前状态
    }

    @Override
    void requestConditonData() {
        if (taskManager != null)
            taskManager.getSearchMVCondition(this, "[6,1,2]", 8);
    }

    @Override
    void requestListData() {
        if (taskManager != null) {
            // Statistics read the second and third condition entries, so at least three entries
            // are needed. An empty key is sent as "0"; for example, a blank area key gives area
            // "0".
            if (conditionView != null && conditionView.getSearchConditonList() != null && conditionView.getSearchConditonList().size() > 2) {
                searchStatistics.setArea(TextUtils.isEmpty(conditionView.getSearchConditonList().get(1).getKey()) ? "0" : conditionView.getSearchConditonList().get(1).getKey());
                searchStatistics.setAt(TextUtils.isEmpty(conditionView.getSearchConditonList().get(2).getKey()) ? "0" : conditionView.getSearchConditonList().get(2).getKey());
            }
            // Code 10 is the code that success treats as a fresh list. When there is no condition
            // view, an empty condition list is sent instead of null.
            taskManager.getSearchArtistList(this, searchText, conditionView != null ? conditionView.getSearchConditonList() : new ArrayList<SearchConditionEntity>(), 10);
        }
    }

    @Override
    void requestListMoreData() {
        if (taskManager != null) {
            taskManager.getSearchArtistListMore(this, searchText, conditionView != null ? conditionView.getSearchConditonList() : new ArrayList<SearchConditionEntity>());
        }
    }

    @Override
    void requestListUpdateData() {
        // Code 9 has no branch in success, so this refresh only redraws the adapter and leaves the
        // empty page and statistics alone.
        if (taskManager != null)
            taskManager.getSearchArtistList(this, searchText, conditionView != null ? conditionView.getSearchConditonList() : new ArrayList<SearchConditionEntity>(), 9);
    }

    public void setRequest(String searchText) {
        this.searchText = searchText;
        if (taskManager != null) {
            // A new query uses the default conditions, the ones initially selected, rather than
            // the user's picks. refreshData then rebuilds the rows, so the labels show those
            // defaults again.
            taskManager.getSearchArtistList(this, this.searchText, conditionView.getSearchDefaultConditonList(), 10);
            conditionView.refreshData();
        }
    }

    @Override
    void success(int requestCode, int total, int pageNo, Object object) {
        // The adapter is redrawn for every request code before the code-specific handling.
        adapter.refreshData();
        if (10 == requestCode) {
            if (checkArtistIsNodata(object)) {
                if (searchStatistics != null) {
                    searchStatistics.setSc("0");
                }
                showNoData(R.mipmap.search_nodata_icon, 0);
            } else {
                hideNoDataPage();
                SearchArtistModel model = ((SearchArtistModel) object);
                if (model != null && searchStatistics != null) {
                    searchStatistics.setSc(model.getCost());
                }
            }

            if (conditionView != null) {
                // Statistics with the current list size are reported unless the last clicked row
                // has the parent key "order". A null or empty key counts as not order.
                if (TextUtils.isEmpty(conditionView.getClickSearch()) || !"order".equals(conditionView.getClickSearch())) {
                    int size = taskManager.getSearchArtistList() != null ? taskManager.getSearchArtistList().size() : 0;
                    searchStatistics.setCount(size);
                    taskManager.getSearchStatistics(SearchArtistFragment.this, 14, searchStatistics);// 统计当前状态
                }
            }

        } else if (11 == requestCode) {
            // An empty page ends paging with the no-more-data footer; otherwise only the
            // loading-more indicator is stopped.
            if (checkArtistIsNodata(object))
                showNoMoreData(recyclerView, getResources().getColor(R.color.Cffffff));
            else
                recyclerView.finishLoadingMore();
        }
    }

}
