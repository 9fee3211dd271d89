/*
 * Binds a list of video entities to half-width MV rows, and reuses inflated rows by caching a
 * ViewHolder in each row's tag. Each row shows a thumbnail sized from the screen width, plus the
 * title, artist and view count. In edit mode (type true) it also shows a checkbox; otherwise its
 * button opens an ItemOperatorPopup. Checking or unchecking a row adds or removes the entity id in
 * the shared selected-id list exposed by getList and setList. The setters only store values and
 * never refresh the list, so a redraw still needs BaseAdapter's notifyDataSetChanged.
 */
package com.quaviro.ui.adapter;

import android.app.Activity;
import android.content.pm.ActivityInfo;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.controller.FileController;
import com.quaviro.data.VideoEntity;
import com.quaviro.helper.OperatorHelper;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.ITaskListener;
import com.quaviro.ui.R;
import com.quaviro.ui.popup.ItemOperatorPopup;
import com.quaviro.utils.Helper;
import com.quaviro.utils.Utils;
import com.quaviro.widget.YinyuetaiDialog;
import com.quaviro.widget.YinyuetaiFreeFlowDialog;

import java.util.ArrayList;
import java.util.List;

public class MvDetailListBaseAdapter extends BaseAdapter {
	protected Activity context;
	// 列表的视频实体对象
	protected List<VideoEntity> videoList = new ArrayList<VideoEntity>();
	protected LayoutInflater mInflater;
	private boolean onClickPicFullPlay = true;
	// 编辑状态标志
	// true:显示勾选框
	// false:点击条目按钮弹出操作菜单
	private boolean type, allSelect;
	/**
	 * Ids of checked entities. After setList the checkbox listeners change the caller's list
	 * object directly, because the reference is kept, not copied.
	 */
	protected List<String> list = new ArrayList<String>();
	private YinyuetaiDialog mNetWarnDialog;
	private YinyuetaiFreeFlowDialog mFreeFlowDialog;

	private MvListBaseAdapter.AddToMyYue addToMyYue;
	private double mScreenWidth;
	private double viewWidth;
	private double viewHeight;
	LinearLayout.LayoutParams lp;
	private String areaKey;

	// 列表条目数
	public int getCount() {
		return videoList.size();
	}

	public List<VideoEntity> getVideoList() {
		return videoList;
	}

	/** 替换适配器关联的数据集合 */
	public void setVideoList(List<VideoEntity> videoList) {
		// A null argument leaves the current rows as they are, while an empty list clears them
		// all.
		if (videoList != null) {
			this.videoList.clear();
			this.videoList.addAll(videoList);
		}
	}
	protected ItemOperatorPopup mItemOperPopup;// 条目操作Popup
	protected ITaskListener mListener;// 事件派发的监听类
	protected OperatorHelper mHelper;// 事件派发辅助类

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}
	
	private int mPos = -1;
	/**
	 * 获取编辑状态标志:
	 * type值为：
	 * true：显示勾选框
	 * false:弹出操作菜单
	 * @return
	 */
	public boolean isType() {
		return type;
	}
	
	/**
	 * 设置编辑状态标志
	 * @param type
	 */
	public void setType(boolean type) {
		this.type = type;
	}
	
	/**
	 * 获取列表是否全部选择
	 * @return
	 */
	public boolean isAllSelect() {
		return allSelect;
	}
	
	/**
	 * 设置列表是否全部选择
	 * @param allSelect
	 */
	public void setAllSelect(boolean allSelect) {
		this.allSelect = allSelect;
	}
	
	/**
	 * 获取选中列表
	 * @return
	 */
	public List<String> getList() {
		return list;
	}
	
	/**
	 * 设置选中列表
	 * @param selectedList
	 */
	public void setList(List<String> selectedList) {
		this.list = selectedList;
	}
	
	/**
	 * Values 1 and 2 give a white title and the movie divider, and force portrait before the popup
	 * opens. Any other value gives alternating light row backgrounds.
	 */
	protected int mFormWhere = 0;// 判断当前处于什么界面
	
	public int getmFormWhere() {
		return mFormWhere;
	}

	public void setmFormWhere(int mFormWhere) {
		this.mFormWhere = mFormWhere;
	}
	
	public void setmPos(int mPos) {
		this.mPos = mPos;
	}

	public String getAreaKey() {
		return areaKey;
	}

	public void setAreaKey(String areaKey) {
		this.areaKey = areaKey;
	}

	public MvDetailListBaseAdapter(Activity context,
			YinyuetaiDialog netWarnDialog,
			YinyuetaiFreeFlowDialog freeFlowDialog, boolean type,
			boolean allSelect, List<VideoEntity> videoList, int screenWidth,
			MvListBaseAdapter.AddToMyYue addToMyYue, OperatorHelper helper, ITaskListener listener) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		mNetWarnDialog = netWarnDialog;
		mFreeFlowDialog = freeFlowDialog;
		this.type = type;
		this.allSelect = allSelect;
		if (videoList != null) {
			this.videoList.addAll(videoList);
		}
		this.addToMyYue = addToMyYue;
		mScreenWidth = screenWidth;
		// Thumbnail width is 280/640 of the screen width, and the height keeps a 280:156 ratio.
		// For a 1080 screen: 1080*280/640 = 472.5 and 472.5*156/280 = 263.25, giving a 472×263
		// frame.
		viewWidth = mScreenWidth * 280 / 640;
		viewHeight = viewWidth * 156 / 280;
		// One LayoutParams instance is shared by every row's image frame.
		lp = new LinearLayout.LayoutParams((int) viewWidth, (int) viewHeight);
		mListener = listener;
		mHelper = helper;
		
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only newly inflated rows do the findViewById lookups. Recycled rows get their holder
		// back from the tag.
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.mv_half_item, null);
			holder = new ViewHolder();
			holder.itemMain = (RelativeLayout) convertView
					.findViewById(R.id.item_main);
			holder.itemImage = (FrameLayout) convertView
					.findViewById(R.id.mvlist_item_pic_frame);
			holder.picImage = (ImageView) convertView
					.findViewById(R.id.mvlist_item_pic);
			holder.addYlistImage = (ImageView) convertView
					.findViewById(R.id.mvlist_item_add_ylist);
			holder.mCheckBox = (CheckBox) convertView
					.findViewById(R.id.collection_mv_edit_list_checkBox1);
			holder.divider = (ImageView) convertView.findViewById(R.id.mv_list_horizontalline_buttom);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.mvlist_item_videoName);
			holder.artistText = (TextView) convertView
					.findViewById(R.id.mvlist_item_artistName);
			holder.programLayout = (LinearLayout) convertView.findViewById(R.id.ll_operation);
			holder.download = (ImageView) convertView.findViewById(R.id.operate_download);
			holder.collect = (ImageView) convertView.findViewById(R.id.operate_collect);
			holder.share = (ImageView) convertView.findViewById(R.id.operate_share);
			holder.addyue = (ImageView) convertView.findViewById(R.id.operate_addyue);
			holder.bofangtime = (TextView) convertView.findViewById(R.id.mvlist_item_artistTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// When the list is empty the method returns null instead of a row.
		if(videoList != null && videoList.size()> 0){
			if (mFormWhere == 1 || mFormWhere == 2) {
				holder.divider.setBackgroundDrawable(context
						.getResources().getDrawable(
								R.drawable.movie_divider));
				holder.titleText.setTextColor(Color.WHITE);
			} else {
				// Row backgrounds alternate by position parity: position 3 gets #f3f3f8 and
				// position 4 gets #f8f8f8.
				if (position % 2 == 1) {
					holder.itemMain.setBackgroundColor(Color.parseColor("#f3f3f8"));
				} else {
					holder.itemMain.setBackgroundColor(Color.parseColor("#f8f8f8"));
				}
			}
			
			// Final so the click and check listeners below capture this position's entity.
			// Rebinding a recycled row replaces those listeners, so they never act on the entity
			// the row showed before.
			final VideoEntity finalyEntity = videoList.get(position);
			if (finalyEntity != null) {
				holder.itemImage
						.setBackgroundResource(android.R.color.transparent);
				holder.itemImage.setLayoutParams(lp);
				FileController.getInstance().loadImage(holder.picImage,
						finalyEntity.getThumbnailPic(), 12);
				holder.titleText.setText(finalyEntity.getTitle());
				holder.artistText.setText(finalyEntity.getArtistName());
				holder.bofangtime.setText("播放次数：" + finalyEntity.getTotalViews());
				// Ad rows with a click URL hide the operation button and report their trace URLs.
				// This runs on every bind, so each time the row scrolls back into view another
				// report call is made.
				if (videoList.get(position).isAd()
						&& videoList.get(position).getClickUrl() != null) {
					holder.addYlistImage.setVisibility(View.INVISIBLE);
					IntentServiceAgent
							.onAdEventList(context,
									finalyEntity.getTraceUrls(),
									0);
				} else {
					holder.addYlistImage.setVisibility(View.VISIBLE);
				}
				
				holder.addYlistImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (mFormWhere == 1 || mFormWhere == 2) {
							context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						}
						// In edit mode the button click does nothing. With no network a toast is
						// shown in place of the popup.
						if (!isType()) {// 非编辑状态时弹出操作菜单
							if (!Utils.isNetValid(context)) {
								Helper.DisplayNoNetToast(context);
							} else {
								// A new popup is built on each click and anchored to the
								// activity's mainlayout view.
								mItemOperPopup = new ItemOperatorPopup(context, finalyEntity, mListener, mHelper);
								mItemOperPopup.setmFormWhere(mFormWhere);
								if (mItemOperPopup != null) {
									mItemOperPopup
											.ShowItemOperatorPopup(context
													.findViewById(R.id.mainlayout));
								}
							}
						}
					}
				});
				holder.mCheckBox = (CheckBox) convertView
						.findViewById(R.id.collection_mv_edit_list_checkBox1);
				if (isType()) {// 编辑状态时显示勾选框
					holder.mCheckBox.setVisibility(View.VISIBLE);
				} else {
					holder.mCheckBox.setVisibility(View.GONE);
				}

				// The listener must be set before setChecked below. Otherwise setChecked would
				// fire the previous entity's listener on a recycled row and could drop that
				// entity's id from the selected list.
				holder.mCheckBox
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								if (isChecked) {
									// The contains check keeps each id in the list at most once,
									// so re-checking a row adds no duplicate.
									if (!list.contains(finalyEntity.getId())) {
										list.add(finalyEntity.getId());
									}
								} else {
									if (list.size() != 0
											&& list.contains(finalyEntity
													.getId())) {
										// Removes the first occurrence by index. Since ids are
										// never duplicated, that is the only one.
										list.remove(list.indexOf(finalyEntity
												.getId()));
									}
								}
							}
						});
				// Restores the check state from the selected list. The listener just set only adds
				// or removes an id that already matches that state, so binding leaves the list
				// unchanged.
				holder.mCheckBox.setChecked(list.contains(finalyEntity.getId()));
			}
		}else{
			convertView = null;
		}
			
		return convertView;
	}

	public boolean isOnClickPicFullPlay() {
		return onClickPicFullPlay;
	}

	public void setOnClickPicFullPlay(boolean onClickPicFullPlay) {
		this.onClickPicFullPlay = onClickPicFullPlay;
	}

	/**
	 * Caches the row's child views so getView avoids repeated findViewById calls on recycled rows.
	 */
	protected static class ViewHolder {
		RelativeLayout itemMain;
		FrameLayout itemImage;
		ImageView picImage;
		CheckBox mCheckBox;
		TextView titleText;
		TextView artistText;
		ImageView addYlistImage;
		public LinearLayout programLayout;
		public ImageView download;
		public ImageView collect;
		public ImageView share;
		public ImageView addyue;
		ImageView divider;
		/**播放次数*/
		TextView bofangtime;
	}
}
