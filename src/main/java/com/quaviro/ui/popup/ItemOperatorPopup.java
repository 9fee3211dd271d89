/*
 * Shows a bottom-anchored action popup for one VideoEntity, with four action buttons and a cancel
 * button. mFormWhere selects which analytics label each event carries, and mNeedGoneBtnIndex hides
 * one button and restyles a neighbour. Both are read only while the popup is built, so their
 * setters must be called before ShowItemOperatorPopup. Each action sends its event, passes its
 * index 0 to 3 to a shared OperatorHelperClick, then dismisses. While the popup is open the anchor
 * view is dimmed to half alpha, and dismissal restores it.
 */
package com.quaviro.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.PopupWindow;

import com.quaviro.data.VideoEntity;
import com.quaviro.helper.OperatorHelper;
import com.quaviro.helper.OperatorHelperClick;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.ITaskListener;
import com.quaviro.ui.R;
import com.quaviro.utils.UserUtils;

public class ItemOperatorPopup {

	private View mPopView;
	private Context mContext;
	private PopupWindow mPopWindow;
	private VideoEntity entity;
	private ITaskListener mListener;
	private OperatorHelper mHelper;
	/**
	 * The default of -1 matches no switch case, so all buttons stay visible; any value outside 0
	 * to 3 behaves the same.
	 */
	private int mNeedGoneBtnIndex = -1;//要隐藏的按钮：0下载，1收藏，2分享，3加入悦单
	/**
	 * Values other than 0 and 1 fall into the else branches, so 5 sends the same events as 2. On
	 * dismiss, though, only 1 or 2 resets the orientation, so 5 leaves it unchanged.
	 */
	private int mFormWhere = 0;//0代表消息来自播放MV列表点击，1代表该信息来自MV相关列表点击,2代表悦单详情页点击;
	/**
	 * Kept so that the delayed download chooser can anchor to the same view after this popup is
	 * gone.
	 */
	private View mainView;
	
	public ItemOperatorPopup(Context context,VideoEntity video_entity,ITaskListener task_listener,OperatorHelper operaterHelper){
		
		this.mContext = context;
		this.entity = video_entity;
		this.mListener = task_listener;
		this.mHelper = operaterHelper;
	}
	
	public int getmFormWhere() {
		return mFormWhere;
	}
	public void setmFormWhere(int mFormWhere) {
		this.mFormWhere = mFormWhere;
	}
	public int getmNeedGoneBtnIndex() {
		return mNeedGoneBtnIndex;
	}
	public void setmNeedGoneBtnIndex(int mNeedGoneBtnIndex) {
		this.mNeedGoneBtnIndex = mNeedGoneBtnIndex;
	}
	/**
	 * 显示三点操作PopuoWindow
	 * @param view
	 */
	public void ShowItemOperatorPopup(final View view){

		// A null anchor makes the call do nothing; no popup is built.
		if(view!=null){
			mainView = view;
			// new Handler() binds to the calling thread's Looper, so this method must run on a
			// thread with one, normally the UI thread.
			final Handler mHandler = new Handler();
			mPopView =  LayoutInflater.from(mContext).inflate(R.layout.item_operator_popup, null);
			mPopWindow = new PopupWindow(mPopView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
			
			if(mFormWhere == 0){
				IntentServiceAgent.onMobclickEvent("FastOperation", "MV列表三点快捷操作");
			}else if(mFormWhere == 1){
				IntentServiceAgent.onMobclickEvent("FastOperation","相关MV三点快捷操作");
			}else{
				IntentServiceAgent.onMobclickEvent("FastOperation", "悦单详情页三点快捷操作按钮点击量");
			}
			
			Button item_down_btn = (Button)mPopView.findViewById(R.id.item_operater_down_btn);
			Button item_collect_btn = (Button)mPopView.findViewById(R.id.item_operater_collect_btn);
			Button item_share_btn = (Button)mPopView.findViewById(R.id.item_operater_share_btn);
			Button item_add_yue_btn = (Button)mPopView.findViewById(R.id.item_operater_add_yue_btn);
			Button item_cancle_btn = (Button)mPopView.findViewById(R.id.item_operater_cancle_btn);
			switch(mNeedGoneBtnIndex){
			
			
			case 0://隐藏下载按钮，收藏按钮换成顶部背景
				item_down_btn.setVisibility(View.GONE);
				item_collect_btn.setBackgroundResource(R.drawable.addylist_add_selector);
				break;
				
			case 1://隐藏收藏按钮
				item_collect_btn.setVisibility(View.GONE);
				break;
				
			case 2://隐藏分享按钮
				item_share_btn.setVisibility(View.GONE);
				break;
			case 3://隐藏加入悦单按钮，分享按钮换成底部背景
				item_add_yue_btn.setVisibility(View.GONE);
				item_share_btn.setBackgroundResource(R.drawable.addylist_bottom_selector);
				break;
			}
			
			item_cancle_btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				mPopWindow.dismiss();
					
				}
			});
			// A single helper serves all four actions; the argument passed to MyViewClick selects
			// the action.
			final OperatorHelperClick  listener=new OperatorHelperClick(mContext,entity,mHelper,mListener);
			item_down_btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mFormWhere == 0){
						
					}else if(mFormWhere == 1){
						IntentServiceAgent.onMobclickEvent("FastOperation","MV详情页_三点快捷操作_下载");
					}else{
						IntentServiceAgent.onMobclickEvent("FastOperation","悦单详情页_三点快捷操作_下载");
					}
					// When both conditions hold, the definition chooser replaces MyViewClick(0).
					// The dismiss below runs before the posted runnable, so the chooser opens 350
					// ms later, after this popup has closed.
					if(UserUtils.isDownLoadpopup()&&entity.getShdUrl()!=null){
						//延迟弹出清晰度选择
						mHandler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
							CommonDownloadPopup.getInstance().ShowDownLoadPopup(mainView, mContext, entity,mHandler);
							}
						}, 350);
					}
					else{
					if(listener!=null){
						listener.MyViewClick(0);
					}}
					// Every action button ends here, so the dismiss listener runs on all paths.
					mPopWindow.dismiss();
				}
			});
			item_collect_btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mFormWhere == 0){
						IntentServiceAgent.onMobclickEvent("Collection_ classify_CE", "收藏MV的用户数量");
					}else if(mFormWhere == 1){
						IntentServiceAgent.onMobclickEvent("FastOperation","MV单详情页_三点快捷操作_收藏");
					}else{
						IntentServiceAgent.onMobclickEvent("FastOperation", "悦单详情页_三点快捷操作_收藏");
					}
					if(listener!=null){
						listener.MyViewClick(1);
					}
					mPopWindow.dismiss();
				}
			});
			
			item_share_btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mFormWhere == 0){
						
					}else if(mFormWhere == 1){
						IntentServiceAgent.onMobclickEvent("FastOperation","MV详情页_三点快捷操作_分享");
					}else{
						IntentServiceAgent.onMobclickEvent("FastOperation", "悦单详情页_三点快捷操作_分享");
					}
					if(listener!=null){
						listener.MyViewClick(2);
					}
					mPopWindow.dismiss();
				
				}
			});
			
			item_add_yue_btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mFormWhere == 0){
						IntentServiceAgent.onMobclickEvent("Collection_ classify_CE", "收藏悦单的用户数量");
					}else if(mFormWhere == 1){
						IntentServiceAgent.onMobclickEvent("FastOperation","MV详情页_三点快捷操作_加入悦单");
					}else{
						IntentServiceAgent.onMobclickEvent("FastOperation", "悦单详情页_三点快捷操作_加入悦单");
					}
					if(listener!=null){
						listener.MyViewClick(3);
					}
					mPopWindow.dismiss();
				
				}
			});
			// Focusable plus outside-touchable lets the back key or a tap outside the popup close
			// it, which also fires the dismiss listener.
			mPopWindow.setFocusable(true);
			mPopWindow.setOutsideTouchable(true);
			mPopWindow.setAnimationStyle(R.style.AnimationUpDown);
			mPopWindow.update();
			// This is registered before the popup is shown, so every way of closing it undoes the
			// dimming below.
			mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// This animates from 0.5 back to 1, and fillAfter keeps the view fully opaque
					// afterwards.
					AlphaAnimation alpha = new AlphaAnimation(0.5f, 1f);
					alpha.setDuration(50);
					alpha.setFillAfter(true);
					view.startAnimation(alpha);
					// The cast needs mContext to be an Activity whenever mFormWhere is 1 or 2, or
					// it throws ClassCastException.
					if(mFormWhere == 1 || mFormWhere == 2) {
						((Activity)mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
					}
				}
			});

			// Shown at the bottom of the anchor's window rather than next to the anchor itself.
			mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			// fillAfter holds the view at 0.5 alpha after the 50 ms fade until the dismiss
			// listener fades it back.
			AlphaAnimation alpha = new AlphaAnimation(1f, 0.5f);
			alpha.setDuration(50);
			alpha.setFillAfter(true);
			view.startAnimation(alpha);
		}
	}

}
