/*
 * Builds each row of the user's own playlist list and wires the row's buttons to playback, editing
 * and publishing. getView binds a YplayListEntity from playList to a recycled row, and every click
 * handler re-reads playList.get(position) when it fires instead of using the shared entity field.
 * Tapping the cover sends an ad event and then either starts VideoPlayerDetailActivity at once or,
 * when Helper.isNeedRemind() is true, first shows one of the two injected dialogs. The checkbox
 * state is kept in the id list `list`, so selections outlive row recycling. The type flag switches
 * rows between the plain icon and the edit/release layout.
 */
package com.quaviro.ui.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.controller.FileController;
import com.quaviro.data.YplayListEntity;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.ui.FreeFlowWebViewActivity;
import com.quaviro.ui.MyYueListActivity;
import com.quaviro.ui.MyYueListEditActivity;
import com.quaviro.ui.R;
import com.quaviro.utils.Config;
import com.quaviro.utils.Helper;
import com.quaviro.utils.Utils;
import com.quaviro.videoplayer.VideoPlayerDetailActivity;
import com.quaviro.widget.YinyuetaiDialog;
import com.quaviro.widget.YinyuetaiFreeFlowDialog;

import java.util.ArrayList;
import java.util.List;

public class MyYueListAdapter extends BaseAdapter {

	@SuppressWarnings("unused")
	private int count;
	/**
	 * Overwritten on every getView call, so it only holds the row currently being bound; listeners
	 * do not read it.
	 */
	private YplayListEntity entity;
	private MyYueListActivity context;
	/**
	 * When true, rows show the edit/release panel and hide the plain icon; read through isType()
	 * in getView.
	 */
	private boolean type;
	private boolean allSelect;
	/**
	 * Ids of the checked playlists; getView reads it to restore each checkbox, and the checkbox
	 * listener adds and removes ids.
	 */
	private List<String> list = new ArrayList<String>();
	private List<YplayListEntity> playList = new ArrayList<YplayListEntity>();

	// 播放我的悦单时，是否要进入到全屏
	private boolean onClickPicFullPlay = true;

	protected YinyuetaiDialog mNetWarnDialog; // 网络提示框

	private YinyuetaiFreeFlowDialog mFreeFlowDialog;

	public MyYueListAdapter(MyYueListActivity context, boolean type, boolean allSelect, List<YplayListEntity> playList,
			YinyuetaiDialog mNetWarnDialog, YinyuetaiFreeFlowDialog mFreeFlowDialog) {
		super();
		this.context = context;
		this.type = type;
		this.allSelect = allSelect;
		this.playList = playList;
		this.mNetWarnDialog = mNetWarnDialog;
		this.mFreeFlowDialog = mFreeFlowDialog;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public int getCount() {
		return playList.size();
	}

	public List<YplayListEntity> getPlayList() {
		return playList;
	}

	public void setPlayList(List<YplayListEntity> playList) {
		this.playList = playList;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Inflate and look up the child views only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.myylist_list_item, null);
			holder.mIcon = (ImageView) convertView.findViewById(R.id.myylist_list_item_imageView2);
			holder.mYueIcon = (ImageView) convertView.findViewById(R.id.myyue_list_img);
			holder.titleText = (TextView) convertView.findViewById(R.id.myyue_list_title_textView1);
			holder.numberText = (TextView) convertView.findViewById(R.id.myyue_list_number_textView1);
			holder.myyue_list_integral_tv = (TextView) convertView.findViewById(R.id.myyue_list_integral_textView1);
			holder.myyue_list_rank = (TextView) convertView.findViewById(R.id.myyue_list_ranking_num_tv);
			holder.myyue_list_edit = (TextView) convertView.findViewById(R.id.myyue_list_item_edit);
			holder.myyue_list_release = (TextView) convertView.findViewById(R.id.myyue_list_release);
			holder.editRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.edit_linearlayout);
			holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.myylist_edit_list_checkBox1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		entity = playList.get(position);
		holder.mYueIcon.setOnClickListener(new View.OnClickListener() {

			private String videoId;
			private String clickUrl;
			private String playUrl;
			private String title;

			@Override
			public void onClick(View v) {
				// Values are read at click time from playList, so the dialog callbacks below
				// launch the playlist that is at this position when the tap happens.
				videoId = playList.get(position).getId();
				clickUrl = playList.get(position).getClickUrl();
				playUrl = playList.get(position).getPlayUrl();
				title = playList.get(position).getTitle();

				// 发送广告点击事件(悦单)
				IntentServiceAgent.onAdEvent(context, clickUrl, 1);
				// Four outcomes: with no reminder, play at once. Otherwise a non-free user for
				// whom Helper.isUnicomOrTelecom() is true gets the free-flow dialog, a free user
				// gets the warning dialog with carrier-specific text, and any other user gets the
				// warning dialog with no new content set.
				if (Helper.isNeedRemind()) {
					if (!Helper.isFreeUser() && Helper.isUnicomOrTelecom()) {
						IntentServiceAgent.onMobclickEvent("Order_Prompt", "播放订购提示的提醒数");
						mFreeFlowDialog.setContent(context.getResources().getString(
								Helper.isTelecom() ? R.string.yyt_freeflow_dialog_guide_paly_telecom
										: R.string.yyt_freeflow_dialog_guide_paly));
						// The right button opens FreeFlowWebViewActivity and logs two events; the
						// left button plays the playlist; the center button does nothing.
						mFreeFlowDialog.setMyOnclickListener(new YinyuetaiFreeFlowDialog.ProcessFreeFlowListener() {

							@Override
							public void processRightListener() {
								// 我要免流量
								Intent intent = new Intent();
								intent.setClass(context, FreeFlowWebViewActivity.class);
								context.startActivity(intent);
								IntentServiceAgent.onMobclickEvent("MVDetails_Flow_Remind", "MV详情页_免_按钮点击次数");
								IntentServiceAgent.onMobclickEvent("Order_Prompt", "播放订购提示的我要免流量的的点击次数");

							}

							@Override
							public void processLeftListener() {
								// 立即播放
								Intent intent = new Intent();
								intent.setClass(context, VideoPlayerDetailActivity.class);
								intent.putExtra("playUrl", playUrl);
								intent.putExtra("myyplId", videoId);
								intent.putExtra("title", title);
								intent.putExtra("enterFullPlay", onClickPicFullPlay);
								context.startActivity(intent);
							}

							@Override
							public void processCenterListener() {
								// 什么都没有做

							}

						});
						mFreeFlowDialog.show();
					} else if (Helper.isFreeUser()) {
						mNetWarnDialog.setContent(context.getResources().getString(
								Config.isTelecomCarrier() ? R.string.yyt_freeflow_dialog_playvideotext_telecom
										: R.string.yyt_freeflow_dialog_playvideotext));
						mNetWarnDialog.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener() {

							@Override
							public void processRightListener() {
								// Right button only closes the dialog; the left button is the one
								// that starts playback.
								mNetWarnDialog.dismiss();
							}

							@Override
							public void processLeftListener() {
								Intent intent = new Intent();
								intent.setClass(context, VideoPlayerDetailActivity.class);
								intent.putExtra("playUrl", playUrl);
								intent.putExtra("myyplId", videoId);
								intent.putExtra("title", title);
								intent.putExtra("enterFullPlay", onClickPicFullPlay);
								context.startActivity(intent);
							}
						});
						mNetWarnDialog.show();
					} else {
						// This branch never calls setContent, so the dialog keeps whatever text
						// was last set on it.
						mNetWarnDialog.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener() {

							@Override
							public void processRightListener() {
							}

							@Override
							public void processLeftListener() {

								Intent intent = new Intent();
								intent.setClass(context, VideoPlayerDetailActivity.class);
								intent.putExtra("playUrl", playUrl);
								intent.putExtra("myyplId", videoId);
								intent.putExtra("title", title);
								intent.putExtra("enterFullPlay", onClickPicFullPlay);
								context.startActivity(intent);
							}
						});
						mNetWarnDialog.show();
					}

				} else {
					// No reminder needed: start the player directly, passing onClickPicFullPlay so
					// it opens in full screen.
					Intent intent = new Intent();
					intent.setClass(context, VideoPlayerDetailActivity.class);
					intent.putExtra("playUrl", playUrl);
					intent.putExtra("myyplId", videoId);
					intent.putExtra("title", title);
					intent.putExtra("enterFullPlay", onClickPicFullPlay);
					context.startActivity(intent);
				}

			}
		});

		holder.myyue_list_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentServiceAgent.onMobclickEvent("Playlist_SelfCreate_View", "悦单编辑按钮点击次数"); // 列表列表悦单编辑点击次数
				// Edit requires a network connection; without one, only a toast is shown.
				if (!Utils.isNetValid()) {
					Helper.DisplayNoNetToast(context);
				} else {
					jumpToMyYueListEditActivity(position);
				}
			}

		});

		// Status 2 shows the button as already published, greyed and disabled, so it takes no
		// clicks. Any other status leaves it enabled in green.
		if (entity.getStatus() == 2) {

			holder.myyue_list_release.setText("已发布");
			holder.myyue_list_release.setTextColor(Color.GRAY);
			holder.myyue_list_release.setEnabled(false);

		} else {

			holder.myyue_list_release.setText("发布");
			holder.myyue_list_release.setTextColor(context.getResources().getColor(R.color.green_text));
			holder.myyue_list_release.setEnabled(true);

		}

		holder.myyue_list_release.setOnClickListener(new View.OnClickListener() {

			// Holds the dialog built by the latest click; each button handler dismisses it and
			// clears it to null.
			private YinyuetaiDialog mUnReleaseDialog;

			@Override
			public void onClick(View v) {

				IntentServiceAgent.onMobclickEvent("Playlist_SelfCreate_View", "悦单发布按钮点击次数"); // 列表列表悦单发布点击次数
				if (!Utils.isNetValid()) {
					Helper.DisplayNoNetToast(context);
				} else {
					// A playlist with no videos cannot be published. The dialog's second button
					// sends the user to the editor instead of publishing.
					if (playList.get(position).getVideoCount() == 0) {

						mUnReleaseDialog = new YinyuetaiDialog(context, R.style.InputDialogStyle, context
								.getResources().getString(R.string.publish_myyuelist_dialog_title), 0,
								"您的悦单不满足发布条件，需要添加MV", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										mUnReleaseDialog.dismiss();
										mUnReleaseDialog.cancel();
										mUnReleaseDialog = null;
									}
								}, R.drawable.dialog_cancel_selector, new View.OnClickListener() {
									@Override
									public void onClick(View v) {

										mUnReleaseDialog.dismiss();
										mUnReleaseDialog.cancel();
										mUnReleaseDialog = null;

										jumpToMyYueListEditActivity(position);

									}
								}, R.drawable.dialog_edit_mylist_selector, 0);

						if (!mUnReleaseDialog.isShowing()) {
							mUnReleaseDialog.show();
						}
						mUnReleaseDialog.setCanceledOnTouchOutside(false);

					} else {

						mUnReleaseDialog = new YinyuetaiDialog(context, R.style.InputDialogStyle, context
								.getResources().getString(R.string.publish_myyuelist_dialog_title), 0,
								"悦单发布后可以在悦单频道最新模块出现，其他悦友都能看到。发布悦单需要100积分，确认发布吗？",
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										mUnReleaseDialog.dismiss();
										mUnReleaseDialog.cancel();
										mUnReleaseDialog = null;
									}
								}, R.drawable.dialog_cancel_selector, new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										mUnReleaseDialog.dismiss();
										mUnReleaseDialog.cancel();
										mUnReleaseDialog = null;
										// Integer.valueOf requires the id to be a decimal integer
										// string, or it throws NumberFormatException before the
										// activity is called.
										context.PublisMyYueList(Integer.valueOf(playList.get(position).getId()));
									}
								}, R.drawable.dialog_commit_selector, 0);

						if (!mUnReleaseDialog.isShowing()) {
							mUnReleaseDialog.show();
						}
						mUnReleaseDialog.setCanceledOnTouchOutside(false);
					}
				}
			}

		});
		// The visibility is set on both branches because recycled rows may carry the other mode's
		// state.
		if (isType()) {
			holder.mIcon.setVisibility(View.GONE);
			holder.editRelativeLayout.setVisibility(View.VISIBLE);

		} else {
			holder.mIcon.setVisibility(View.VISIBLE);
			holder.editRelativeLayout.setVisibility(View.GONE);
		}
		// The title is parsed as HTML, so entities and tags in it are rendered, not shown
		// literally.
		holder.titleText.setText(Html.fromHtml(entity.getTitle()));
		holder.myyue_list_integral_tv.setText(entity.getIntegral());
		// 排名为0时显示无
		if ("0".equals(entity.getRank())) {
			holder.myyue_list_rank.setText("无");
		} else {
			holder.myyue_list_rank.setText(entity.getRank());
		}
		// Appending "" turns the count into text, so setText(CharSequence) is used and the int is
		// not treated as a resource id.
		holder.numberText.setText(entity.getVideoCount() + "");

		FileController.getInstance().loadImage(holder.mYueIcon, entity.getPlayListPic(), 5);

		// The listener is replaced before setChecked below, so any callback that setChecked fires
		// refers to this row. Because the new state matches list membership, that callback adds or
		// removes nothing. For example, a recycled row for id "7" already in the list becomes
		// checked and contains("7") skips the add.
		holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				String id = playList.get(position).getId();

				// 当开关打开时
				if (isChecked) {
					// 先判断该list里是否包含着id
					if (!list.contains(id)) {
						// 没有 写入
						list.add(id);
					}

				}
				// 当开关关闭时
				else {
					// 不为空且包含id时
					if (list.size() != 0 && list.contains(id)) {
						// 移除
						list.remove(list.indexOf(id));
					}
				}

			}
		});
		// Checked state comes only from the id list, not from the reused view, so a recycled row
		// never shows a previous item's tick.
		holder.mCheckBox.setChecked(list.contains(entity.getId()));
		return convertView;
	}

	/**
	 * Opens the editor with the playlist's fields and its row index. FLAG_ACTIVITY_NEW_TASK is
	 * added alongside the activity context.
	 */
	private void jumpToMyYueListEditActivity(int position) {

		Intent mIntent = new Intent();
		YplayListEntity entity = playList.get(position);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mIntent.setClass(context, MyYueListEditActivity.class);
		mIntent.putExtra("YueTitle", entity.getTitle());
		mIntent.putExtra("YueDescription", entity.getDescription());
		mIntent.putExtra("YuePic", entity.getThumbnailPic());
		mIntent.putExtra("YueCount", entity.getVideoCount());
		mIntent.putExtra("YueId", entity.getId());// 传递悦单的id
		mIntent.putExtra("YuePosition", position); // 传递索引
		context.startActivity(mIntent);
	}

	/**
	 * Caches the row's child views in the row's tag so findViewById runs only once per inflated
	 * row.
	 */
	private static class ViewHolder {
		public ImageView mIcon;
		public TextView titleText;
		public TextView numberText;
		public CheckBox mCheckBox;
		public ImageView mYueIcon;
		public TextView myyue_list_integral_tv;
		public TextView myyue_list_rank;
		public TextView myyue_list_edit;
		public TextView myyue_list_release;
		public RelativeLayout editRelativeLayout;
	}

}
