/*
 * Binds a list of MV download records to list rows, showing each row's title, thumbnail, quality
 * badge, progress and the controls that fit its load status. getView inflates or recycles a row,
 * keeps its views in a ViewHolder and hands off to updateViewHolder, which fills the row and calls
 * setViewVisiable to pick the visible widgets by status. Pause and wait clicks change the download
 * through VideoDownHelper, set the entry's status to 2 and redraw only that row through
 * updateProgressBar. While the type flag is true, rows show checkboxes whose ids collect in list,
 * and the click handlers do nothing.
 */
package com.quaviro.ui.adapter;

import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.controller.FileController;
import com.quaviro.data.VideoEntity;
import com.quaviro.database.DatabaseManager;
import com.quaviro.task.entity.DownloadMvEntity;
import com.quaviro.helper.OperatorHelper;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.VideoDownHelper;
import com.quaviro.ui.MvDownloadActivity;
import com.quaviro.ui.R;
import com.quaviro.ui.popup.ItemOperatorPopup;
import com.quaviro.utils.Helper;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.Utils;
import com.quaviro.widget.YinyuetaiDialog;
import com.quaviro.widget.YinyuetaiFreeFlowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the list it is given by reference and changes it in place, so callers holding the same
 * list see adds, removes and status updates.
 */
public class MvDownloadAdapter extends BaseAdapter {
	private static final String							TAG	= "MvDownloadAdapter";
	/**
	 * Only stored and returned here; nothing in this adapter reads it.
	 */
	private boolean										allSelect;
	/**
	 * Edit mode flag: when true each row shows its checkbox, and the pause, wait and add-to-list
	 * handlers skip their work.
	 */
	private boolean										type;
	private MvDownloadActivity							context;
	private List<DownloadMvEntity>						videoList;
	/**
	 * Ids of checked rows, kept as decimal strings because the checkbox tag is a String rather
	 * than the Long id.
	 */
	private List<String>								list						= new ArrayList<String>();
	private double										viewWidth;
	private double										viewHeight;
	/**
	 * Scratch value shared by updateViewHolder and updateProgressBar; each call overwrites it, so
	 * it only holds the status of the row being drawn.
	 */
	private int											status;
	private YinyuetaiDialog								mNetWarnDialog;
	private YinyuetaiFreeFlowDialog						mFreeFlowDialog;
	private OperatorHelper								mHelper;
	private ITaskListener								mListener;
	private double										mScreenWidth;
	private ItemOperatorPopup							mItemOperPopup;
	private Handler										mHandler;
	/**
	 * Together with mPos, decides which single row shows its operation bar; nothing in this
	 * adapter sets either field.
	 */
	private boolean										isOpen;
	/**
	 * -1 matches no position, so no operation bar is open at first.
	 */
	private int											mPos	= -1;

	public MvDownloadAdapter(MvDownloadActivity context, boolean type, boolean allSelect, List<DownloadMvEntity> videoList, int screenWidth, OperatorHelper helper,
			ITaskListener listenter) {
		this.context = context;
		this.type = type;
		this.allSelect = allSelect;
		this.videoList = videoList;
		mScreenWidth = screenWidth;
		// Thumbnail frame is half the screen wide with a 280:156 aspect; for a 720 px screen,
		// width 360 and height 360*156/280 = 200.57, truncated to 200 in getView.
		viewWidth = mScreenWidth * 320 / 640;
		viewHeight = viewWidth * 156 / 280;
		mHelper = helper;
		mListener = listenter;
		mHandler = new Handler();
	}

	@Override
	public int getCount() {
		return videoList.size();
	}

	public List<DownloadMvEntity> getVideoList() {
		return videoList;
	}

	public void setVideoList(List<DownloadMvEntity> videoList) {
		this.videoList = videoList;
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

	/**
	 * Keys the selection by the String tag updateViewHolder puts on the checkbox; checking adds
	 * the id once, and unchecking an id not in list changes nothing.
	 */
	CompoundButton.OnCheckedChangeListener	onChangeListener	= new CompoundButton.OnCheckedChangeListener() {
																	@Override
																	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
																		String mvId = (String) buttonView.getTag();
																		if (isChecked) {
																			if (!list.contains(mvId)) {
																				list.add(mvId);
																			}
																		} else {
																			if (list.size() != 0) {
																				if (list.contains(mvId)) {
																					list.remove(mvId);
																				}
																			}
																		}
																	}
																};

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LogUtil.i(TAG, "getView:" + position);

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.download_mv_list_item, null);
			// Applied only to freshly inflated rows; recycled rows keep the size they already
			// have.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) viewWidth, (int) viewHeight);
			holder.itemImage = (FrameLayout) convertView.findViewById(R.id.mvlist_item_pic_frame);
			holder.itemImage.setLayoutParams(lp);
			holder.mOperation = (LinearLayout) convertView.findViewById(R.id.ll_operation);
			holder.collect = (ImageView) convertView.findViewById(R.id.operate_collect);
			holder.share = (ImageView) convertView.findViewById(R.id.operate_share);
			holder.addyue = (ImageView) convertView.findViewById(R.id.operate_addyue);
			holder.hdIconImage = (ImageView) convertView.findViewById(R.id.download_mv_item_hdicon);
			holder.titleText = (TextView) convertView.findViewById(R.id.download_mv_item_title);
			holder.artistText = (TextView) convertView.findViewById(R.id.download_mv_item_artistName);
			holder.speedText = (TextView) convertView.findViewById(R.id.download_mv_item_speed);
			holder.autoPauseText = (TextView) convertView.findViewById(R.id.download_mv_auto_pause);
			holder.picImage = (ImageView) convertView.findViewById(R.id.download_mv_item_videoImg);
			holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.download_mv_edit_list_checkBox1);

			holder.picAddToYList = (ImageView) convertView.findViewById(R.id.download_mv_addto_ylist_image);
			holder.progressText = (TextView) convertView.findViewById(R.id.download_mv_item_progress);
			holder.mProgressBar = (ProgressBar) convertView.findViewById(R.id.download_list_item_downloadbar);
			holder.startBtn = (Button) convertView.findViewById(R.id.download_item_loadstatus_run);
			holder.pauseBtn = (Button) convertView.findViewById(R.id.download_item_loadstatus_pause);
			holder.waitBtn = (Button) convertView.findViewById(R.id.download_item_loadstatus_wait);
			holder.itemMain = (RelativeLayout) convertView.findViewById(R.id.item_main);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Clears the recycled thumbnail so the previous row's picture does not stay visible
			// while loadImage fetches the new one.
			holder.picImage.setImageBitmap(null);
		}
		// The id is kept on the holder so click handlers can find the entity later with getIndex,
		// since positions shift when items are added or removed.
		holder.mvId = videoList.get(position).getId();
		updateViewHolder(holder, position);
		return convertView;
	}

	/**
	 * Views of one row plus the id of the entity it last showed; stored as the row's tag and as
	 * the tag of its buttons.
	 */
	public static class ViewHolder {
		public Long		mvId;
		public ImageView	picImage;
		FrameLayout			itemImage;
		RelativeLayout		itemMain;
		public ImageView	bgImage;
		public TextView	titleText;
		public TextView	artistText;
		public TextView	speedText;
		public TextView	autoPauseText;
		public ImageView	hdIconImage;
		public ImageView	picAddToYList;
		public ImageView	collect;
		public ImageView	share;
		public ImageView	addyue;
		public TextView	progressText;
		public Button		startBtn;
		public Button		pauseBtn;
		public Button		waitBtn;
		public ProgressBar	mProgressBar;
		public CheckBox	mCheckBox;
		private LinearLayout mOperation;
	}

	/**
	 * Builds the VideoEntity the item popup needs; description and playlist picture reuse the
	 * artist name and thumbnail.
	 */
	private VideoEntity changeVideoEntity(DownloadMvEntity entity) {
		VideoEntity videoEntity = new VideoEntity();
		// For example id 12341 becomes "1234"; the dropped digit is the one updateViewHolder reads
		// with % 10 to pick the quality badge.
		String string = String.valueOf(entity.getId());
		//去掉 id 末尾的一位
		videoEntity.setId(string.substring(0, string.length() - 1));
		videoEntity.setUrl(entity.getUrl());
		videoEntity.setTitle(entity.getTitle());
		videoEntity.setArtistName(entity.getArtistName());
		videoEntity.setDescription(entity.getArtistName());
		videoEntity.setThumbnailPic(entity.getThumbnailPic());
		videoEntity.setPlayListPic(entity.getThumbnailPic());
		return videoEntity;
	}

	// 当有更新项后，返回第一个更新项的索引
	public int getUpdateItemDataIndex(DownloadMvEntity entity) {
		// Stays -1 when the entity or the list is null, or when no element matches.
		int index = -1;
		if (entity != null && videoList != null) {
			// Matching uses DownloadMvEntity's equals, so the incoming object need not be the same
			// instance as the list element.
			index = videoList.indexOf(entity);	
			if (index >= 0) {
				// Only the progress fields are copied onto the list's element; the caller must
				// redraw the row to show them.
				videoList.get(index).setCurPos(entity.getCurPos());
				videoList.get(index).setVideoSize(entity.getVideoSize());
				videoList.get(index).setMSpeed(entity.getMSpeed());
				videoList.get(index).setLoadStatus(entity.getLoadStatus());
			}
		}
		return index;
	}

	/**
	 * Removes the first element equal to entity and redraws; with a null list nothing happens.
	 */
	public void removeItem(DownloadMvEntity entity){
		if (videoList != null) {
			videoList.remove(entity);
			notifyDataSetChanged();
		}
	}
	
	public void addItem(DownloadMvEntity entity){
		if (videoList == null) {
			videoList = new ArrayList<DownloadMvEntity>();
		}
		// New downloads go to the top, shifting every later position by one.
		videoList.add(0, entity);
		notifyDataSetChanged();
	}
	
	/**
	 * Linear scan comparing Long values with compareTo, so boxed ids match by value rather than
	 * identity; returns -1 when the list is null, empty or has no match.
	 */
	public int getIndex(Long mvId){
		if (videoList != null && videoList.size() > 0) {
			int i=0;
			for (DownloadMvEntity data : videoList) {
				if (data.getId().compareTo(mvId)== 0) {
					return i;
				}
				i++;
			}
		} 
		return -1;
	}
	
	/**
	 * Redraws speed, progress and status widgets of a row already bound, using the same rules as
	 * updateViewHolder, without rebinding title, image or checkbox.
	 */
	public void updateProgressBar(ViewHolder holder,int position){
		if (videoList.get(position).getMSpeed() != null) {
			holder.speedText.setText(String.format("%d kb/s", videoList.get(position).getMSpeed()));
		} else {
			holder.speedText.setText("");
		}
		status = videoList.get(position).getLoadStatus();

		long cur = videoList.get(position).getCurPos();
		long max = videoList.get(position).getVideoSize();
		// An unknown or zero size shows 0% instead of dividing by zero; with size known, 512 of
		// 2048 bytes gives 100*512/2048 = 25%.
		if (max <= 0) {
			max = 100;
			cur = 0;
		}
		holder.progressText.setText(new StringBuilder().append((int) (100 * cur / max)).append("%").toString());
		holder.mProgressBar.setMax((int) max);
		holder.mProgressBar.setProgress((int) cur);
		// With no download task running, a row still at status 0 or 1 cannot be progressing, so it
		// is saved as 2 in the database and drawn as paused.
		if (!VideoDownHelper.taskRunning() && (status == 1 || status == 0)) {
			DownloadMvEntity video = DatabaseManager.getInstance().getDownVideo(videoList.get(position).getId());
			video.setLoadStatus(2);
			DatabaseManager.getInstance().updateDownProgress(video);
			LogUtil.i(TAG, videoList.get(position).getId() + "--init pause:--" + videoList.get(position).getTitle());
			status = 2;
		}
		// Runs after the speed text is set, because statuses 2, 4, 5 and 6 replace it with the
		// pause string.
		setViewVisiable(holder, status);
	}

	/**
	 * Fully binds one row; position must be a valid index into videoList.
	 */
	public void updateViewHolder(ViewHolder holder, int position) {		
		if (holder != null && position >= 0) {
			final DownloadMvEntity finalyEntity = videoList.get(position);

			// The last digit of the id picks the badge: 1 shows the hd drawable, 2 the uhd one,
			// any other digit hides it, so 12342 shows the uhd badge.
			if (finalyEntity.getId() % 10 == 1) {
				holder.hdIconImage.setVisibility(View.VISIBLE);
				holder.hdIconImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.down_mvimage_hdicon));
			} else if (finalyEntity.getId() % 10 == 2) {
				holder.hdIconImage.setVisibility(View.VISIBLE);
				holder.hdIconImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.down_mvimage_uhdicon));
			} else {
				holder.hdIconImage.setVisibility(View.GONE);
			}
			holder.titleText.setText(finalyEntity.getTitle());
			holder.artistText.setText(finalyEntity.getArtistName());
			if (finalyEntity.getMSpeed() != null) {
				holder.speedText.setText(String.format("%d kb/s", finalyEntity.getMSpeed()));
			} else {
				holder.speedText.setText("");
			}
			LogUtil.i(finalyEntity.getThumbnailPic());
			FileController.getInstance().loadImage(holder.picImage, finalyEntity.getThumbnailPic(), 12);
			// Tag and listener are set before setChecked so the callback fired on a recycled row
			// works on this row's id; since the checked value comes from list, that callback
			// leaves list unchanged.
			holder.mCheckBox.setTag(finalyEntity.getId() + "");
			holder.mCheckBox.setOnCheckedChangeListener(onChangeListener);
			holder.mCheckBox.setChecked(list.contains(finalyEntity.getId() + ""));

			long cur = finalyEntity.getCurPos();
			long max = finalyEntity.getVideoSize();
			if (max <= 0) {
				max = 100;
				cur = 0;
			}
			holder.progressText.setText(String.format("%d%%", (int) (100 * cur / max)));
			holder.mProgressBar.setMax((int) max);
			holder.mProgressBar.setProgress((int) cur);
			// Buttons carry the holder so onClickListener can read mvId without relying on the row
			// position.
			holder.startBtn.setTag(holder);
			holder.pauseBtn.setTag(holder);
			holder.waitBtn.setTag(holder);
			holder.pauseBtn.setOnClickListener(onClickListener);
			holder.waitBtn.setOnClickListener(onClickListener);
			// Odd and even positions get alternating background colours.
			if (position % 2 == 1) {
				holder.itemMain.setBackgroundColor(Color.parseColor("#f3f3f8"));
			} else {
				holder.itemMain.setBackgroundColor(Color.parseColor("#f8f8f8"));
			}

			// Same auto-pause rule as in updateProgressBar, applied when a row is first bound.
			status = finalyEntity.getLoadStatus();
			if (!VideoDownHelper.taskRunning() && (status == 1 || status == 0)) {
				DownloadMvEntity video = DatabaseManager.getInstance().getDownVideo(finalyEntity.getId());
				video.setLoadStatus(2);
				DatabaseManager.getInstance().updateDownProgress(video);
				LogUtil.i(TAG, finalyEntity.getId() + "--init pause:--" + finalyEntity.getTitle());
				status = 2;
			}
			setViewVisiable(holder, status);

			if (isType()) {
				holder.mCheckBox.setVisibility(View.VISIBLE);
			} else {
				holder.mCheckBox.setVisibility(View.GONE);
			}
			if (!isType()) {
				// 歌单添加按钮
				if (holder.picAddToYList.getVisibility() == View.VISIBLE) {
					holder.picAddToYList.setVisibility(View.VISIBLE);
				} else {
					holder.picAddToYList.setVisibility(View.GONE);
				}
				// 开始下载按钮
				if (holder.startBtn.getVisibility() == View.VISIBLE) {
					holder.startBtn.setVisibility(View.VISIBLE);
				} else {
					holder.startBtn.setVisibility(View.GONE);
				}
				// 暂停下载按钮
				if (holder.pauseBtn.getVisibility() == View.VISIBLE) {
					holder.pauseBtn.setVisibility(View.VISIBLE);
				} else {
					holder.pauseBtn.setVisibility(View.GONE);
				}
				holder.picAddToYList.setTag(holder);
				holder.picAddToYList.setOnClickListener(onClickListener);
				// Only the row at mPos shows the operation bar while isOpen is true, and its
				// download entry is hidden.
				if (mPos == position && isOpen) {
					holder.mOperation.setVisibility(View.VISIBLE);
					holder.mOperation.findViewById(R.id.operate_download).setVisibility(View.GONE);
				} else {
					holder.mOperation.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Maps a load status to the set of visible widgets; an unlisted status changes nothing,
	 * leaving whatever the recycled row showed.
	 */
	private void setViewVisiable(ViewHolder holder, int status) {
		switch (status) {
		// Statuses 2 and 6 show progress, the pause string and the start button.
		case 2:
		case 6:
			holder.autoPauseText.setVisibility(View.GONE);
			holder.artistText.setVisibility(View.GONE);
			holder.speedText.setText(context.getResources().getString(R.string.mvdownload_pause_text));
			holder.speedText.setVisibility(View.VISIBLE);
			holder.progressText.setVisibility(View.VISIBLE);
			holder.mProgressBar.setVisibility(View.VISIBLE);
			holder.picAddToYList.setVisibility(View.GONE);
			holder.startBtn.setVisibility(View.VISIBLE);
			holder.pauseBtn.setVisibility(View.GONE);
			holder.waitBtn.setVisibility(View.GONE);
			holder.picImage.setEnabled(false);
			break;
		// Status 1 shows live speed, progress and the pause button.
		case 1:
			holder.autoPauseText.setVisibility(View.GONE);
			holder.artistText.setVisibility(View.GONE);
			holder.speedText.setVisibility(View.VISIBLE);
			holder.progressText.setVisibility(View.VISIBLE);
			holder.mProgressBar.setVisibility(View.VISIBLE);
			holder.picAddToYList.setVisibility(View.GONE);
			holder.startBtn.setVisibility(View.GONE);
			holder.pauseBtn.setVisibility(View.VISIBLE);
			holder.waitBtn.setVisibility(View.GONE);
			holder.picImage.setEnabled(false);
			break;
		// Status 0 hides all progress and shows only the wait button, with the picture enabled.
		case 0:
			holder.autoPauseText.setVisibility(View.GONE);
			holder.artistText.setVisibility(View.GONE);
			holder.speedText.setVisibility(View.GONE);
			holder.progressText.setVisibility(View.GONE);
			holder.mProgressBar.setVisibility(View.GONE);
			holder.picAddToYList.setVisibility(View.GONE);
			holder.startBtn.setVisibility(View.GONE);
			holder.pauseBtn.setVisibility(View.GONE);
			holder.waitBtn.setVisibility(View.VISIBLE);
			holder.picImage.setEnabled(true);
			break;
		// Status 3 hides progress and shows the artist and the add-to-list button, with the
		// picture enabled.
		case 3:
			holder.autoPauseText.setVisibility(View.GONE);
			holder.artistText.setVisibility(View.VISIBLE);
			holder.speedText.setVisibility(View.GONE);
			holder.progressText.setVisibility(View.GONE);
			holder.mProgressBar.setVisibility(View.GONE);
			holder.picAddToYList.setVisibility(View.VISIBLE);
			holder.startBtn.setVisibility(View.GONE);
			holder.pauseBtn.setVisibility(View.GONE);
			holder.waitBtn.setVisibility(View.GONE);
			holder.picImage.setEnabled(true);
			break;
		// Statuses 4 and 5 show a reason message and the start button; INVISIBLE keeps the bar's
		// space in the layout while hiding it.
		case 4:
			holder.autoPauseText.setVisibility(View.VISIBLE);
			holder.autoPauseText.setText("运营商网络，已自动暂停");
			holder.artistText.setVisibility(View.GONE);
			holder.speedText.setText(context.getResources().getString(R.string.mvdownload_pause_text));
			holder.speedText.setVisibility(View.VISIBLE);
			holder.progressText.setVisibility(View.VISIBLE);
			holder.mProgressBar.setVisibility(View.INVISIBLE);
			holder.picAddToYList.setVisibility(View.GONE);
			holder.startBtn.setVisibility(View.VISIBLE);
			holder.pauseBtn.setVisibility(View.GONE);
			holder.waitBtn.setVisibility(View.GONE);
			holder.picImage.setEnabled(false);
			break;
		case 5:
			holder.autoPauseText.setVisibility(View.VISIBLE);
			holder.autoPauseText.setText("网络异常，点击重试");
			holder.artistText.setVisibility(View.GONE);
			holder.speedText.setText(context.getResources().getString(R.string.mvdownload_pause_text));
			holder.speedText.setVisibility(View.VISIBLE);
			holder.progressText.setVisibility(View.VISIBLE);
			holder.mProgressBar.setVisibility(View.INVISIBLE);
			holder.picAddToYList.setVisibility(View.GONE);
			holder.startBtn.setVisibility(View.VISIBLE);
			holder.pauseBtn.setVisibility(View.GONE);
			holder.waitBtn.setVisibility(View.GONE);
			holder.picImage.setEnabled(false);
			break;
		default:
			break;
		}

	}

	/**
	 * One listener shared by every row; holder and index are overwritten on each click, so they
	 * only mean something within a single onClick.
	 */
	View.OnClickListener	onClickListener			= new View.OnClickListener() {
														ViewHolder	holder;
														int			index;

														@Override
														public void onClick(View v) {
															holder = (ViewHolder) v.getTag();

															switch (v.getId()) {
															case R.id.download_mv_addto_ylist_image:
																if (holder != null && !isType()) {
																	if (Utils.isNetValid(context)) {
																		// Looks the entity up by id rather than by position,
																		// since the list may have changed since the row was
																		// bound.
																		index = getIndex(holder.mvId);
																		if ((index >= 0) && (videoList != null) && (videoList.size() > index)) {
																			VideoEntity entity = changeVideoEntity(videoList.get(index));
																			mItemOperPopup = new ItemOperatorPopup(context, entity, mListener, mHelper);
																			mItemOperPopup.setmNeedGoneBtnIndex(0);
																			mItemOperPopup.ShowItemOperatorPopup(context.findViewById(R.id.mainlayout));
																		}
																	} else {
																		Helper.DisplayNoNetToast(context);
																	}
																}
																break;
															case R.id.download_item_loadstatus_pause:
																if (holder != null && !isType()) {
																	// Pauses the download, then marks the entity 2
																	// locally and redraws just this row instead of
																	// calling notifyDataSetChanged.
																	VideoDownHelper.pauseVideo(holder.mvId, context);
																	index = getIndex(holder.mvId);
																	if ((index >= 0) && (videoList != null) && (videoList.size() > index)) {
																		videoList.get(index).setLoadStatus(2);
																		updateProgressBar(holder, index);
																	}
																}
																break;
															case R.id.download_item_loadstatus_wait:
																if (holder != null && !isType()) {
																	// The wait button belongs to status 0;
																	// onlyChangetToPause is used here instead of
																	// pauseVideo, and the row is then drawn as status 2.
																	VideoDownHelper.onlyChangetToPause(holder.mvId);
																	index = getIndex(holder.mvId);
																	if ((index >= 0) && (videoList != null) && (videoList.size() > index)) {
																		videoList.get(index).setLoadStatus(2);
																		updateProgressBar(holder, index);
																	}
																}
																break;
															}
														}
													};
}
