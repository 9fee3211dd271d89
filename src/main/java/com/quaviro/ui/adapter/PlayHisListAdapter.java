/*
 * Shows the play history list using MvDetailListBaseAdapter's state. The list is taken from
 * PlayHisDataController once, at construction, with the two boolean flags false. getView binds
 * each VideoEntity into an mv_half_item row: thumbnail, title, artist, a hidden play-time label,
 * and colours that depend on the inherited mFormWhere. Outside edit mode, the add button opens an
 * ItemOperatorPopup for that video. In edit mode a checkbox is shown, and its checked ids are
 * tracked in the inherited `list`.
 */
package com.quaviro.ui.adapter;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.controller.FileController;
import com.quaviro.controller.PlayHisDataController;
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

public class PlayHisListAdapter extends MvDetailListBaseAdapter {

	public PlayHisListAdapter(Activity context, YinyuetaiDialog netWarnDialog,
			YinyuetaiFreeFlowDialog freeFlowDialog, int screenWidth,
			MvListBaseAdapter.AddToMyYue addToMyYue, OperatorHelper helper, ITaskListener listener) {
		// The history list is fetched once here; later changes in PlayHisDataController only show
		// if they affect that same list object.
		super(context, netWarnDialog, freeFlowDialog, false, false,
				PlayHisDataController.getInstance().getPlayHisList(),
				screenWidth, addToMyYue, helper, listener);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MvDetailListBaseAdapter.ViewHolder holder = null;
		// All row views are found once at inflation and stored in the holder tag for reuse.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.mv_half_item, null);
			holder = new MvDetailListBaseAdapter.ViewHolder();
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
			holder.divider = (ImageView) convertView
					.findViewById(R.id.mv_list_horizontalline_buttom);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.mvlist_item_videoName);
			holder.artistText = (TextView) convertView
					.findViewById(R.id.mvlist_item_artistName);

			// 四个操作按钮
			holder.programLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_operation);
			holder.download = (ImageView) convertView
					.findViewById(R.id.operate_download);
			holder.collect = (ImageView) convertView
					.findViewById(R.id.operate_collect);
			holder.share = (ImageView) convertView
					.findViewById(R.id.operate_share);
			holder.addyue = (ImageView) convertView
					.findViewById(R.id.operate_addyue);
			holder.bofangtime= (TextView) convertView
					.findViewById(R.id.mvlist_item_artistTime);

			convertView.setTag(holder);
		} else {
			holder = (MvDetailListBaseAdapter.ViewHolder) convertView.getTag();
		}

		// If the inherited list is null or empty, the method returns null instead of a row.
		if (videoList != null && videoList.size() > 0) {
			// Modes 1 and 2 set a divider drawable and white titles and skip the alternating
			// background. Other modes alternate #f3f3f8 on odd positions and #f8f8f8 on even ones.
			if (mFormWhere == 1
					|| mFormWhere == 2) {
				holder.divider.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.movie_divider));
				holder.titleText.setTextColor(Color.WHITE);
			} else {
				if (position % 2 == 1) {
					holder.itemMain.setBackgroundColor(Color
							.parseColor("#f3f3f8"));
				} else {
					holder.itemMain.setBackgroundColor(Color
							.parseColor("#f8f8f8"));
				}
			}
			final VideoEntity finalyEntity = videoList.get(position);

			// A null entry skips all binding, so a recycled row keeps whatever it last displayed.
			if (finalyEntity != null) {
				// 设置itemImage的背景为透明，不然会导致图片模糊
				holder.itemImage.setBackgroundResource(android.R.color.transparent);
				holder.itemImage.setLayoutParams(lp);
				FileController.getInstance().loadImage(holder.picImage,
						finalyEntity.getThumbnailPic(), 12);
				holder.titleText.setText(finalyEntity.getTitle());
				holder.artistText.setText(finalyEntity.getArtistName());
				holder.bofangtime.setVisibility(View.GONE);

				// 是否是广告的展现
				if (videoList.get(position).isAd()
						&& videoList.get(position).getClickUrl() != null) {
					holder.addYlistImage.setVisibility(View.INVISIBLE);

					// 展现预加载时的多条广告
					IntentServiceAgent.onAdEventList(context,
							finalyEntity.getTraceUrls(),
							0);
				} else {
					holder.addYlistImage.setVisibility(View.VISIBLE);
				}
				// The listener is replaced on each bind so it captures this row's entity.
				holder.addYlistImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Modes 1 and 2 force portrait before the popup opens.
						if (mFormWhere == 1
								|| mFormWhere == 2) {// 强制竖屏
							context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						}
						// 非编辑状态下显示操作弹出框
						if (!isType()) {
							if (!Utils.isNetValid(context)) {
								Helper.DisplayNoNetToast(context);
							} else {
								// A new popup is built on each click and kept in the inherited
								// field, anchored to the activity's mainlayout view.
								mItemOperPopup = new ItemOperatorPopup(
										context, finalyEntity, mListener,
										mHelper);

								mItemOperPopup.setmFormWhere(mFormWhere);

								if (mItemOperPopup != null)
									mItemOperPopup
											.ShowItemOperatorPopup(context
													.findViewById(R.id.mainlayout));
							}
						}
					}
				});

				holder.mCheckBox = (CheckBox) convertView
						.findViewById(R.id.collection_mv_edit_list_checkBox1);

				if (isType()) {
					holder.mCheckBox.setVisibility(View.VISIBLE);

				} else {
					holder.mCheckBox.setVisibility(View.GONE);
				}

				// The listener is set before setChecked below so that restoring the state fires
				// this row's listener, not a stale one from a recycled view.
				holder.mCheckBox
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								if (isChecked) {

									if (!list.contains(finalyEntity.getId()))
										list.add(finalyEntity.getId());
								} else {
									if (list.size() == 0)
										return;

									if (list.contains(finalyEntity.getId()))
										list.remove(list.indexOf(finalyEntity
												.getId()));
								}

							}
						});

				// Restores the checked state from the shared id list.
				holder.mCheckBox.setChecked(list.contains(finalyEntity.getId()));
			}
		} else {
			convertView = null;
		}
		return convertView;
	}
}
