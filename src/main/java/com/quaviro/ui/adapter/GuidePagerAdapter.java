/*
 * Pages through a fixed array of drawable resource ids, with one full-size ImageView per page.
 * instantiateItem builds the view and records it in actViews under its position. destroyItem uses
 * that slot to cancel the view's pending FileController load, drop its drawable and remove it from
 * the pager. destroyItem reaches the ImageView through the ViewHolder stored as the view's tag.
 */
package com.quaviro.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaviro.controller.FileController;

public class GuidePagerAdapter extends PagerAdapter {
	private Context wContext;
	private View[] actViews;
	private int[] pics;

	public GuidePagerAdapter(Context context, int[] pics) {
		this.wContext = context;
		this.pics = pics;
		int number = pics.length;
		// There is one slot per page, and a slot is non-null only while that page is attached to
		// the container.
		actViews = new View[number];
	}

	@Override
	public int getCount() {
		return pics.length;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the view itself as the page key, so an identity check is enough.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (actViews[position] != null) {
			View view = actViews[position];
			ViewHolder holder = (ViewHolder) view.getTag();
			// Stops any load FileController still has for this view before the drawable is cleared
			// and the view is removed.
			FileController.getInstance().cancelWork(holder.imageView);
			holder.imageView.setImageDrawable(null);

			container.removeView(actViews[position]);
			actViews[position] = null;
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = getActViews(position);
		actViews[position] = view;
		container.addView(view);
		return view;
	}

	@SuppressLint("InflateParams")
	private View getActViews(int position) {
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		ImageView iv = new ImageView(wContext);
		iv.setLayoutParams(mParams);
		// The resource is set directly first and then also handed to FileController with FIT_XY
		// scaling, so the page has an image before that load completes.
		iv.setImageResource(pics[position]);
		FileController.getInstance().loadImage(iv, pics[position], 12,
				ImageView.ScaleType.FIT_XY);
		ViewHolder holder = new ViewHolder();
		holder.imageView = iv;
		iv.setTag(holder);
		return iv;
	}

	static class ViewHolder {
		ImageView imageView;
	}
}
