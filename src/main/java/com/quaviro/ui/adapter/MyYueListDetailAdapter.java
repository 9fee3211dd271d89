/*
 * Shows the videos of one playlist as rows with a thumbnail, title and artist. The thumbnail frame
 * is sized from the screen width passed to the constructor, keeping a 280:156 box scaled from a
 * 640-wide layout. getCount and getView read videoList, while inherited ArrayAdapter methods such
 * as getItem keep the list given to the superclass constructor. Recycled rows reuse their
 * ViewHolder, so the frame size is set only when a row is inflated.
 */
package com.quaviro.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.controller.FileController;
import com.quaviro.data.VideoEntity;
import com.quaviro.ui.MyYueListDetailActivity;
import com.quaviro.ui.R;

import java.util.ArrayList;
import java.util.List;

public class MyYueListDetailAdapter extends ArrayAdapter<VideoEntity> {
	private MyYueListDetailActivity context;
	private boolean type;
	private boolean allSelect;
	private List<String> list = new ArrayList<String>();
	private List<VideoEntity> videoList = new ArrayList<VideoEntity>();
	private double mScreenWidth;
	private double viewWidth; // 计算图片ImageView的宽度
	private double viewHeight;// 计算高度

	public MyYueListDetailAdapter(MyYueListDetailActivity context, List<VideoEntity> videoList, int screenWidth) {
		super(context, R.layout.myylist_detail_list_item, videoList);
		this.context = context;
		this.videoList = videoList;
		mScreenWidth = screenWidth;
		// Width is 280/640 of the screen and height keeps 156:280 of that. For example, a 720 px
		// screen gives a 315 width and a 175.5 height, truncated to 175 in getView.
		viewWidth = mScreenWidth * 280.0 / 640.0;
		viewHeight = viewWidth * 156.0 / 280.0;
	}

	@Override
	public int getCount() {
		return videoList.size();
	}

	public List<VideoEntity> getVideoList() {
		return videoList;
	}

	public void setVideoList(List<VideoEntity> videoList) {
		// This replaces only the field read by getCount and getView; the list held by the
		// ArrayAdapter superclass does not change.
		this.videoList = videoList;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public boolean isType() {
		return type;
	}

	public void setType(boolean type) {
		this.type = type;
	}

	public boolean isAllSelect() {
		return allSelect;
	}

	public void setAllSelect(boolean allSelect) {
		this.allSelect = allSelect;
	}

	public List<String> getList() {
		return list;
	}

	public void setList(List<String> list) {
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.myylist_detail_list_item, null);
			// 根据手机屏幕宽度获取ImageView宽度,Height
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) viewWidth, (int) viewHeight);
			holder.itemImage = (FrameLayout) convertView.findViewById(R.id.mvlist_item_pic_frame);
			holder.itemImage.setLayoutParams(lp);
			holder.titleText = (TextView) convertView.findViewById(R.id.myylist_detail_item_videoName);
			holder.artistText = (TextView) convertView.findViewById(R.id.myylist_detail_item_artistName);
			holder.picImage = (ImageView) convertView.findViewById(R.id.myylist_list_item_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		VideoEntity mVideoEntity = videoList.get(position);
		holder.titleText.setText(mVideoEntity.getTitle());
		holder.artistText.setText(mVideoEntity.getArtistName());
		// The thumbnail is loaded into the inner ImageView; the frame around it carries the
		// computed size.
		FileController.getInstance().loadImage(holder.picImage, mVideoEntity.getThumbnailPic(), 12);
		return convertView;
	}

	private static class ViewHolder {
		public TextView titleText;
		public TextView artistText;
		public CheckBox mCheckBox;
		public ImageView picImage;
		FrameLayout itemImage;
	}

}
