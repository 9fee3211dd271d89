/*
 * Drives the video tab of search results. initAdapter wires up the filter view, the result adapter
 * and a banner ad. Filter changes, paging and refreshes become list requests through taskManager,
 * each carrying the filter view's current conditions. Results return through success, keyed by
 * task id: ids 2 and 1 request a search ad, id 3 appends a page, and the ad response decides
 * whether the adapter shows an ad. Statistics are filled from filter values and result cost, then
 * sent when the tab becomes visible and after id 2 results.
 */
package com.quaviro.ui.fragment.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quaviro.ad.config.AdConstants;
import com.quaviro.ad.view.BannerWithCloseAdView;
import com.quaviro.task.entity.SearchVideoEntity;
import com.quaviro.task.entity.SearchVideoSelectConditionEntity;
import com.quaviro.task.entity.ad.AdEntity;
import com.quaviro.task.entity.ad.AdModel;
import com.quaviro.task.entity.model.SearchVideoModel;
import com.quaviro.ui.R;
import com.quaviro.ui.adapter.search.SearchVideoAdapter;
import com.quaviro.utils.StringUtils;
import com.quaviro.utils.ViewUtils;

import java.util.ArrayList;

public class SearchVideoFragment extends SearchListFragment implements SearchVideoConditionView.VideoSearchListener {

	private SearchVideoAdapter adapter;

	/**
	 * Holds the boolean returned by the last list request call; it is passed to
	 * adapter.refreshData on every refresh.
	 */
	private boolean requestInFlight = false;

	private AdEntity adEntity;
	private BannerWithCloseAdView adView;

	/**
	 * True only when a model is present with a null or empty data list. A null response counts as
	 * having data, so success hides the empty layout for it.
	 */
	private boolean checkVideoIsNodata(Object response) {
		@SuppressWarnings("unchecked")
		SearchVideoModel model = (SearchVideoModel) response;
		if (model != null) {
			ArrayList<SearchVideoEntity> data = model.getData();
			if (data == null || data.size() == 0) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 请求搜索页广告
	 */
	private void initSearchAdData() {
		taskManager.getSearchAd(this, getString(R.string.search_video_id));
	}

	public static SearchVideoFragment newInstance(String searchText) {
		SearchVideoFragment fragment = new SearchVideoFragment();
		Bundle bundle = new Bundle();
		bundle.putString("SEARCH_TEXT", searchText);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected int inflateContentView() {
		return R.layout.frag_search_video;
	}

	/**
	 * Must run before any list request or filter click, since requestListData and setRequest use
	 * videoConditionView and success uses adapter. Passing this fragment as listener routes every
	 * filter change to reqVideoData.
	 */
	@Override
	void initAdapter() {
		// banner closable view
		adView = (BannerWithCloseAdView) findViewById(R.id.ad_view);
		adView.show(getString(R.string.search_result_id));

		// 搜索统计数据
		searchStatistics.setF(StringUtils.getUTF8("MV"));

		adapter = new SearchVideoAdapter(getActivity(), this, R.layout.item_search_video, taskManager);
		recyclerView.setAdapter(adapter);

		videoConditionView = (SearchVideoConditionView) findViewById(R.id.scv_search_condtion);
		videoConditionView.setHelper(taskManager);
		videoConditionView.setListener(this);
	}

	@Override
	void noNetPage() {
		// Shows the no-network page only when there is no task manager, or its cached list is null
		// or empty.
		if (taskManager == null
				|| taskManager != null && taskManager.getSearchMvList() == null
				|| taskManager != null && taskManager.getSearchMvList() != null
						&& taskManager.getSearchMvList().size() == 0) {
			showNoNet(true, R.mipmap.net_none_icon_blackbg, R.string.net_none_hint);
		}
	}

	/**
	 * Each member is released and nulled before super.onDestroy; later calls to the request
	 * methods return early once taskManager is null.
	 */
	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.onDestroy();
			adView = null;
		}

		if (adapter != null) {
			adapter.onDestroy();
			adapter = null;
		}

		if (taskManager != null) {
			taskManager.onDestroy();
			taskManager = null;
		}

		if (recyclerView != null) {
			recyclerView.onDestroy();
			recyclerView = null;
		}
		super.onDestroy();
	}

	/**
	 * Clearing clickSearch means the next id 2 result sends statistics even if the last pick had
	 * the order key. Statistics are also sent here, with the same 12 used after results, each time
	 * the tab becomes visible.
	 */
	@Override
	protected void onUserVisible() {
		super.onUserVisible();
		// 切换后置空排序方式
		videoConditionView.setClickSearch("");
		taskManager.getSearchStatistics(SearchVideoFragment.this, 12, searchStatistics);
	};

	@Override
	protected void queryFailed(int taskID, int errorCode, int when, Object data) {
		super.queryFailed(taskID, errorCode, when, data);
	}

	@Override
	public void reqVideoData() {
		initFooterView(recyclerView);
		// 重置加载更多的状态
		recyclerView.finishLoadingMore();
		requestListData();
	}

	/**
	 * 加载查询条件数据
	 */
	@Override
	void requestConditonData() {
		if (taskManager != null)
			taskManager.getSearchVideoCondition(this, 0);
	}

	@Override
	void requestListData() {
		if (taskManager == null) {
			return;
		}
		// 搜索统计记录筛选条件
		if ((videoConditionView != null && videoConditionView.getSearchVideoConditonList() != null && videoConditionView
				.getSearchVideoConditonList().size() > 7)) {
			for (int i = 0; i < videoConditionView.getSearchVideoConditonList().size(); i++) {
				SearchVideoSelectConditionEntity selectSearchVideoConditionEntity = videoConditionView
						.getSearchVideoConditonList().get(i);
				if (selectSearchVideoConditionEntity != null) {
					if ("area".equals(selectSearchVideoConditionEntity.getKey())) {
						searchStatistics.setArea(TextUtils.isEmpty(selectSearchVideoConditionEntity.getValue()) ? "0"
								: selectSearchVideoConditionEntity.getValue());
					} else if ("type".equals(selectSearchVideoConditionEntity.getKey())) {
						searchStatistics.setAt(TextUtils.isEmpty(selectSearchVideoConditionEntity.getValue()) ? "0"
								: selectSearchVideoConditionEntity.getValue());
					} else if ("edition".equals(selectSearchVideoConditionEntity.getKey())) {
						searchStatistics.setVv(TextUtils.isEmpty(selectSearchVideoConditionEntity.getValue()) ? "0"
								: selectSearchVideoConditionEntity.getValue());
					}
				}
			}
		}
		// Sends the filter view's live list, or an empty list when the view is missing.
		requestInFlight = taskManager.getSearchMvList(this, searchText,
				videoConditionView != null ? videoConditionView.getSearchVideoConditonList()
						: new ArrayList<SearchVideoSelectConditionEntity>(), 2);

	}

	/**
	 * 加载下一页查询结果数据
	 */
	@Override
	void requestListMoreData() {
		if (taskManager == null) {
			return;
		}
		requestInFlight = taskManager.getSearchMvListMore(this, searchText,
				videoConditionView != null ? videoConditionView.getSearchVideoConditonList()
						: new ArrayList<SearchVideoSelectConditionEntity>());
	}

	@Override
	void requestListUpdateData() {
		if (taskManager == null) {
			return;
		}
		requestInFlight = taskManager.getSearchMvList(this, searchText,
				videoConditionView != null ? videoConditionView.getSearchVideoConditonList()
						: new ArrayList<SearchVideoSelectConditionEntity>(), 1);

	}

	/**
	 * Searches with the default conditions rather than the current picks, then rebuilds the filter
	 * rows, which refills the query list with each row's first option. This needs initAdapter to
	 * have set videoConditionView.
	 */
	public void setRequest(String key) {
		this.searchText = key;
		if (taskManager != null) {
			requestInFlight = taskManager.getSearchMvList(this, searchText, videoConditionView.getSearchDefaultConditonList(),
					2);
			videoConditionView.refreshData();
		}
	}

	@Override
	void success(int taskId, int resultType, int when, Object result) {
		// Any list result with data, whether first page, refresh or next page, hides the empty
		// layout and the no-network page.
		if ((2 == taskId || 3 == taskId || 1 == taskId)
				&& !checkVideoIsNodata(result)) {
			ViewUtils.setViewState(findViewById(R.id.layoutEmpty), View.GONE);
			showNoNet(false, R.mipmap.net_none_icon, R.string.net_none_hint);
		}

		if (2 == taskId) {
			// 在此请求搜索广告
			initSearchAdData();

			if (checkVideoIsNodata(result)) {
				if (searchStatistics != null) {
					searchStatistics.setSc("0");
				}
				showNoData(R.mipmap.search_nodata_icon, 0);
			} else {
				SearchVideoModel searchVideoModel = (SearchVideoModel) result;
				if (searchVideoModel != null) {
					if (searchStatistics != null) {
						searchStatistics.setSc(searchVideoModel.getCost());
					}
				}
			}
			if (videoConditionView != null) {
				// Statistics are sent unless the last pick in the filter view had the key "order";
				// count is the cached list size, or 0 when there is none.
				if (TextUtils.isEmpty(videoConditionView.getClickSearch())
						|| (!TextUtils.isEmpty(videoConditionView.getClickSearch()) && !"order".equals(videoConditionView
								.getClickSearch()))) {
					int count = taskManager.getSearchMvList() != null ? taskManager.getSearchMvList().size() : 0;
					searchStatistics.setCount(count);
					taskManager.getSearchStatistics(SearchVideoFragment.this, 12,
							searchStatistics);
				}
			}
		} else if (1 == taskId) {
			// 刷新后请求搜索广告，广告返回时刷新列表
			initSearchAdData();
		} else if (3 == taskId) {
			// Next-page results refresh the adapter without an ad. An empty page shows the no-more
			// footer instead of just finishing load-more.
			adapter.refreshData(requestInFlight, null);
			if (checkVideoIsNodata(result)) {
				showNoMoreData(recyclerView, getResources().getColor(R.color.Cffffff));
			} else {
				recyclerView.finishLoadingMore();
			}
		} else if (AdConstants.CODE_STEP_8 == taskId) {
			// A null ad response refreshes the list without an ad.
			if (result == null) {
				adapter.refreshData(requestInFlight, null);
				return;
			}

			if ((result != null) && result instanceof AdModel) {
				AdModel model = (AdModel) result;
				if (model != null) {
					ArrayList<AdEntity> ads = model.getData();
					// adEntity is replaced only when the response has a non-null first ad;
					// otherwise an ad kept from an earlier response is used below.
					if (ads != null && ads.size() > 0 && ads.get(0) != null) {
						adEntity = ads.get(0);
					}
				}
			}

			if (adEntity != null) {
				// An empty or missing result list gets no ad, even while one is held.
				if (taskManager == null
						|| taskManager != null && taskManager.getSearchMvList() == null
						|| taskManager != null && taskManager.getSearchMvList() != null
								&& taskManager.getSearchMvList().size() <= 0) {
					adapter.refreshData(requestInFlight, null);
					return;
				}
				adapter.refreshData(requestInFlight, adEntity);
			} else {
				adapter.refreshData(requestInFlight, null);
			}
		}
	}
}
