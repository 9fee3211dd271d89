/*
 * Fills a grid of video cards from a VideoEntity list that setVideoList can swap. Each card has a
 * thumbnail, promo text, artist and song title. getView inflates the home_gird_item layout only
 * when it has no tagged view to reuse, and caches the child views in a ViewHolder tag. The card
 * image is sized from the width given to the constructor, and the thumbnail is loaded through
 * FileController.
 */
package com.quaviro.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.controller.FileController;
import com.quaviro.data.VideoEntity;
import com.quaviro.ui.R;
import com.quaviro.widget.YinyuetaiDialog;
import com.quaviro.widget.YinyuetaiFreeFlowDialog;

import java.util.List;

public class HomeGridAdapter extends BaseAdapter {
	private List<VideoEntity> videoList;
	private Activity context;
	private int width;

	/**
	 * The two dialogs are accepted but not stored, so this constructor behaves like the
	 * three-argument one.
	 */
	public HomeGridAdapter(Activity context, YinyuetaiDialog netWarnDialog,
			YinyuetaiFreeFlowDialog freeFlowDialog,
			List<VideoEntity> videoList, int width) {
		super();
		this.context = context;
		this.videoList = videoList;
		this.width = width;

	}

	public HomeGridAdapter(Activity context, List<VideoEntity> videoList,
			int width) {
		super();
		this.context = context;
		this.videoList = videoList;
		this.width = width;
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must do that for the grid to redraw.
	 */
	public void setVideoList(List<VideoEntity> videoList) {
		this.videoList = videoList;
	}

	@Override
	public int getCount() {

		// The grid always has four cells, whatever the list size. Positions past the end of the
		// list are handled in getView.
		return 4;
	}

	@Override
	public VideoEntity getItem(int arg0) {
		// A null or empty list yields a new empty VideoEntity instead of null.
		if (videoList != null && videoList.size() > 0) {
			return videoList.get(arg0);
		} else {
			return new VideoEntity();
		}
	}

	@Override
	public long getItemId(int arg0) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A convertView without a tag is treated like no view at all and is replaced by a freshly
		// inflated one.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.home_gird_item, null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.home_gird_item_Image);
			holder.miaoshu = (TextView) convertView
					.findViewById(R.id.home_gird_item_miaoshu);
			holder.Singer = (TextView) convertView
					.findViewById(R.id.home_gird_item_Singer);
			holder.Song = (TextView) convertView
					.findViewById(R.id.home_gird_item_song);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (videoList != null && videoList.size() > 0) {
			VideoEntity finalyEntity = null;
			try {
				// Because getCount is fixed at four, a list of fewer than four videos makes get
				// throw here, and that cell is returned without being filled.
				finalyEntity = videoList.get(position);
			} catch (Exception e) {
				return convertView;
			}

			if (finalyEntity.getPromoTitle() != null) {
				holder.miaoshu.setText(finalyEntity.getPromoTitle());
			}
			ViewGroup.LayoutParams palms = holder.image.getLayoutParams();
			// Uses half the given width at a 320:180 ratio. For width 720, the image is 360 wide
			// and 720*180/2/320 = 202 high, after integer division.
			palms.width = width / 2;
			palms.height = width * 180 / 2 / 320;
			holder.image.setLayoutParams(palms);
			holder.Singer.setText(finalyEntity.getArtistName());
			holder.Song.setText(finalyEntity.getTitle());
			FileController.getInstance().loadImage(holder.image,
					finalyEntity.getThumbnailPic(), 12);
		}

		return convertView;
	}

	private static class ViewHolder {
		private TextView Singer;
		private TextView Song;
		private ImageView image;
		private TextView miaoshu;
	}

}
