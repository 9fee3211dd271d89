/*
 * Subscribed-users tab on top of SubscribeBaseFragment: every list request asks for task type 3,
 * and its SubscribeUserAdapter is redrawn only on type-3 answers. The more and update requests do
 * nothing.
 */
package com.quaviro.ui.fragment.subscribe;

import com.quaviro.ui.R;
import com.quaviro.ui.adapter.subscribe.SubscribeUserAdapter;

/**
 * 订阅达人。
 */
public class SubscribeUserFragment extends SubscribeBaseFragment {

	private SubscribeUserAdapter userAdapter;

	/**
	 * new SubscribeUserFragment.
	 *
	 * @return SubscribeUserFragment
	 */
	public static SubscribeUserFragment newInstance() {
		return new SubscribeUserFragment();
	}

	@Override
	void initAdapter() {
		userAdapter = new SubscribeUserAdapter(getActivity(), R.layout.item_subscribe_user, dataTask);
		recyclerView.setAdapter(userAdapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		userAdapter = null;
	}

	@Override
	void requestListData() {
		// With type 3, the base shows the type-3 empty message, or, when there is data, calls
		// success and then ends paging.
		dataTask.getSubscribeUserList(this, 3);
	}

	@Override
	void requestListMoreData() {
	}

	@Override
	void requestListUpdateData() {
	}

	@Override
	void success(int TaskType, int processID, int arg2, Object arg3) {
		if (3 == TaskType) {
			userAdapter.refreshData();
		}
	}
}
