/*
 * Binds playlist entities to rows with a square cover, reusing row views through a ViewHolder that
 * caches every child view when the row is inflated. Each bind stripes alternate rows, loads the
 * cover and the creator avatar, and fills the title, video count, score and total views. In edit
 * mode each row shows a checkbox that adds or removes the entity's id in a selection list. Callers
 * read or replace that list through getList and setList, and it survives both recycling and
 * setYplList calls.
 */
package com.quaviro.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.controller.FileController;
import com.quaviro.data.YplayListEntity;
import com.quaviro.helper.UserVIPHelper;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.ui.R;
import com.quaviro.utils.LogUtil;
import com.quaviro.widget.YinyuetaiDialog;
import com.quaviro.widget.YinyuetaiFreeFlowDialog;

import java.util.ArrayList;
import java.util.List;

public class YlistListHalfBaseAdapter extends BaseAdapter {

	private Context context;
	private YinyuetaiDialog mNetWarnDialog;
	private YinyuetaiFreeFlowDialog mFreeFlowDialog;
	private double mScreenWidth;
	private double viewWidth, viewHeight;
	private boolean type;// 编辑模式：true 时显示勾选框
	private boolean allSelect;
	private String typeName;
	/**
	 * Ids of checked rows. The checkbox listener in getView keeps each id at most once.
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * Rows to show. It stays non-null because null arguments are ignored.
	 */
	private List<YplayListEntity> yplList = new ArrayList<YplayListEntity>();

	public YlistListHalfBaseAdapter(Context context,
			YinyuetaiDialog netWarnDialog,
			YinyuetaiFreeFlowDialog freeFlowDialog, boolean type,
			boolean allSelect, List<YplayListEntity> yplList, int screenWidth,
			String typeName) {
		this.context = context;
		this.mNetWarnDialog = netWarnDialog;
		this.mFreeFlowDialog = freeFlowDialog;
		this.type = type;
		this.allSelect = allSelect;
		this.typeName = typeName;
		if (yplList != null) {
			this.yplList = yplList;
		}
		mScreenWidth = screenWidth;
		// The cover frame is square, with sides a 260/640 share of the screen width. On a 640px
		// screen that gives 260x260.
		viewWidth = mScreenWidth * 260 / 640;
		viewHeight = viewWidth;
		// Built once from the given context and reused by every inflate in getView.
		inflater = LayoutInflater.from(context);
	}

	public YlistListHalfBaseAdapter(Context context,
			YinyuetaiDialog netWarnDialog,
			YinyuetaiFreeFlowDialog freeFlowDialog, boolean type,
			boolean allSelect, List<YplayListEntity> yplList, int screenWidth) {
		// Leaves typeName null, and runs the main constructor so the inflater is set.
		this(context, netWarnDialog, freeFlowDialog, type, allSelect, yplList,
				screenWidth, null);
	}

	public int getCount() {
		return yplList.size();
	}

	public List<YplayListEntity> getYplList() {
		return yplList;
	}

	/**
	 * A null list is ignored and the old rows stay. The adapter must be notified before new rows
	 * show.
	 */
	public void setYplList(List<YplayListEntity> yplList) {
		if (yplList != null) {
			this.yplList = yplList;
		}
	}

	public Object getItem(int position) {
		return null;
	}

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

	/**
	 * Unlike the full-width row, every child view here is found once on inflate and then read back
	 * from the tag.
	 */
	private static class ViewHolder {
		TextView titleText;
		TextView totalViewsText;
		TextView authorText;
		ImageView picImage;
		ImageView avatar;
		TextView countText;
		TextView scoreText;
		ImageView vipLogoImg;
		CheckBox mCheckBox;
		FrameLayout itemImage;
		LinearLayout itemMain;
	}

	/**
	 * Assigned in the main constructor, which both constructors run, so it is set before any
	 * getView call.
	 */
	LayoutInflater inflater;

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.yue_half_list_item, null);
			viewHolder.itemMain = (LinearLayout) convertView
					.findViewById(R.id.yue_half_item_main);
			// Width and height are both viewWidth, so the cover is square rather than screen-wide.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					(int) viewWidth, (int) viewHeight);
			viewHolder.itemImage = (FrameLayout) convertView
					.findViewById(R.id.yue_half_mvlist_item_pic_frame);
			viewHolder.itemImage.setLayoutParams(lp);
			viewHolder.picImage = (ImageView) convertView
					.findViewById(R.id.yue_half_iv_yue_item_videoImg);
			viewHolder.avatar = (ImageView) convertView
					.findViewById(R.id.yue_half_iv_yue_item_avatar);
			viewHolder.mCheckBox = (CheckBox) convertView
					.findViewById(R.id.yue_half_collection_ylist_edit_list_checkBox1);
			viewHolder.vipLogoImg = (ImageView) convertView
					.findViewById(R.id.yue_half_tv_item_vip);
			viewHolder.titleText = (TextView) convertView
					.findViewById(R.id.yue_half_tv_yue_item_title);
			viewHolder.authorText = (TextView) convertView
					.findViewById(R.id.yue_half_tv_yue_item_author);
			viewHolder.countText = (TextView) convertView
					.findViewById(R.id.yue_half_ylist_item_number);
			viewHolder.scoreText = (TextView) convertView
					.findViewById(R.id.yue_half_ylist_item_score);
			viewHolder.totalViewsText = (TextView) convertView
					.findViewById(R.id.yue_half_ylist_total_view);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Odd positions get one shade and even positions another, so neighbouring rows alternate.
		if (position % 2 == 1) {
			viewHolder.itemMain.setBackgroundColor(Color.parseColor("#f3f3f8"));
		} else {
			viewHolder.itemMain.setBackgroundColor(Color.parseColor("#f8f8f8"));
		}
		final YplayListEntity finalyEntity = yplList.get(position);
		final String traceUrl = finalyEntity.getTraceUrl();
		// Called on every bind, including when a recycled row is bound again to the same entity.
		IntentServiceAgent.onAdEvent(context, traceUrl, 0);
		LogUtil.e("chenbo", "悦单编辑：" + type);

		FileController.getInstance().loadImage(viewHolder.picImage,
				finalyEntity.getPlayListBigPic(), 17);

		if (finalyEntity.getCreator() != null) {
			FileController.getInstance().loadImage(viewHolder.avatar,
					finalyEntity.getCreator().getSmallAvatar(),
					12);
			viewHolder.authorText.setText(finalyEntity.getCreator()
					.getNickName());
			int vipLevel = finalyEntity.getCreator().getVipLevel();

			UserVIPHelper.setVIPLogo(viewHolder.vipLogoImg, vipLevel);
			// The author colour depends on the badge visibility that setVIPLogo just set, so this
			// check must follow that call.
			if (viewHolder.vipLogoImg.getVisibility() == View.VISIBLE) {
				viewHolder.authorText.setTextColor(Color.parseColor("#ff0000"));
			} else {
				viewHolder.authorText.setTextColor(Color.parseColor("#1ec399"));
			}
		} else {
			// Resets the creator views so a recycled row does not keep the previous entity's
			// avatar, name or badge.
			viewHolder.avatar.setImageDrawable(null);
			viewHolder.authorText.setText("");
			viewHolder.vipLogoImg.setVisibility(View.GONE);
		}
		viewHolder.titleText.setText(finalyEntity.getTitle());
		viewHolder.countText.setText(new StringBuilder(String
				.valueOf(finalyEntity.getVideoCount())).toString());
		viewHolder.scoreText.setText(new StringBuilder(String
				.valueOf(finalyEntity.getIntegral())).toString());
		viewHolder.totalViewsText.setText(new StringBuilder(String
				.valueOf(finalyEntity.getTotalViews())).toString());

		// Edit mode is checked on each bind, so setType takes effect once rows are bound again.
		if (isType()) {
			viewHolder.mCheckBox.setVisibility(View.VISIBLE);
		} else {
			viewHolder.mCheckBox.setVisibility(View.GONE);
		}

		// Swapping in a new listener before setChecked means the programmatic change below updates
		// this entity's id, not the id of whatever entity the recycled row showed before.
		viewHolder.mCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							if (!list.contains(finalyEntity.getId())) {
								list.add(finalyEntity.getId());
							}
						} else if (list.size() == 0) {
							return;
						} else {
							if (list.contains(finalyEntity.getId())) {
								list.remove(list.indexOf(finalyEntity.getId()));
							}
						}

					}
				});

		// Syncs the box with the selection list. The resulting callback sees the id already
		// present or absent and leaves the list unchanged.
		viewHolder.mCheckBox.setChecked(list.contains(finalyEntity.getId()));

		return convertView;
	}

}
