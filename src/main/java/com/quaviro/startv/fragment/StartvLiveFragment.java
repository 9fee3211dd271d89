/*
 * Shows a refreshable list of live videos with a carousel banner as a header above it. initRefresh
 * builds the header and sizes the banner to the screen width. requestMainListData sends request id
 * 101 for refresh or reset and 102 for loading more, and querySuccess uses that id to decide
 * whether to rebuild the banner before the base class takes the rows from parseModel2Entity.
 * Tapping a banner item starts a video, shows a charge dialog first, or opens a web page;
 * onDestroy detaches the listener and releases the banner and adapter.
 */
package com.quaviro.startv.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.YytApplication;
import com.quaviro.api.ApiRequests;
import com.quaviro.startv.StartvLiveItemMode;
import com.quaviro.startv.adapter.StartvLiveAdapter;
import com.quaviro.startv.common.StartvDownloadNotifier;
import com.quaviro.startv.video.StarTvVideoActivity;
import com.quaviro.startv.view.Banner;
import com.quaviro.task.entity.startv.StartvLiveCarouselsEntity;
import com.quaviro.task.entity.startv.StartvLiveEntity;
import com.quaviro.task.entity.startv.StartvLiveVideosEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.comm.RefreshRecyclerViewFragment;
import com.quaviro.ui.fragment.webview.WebViewFragment;
import com.quaviro.view.dialog.StarTvChargeDialogs;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.ExRecyclerView;
import com.quaviro.view.refresh.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class StartvLiveFragment extends RefreshRecyclerViewFragment<StartvLiveItemMode, StartvLiveVideosEntity> {

	private View headView;
	private LinearLayout headLayout;
	Banner headBanner;
	private ArrayList<StartvLiveCarouselsEntity> carousels;
	private int page = 1, pageSize = 2;
	private StartvLiveAdapter liveAdapter;

	public static StartvLiveFragment newInstance() {
		return new StartvLiveFragment();
	}

	@Override
	protected int inflateContentView() {
		return R.layout.frag_startv_live;
	}

	@Override
	protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		super.initLayout(inflater, savedInstanceState);
		MobclickAgent.onEvent(YytApplication.getApplication(),"2016_startv_play","直播列表");
	}


	@Override
	protected void initRefresh(ExRecyclerView recyclerView, RefreshLayout refreshLayout) {
		super.initRefresh(recyclerView, refreshLayout);
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.view_startv_live_header, null);
		headLayout = (LinearLayout) headView.findViewById(R.id.startv_live_header_ll);
		headBanner = (Banner) headView.findViewById(R.id.banner1);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int headBannerWidth = dm.widthPixels;
		// banner keeps a 750:432 aspect ratio across the screen width
		RelativeLayout.LayoutParams headBannerParams = new RelativeLayout.LayoutParams(headBannerWidth, (int) ((1.0 * headBannerWidth * 432) / 750));
		headBanner.setLayoutParams(headBannerParams);
		// Added as a recycler header so it scrolls with the rows; querySuccess later makes
		// headLayout visible.
		recyclerView.addHeaderView(headView);
	}

	private void setHeadViewAdapter() {
		// headBanner is null after onDestroy, so a response that arrives late does not touch a
		// released banner.
		if(headBanner != null){
			headBanner.isAutoPlay(true);
			headBanner.setBannerStyle(1);
			headBanner.setImages(carousels);
			headBanner.setOnBannerClickListener(bannerClickListener);
		}
	}
	@Override
	public List<StartvLiveVideosEntity> parseModel2Entity(Object model) {
		// Returns null when the response has no data object.
		return ((StartvLiveItemMode) model).getData() != null ? ((StartvLiveItemMode) model).getData().getVideos() : null;
	}

	@Override
	protected ExCommonAdapter<StartvLiveVideosEntity> getExCommonAdapter() {
		// Kept in a field so onDestroy can release the adapter it created.
		liveAdapter = new StartvLiveAdapter(getActivity());
		return liveAdapter;
	}

	@Override
	protected void requestMainListData(BaseFragment.RefreshMode mode, String timeNode, int pageSize) {
		// The request id is the only way querySuccess can tell a full reload from a load-more
		// response.
		if (mode == BaseFragment.RefreshMode.refresh || mode == BaseFragment.RefreshMode.reset)
			ApiRequests.getStartvLiveList(this, getTaskListener(), 101, page, timeNode, pageSize);
		else
			ApiRequests.getStartvLiveList(this, getTaskListener(), 102, page, timeNode, pageSize);
	}

	@Override
	protected void querySuccess(int reqId, int from, int totalNum, Object param) {
		// Load-more responses (102) leave the header and carousels as they are; any other id shows
		// the header and replaces the carousels.
		if (reqId != 102) {
			headLayout.setVisibility(View.VISIBLE);
			StartvLiveEntity entity = ((StartvLiveItemMode) param).getData();
			if(entity != null){
				carousels = entity.getCarousels();
				setHeadViewAdapter();
			}
		}
		// Called after the header update so the base class handles the list rows the same way in
		// both cases.
		super.querySuccess(reqId, from, totalNum, param);
	}

	@Override
	public void onDestroy() {
		if(headBanner != null){
			headBanner.setOnBannerClickListener(null);
			// Clearing the listener field as well drops the fragment's last reference to this
			// listener object.
			bannerClickListener = null;
			headBanner.onDestroy();
			headBanner = null;
		}
		if(liveAdapter != null){
			liveAdapter.onDestroy();
			liveAdapter = null;
		}
		super.onDestroy();
	}

	Banner.OnBannerClickListener bannerClickListener = new Banner.OnBannerClickListener() {

		@Override
		public void OnBannerClick(View view,int position) {
			// Positions are 1-based here: position 1 reads carousels[0], and the size check keeps
			// position-1 inside the list.
			if(carousels != null && carousels.size() >= position){
				// Type "1" carousels are videos, handled only when extras are present.
				if("1".equals(carousels.get(position - 1).getDataType())){

					if(carousels.get(position - 1).getExtras() != null){
						// Paid or encrypted videos go through the charge dialog, which gets a new
						// entity with the carousel id and multi-seat flag, attached to the clicked
						// view's tag.
						if (carousels.get(position - 1).getExtras().isCharge() || carousels.get(position - 1).getExtras().getEncryptionType() != 0){
							StartvLiveVideosEntity entity = new StartvLiveVideosEntity();
							entity.setVideoId(carousels.get(position - 1).getCarouselId());
							entity.setMultiSeats(carousels.get(position - 1).getExtras().isMulti());
							view.setTag(entity);
							StarTvChargeDialogs.starTvChargeDialog(getActivity(),chargeCallback,view);
						}else {
							// Free, unencrypted videos start playback at once, with the layout and
							// orientation taken from extras.
							StarTvVideoActivity.launch(getActivity(),
									carousels.get(position - 1).getExtras().isMulti(),
									carousels.get(position - 1).getCarouselId(),
									carousels.get(position - 1).getExtras().getVideoType(),
									carousels.get(position - 1).getExtras().getScreenOrientation());
						}
					}
				}else if("3".equals(carousels.get(position - 1).getDataType())){
					// Type "3" carousels open their url in a web view; any other type is ignored.
					WebViewFragment.launch(getBaseActivity(),carousels.get(position-1).getUrl());
				}

			}
		}
	};

	StarTvChargeDialogs.StarTvChargeCallback chargeCallback = new StarTvChargeDialogs.StarTvChargeCallback() {
		@Override
		public void continueToDo(View view) {
			// Passes on the same view, still tagged with the entity built in OnBannerClick, so the
			// notifier can find which video to continue with.
			StartvDownloadNotifier.getInstance().startvContinueToDo(getActivity(), view);
		}
	};
}
