/*
 * Shows the subscribed-artist list. initAdapter attaches an artist adapter to the inherited
 * recyclerView and registers this fragment as its load-more listener. List requests go through the
 * inherited dataTask, and successful results refresh the adapter.
 */
package com.quaviro.ui.fragment.subscribe;

import com.quaviro.api.ApiRequests;
import com.quaviro.ui.R;
import com.quaviro.ui.adapter.subscribe.SubscribeArtistAdapter;
import com.quaviro.view.recyclerview.ExRecyclerView;

public class SubscribeArtistFragment extends SubscribeBaseFragment implements ExRecyclerView.LoadingMoreListener {
    private SubscribeArtistAdapter artistAdapter;

    public static SubscribeArtistFragment newInstance() {
        SubscribeArtistFragment fragment = new SubscribeArtistFragment();
        return fragment;
    }

    @Override
    void initAdapter() {
        // The listener is set before the adapter. Scrolling to the end then calls onLoadingMore,
        // which asks dataTask for the next page via geSubscribeArtistListMore.
        recyclerView.setOnLoadingMoreListener(this);
        artistAdapter = new SubscribeArtistAdapter(getActivity(), R.layout.item_subscribe_artist, dataTask);
        recyclerView.setAdapter(artistAdapter);
    }

    @Override
    public void onDestroy() {
        // Requests tagged with this fragment are cancelled before the adapter and dataTask are
        // destroyed. dataTask is then nulled so the fragment no longer holds it.
        ApiRequests.cancelTask(this);
        if (artistAdapter != null) {
            artistAdapter.onDestroy();
        }
        if (dataTask != null) {
            dataTask.onDestroy();
            dataTask = null;
        }
        super.onDestroy();
    }

    @Override
    public void onLoadingMore() {
        dataTask.geSubscribeArtistListMore(this);
    }

    @Override
    void requestListData() {
        dataTask.getSubscribeArtistList(this);
    }

    @Override
    void requestListMoreData() {

    }

    @Override
    void requestListUpdateData() {
        dataTask.getSubscribeArtistList(this);
    }

    @Override
    void success(int code, int key, int tag, Object value) {
        // Only result codes 0 and 1 refresh the adapter. Any other code leaves the list as it is.
        if (code == 0 || 1 == code) {
            artistAdapter.refreshData();
        }
    }
}
