/*
 * Feeds a Gallery an endless strip of poster cells that cycles through the recommend list held by
 * DataManager. getCount reports Integer.MAX_VALUE, so the Gallery never reaches an end, and
 * getView folds each position back onto the first mSize entries with a modulo. Each cell is a
 * GifImageView sized by the constructor's width and height. GIF posters are decoded through
 * ImageUtil and reported to IntentServiceAgent, and other posters are loaded through
 * FileController.
 */
package com.quaviro.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quaviro.controller.FileController;
import com.quaviro.database.RecommendEntity;
import com.quaviro.manager.DataManager;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.utils.ImageUtil;
import com.quaviro.utils.LogUtil;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class GalleryAdapter extends BaseAdapter {
	public static final int VIEWCOUNT = 5;
	private Context mContext;
	private ArrayList<RecommendEntity> mData;
	private RecommendEntity entity;
	private int mWidth;
	private int mHeight;
	private Gallery.LayoutParams localLayoutParams;
	/**
	 * Number of distinct posters the strip cycles through. DataManager's recommend list must hold
	 * at least this many entries, because the lookup in getView sits outside the try and only
	 * NullPointerException is caught.
	 */
	private int mSize;
	private RelativeLayout mNoNetLayout;

	public GalleryAdapter(Context context, int width, int height, int mSize) {
		mContext = context;
		mWidth = width;
		mHeight = height;
		this.mSize = mSize;
		// One LayoutParams instance is built here and shared by every cell this adapter creates.
		localLayoutParams = new Gallery.LayoutParams(mWidth, mHeight);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public Object getItem(int position) {
		if (mData != null && mData.size() > position) {
			return mData.get(position);
		}
		return null;
	}

	@Override
	public int getCount() {
		// Real entries repeat every mSize positions within this virtual range.
		return Integer.MAX_VALUE;
	}

	private static int mCount;

	public void setCount(int count) {
		mCount = count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		View view;
		GifImageView mGifImageView = (GifImageView) convertView;
		String pic;
		String extension;

		// With no posters, each position gets an empty placeholder View, which also keeps the
		// modulo below from dividing by zero.
		if (mSize == 0) {
			view = new View(mContext);
			return view;
		}

		// Maps the virtual position onto a real entry: with mSize 5, position 12 gives 12 % 5 = 2,
		// the third poster.
		int actPosition = position % mSize;

		// entity is a field rather than a local, so it keeps the entry of whichever position was
		// bound last.
		entity = DataManager.getInstance().getRecommendList().get(actPosition);

		pic = entity.getPosterPic();
		try {
			// Takes the last three characters as the extension, so "a.gif" gives "gif". A null
			// poster URL lands in the catch below, which returns the passed-in view or a blank one.
			extension = pic.length() < 3 ? "" : pic.substring(pic.length() - 3, pic.length());
			LogUtil.i("linxiang", "pic:" + pic + " extension:" + extension);

			// Only a freshly created cell is sized, cropped and given an image.
			if (mGifImageView == null) {
				mGifImageView = new GifImageView(mContext);
				mGifImageView.setLayoutParams(localLayoutParams);
				mGifImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// 如果是GIF
				if ("gif".equals(extension)) {
					ImageUtil.getGifBitmap(pic, mGifImageView);
					// Only the GIF path reports the entry's trace URL from this adapter.
					IntentServiceAgent.onAdEvent(mContext,
							entity.getTraceUrl(), 0);
				} else {
					FileController.getInstance().loadImage(mGifImageView, pic, 12);
				}
			}
		} catch (NullPointerException e) {
			if (mGifImageView == null) {
				mGifImageView = new GifImageView(mContext);
				mGifImageView.setLayoutParams(localLayoutParams);
			}
		}
		view = mGifImageView;

		return view;
	}
}
