/*
 * Switches a page between four views found by id in the fragment's layout: loading, load-failed,
 * content and empty. initLayout looks them up, wires the reload control inside the failed view to
 * requestData, and shows either content or empty depending on isContentEmpty. taskStateChanged
 * then moves between the views as a request is prepared, succeeds or fails. It calls
 * onEmptyChangedByResultCode or onFailedChangedByResultCode so the empty or failed view can
 * reflect the result code and message. onDestroy drops the view references after the base class
 * teardown.
 */
package com.quaviro.ui.fragment.comm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.quaviro.ui.R;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.utils.ViewUtils;

public abstract class LoadingPageFragment extends BaseFragment {
	private View loadingLayout;
	private View loadFailedLayout;
	private View contentLayout;
	public View emptyLayout;

	public View getContentLayout() {
		return contentLayout;
	}

	public View getEmptyLayout() {
		return emptyLayout;
	}

	public View getLoadFailedLayout() {
		return loadFailedLayout;
	}

	public View getLoadingLayout() {
		return loadingLayout;
	}

	@Override
	protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		super.initLayout(inflater, savedInstanceState);
		loadingLayout = findViewById(R.id.layoutLoading);
		loadFailedLayout = findViewById(R.id.layoutLoadFailed);
		contentLayout = findViewById(R.id.layoutContent);
		emptyLayout = findViewById(R.id.layoutEmpty);
		// The reload control is wired only when the layout has a load-failed view; tapping it
		// reruns requestData(), which in this class goes on to a reset-mode request.
		if (loadFailedLayout != null) {
			View view = loadFailedLayout.findViewById(R.id.layoutReload);
			ViewUtils.setClickListener(view, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					requestData();
				}
			});
		}
		// All three status views start hidden, so after this method exactly one of content or
		// empty is shown.
		ViewUtils.setViewState(emptyLayout, View.GONE);
		ViewUtils.setViewState(loadingLayout, View.GONE);
		ViewUtils.setViewState(loadFailedLayout, View.GONE);
		if (isContentEmpty()) {
			ViewUtils.setViewState(contentLayout, View.GONE);
			ViewUtils.setViewState(emptyLayout, View.VISIBLE);
		} else {
			ViewUtils.setViewState(contentLayout, View.VISIBLE);
		}
	}

	/**
	 * Delegates unchanged; a subclass that holds the page data overrides this to report real
	 * emptiness.
	 */
	@Override
	protected boolean isContentEmpty() {
		return super.isContentEmpty();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// References are cleared after the superclass teardown so the destroyed fragment no longer
		// holds its views.
		loadFailedLayout = null;
		contentLayout = null;
		loadingLayout = null;
		emptyLayout = null;
	}

	@Override
	protected void onEmptyChangedByResultCode(int resultCode, String errorMsg) {
		super.onEmptyChangedByResultCode(resultCode, errorMsg);
	}

	@Override
	protected void onFailedChangedByResultCode(int resultCode, String errorMsg) {
		super.onFailedChangedByResultCode(resultCode, errorMsg);
		if (loadFailedLayout != null) {
			View view = loadFailedLayout.findViewById(R.id.ivLoadFailed);
			// The failed-state icon is shown only when resultCode equals 6 and hidden for every
			// other code.
			ViewUtils.setViewState(view, resultCode == 6 ? View.VISIBLE : View.GONE);
		}
		// Without a message, whatever text the failed view already holds is left in place.
		if (errorMsg != null && loadFailedLayout != null) {
			View tv = loadFailedLayout.findViewById(R.id.txtLoadFailed);
			ViewUtils.setTextView(tv, errorMsg);
		}
	}

	@Override
	protected void requestData() {
		// The base request runs first, then a reset-mode request, which dispatches to the
		// most-derived requestData(RefreshMode) override.
		super.requestData();
		requestData(RefreshMode.reset);
	}

	@Override
	protected void requestData(RefreshMode refreshMode) {
		super.requestData(refreshMode);
	}

	@Override
	protected void taskStateChanged(TaskState taskState, int resultCode, String errorMsg) {
		super.taskStateChanged(taskState, resultCode, errorMsg);
		// While a request is being prepared, a page with no content shows the loading view, and a
		// page that already has content keeps it on screen instead of showing the spinner.
		if (taskState == TaskState.prepare) {
			ViewUtils.setViewState(loadFailedLayout, View.GONE);
			ViewUtils.setViewState(emptyLayout, View.GONE);
			if (isContentEmpty()) {
				ViewUtils.setViewState(loadingLayout, View.VISIBLE);
				ViewUtils.setViewState(contentLayout, View.GONE);
			} else {
				ViewUtils.setViewState(contentLayout, View.VISIBLE);
				ViewUtils.setViewState(loadingLayout, View.GONE);
			}
		} else if (taskState == TaskState.success) {
			if (isContentEmpty()) {
				ViewUtils.setViewState(loadFailedLayout, View.GONE);
				ViewUtils.setViewState(contentLayout, View.GONE);
				// Empty is declared only once no main request is outstanding; while
				// getMainRequestCount() is above zero, e.g. one of two calls has returned, the
				// loading view stays up.
				if (getMainRequestCount().get() == 0) {
					ViewUtils.setViewState(emptyLayout, View.VISIBLE);
					ViewUtils.setViewState(loadingLayout, View.GONE);
					onEmptyChangedByResultCode(resultCode, errorMsg);
				} else {
					ViewUtils.setViewState(emptyLayout, View.GONE);
					ViewUtils.setViewState(loadingLayout, View.VISIBLE);
				}
			} else {
				ViewUtils.setViewState(contentLayout, View.VISIBLE);
				ViewUtils.setViewState(loadingLayout, View.GONE);
			}
		} else if (taskState == TaskState.failed) {
			if (isContentEmpty()) {
				ViewUtils.setViewState(emptyLayout, View.GONE);
				ViewUtils.setViewState(loadingLayout, View.GONE);
				ViewUtils.setViewState(loadFailedLayout, View.VISIBLE);
				onFailedChangedByResultCode(resultCode, errorMsg);
			}
		}
	}
}
