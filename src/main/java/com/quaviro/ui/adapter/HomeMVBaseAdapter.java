/*
 * Lists music videos using the row layout and ViewHolder of HomeVideosAdapter. It keeps its own
 * copy of the entries passed to setData and overrides the count and item hooks to read from that
 * copy. The inflater, cover size, selected position, popup, helper and listener it uses are
 * inherited fields. Each bound row gets a cover, title, artist, optional play count and theme-song
 * badge. The operation bar shows only on the selected row. Binding reports the entry's trace URLs,
 * and the arrow opens an item popup when the network is available.
 */
package com.quaviro.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.controller.FileController;
import com.quaviro.data.VideoEntity;
import com.quaviro.helper.OperatorHelper;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.ITaskListener;
import com.quaviro.ui.R;
import com.quaviro.ui.popup.ItemOperatorPopup;
import com.quaviro.utils.Helper;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class HomeMVBaseAdapter extends HomeVideosAdapter {
	/**
	 * Holds the adapter's own list. setData clears it and copies the given entries in, so later
	 * changes to the caller's list do not show until setData runs again.
	 */
	private List<VideoEntity> list = new ArrayList<VideoEntity>();
	public HomeMVBaseAdapter(Context mContext, int width,
			OperatorHelper mHelper, ITaskListener listener) {
		super(mContext, width, mHelper, listener);
	}
	public void setData(List<VideoEntity> list) {
		
		if (this.list == null) {
			this.list = new ArrayList<VideoEntity>();
		}
		this.list.clear();
		// The argument must not be null, because addAll would throw after the old entries have
		// already been cleared.
		this.list.addAll(list);
		// Notifying here means callers do not need to refresh the list themselves.
		notifyDataSetChanged();
	}
	

	@Override
	protected int count() {
		return list != null ? list.size() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 HomeVideosAdapter.ViewHolder holder = null;
		// Only a null convertView triggers inflation, so any view passed in must already carry
		// this holder in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_videos_item, null);
			holder = new HomeVideosAdapter.ViewHolder();
			holder.ivCover = (ImageView) convertView
					.findViewById(R.id.home_videos_item_iv_pic);
			holder.ivArrow = (ImageView) convertView
					.findViewById(R.id.home_videos_item_iv_arrow);
			holder.ivTitle = (TextView) convertView
					.findViewById(R.id.home_videos_item_name);
			holder.ivDes = (TextView) convertView
					.findViewById(R.id.home_videos_item_des);
			holder.playtime = (TextView) convertView
					.findViewById(R.id.home_videos_item_playtime);
			holder.lloperation = (LinearLayout) convertView
					.findViewById(R.id.home_videos_item_ll_operation);
			holder.download = (ImageView) convertView
					.findViewById(R.id.operate_download);
			holder.collect = (ImageView) convertView
					.findViewById(R.id.operate_collect);
			holder.share = (ImageView) convertView
					.findViewById(R.id.operate_share);
			holder.addyue = (ImageView) convertView
					.findViewById(R.id.operate_addyue);
			holder.itemTrans = (ImageView) convertView
					.findViewById(R.id.home_videos_item_transbg);
			holder.itemZhudage = (ImageView) convertView.findViewById(R.id.home_videos_item_iv_zhudage);

			convertView.setTag(holder);
		} else {
			holder = (HomeVideosAdapter.ViewHolder) convertView.getTag();
		}
		final VideoEntity entity = getItem(position);
		if (entity != null) {
			// The cover takes the inherited viewWidth and viewHeight, truncated to ints. The same
			// size is passed to the image load and used for itemTrans below.
			FrameLayout.LayoutParams rl = new FrameLayout.LayoutParams(
					(int) viewWidth, (int) viewHeight);
			holder.ivCover.setLayoutParams(rl);

			String imageUrl = entity.getAlbumImg();
			// Album art is used when present; a null or empty album URL falls back to the
			// thumbnail.
			if (imageUrl != null && imageUrl.length() > 0) {
				imageUrl = entity.getAlbumImg();
			} else {
				imageUrl = entity.getThumbnailPic();
			}

			FileController.getInstance().loadImage(holder.ivCover, imageUrl, 12,(int)viewWidth,(int)viewHeight);
			holder.ivTitle.setText(entity.getTitle());
			holder.ivDes.setText(entity.getArtistName());
			
			// The trim skips blank values, so the play-count line shows only for a non-empty
			// count.
			if (entity.getTotalViews() != null
					&& entity.getTotalViews().toString().trim().length() > 0) {
				holder.playtime.setText("播放次数：" + entity.getTotalViews());
				holder.playtime.setVisibility(View.VISIBLE);
			} else {
				holder.playtime.setVisibility(View.GONE);
			}
			if(entity.isThemeSong()){
				holder.itemZhudage.setVisibility(View.VISIBLE);
			}else{
				holder.itemZhudage.setVisibility(View.GONE);
			}
			holder.itemTrans.setLayoutParams(new RelativeLayout.LayoutParams((int)viewWidth, (int)viewHeight));
			LogUtil.i("=========="+"aaaaaaaaa"+"===============" + position);
			// The operation bar shows only on the row at mPosition. The tag records which row owns
			// the bar.
			if (mPosition == position) {
				LogUtil.i("=============="+"VISIBLE"+"=========" + mPosition);
				holder.lloperation.setVisibility(View.VISIBLE);
				holder.lloperation.setTag(position);
			} else {
				LogUtil.i("===22====-" + mPosition);
				holder.lloperation.setVisibility(View.GONE);
			}
			// The trace URLs are reported on every bind, so a row that scrolls back into view
			// reports them again.
			IntentServiceAgent.onAdEventList(mContext,
					entity.getTraceUrls(), 0);
			 // A new listener is set on each bind so that it captures this row's entity. The popup
			 // is built on each click and anchored on mainlayout, so mContext must be an Activity.
			 holder.ivArrow.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (!Utils.isNetValid(mContext)) {
							Helper.DisplayNoNetToast(mContext);
						} else {
							mItemOperPopup = new ItemOperatorPopup(mContext, entity,
									mListener, mHelper);
							if (null != mItemOperPopup) {
								mItemOperPopup
										.ShowItemOperatorPopup(((Activity)mContext).findViewById(R.id.mainlayout));
							}
						}

					}
				});

			// Ad entries hide the arrow and so get no operation popup.
			if (entity.isAd()) {
				holder.ivArrow.setVisibility(View.GONE);
			} else {
				holder.ivArrow.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}
	@Override
	protected VideoEntity item(int pos) {
		// Returns null for a null or empty list. For a non-empty list, pos must be within its
		// range.
		return list != null && list.size() > 0 ? list.get(pos) : null;
	}
}
