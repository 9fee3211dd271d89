/*
 * Shows an artist's vertical videos in a three-column grid driven by RefreshRecyclerViewFragment.
 * Pull-to-refresh is on and load-more is off. Each request asks ApiRequests for 21 items, passing
 * the shared listType, the numeric label, the artist id and an encrypted key. initLayout reads the
 * artist id and generates the key pair, so it must run before any request or click. Tapping an
 * item opens VerticalVideoActivity with every loaded video and the tapped position.
 */
package com.quaviro.ui.fragment.artistsinfo;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.quaviro.api.ApiRequests;
import com.quaviro.account.DeviceInfo;
import com.quaviro.task.entity.ArtistInfoDataEntity;
import com.quaviro.task.entity.VerticalVideoDataEntity;
import com.quaviro.task.entity.model.VerticalVideoModel;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.comm.RefreshRecyclerViewFragment;
import com.quaviro.utils.CommonUtils;
import com.quaviro.verticalvideo.activity.VerticalVideoActivity;
import com.quaviro.verticalvideo.adapter.VerticalVideoAdapter;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.RecyclerViewHolder;

import java.util.ArrayList;

public class ArtistChildrenFragment2 extends RefreshRecyclerViewFragment<VerticalVideoModel, VerticalVideoDataEntity>
		implements View.OnClickListener {

	/**
	 * Static and public, so its value is shared by every instance and is read on each request.
	 */
	public static int listType = 1;

	private int artistId;
	private int videoCount;
	private VerticalVideoAdapter videoAdapter;

	/**
	 * Generated once per initLayout; encryptedKey is its RSA form, and both go to the activity
	 * together, so they must remain a matching pair.
	 */
	private String randomKey;
	private String encryptedKey;

	@Override
	protected int inflateContentView() {
		return R.layout.frag_artistpersonal_viewpager2;
	}

	@Override
	protected void initConfigRefresh(BaseFragment.RefreshConfig refreshConfig) {
		super.initConfigRefresh(refreshConfig);
		refreshConfig.canLoadMore = false;
		// Matches the page size of 21 sent in requestMainListData.
		refreshConfig.minResultSize = 21;
		refreshConfig.firstOffset = 0;
		refreshConfig.canRefresh = true;
	}

	@Override
	protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		super.initLayout(inflater, savedInstanceState);

		ArtistInfoDataEntity artistInfo = (ArtistInfoDataEntity) getArguments().getSerializable("data");
		artistId = artistInfo.getArtistId();
		// The "VideoCount" argument must be present, since unboxing a missing value here throws.
		videoCount = (Integer) getArguments().getSerializable("VideoCount");

		randomKey = CommonUtils.getRandomStr();
		encryptedKey = DeviceInfo.getRSAString(randomKey);

		getExRecyclerView().setLayoutManager(new GridLayoutManager(getContext(), 3));

		getExRecyclerView().setOnLoadingMoreListener(this);
		getExRecyclerView().setOnItemClickListener(this);
	}

	@Override
	protected ExCommonAdapter getExCommonAdapter() {
		// Kept in a field so that onItemClick can hand the adapter's full data list to the video
		// activity.
		videoAdapter = new VerticalVideoAdapter(getContext());
		return videoAdapter;
	}

	@Override
	protected void requestMainListData(BaseFragment.RefreshMode mRefresh, String label, int offset) {
		// The label is parsed with Integer.parseInt, so it must be numeric; the offset is not
		// sent.
		ApiRequests.getArtistVerticalVideoList(this, getTaskListener(), listType,
				Integer.parseInt(label), artistId,
				21, encryptedKey);
	}

	@Override
	public void onItemClick(RecyclerViewHolder itemHolder) {
		super.onItemClick(itemHolder);
		// Passes the whole loaded list along with the tapped position, so the activity starts at
		// that item.
		VerticalVideoActivity.launch(getBaseActivity(), (ArrayList)videoAdapter.getData(), randomKey, encryptedKey, itemHolder.getPosition(), artistId);
	}

}
