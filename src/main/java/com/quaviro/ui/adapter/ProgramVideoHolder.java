/*
 * Holds the views of one program video row. init finds them in an inflated view, and showData
 * fills them from a VideoEntity. init must run first, because showData uses the fields it sets.
 * The image, arrow, layouts, play-count label and four operation buttons are public so the owning
 * adapter can attach listeners or change visibility.
 */
package com.quaviro.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.controller.FileController;
import com.quaviro.data.VideoEntity;
import com.quaviro.ui.R;

public class ProgramVideoHolder {

	private TextView nameTextView;
	public ImageView imageView;
	private TextView desTextView;
	public ImageView arrow;

	private FrameLayout frameLayout;
	public RelativeLayout itemRelativeLayout;
	public RelativeLayout mainRelativeLayout;

	// 播放次数
	public TextView playtime;

	// 四个操作按钮
	public ImageView download;
	public ImageView collect;
	public ImageView share;
	public ImageView addyue;

	public void init(View view) {
		mainRelativeLayout = (RelativeLayout) view.findViewById(R.id.linearlayout);
		frameLayout = (FrameLayout) view.findViewById(R.id.framelayout);
		imageView = (ImageView) view.findViewById(R.id.iv_pic);
		nameTextView = (TextView) view.findViewById(R.id.tv_name);
		desTextView = (TextView) view.findViewById(R.id.tv_des);

		arrow = (ImageView) view.findViewById(R.id.iv_arrow);

		// 获得四个操作按钮
		download = (ImageView) view.findViewById(R.id.operate_download);
		collect = (ImageView) view.findViewById(R.id.operate_collect);
		share = (ImageView) view.findViewById(R.id.operate_share);
		addyue = (ImageView) view.findViewById(R.id.operate_addyue);

		// 播放次数
		playtime = (TextView) view.findViewById(R.id.tv_playtime);

	}

	/**
	 * The frame is sized to width by height, truncated to int. For example, 292.5 by 164.4 becomes
	 * 292 by 164.
	 */
	public void showData(int position, VideoEntity entity, double width,
			double height) {
		RelativeLayout.LayoutParams lp = null;
		lp = new RelativeLayout.LayoutParams(
				(int) (width),
				(int) (height));
		frameLayout.setLayoutParams(lp);

		String imgUrl = "";
		// The album image is used when it is non-null and non-empty; otherwise the thumbnail is
		// used.
		if (entity.getAlbumImg() != null && entity.getAlbumImg().length() > 0) {// 相关专辑用albumImg
			imgUrl = entity.getAlbumImg();
		} else {
			imgUrl = entity.getThumbnailPic();
		}

		// Uses the same truncated width and height as the frame.
		FileController.getInstance().loadImage(imageView, imgUrl,
				12, (int) width,
				(int) (height));
		nameTextView.setText(entity.getTitle());
		desTextView.setText(entity.getArtistName());
		// The total view count is appended after a fixed label.
		playtime.setText("播放次数：" + entity.getTotalViews());

	}

}
