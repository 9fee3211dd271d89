/*
 * Recommend tab of the playlist list: it lays items out in a two-column grid and builds a
 * PlaylistRecommendAdapter with the loader and the base handler. The first load and load-more go
 * to the loader's recommend calls, and the adapter is released when the fragment is destroyed.
 */
package com.quaviro.ui.fragment.playlist;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import com.quaviro.ui.R;
import com.quaviro.ui.adapter.playlist.PlaylistRecommendAdapter;

public class PlaylistRecommendFragment extends PlaylistListFragment {

    private PlaylistRecommendAdapter recommendAdapter;

    private void initRecycleView() {
        // The grid has two columns and is set up inside initAdapter, before the adapter is
        // attached.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
    }

    public static PlaylistRecommendFragment newInstance(String pagePath) {
        PlaylistRecommendFragment fragment = new PlaylistRecommendFragment();
        Bundle args = new Bundle();
        // Only the page path is stored; this tab has no header flag.
        args.putString("extra_from_page_path", pagePath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    void initAdapter() {
        initRecycleView();
        recommendAdapter = new PlaylistRecommendAdapter(getBaseActivity(), R.layout.item_playlist_recommend, dataManager, getHandler());
        // The page path is passed through a setter rather than the constructor.
        recommendAdapter.setPagePath(pagePath);
        recyclerView.setAdapter(recommendAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is released after the base teardown.
        recommendAdapter.release();
    }

    @Override
    void requestListData() {
        dataManager.getRecommend(this);
    }

    @Override
    void requestListMoreData() {
        dataManager.getRecommendMore(this);
    }

    @Override
    void success(int what, int arg1, int arg2, Object obj) {
        if (obj != null) {
            // Any non-null result redraws the grid from the adapter's data.
            recommendAdapter.refreshData();
        }
    }

}
