/*
 * Adapter for list views that shows PlayEntity videos with the item_navigation_list row layout,
 * filling poster, title, artist names, description and play count per position. Each row's views
 * are looked up once and kept in a ViewHolder stored as the row's tag, and setData replaces the
 * whole backing list and asks the attached view to redraw.
 */
package com.quaviro.ui.adapter.NavigationAdapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.task.entity.PlayEntity;
import com.quaviro.ui.R;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.videoplayer.utils.VideoUtil;

import java.util.List;

/**
 * 正在播放和播放列表
 */
public class PlayGridAdapter extends BaseAdapter {
	LayoutInflater inflater;
	List<PlayEntity> childList;
	Context context;

	public PlayGridAdapter(List<PlayEntity> childList, Context context) {
		this.childList = childList;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so nothing is drawn before setData supplies data.
		return childList != null ? childList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return childList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when no recycled view is offered. Its child views are found
		// once and cached in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_navigation_list, null);
			holder = new ViewHolder();
			holder.sv_mv_pic = (SimpleDraweeView) convertView
					.findViewById(R.id.sv_mv_pic);
			holder.tv_mv_title = (TextView) convertView
					.findViewById(R.id.tv_mv_title);
			holder.tv_mv_artists = (TextView) convertView
					.findViewById(R.id.tv_mv_artists);
			holder.tv_mv_playdesc = (TextView) convertView
					.findViewById(R.id.tv_mv_playdesc);
			holder.tv_mv_playtime = (TextView) convertView
					.findViewById(R.id.tv_mv_playtime);
			convertView.setTag(holder);

		} else {
			// A recycled row reuses its cached holder, skipping findViewById.
			holder = (ViewHolder) convertView.getTag();
		}
		PlayEntity entity = childList.get(position);
		// An empty poster URL sets a null URI, clearing any poster left from the row's earlier
		// position.
		holder.sv_mv_pic.setImageURI(DisplayUtils.isEmpty(entity.getPosterPic()) ? null : Uri.parse(entity.getPosterPic()));
		// Poster width is about 1.76 times its height.
		holder.sv_mv_pic.setAspectRatio(1.7647059f);
		holder.tv_mv_title.setText(entity.getTitle());
		holder.tv_mv_artists.setText(VideoUtil.getArtistNames(entity));
		holder.tv_mv_playdesc.setText(entity.getDesc());
		holder.tv_mv_playtime.setText("播放次数：" + entity.getTotalView());
		return convertView;
	}

	public void setData(List<PlayEntity> newList) {
		// Keeps the caller's list itself, not a copy, then triggers a redraw.
		this.childList = newList;
		notifyDataSetChanged();
	}

	class ViewHolder {
		public SimpleDraweeView sv_mv_pic;
		public TextView tv_mv_title, tv_mv_artists, tv_mv_playdesc,
				tv_mv_playtime;

	}

}
