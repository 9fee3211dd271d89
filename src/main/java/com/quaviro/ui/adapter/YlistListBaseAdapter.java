/*
 * Binds a list of playlist entities to full-width rows in a list view, reusing row views through a
 * ViewHolder kept in each view's tag. Each bind stripes alternate rows, loads the cover and the
 * creator avatar, and fills the title, video count, score and view count. In edit mode each row
 * shows a checkbox that adds or removes the entity's id in a selection list. Callers read or
 * replace that list through getList and setList, so the selection outlives row recycling and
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.YytApplication;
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

public class YlistListBaseAdapter extends BaseAdapter {

	private Context context;
	private YinyuetaiDialog mNetWarnDialog;
	private YinyuetaiFreeFlowDialog mFreeFlowDialog;
	private double mScreenWidth;
	private double viewWidth,viewHeight;
	private boolean type;//编辑模式：true 时显示勾选框
	private boolean allSelect;
	private String typeName;
	/**
	 * Ids of checked rows. The checkbox listener in getView adds and removes them and never stores
	 * one id twice.
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * Rows to show. Null arguments are ignored, so this is the empty default or the last non-null
	 * list given.
	 */
	private List<YplayListEntity> yplList = new ArrayList<YplayListEntity>();

	public YlistListBaseAdapter(Context context,
			YinyuetaiDialog netWarnDialog,
			YinyuetaiFreeFlowDialog freeFlowDialog, boolean type,
			boolean allSelect, List<YplayListEntity> yplList,
			int screenWidth,String typeName) {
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
		// The cover size is derived from a 260/640 share of the screen width, with height 1.3
		// times that. For a 640px screen, viewWidth is 260 and viewHeight is 338.
		viewWidth = mScreenWidth * 260 / 640;
		viewHeight = viewWidth * 1.3;
	}

	public YlistListBaseAdapter(Context context,
			YinyuetaiDialog netWarnDialog,
			YinyuetaiFreeFlowDialog freeFlowDialog, boolean type,
			boolean allSelect, List<YplayListEntity> yplList,
			int screenWidth) {
		// Leaves typeName null.
		this(context, netWarnDialog, freeFlowDialog, type, allSelect, yplList,screenWidth,null);
	}

	public int getCount() {
		return yplList.size();
	}

	public List<YplayListEntity> getYplList() {
		return yplList;
	}

	/**
	 * A null list is ignored and the old rows stay. The adapter still has to be notified before
	 * the change shows.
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
	 * Holds the child views of one row in the row's tag, so a recycled row skips looking up its
	 * frame, images and checkbox again.
	 */
	private static class ViewHolder {
		TextView titleText;
		TextView authorText;
		ImageView picImage;
		ImageView avatar;
		TextView countText;
		TextView scoreText;
		TextView playTime;
		ImageView authorVip;
		CheckBox mCheckBox;
		RelativeLayout itemImage,itemMain;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(YytApplication.getApplication()).inflate(
					R.layout.yue_list_item, null);
			// The frame takes the full screen width but the derived height, for example 640x338 on
			// a 640px screen. It is set only when the row is first inflated.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					(int) mScreenWidth, (int) viewHeight);
			viewHolder.itemImage = (RelativeLayout) convertView
					.findViewById(R.id.mvlist_item_pic_frame);
			viewHolder.itemImage.setLayoutParams(lp);
			viewHolder.picImage = (ImageView) convertView
					.findViewById(R.id.iv_yue_item_videoImg);
			viewHolder.avatar = (ImageView) convertView
					.findViewById(R.id.iv_yue_item_avatar);
			viewHolder.mCheckBox = (CheckBox) convertView
					.findViewById(R.id.collection_ylist_edit_list_checkBox1);
			viewHolder.authorVip = (ImageView) convertView
					.findViewById(R.id.tv_yue_item_author_vip);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// This lookup and the text lookups below run on every bind, not only on inflate.
		viewHolder.itemMain = (RelativeLayout) convertView.findViewById(R.id.item_main);
		// Odd and even positions get different shades, so neighbouring rows alternate.
		if(position % 2 == 1){
			viewHolder.itemMain.setBackgroundColor(Color.parseColor("#f3f3f8"));
		}else{
			viewHolder.itemMain.setBackgroundColor(Color.parseColor("#f8f8f8"));
		}
		final YplayListEntity finalyEntity = yplList.get(position);
		final String traceUrl = finalyEntity.getTraceUrl();
		// Runs on every bind, so a row that scrolls back into view calls it again with the same
		// trace URL.
		IntentServiceAgent.onAdEvent(context,traceUrl,0);
		LogUtil.e("chenbo", "悦单编辑："+type);
		viewHolder.titleText = (TextView) convertView
				.findViewById(R.id.tv_yue_item_title);
		viewHolder.authorText = (TextView) convertView
				.findViewById(R.id.tv_yue_item_author);
		viewHolder.countText = (TextView) convertView
				.findViewById(R.id.ylist_item_number);
		viewHolder.scoreText = (TextView) convertView
				.findViewById(R.id.ylist_item_score);
		viewHolder.playTime = (TextView) convertView
				.findViewById(R.id.ylist_item_playtime);

		FileController.getInstance().loadImage(viewHolder.picImage,
				finalyEntity.getPlayListBigPic(), 17);

		if (finalyEntity.getCreator() != null) {
			FileController.getInstance().loadImage(viewHolder.avatar,
					finalyEntity.getCreator().getSmallAvatar(),
					13);
			viewHolder.authorText.setText(finalyEntity.getCreator()
					.getNickName());
			int vipLevel = finalyEntity.getCreator().getVipLevel();

			UserVIPHelper.setVIPLogo(viewHolder.authorVip, vipLevel);
			// The author colour follows whatever visibility setVIPLogo left on the badge, so this
			// check has to come after that call.
			if (viewHolder.authorVip.getVisibility() == View.VISIBLE) {
				viewHolder.authorText.setTextColor(Color.parseColor("#ff0000"));
			} else {
				viewHolder.authorText.setTextColor(Color.parseColor("#1ec399"));
			}
		} else {
			// Clears the creator views. Without this, a recycled row would keep the previous
			// entity's avatar, name and badge.
			viewHolder.avatar.setImageDrawable(null);
			viewHolder.authorText.setText("");
			viewHolder.authorVip.setVisibility(View.GONE);
		}
		viewHolder.titleText.setText(finalyEntity.getTitle());
		viewHolder.countText
				.setText(new StringBuilder(String.valueOf(finalyEntity.getVideoCount())).toString());
		viewHolder.scoreText
				.setText(new StringBuilder(String.valueOf(finalyEntity.getIntegral())).toString());
		viewHolder.playTime
				.setText(new StringBuilder(String.valueOf(finalyEntity.getTotalViews())).toString());

		// Edit mode is read on every bind, so a change made through setType shows only after the
		// rows are bound again.
		if (isType()) {
			viewHolder.mCheckBox.setVisibility(View.VISIBLE);
		} else {
			viewHolder.mCheckBox.setVisibility(View.GONE);
		}

		// The listener is replaced before setChecked below. The programmatic check then reaches a
		// closure for this row's entity, not one left over from a recycled row.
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

		// Restores the box from the selection list. The callback it triggers finds the id already
		// present, or already absent, so the list stays the same.
		viewHolder.mCheckBox.setChecked(list.contains(finalyEntity.getId()));

		return convertView;
	}

}
