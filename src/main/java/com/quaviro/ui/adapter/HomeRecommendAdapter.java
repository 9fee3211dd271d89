/*
 * Shows recommendation cards from a list copied in by setListData. Each card has a poster, title,
 * description and a small type icon. getView picks between a GifImageView and a plain ImageView in
 * the same row, based on whether the poster URL ends in "gif", hides the other one, and sizes the
 * one it shows to the constructor's width and height. Entries with id 0 show only the poster, with
 * empty, hidden title and description and no icon. Other entries get an icon chosen from their
 * type, title and description text, and a report of their trace URLs.
 */
package com.quaviro.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.controller.FileController;
import com.quaviro.database.RecommendEntity;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.utils.StringUtils;
import com.quaviro.ui.R;
import com.quaviro.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class HomeRecommendAdapter extends BaseAdapter {
	private List<RecommendEntity> mData = new ArrayList<RecommendEntity>();
	private Context mContext;

	private int mWidth;
	private int mHeight;
	private LinearLayout.LayoutParams localLayoutParams;

	private int mSize;

	private LayoutInflater inflater;

	public HomeRecommendAdapter(Context context, int width, int height,
			int mSize) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);

		mWidth = width;
		mHeight = height;
		this.mSize = mSize;
		localLayoutParams = new LinearLayout.LayoutParams(mWidth, mHeight);
	}

	/**
	 * Copies the entries in but does not notify, so call notifyDataSetChanged afterwards to
	 * redraw. A null list throws after the old entries have been cleared.
	 */
	public void setListData(List<RecommendEntity> list) {
		if (mData == null) {
			mData = new ArrayList<RecommendEntity>();
		}
		mData.clear();
		mData.addAll(list);
	}

	@Override
	public int getCount() {
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		// A position at or past the end gives null, and getView then binds nothing beyond the
		// overlay size.
		if (mData != null && getCount() > position) {
			return mData.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		GifImageView imageGif;
		ImageView imageJpg;
		TextView description;
		TextView title;
		ImageView itemTrans;
		ImageView mvType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.home_recommend_item_view,
					null);
			holder = new ViewHolder();
			holder.imageGif = (GifImageView) convertView
					.findViewById(R.id.home_recommend_item_gif);
			holder.imageJpg = (ImageView) convertView
					.findViewById(R.id.home_recommend_item_jpg);
			holder.description = (TextView) convertView
					.findViewById(R.id.home_recommend_item_description);
			holder.title = (TextView) convertView
					.findViewById(R.id.home_recommend_item_title);
			holder.mvType = (ImageView) convertView
					.findViewById(R.id.home_recommend_item_type);
			holder.itemTrans = (ImageView) convertView
					.findViewById(R.id.home_recommend_item_transbg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// This is set on every bind, so a recycled row's overlay always matches the constructor
		// size.
		holder.itemTrans.setLayoutParams(new RelativeLayout.LayoutParams(
				mWidth, mHeight));

		String pic = "";
		RecommendEntity entity = (RecommendEntity) getItem(position);
		if (null != entity) {
			try {
				pic = entity.getPosterPic();
				// The URL needs more than three characters so that the last three can be taken as
				// the extension; for "x.gif" that is "gif". A null URL or one of three characters
				// or fewer clears both images instead.
				if (pic != null && pic.length() > 3) {
					String extension = pic
							.substring(pic.length() - 3, pic.length());
					if ("gif".equals(extension)) {

						holder.imageGif.setVisibility(View.VISIBLE);
						holder.imageJpg.setVisibility(View.GONE);

						holder.imageGif.setLayoutParams(localLayoutParams);
						holder.imageGif.setScaleType(ImageView.ScaleType.CENTER_CROP);
						ImageUtil.getGifBitmap(pic,
								holder.imageGif);

						// A GIF poster's impression is reported here only for an id of "0"; any
						// other id is reported once by the report at the end of getView.
						if ("0".equals(String.valueOf(entity.getId()))) {
							IntentServiceAgent.onAdEventList(mContext,
									entity.getTraceUrls(), 0);
						}
					} else {
						holder.imageGif.setVisibility(View.GONE);
						holder.imageJpg.setVisibility(View.VISIBLE);

						holder.imageJpg.setLayoutParams(localLayoutParams);
						holder.imageJpg.setScaleType(ImageView.ScaleType.CENTER_CROP);
						FileController.getInstance().loadImage(holder.imageJpg, pic, 12);
					}
				} else {
					// Clearing both images keeps a recycled row from showing the previous entry's
					// poster.
					holder.imageGif.setImageDrawable(null);
					holder.imageJpg.setImageDrawable(null);
				}

			} catch (NullPointerException e) {
			}
			// This is reached even when poster loading threw a NullPointerException, because that
			// exception is caught and ignored above.
			String id = String.valueOf(entity.getId());
			// The icon is cleared first, so a type that matches no branch below shows no icon
			// instead of the one from a reused row.
			holder.mvType.setImageDrawable(null);
			if (id != null && "0".equals(id)) {
				holder.title.setText("");
				holder.description.setText("");
				holder.title.setVisibility(View.GONE);
				holder.description.setVisibility(View.GONE);
			} else {
				String type = entity.getType();
				// subType holds the same value as type, so LIVE and INVENTORY get their icons
				// through these checks.
				String subType = entity.getType();
				if ("VIDEO".equals(type)) {
					holder.mvType.setImageResource(R.drawable.home_page_video);
				} else if ("PLAYLIST".equals(type)) {
					holder.mvType
							.setImageResource(R.drawable.home_page_playlist);
				} else if ("AD".equals(type)) {
					holder.mvType.setImageResource(R.drawable.home_page_ad);
				} else if ("ACTIVITY".equals(type)) {
					holder.mvType
							.setImageResource(R.drawable.home_page_activity);
				} else if ("ANNOUNCEMENT".equals(type)) {
					holder.mvType
							.setImageResource(R.drawable.home_page_bulletin);
				} else if ("PROGRAM".equals(type)) {
					holder.mvType
							.setImageResource(R.drawable.home_page_program);
				} else if ("WEEK_MAIN_STAR".equals(type)) {
					holder.mvType.setImageResource(R.drawable.home_page_star);
				} else if ("VIDEO".equals(subType)) {
					holder.mvType.setImageResource(R.drawable.home_page_video);
				} else if ("PLAYLIST".equals(subType)) {
					holder.mvType
							.setImageResource(R.drawable.home_page_playlist);
				} else if ("LIVE".equals(subType)) {
					holder.mvType.setImageResource(R.drawable.home_page_live);
				} else if ("INVENTORY".equals(subType)) {
					holder.mvType
							.setImageResource(R.drawable.home_page_project);
				} else if ("FANART".equals(type)) {
					holder.mvType
							.setImageResource(R.drawable.home_page_fanart);

				} else if ("LIVENEW".equals(type)
						|| "LIVENEWLIST".equals(type)) {
					holder.mvType
							.setImageResource(R.drawable.home_page_live_new);
				}
				if (!StringUtils.isEmpty(entity.getTitle())) {
					holder.title.setVisibility(View.VISIBLE);
					holder.title.setText(entity.getTitle());
				} else {
					holder.title.setText("");
					holder.title.setVisibility(View.GONE);
				}
				// Only VIDEO entries show a description, and every other type hides it.
				if ("VIDEO".equals(type)) {
					if (!StringUtils.isEmpty(entity.getDescription())) {
						holder.description.setVisibility(View.VISIBLE);
						holder.description.setText(entity.getDescription());
					} else {
						holder.description.setText("");
						holder.description.setVisibility(View.GONE);
					}
				} else {
					holder.description.setVisibility(View.GONE);
					holder.description.setText("");
				}

				// The title's line count depends on whether a description exists, even for types
				// that hide it. With a description, the title is held to a single line. Without
				// one, the title gets exactly two lines.
				if (!StringUtils.isEmpty(entity.getDescription())) {
					holder.title.setSingleLine(true);
				} else {
					holder.title.setSingleLine(false);
					holder.title.setLines(2);
				}

				IntentServiceAgent.onAdEventList(mContext,
						entity.getTraceUrls(), 0);
			}
		}
		return convertView;
	}
}
