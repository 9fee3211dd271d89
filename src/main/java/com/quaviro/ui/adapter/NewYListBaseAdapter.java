/*
 * Binds a list of YplayListEntity playlists into rows, each with a square cover sized from the
 * screen width, the creator's avatar and name, a title, a video count and a score. Row backgrounds
 * alternate between two shades. The `type` flag picks the row's behaviour on each bind. When it is
 * false, tapping the cover reports an ad click and then either opens VideoPlayerDetailActivity at
 * once or first shows one of the two dialogs handed in, chosen by Helper checks. When it is true,
 * the cover click is removed and a checkbox is shown. Checked ids live in the shared `list`, which
 * each bind reads to restore the checkbox, so selections survive row recycling.
 */
package com.quaviro.ui.adapter;

import android.content.Context;
import android.content.Intent;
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

import com.quaviro.YytApplication;
import com.quaviro.controller.FileController;
import com.quaviro.controller.PlayerController;
import com.quaviro.data.YplayListEntity;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.ui.FreeFlowWebViewActivity;
import com.quaviro.ui.R;
import com.quaviro.utils.Config;
import com.quaviro.utils.Helper;
import com.quaviro.utils.LogUtil;
import com.quaviro.videoplayer.VideoPlayerDetailActivity;
import com.quaviro.widget.YinyuetaiDialog;
import com.quaviro.widget.YinyuetaiFreeFlowDialog;

import java.util.ArrayList;
import java.util.List;

public class NewYListBaseAdapter extends BaseAdapter{

	private Context context;
	private YinyuetaiDialog mNetWarnDialog;
	private YinyuetaiFreeFlowDialog mFreeFlowDialog;
	
	
	/**
	 * True puts rows in edit mode (checkbox shown, cover click removed); false makes the cover
	 * start playback. It is read on every bind, so a new value only shows on rows bound after the
	 * change.
	 */
	private boolean type;
	private boolean allSelect;
	private String typeName;
	
	/**
	 * Ids of the checked playlists. Checkbox listeners add and remove ids here, and getView reads
	 * it to restore each row's checked state.
	 */
	private List<String> list = new ArrayList<String>();
	
	private double mScreenWidth;
	private double viewWidth;
	private double viewHeight;
	
	private List<YplayListEntity> yplList = new ArrayList<YplayListEntity>();
	
	public NewYListBaseAdapter(Context context, YinyuetaiDialog netWarnDialog,
			YinyuetaiFreeFlowDialog freeFlowDialog, boolean type,
			boolean allSelect, List<YplayListEntity> yplList, int screenWidth,
			String typeName) {
		super();
		this.context = context;
		this.mNetWarnDialog = netWarnDialog;
		this.mFreeFlowDialog = freeFlowDialog;
		this.type = type;
		this.allSelect = allSelect;
		this.typeName = typeName;
		// A null list keeps the empty ArrayList, so getCount returns 0 instead of failing.
		if (yplList != null) {
			this.yplList = yplList;
		}
		this.mScreenWidth = screenWidth;
		// Width is 260/640 of the screen, and height equals width so the cover is square. For
		// example, a 720 px screen gives 292.5, which becomes 292 when cast at layout time.
		viewWidth = mScreenWidth * 260 / 640;
		viewHeight = viewWidth;
	}

	/**
	 * Same as the main constructor with a null typeName.
	 */
	public NewYListBaseAdapter(Context context, YinyuetaiDialog netWarnDialog,
			YinyuetaiFreeFlowDialog freeFlowDialog, boolean type,
			boolean allSelect, List<YplayListEntity> yplList, int screenWidth) {
		this(context,netWarnDialog,freeFlowDialog,type,allSelect,yplList,screenWidth,null);
	}

	@Override
	public int getCount() {
		return yplList.size();
	}
	
	public List<YplayListEntity> getYplList() {
		return yplList;
	}

	public void setYplList(List<YplayListEntity> yplList) {
		// Null is ignored and the previous list stays in place.
		if (yplList != null) {
			this.yplList = yplList;
		}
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

	/**
	 * The listeners read the field when they fire, not a captured copy, so a replaced list is used
	 * by later clicks on rows already bound.
	 */
	public void setList(List<String> list) {
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		final YplayListEntity finalyEntity;
		
		// Views that never change per row are looked up once here and cached in the holder; a
		// recycled row gets them back from its tag.
		if(convertView == null){
			
			holder = new ViewHolder();
			convertView = LayoutInflater.from(YytApplication.getApplication()).inflate(R.layout.new_yue_list_item, null);
			
			
			//设置试图布局大小
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)viewWidth,(int)viewHeight);
			
			holder.itemImage = (FrameLayout)convertView.findViewById(R.id.mvlist_item_pic_frame);
			holder.itemImage.setLayoutParams(lp);
			
			holder.picImage = (ImageView) convertView.findViewById(R.id.iv_yue_item_videoImg);
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_yue_item_avatar);
			holder.mCheckBox = (CheckBox)convertView.findViewById(R.id.collection_ylist_edit_list_checkBox1);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Unlike the fields cached at inflate time, itemMain is looked up again on every bind.
		holder.itemMain = (LinearLayout)convertView.findViewById(R.id.item_main);
		// Odd positions get #f3f3f8 and even ones #f8f8f8, so position 3 is the darker shade and
		// position 4 the lighter one.
		if(position%2==1){
			holder.itemMain.setBackgroundColor(Color.parseColor("#f3f3f8"));
		}else{
			holder.itemMain.setBackgroundColor(Color.parseColor("#f8f8f8"));
		}
		// Held in a final local so the listeners created below act on this row's playlist, even
		// when the view is later recycled for another position.
		finalyEntity = yplList.get(position);
		
		// The impression event (kind 0) fires on every bind, so a row scrolled back into view
		// reports again.
		final String traceUrl = finalyEntity.getTraceUrl();
		
		//展现的曝光广告
		IntentServiceAgent.onAdEvent(context,traceUrl,0);
		LogUtil.e("linxiang", "悦单编辑：" + type);
		
		//非编辑状态下点击后播放悦单
		if (type) {
			
			// Clearing matters on recycled views, which may still carry a play listener from an
			// earlier non-edit bind.
			holder.picImage.setOnClickListener(null);
			
		} else {
			holder.picImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					final String clickUrls = finalyEntity.getClickUrl();
					final String playUrl = finalyEntity.getPlayUrl();
					final String title = finalyEntity.getTitle();
					
					//点击的广告
					IntentServiceAgent.onAdEvent(context,clickUrls,1);
					// If no reminder is needed, playback starts directly. Otherwise there are
					// three cases: a non-free Unicom or Telecom user gets the free-flow dialog, a
					// free user gets the network warning with carrier-specific text, and anyone
					// else gets the network warning with no new text set.
					if (Helper.isNeedRemind()) {
						if (!Helper.isFreeUser() && Helper.isUnicomOrTelecom()) { //未开通免流量的联通或电信用户

							IntentServiceAgent.onMobclickEvent("Order_Prompt",
									"\u64ad\u653e\u8ba2\u8d2d\u63d0\u793a\u7684\u63d0\u9192\u6570");
							// The guide text depends on Helper.isTelecom.
							mFreeFlowDialog.setContent(context.getResources()
									.getString(
											Helper.isTelecom() ? R.string.yyt_freeflow_dialog_guide_paly_telecom
													: R.string.yyt_freeflow_dialog_guide_paly));
							mFreeFlowDialog
									.setMyOnclickListener(new YinyuetaiFreeFlowDialog.ProcessFreeFlowListener() {

										@Override
										public void processRightListener() {
											// The right button opens the free-flow web page and
											// logs two events.
											Intent intent = new Intent();
											intent.setClass(
													context,
													FreeFlowWebViewActivity.class);
											context.startActivity(intent);

											IntentServiceAgent
													.onMobclickEvent(
															"MVDetails_Flow_Remind",
															"MV\u8be6\u60c5\u9875_\u514d_\u6309\u94ae\u70b9\u51fb\u6b21\u6570");

											IntentServiceAgent
													.onMobclickEvent(
															"Order_Prompt",
															"\u64ad\u653e\u8ba2\u8d2d\u63d0\u793a\u7684\u6211\u8981\u514d\u6d41\u91cf\u7684\u7684\u70b9\u51fb\u6b21\u6570");
										}

										@Override
										public void processLeftListener() {
										  //设置该视频为当前播放视频
											 PlayerController.getInstance().setYuePlay(finalyEntity);
											Intent intent = new Intent();
											intent.putExtra("yplId", finalyEntity.getId());
											intent.putExtra("title", title);
											intent.putExtra("playUrl", playUrl);
											intent.putExtra("enterFullPlay", true);
											intent.setClass(context, VideoPlayerDetailActivity.class);
											
											context.startActivity(intent);
										}

										@Override
										public void processCenterListener() {
										}
									});
							mFreeFlowDialog.show();

						}else if(Helper.isFreeUser()){ 
							// Text here is chosen by Config.isTelecomCarrier; the right button
							// only dismisses.
							mNetWarnDialog.setContent(context.getResources().getString(Config.isTelecomCarrier()?R.string.yyt_freeflow_dialog_playvideotext_telecom:R.string.yyt_freeflow_dialog_playvideotext));
							mNetWarnDialog.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener() {
								
								@Override
								public void processRightListener() {
									mNetWarnDialog.dismiss();
								}
								
								@Override
								public void processLeftListener() {
									//设置该视频为当前播放视频
									 PlayerController.getInstance().setYuePlay(finalyEntity);
									Intent intent = new Intent();
									intent.putExtra("yplId", finalyEntity.getId());
									intent.putExtra("title", title);
									intent.putExtra("playUrl", playUrl);
									intent.putExtra("enterFullPlay", true);
									intent.putExtra("playUrl", playUrl);
									intent.setClass(context, VideoPlayerDetailActivity.class);
									
									context.startActivity(intent);
								}
							});
							mNetWarnDialog.show();
						} else { //其他情况：弹出播放确认框
							// setContent is not called in this branch, so the dialog shows
							// whatever text it already holds.
							mNetWarnDialog.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener() {

								@Override
								public void processRightListener() {
								}
								
								@Override
								public void processLeftListener() {
									//设置该视频为当前播放视频
									 PlayerController.getInstance().setYuePlay(finalyEntity);
									Intent intent = new Intent();
									intent.putExtra("yplId", finalyEntity.getId());
									intent.putExtra("title", title);
									intent.putExtra("playUrl", playUrl);
									intent.putExtra("enterFullPlay", true);
									intent.putExtra("playUrl", playUrl);
									intent.setClass(context, VideoPlayerDetailActivity.class);
									
									context.startActivity(intent);
								}
							});
							mNetWarnDialog.show();
						}
						
					}else {
					 //设置该视频为当前播放视频
						 PlayerController.getInstance().setYuePlay(finalyEntity);
						 Intent intent = new Intent();
						 intent.putExtra("yplId", finalyEntity.getId());
						 intent.putExtra("title", title);
						 intent.putExtra("playUrl", playUrl);
						 intent.putExtra("enterFullPlay", true);
						 intent.putExtra("playUrl", playUrl);
							intent.setClass(context, VideoPlayerDetailActivity.class);
							
						 context.startActivity(intent);
					}
						
				}
			});
			
			
		}
		
		// These text views are found again on every bind instead of being cached in the holder.
		holder.titleText = (TextView) convertView.findViewById(R.id.tv_yue_item_title);
		 holder.authorText = (TextView) convertView.findViewById(R.id.tv_yue_item_author);
		 holder.countText = (TextView) convertView.findViewById(R.id.ylist_item_number);
		 holder.scoreText = (TextView) convertView.findViewById(R.id.ylist_item_score);
		 
		 //加载图片
		 FileController.getInstance().loadImage(holder.picImage, finalyEntity.getPlayListBigPic(), 17);
		 // The creator may be null. Avatar and author are set when it is present and cleared otherwise.
		 if(finalyEntity.getCreator() != null){
		 	FileController.getInstance().loadImage(holder.avatar, finalyEntity.getCreator().getSmallAvatar(), 13);
		 	holder.authorText.setText(finalyEntity.getCreator().getNickName());
		 }else{
		 	holder.avatar.setImageDrawable(null);
		 	holder.authorText.setText("");
		 }
		 
		 // Numbers are turned into strings first, because TextView.setText(int) would treat them
		 // as string resource ids.
		 holder.titleText.setText(finalyEntity.getTitle());
		 holder.countText.setText(finalyEntity.getVideoCount()+"");
		 holder.scoreText.setText(finalyEntity.getIntegral()+"");
		 if (isType()) {
			holder.mCheckBox.setVisibility(View.VISIBLE);
			
		} else {
			holder.mCheckBox.setVisibility(View.GONE);
		}
		 
		// The listener is attached before setChecked below on purpose. setChecked fires the
		// current listener when the state changes; if a recycled view still held the previous
		// row's listener, restoring the state would add or remove that other row's id.
		holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					
					// The contains check keeps each id in the list at most once.
					if (!list.contains(finalyEntity.getId())) 
					list.add(finalyEntity.getId());
				} else {
					
					if (list.size()==0) return;
					
					// Because adds avoid duplicates, removing the one index found clears the id
					// completely.
					if (list.contains(finalyEntity.getId())) 
					list.remove(list.indexOf(finalyEntity.getId()));
				}
				
			}
		});
		
		holder.mCheckBox.setChecked(list.contains(finalyEntity.getId()));
		
		return convertView;
	}
	
	/**
	 * avatar, picImage, itemImage and mCheckBox are filled once at inflate time; the other fields
	 * are reassigned on each bind.
	 */
	private static class ViewHolder{
		ImageView avatar;  //头像
		ImageView picImage;  //显示悦单封面图片
		FrameLayout itemImage;
		TextView titleText;
 		LinearLayout itemMain;
		TextView authorText;
		TextView countText;
		TextView scoreText;
		CheckBox mCheckBox;
	}

}
