/*
 * Greeks tab of the playlist list: it supplies a PlaylistGreeksRecyclerAdapter built with a header
 * flag and the page path, and routes the first load and load-more to the loader's greeks calls.
 * Any non-null result makes the adapter refresh.
 */
package com.quaviro.ui.fragment.playlist;

import android.os.Bundle;

import com.quaviro.ui.R;
import com.quaviro.ui.adapter.playlist.PlaylistGreeksRecyclerAdapter;

public class PlaylistGreeksFragment extends PlaylistListFragment {

    private static final String EXTRA_HAS_HEADER = "extra_has_header";

    private PlaylistGreeksRecyclerAdapter greeksAdapter;

    /**
     * Set through the one-argument constructor; newInstance also keeps it in the arguments, so it
     * survives recreation.
     */
    private boolean hasHeader;

    public PlaylistGreeksFragment() {
        super();
    }

    public PlaylistGreeksFragment(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public static PlaylistGreeksFragment newInstance() {
        return new PlaylistGreeksFragment();
    }

    /**
     * Both the page path and the header flag go into the arguments, so a fragment rebuilt through
     * the no-argument constructor can still read them.
     */
    public static PlaylistGreeksFragment newInstance(boolean hasHeader, String pagePath) {
        PlaylistGreeksFragment fragment = new PlaylistGreeksFragment(hasHeader);
        Bundle args = new Bundle();
        args.putString("extra_from_page_path", pagePath);
        args.putBoolean(EXTRA_HAS_HEADER, hasHeader);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    void initAdapter() {
        // A flag stored in the arguments wins over the constructor value; if no flag was stored,
        // the field's own value is kept, so a fragment made by the no-argument newInstance has no
        // header.
        if (getArguments() != null) hasHeader = getArguments().getBoolean(EXTRA_HAS_HEADER, hasHeader);
        greeksAdapter = new PlaylistGreeksRecyclerAdapter(getBaseActivity(), R.layout.item_playlist_greeks,
                dataManager, hasHeader, pagePath);
        // recyclerView and dataManager are set by the base class before it calls initAdapter.
        recyclerView.setAdapter(greeksAdapter);
    }

    @Override
    void requestListData() {
        dataManager.getGreeks(this);
    }

    @Override
    void requestListMoreData() {
        dataManager.getGreeksMore(this);
    }

    @Override
    void success(int what, int arg1, int arg2, Object obj) {
        // The base querySuccess has already returned on null data, so this check repeats that rule
        // here.
        if (obj != null) {
            greeksAdapter.refreshData();
        }
    }

}
