/*
 * A ListView version of the greeks list built directly on BaseFragment, with no pull-to-refresh
 * and no load-more. initLayout creates the loader wired to the base task listener, binds a
 * PlaylistGreeksListAdapter and starts the greeks request at once. querySuccess refreshes the
 * adapter only for task ids 0, 2 and 4 with non-null data.
 */
package com.quaviro.ui.fragment.playlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.quaviro.api.PlaylistDataLoader;
import com.quaviro.ui.R;
import com.quaviro.ui.adapter.playlist.PlaylistGreeksListAdapter;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.utils.AppLogger;

public class PlaylistGreekssFragment extends BaseFragment {

    protected PlaylistDataLoader dataManager;

    private PlaylistGreeksListAdapter listAdapter;

    private ListView listView;

    public static PlaylistGreekssFragment newInstance() {
        return new PlaylistGreekssFragment();
    }

    @Override
    protected int inflateContentView() {
        return R.layout.frag_playlists;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);
        // The loader must exist before the adapter, which is constructed with it.
        dataManager = new PlaylistDataLoader(getActivity(), getTaskListener());
        listAdapter = new PlaylistGreeksListAdapter(getBaseActivity(), R.layout.item_playlist_greeks, dataManager, pagePath);
        listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(listAdapter);
        // The request is issued during layout, so results arrive through querySuccess after the
        // adapter is already attached.
        dataManager.getGreeks(this);

    }

    @Override
    public void querySuccess(int nTaskId, int nAccountId, int key, Object data) {
        super.querySuccess(nTaskId, nAccountId, key, data);
        // The base handler still sees null results; only the refresh is skipped.
        if (data == null) {
            return;
        }
        switch (nTaskId) {
            case 0:
            case 2:
            case 4:
                listAdapter.refreshData();
                AppLogger.e("===aaaa=====");
                break;

            default:
                break;
        }
    }
}
