/*
 * Feeds a Gallery with search advert images that seem to repeat without end. getCount reports
 * Integer.MAX_VALUE and getView wraps each position onto the advert list held by
 * SearchDataController. Each image is sized to the given width at a 640:100 ratio, with GIFs and
 * still images loaded through different helpers.
 */
package com.quaviro.ui.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.quaviro.controller.FileController;
import com.quaviro.controller.SearchDataController;
import com.quaviro.data.SearchAdEntity;
import com.quaviro.ui.R;
import com.quaviro.utils.ImageUtil;
import com.quaviro.utils.LogUtil;

import pl.droidsonroids.gif.GifImageView;

public class SearchGalleryAdapter extends BaseAdapter {
	private Context mContext;
	private static int mCount;
	public static final int VIEWCOUNT = 5;
	private int mWidth;
	private int mHeight;

	
	public SearchGalleryAdapter(Context context, int widths) {
		mContext = context;
		mWidth = widths;
		// Integer arithmetic truncates; for example a width of 1080 gives 108000 / 640 = 168.
		mHeight = widths*100/640;
		TypedArray attr = mContext.obtainStyledAttributes(R.styleable.HelloGallery);
		attr.recycle();
	}

	public int getCount() {
		// An effectively endless count lets the gallery keep scrolling, and getView maps each
		// position back onto the real adverts.
		return Integer.MAX_VALUE;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		GifImageView mGifImageView = (GifImageView) convertView;
		if (mGifImageView == null) {
			mGifImageView = new GifImageView(mContext);
		}
		// The advert list is read on every call, so adverts added or removed later show up on the
		// next bind; with none, the view is returned unchanged.
		int count =SearchDataController.getInstance().getSearchAdList().size();
		LogUtil.i("搜索广告数量："+count);
		if(count!=0){
			// Wraps the position around the advert list; with 3 adverts, position 7 shows advert 7
			// % 3 = 1.
			SearchAdEntity entity = SearchDataController.getInstance().getSearchAdList().get(position % count);
			if (entity != null) {
				String AdImgUrl = entity.getImageUrl();
				// The last three characters of the URL pick the loader, so "gif" selects the GIF
				// path; a URL shorter than three characters throws
				// StringIndexOutOfBoundsException.
				String AdStatus = AdImgUrl.substring(AdImgUrl.length() - 3,
						AdImgUrl.length());
				Gallery.LayoutParams localLayoutParams = new Gallery.LayoutParams(mWidth, mHeight);
				mGifImageView.setLayoutParams(localLayoutParams);
				mGifImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				if ("gif".equals(AdStatus)) {
					ImageUtil.getGifBitmap(AdImgUrl, mGifImageView);
				} else {
					FileController.getInstance().loadImage(mGifImageView,
							AdImgUrl, 12);
				}
			}
			
		}
		return mGifImageView;
	}
}
