/*
 * Shows the thumbnails of one playlist's videos and highlights a single selected cell. The videos
 * are read live from the YplayListEntity on each call, and clickTemp holds the selected index,
 * with -1 meaning none. setSeclection only stores the index, so the highlight shows once the view
 * redraws its items.
 */
package com.quaviro.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quaviro.controller.FileController;
import com.quaviro.data.YplayListEntity;
import com.quaviro.ui.R;

/**
 * 我的悦单编辑的适配器
 */
public class MyYueListEditDetailAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Index of the highlighted cell; -1 matches no position, so nothing is highlighted until
	 * setSeclection is called.
	 */
	private int clickTemp = -1;
	private YplayListEntity mYplayListEntity;

	public MyYueListEditDetailAdapter(Context mContext, YplayListEntity mYplayListEntity) {
		this.mContext = mContext;
		this.mYplayListEntity = mYplayListEntity;

	}

	public void setSeclection(int position) {
		clickTemp = position;
	}

	@Override
	public int getCount() {

		return mYplayListEntity.getVideos().size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position itself rather than a video object.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a new view and ignores convertView, so each cell is built from
		// scratch.
		ViewHolder holder = new ViewHolder();
		convertView = LayoutInflater.from(mContext).inflate(R.layout.myyuelist_edit_detail_item, null);
		holder.mIcon = (ImageView) convertView.findViewById(R.id.myylist_edit_detail_icon_iv);
		holder.mIconLL = (FrameLayout) convertView.findViewById(R.id.myylist_edit_detail_icon_fl);
		FileController.getInstance().loadImage(holder.mIcon,
				mYplayListEntity.getVideos().get(position).getThumbnailPic(), 12);
		// The selected cell's frame gets a green background; every other cell is reset to
		// transparent.
		if (clickTemp == position) {
			holder.mIconLL.setBackgroundColor(Color.GREEN);

		}
		else{
			holder.mIconLL.setBackgroundColor(Color.TRANSPARENT);
		}
		return convertView;
	}

	private static class ViewHolder {
		public ImageView mIcon;
		public FrameLayout mIconLL;

	}

}
