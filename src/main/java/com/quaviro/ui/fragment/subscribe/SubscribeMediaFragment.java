/*
 * Media tab of the subscription pager: initAdapter binds a SubscribeMediaAdapter built on the
 * inherited dataTask, and requestListData asks dataTask for the media list under task id 2.
 */
package com.quaviro.ui.fragment.subscribe;

import com.quaviro.ui.R;
import com.quaviro.ui.adapter.subscribe.SubscribeMediaAdapter;

public class SubscribeMediaFragment extends SubscribeBaseFragment {
    private SubscribeMediaAdapter mediaAdapter;

    public static SubscribeMediaFragment newInstance() {
        return new SubscribeMediaFragment();
    }

    @Override
    void initAdapter() {
        mediaAdapter = new SubscribeMediaAdapter(getActivity(), R.layout.item_subscribe_user, dataTask);
        recyclerView.setAdapter(mediaAdapter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    void requestListMoreData() {

    }

    @Override
    void requestListUpdateData() {
    }

    @Override
    void requestListData() {
        dataTask.getSubscribeMediaList(this, 2);
    }

    /**
     * Only task 2, the id passed in requestListData, refreshes the adapter; other ids are ignored,
     * and the load-more and update requests send nothing.
     */
    @Override
    void success(int taskId, int requestId, int pageNo, Object result) {
        switch (taskId) {
            case 2:
                mediaAdapter.refreshData();
                break;
        }
    }
}
