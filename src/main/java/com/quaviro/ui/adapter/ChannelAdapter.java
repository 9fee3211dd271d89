/*
 * Shows channel entries two to a row: each row's left cell comes from an even index of the shared
 * list and its right cell from the next odd index. getView inflates or reuses a row, makes both
 * cells squares half the screen wide, then fills each cell's title, image, program marker and
 * hot/new badge. Each image gets a fresh click listener holding the entry's id, type and title,
 * which opens the program or channel screen. The context must be an Activity, because the click
 * handler casts it to one to set the transition animation.
 */
package com.quaviro.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.controller.FileController;
import com.quaviro.data.ChannelDataEntity;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.ui.ChannelMVActivity;
import com.quaviro.ui.ProgramActivity;
import com.quaviro.ui.R;
import com.quaviro.widget.YinyuetaiDialog;
import com.quaviro.widget.YinyuetaiFreeFlowDialog;

import java.util.ArrayList;

public class ChannelAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private int width;
	private int height;
	private ArrayList<ChannelDataEntity> mData = new ArrayList<ChannelDataEntity>();
	private YinyuetaiDialog mNetWarnDialog;
	private YinyuetaiFreeFlowDialog mFreeFlowDialog;

	public ChannelAdapter(Context context, int screenWidth, YinyuetaiDialog netWarnDialog,
			YinyuetaiFreeFlowDialog freeFlowDialog, ArrayList<ChannelDataEntity> data) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		mNetWarnDialog = netWarnDialog;
		this.mFreeFlowDialog = freeFlowDialog;
		if (data != null) {
			mData = data;
		}
		// Both cells are square and half the screen wide: a 720 px screen gives 360 by 360. Height
		// is only passed on to the image loader.
		this.width = screenWidth / 2;
		this.height = screenWidth / 2;
	}

	/**
	 * Replaces the list without calling notifyDataSetChanged, so the caller must do that. A null
	 * list is accepted and makes getCount return 0.
	 */
	public void setmData(ArrayList<ChannelDataEntity> mData) {
		this.mData = mData;
	}

	@Override
	public int getCount() {
		// Integer division pairs the entries, so an odd last entry is never shown: 5 entries give
		// 2 rows covering indexes 0 to 3, and index 4 is dropped.
		return mData == null ? 0 : mData.size() / 2;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.channel_item, null);
			holder = new ViewHolder();
			holder.ImageView = (ImageView) convertView.findViewById(R.id.channel_item_image);
			holder.imgtype = (ImageView) convertView.findViewById(R.id.channel_item_type);
			holder.program = (ImageView) convertView.findViewById(R.id.channel_item_program);
			holder.main = (RelativeLayout) convertView.findViewById(R.id.channel_item_main);
			holder.title = (TextView) convertView.findViewById(R.id.channel_item_bottom);
			holder.ImageView0 = (ImageView) convertView.findViewById(R.id.channel_item_image0);
			holder.imgtype0 = (ImageView) convertView.findViewById(R.id.channel_item_type0);
			holder.program0 = (ImageView) convertView.findViewById(R.id.channel_item_program0);
			holder.main0 = (RelativeLayout) convertView.findViewById(R.id.channel_item_main0);
			holder.title0 = (TextView) convertView.findViewById(R.id.channel_item_bottom0);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Sizes are applied again on every bind, so a recycled row always ends up with both cells
		// at width by width.
		LinearLayout.LayoutParams relativeParams = new LinearLayout.LayoutParams(width, width);
		FrameLayout.LayoutParams imageViewParams = new FrameLayout.LayoutParams(width, width);
		holder.main.setLayoutParams(relativeParams);
		holder.ImageView.setLayoutParams(imageViewParams);
		holder.main0.setLayoutParams(relativeParams);
		holder.ImageView0.setLayoutParams(imageViewParams);
		if (position * 2 > mData.size() && position * 2 + 1 > mData.size()) {
			return null;
		}
		// 第一张
		ChannelDataEntity data = mData.get(position * 2);
		if (data == null) {
			return null;
		}
		holder.title.setText(data.getTitle());
		FileController.getInstance().loadImage(holder.ImageView, data.getImg(), 17,
				width, height, ImageView.ScaleType.CENTER_CROP);
		// Visibility is set in both branches so a recycled row never keeps the program marker of
		// the entry it showed before.
		if ("program".equals(data.getType())) {
			holder.program.setVisibility(View.VISIBLE);
		} else {
			holder.program.setVisibility(View.GONE);
		}
		// The flag picks the badge: "hot" and "new" each show their own icon, and any other value,
		// null included, hides it.
		if ("hot".equals(data.getFlag())) {
			holder.imgtype.setVisibility(View.VISIBLE);
			holder.imgtype.setImageResource(R.drawable.icon_hot);
		} else if ("new".equals(data.getFlag())) {
			holder.imgtype.setVisibility(View.VISIBLE);
			holder.imgtype.setImageResource(R.drawable.icon_new_update);
		} else {
			holder.imgtype.setVisibility(View.GONE);
		}
		// A new listener is built on every bind so a reused row opens the entry it shows now, not
		// the one it was first built for.
		ChannelItemClickListner itemClick1 = new ChannelItemClickListner(data.getId(), data.getType(), data.getTitle());
		holder.ImageView.setOnClickListener(itemClick1);

		// 第二张
		ChannelDataEntity data0 = mData.get(position * 2 + 1);
		if (data0 == null) {
			return null;
		}
		holder.title0.setText(data0.getTitle());
		FileController.getInstance().loadImage(holder.ImageView0, data0.getImg(),
				17, width, height, ImageView.ScaleType.CENTER_CROP);
		if ("program".equals(data0.getType())) {
			holder.program0.setVisibility(View.VISIBLE);
		} else {
			holder.program0.setVisibility(View.GONE);
		}
		if ("hot".equals(data0.getFlag())) {
			holder.imgtype0.setVisibility(View.VISIBLE);
			holder.imgtype0.setImageResource(R.drawable.icon_hot);
		} else if ("new".equals(data0.getFlag())) {
			holder.imgtype0.setVisibility(View.VISIBLE);
			holder.imgtype0.setImageResource(R.drawable.icon_new_update);
		} else {
			holder.imgtype0.setVisibility(View.GONE);
		}
		ChannelItemClickListner itemClick2 = new ChannelItemClickListner(data0.getId(), data0.getType(),
				data0.getTitle());
		holder.ImageView0.setOnClickListener(itemClick2);
		return convertView;
	}

	/**
	 * 视频item点击事件
	 */
	private class ChannelItemClickListner implements View.OnClickListener {
		private String type;
		private int id;
		private String title;

		public ChannelItemClickListner(int id, String type, String title) {
			this.id = id;
			this.type = type;
			this.title = title;
		}

		@Override
		public void onClick(View arg0) {
			// Records a click event named with the title, then maps the type to a screen:
			// "program" opens the program screen and "channel" the channel video list. Both
			// screens get the id and title as extras.
			IntentServiceAgent.onMobclickEvent("Channel_Click", "" + title);
			Intent intent = null;
			if ("program".equals(type)) {
				intent = new Intent(context, ProgramActivity.class);
			} else if ("channel".equals(type)) {
				intent = new Intent(context, ChannelMVActivity.class);
			}
			// 未知类型不跳转
			if (intent == null) {
				return;
			}
			intent.putExtra("id", id);
			intent.putExtra("title", title);
			// The transition override must follow startActivity to apply push_left_in and hold_on
			// to this launch. The cast needs the adapter's context to be an Activity.
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.hold_on);
		}
	}

	/**
	 * viewholder定义
	 */
	private class ViewHolder {
		/**
		 * Fields without a suffix belong to the left cell (even index), and those ending in 0
		 * belong to the right cell (odd index).
		 */
		ImageView ImageView;
		ImageView imgtype, program;
		RelativeLayout main;
		TextView title;
		ImageView ImageView0;
		ImageView imgtype0, program0;
		RelativeLayout main0;
		TextView title0;
	}
}
