/*
 * Lays out a horizontal strip of video thumbnails with titles and highlights the entry at
 * currentPosition with a green padded border and green title text. For a Yue gallery that position
 * is re-read from PlayerController on every getView. Sizes are derived once in the constructor
 * from the display width in portrait, or the display height otherwise.
 */
package com.quaviro.ui.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.controller.FileController;
import com.quaviro.controller.PlayerController;
import com.quaviro.data.VideoEntity;
import com.quaviro.ui.R;

import java.util.List;

public class MediaGalleryAdapter extends BaseAdapter {

	/**
	 * Also used to read display size and configuration, so it must be an Activity.
	 */
	private Activity context;//上下文
	private List<VideoEntity> videos;//数据源
	private double viewWidth ;
	private boolean isYueGallery = false;
	private double viewHeight;
	private int currentPosition;//当前播放视频的位置
	private double mScreenWidth;
	
	public MediaGalleryAdapter(Activity context, List<VideoEntity> videos,boolean isYueGallery){
		this.context = context;
		this.videos = videos;
		int width = context.getWindowManager().getDefaultDisplay().getWidth();
		int height = context.getWindowManager().getDefaultDisplay().getHeight();
		Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息
		int ori = mConfiguration.orientation; //获取屏幕方向
		if(ori != Configuration.ORIENTATION_PORTRAIT){
			// Outside portrait the display height takes the width's place, so the tile size is
			// based on that dimension.
			width = height;
		}
		mScreenWidth = width;
		// Tiles take 280/640 of that width at a 280:156 ratio, e.g. 720 gives 315 wide and
		// 315*156/280 = 175.5, cast to 175 tall.
		viewWidth = mScreenWidth*280/640 ;
		viewHeight = viewWidth*156/280;
		this.isYueGallery = isYueGallery;
	}
	
	@Override
	public int getCount() {
		// Counts the list passed in; setVideoList swaps it, and the caller must notify for the
		// change to appear.
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public void setCurrentPlaying(int position){
		// For a Yue gallery getView overwrites this value from PlayerController, so setting it
		// here has no lasting effect.
		currentPosition = position;
	}
	
	public void setVideoList(List<VideoEntity> vList){
		videos = vList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.player_gallery_item, null);
			TextView title = (TextView)convertView.findViewById(R.id.player_gallery_text);
			// Stores the layout's original text colours on the title so that non-current rows can
			// restore them after recycling.
			title.setTag(title.getTextColors());
		}
		VideoEntity video = videos.get(position);
		// A fresh holder is filled on each call from the view's own children, so nothing is cached
		// between binds.
		ViewHolder holder = new ViewHolder();
		holder.picImage = (ImageView)convertView.findViewById(R.id.player_gallery_image);
		holder.titleText = (TextView)convertView.findViewById(R.id.player_gallery_text);
		
		LinearLayout.LayoutParams picParams = new LinearLayout.LayoutParams((int) viewWidth, (int) viewHeight);
		picParams.setMargins(8, 8, 8, 8);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams((int) viewWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
		holder.picImage.setLayoutParams(picParams);
		if(isYueGallery){
			currentPosition = PlayerController.getInstance().getYuePlayPositon();
		}
		// Padding of 3 plus a solid background draws the highlight border; other rows reset both,
		// so recycled views lose the highlight.
		if(currentPosition == position){
			holder.picImage.setPadding(3, 3, 3, 3);
			int color = Color.parseColor("#1ec399");
			holder.picImage.setBackgroundColor(color);
			holder.titleText.setTextColor(color);
		} else {
			holder.picImage.setPadding(0, 0, 0, 0);
			holder.picImage.setBackgroundResource(0);
			holder.titleText.setTextColor((ColorStateList) holder.titleText.getTag());
		}
		holder.picImage.setAdjustViewBounds(false);
		holder.titleText.setLayoutParams(textParams);
		holder.titleText.setText(video.getTitle());
		// The thumbnail URL is always used here, with no album-image fallback.
		FileController.getInstance().loadImage(holder.picImage, video.getThumbnailPic(), 12);
		return convertView;
	}
	
	private static class ViewHolder{
		public ImageView picImage;
		public  TextView titleText;
	}
}
