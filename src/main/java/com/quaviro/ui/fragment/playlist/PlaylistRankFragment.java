/*
 * Rank tab of the playlist list: it supplies a PlaylistRankAdapter built with a header flag and
 * the page path, and routes the first load and load-more to the loader's rank calls. Any non-null
 * result makes the adapter refresh.
 */
package com.quaviro.ui.fragment.playlist;

import android.os.Bundle;

import com.quaviro.ui.R;
import com.quaviro.ui.adapter.playlist.PlaylistRankAdapter;

public class PlaylistRankFragment extends PlaylistListFragment {

    private static final String EXTRA_HAS_HEADER = "extra_has_header";

    private PlaylistRankAdapter rankAdapter;

    /**
     * Set through the one-argument constructor; newInstance also keeps it in the arguments, so it
     * survives recreation.
     */
    private boolean hasHeader;

    public PlaylistRankFragment() {
        super();
    }

    public PlaylistRankFragment(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public static PlaylistRankFragment newInstance() {
        return new PlaylistRankFragment();
    }

    /**
     * The header flag and the page path are both stored in the arguments, so they survive the
     * no-argument recreation path.
     */
    public static PlaylistRankFragment newInstance(boolean hasHeader, String pagePath) {
        PlaylistRankFragment fragment = new PlaylistRankFragment(hasHeader);
        Bundle args = new Bundle();
        args.putString("extra_from_page_path", pagePath);
        args.putBoolean(EXTRA_HAS_HEADER, hasHeader);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    void initAdapter() {
        // The stored flag overrides the constructor value; when it is absent, the field's current
        // value is used as the default.
        if (getArguments() != null) hasHeader = getArguments().getBoolean(EXTRA_HAS_HEADER, hasHeader);
        rankAdapter = new PlaylistRankAdapter(getBaseActivity(), R.layout.item_playlist_rank, dataManager,
                hasHeader, pagePath);
        recyclerView.setAdapter(rankAdapter);
    }

    @Override
    void requestListData() {
        dataManager.getRank(this);
    }

    @Override
    void requestListMoreData() {
        dataManager.getRankMore(this);
    }

    @Override
    void success(int what, int arg1, int arg2, Object obj) {
        // Null results never reach here because the base querySuccess returns first.
        if (obj != null) {
            rankAdapter.refreshData();
        }
    }

}
