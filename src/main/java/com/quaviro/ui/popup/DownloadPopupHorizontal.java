/*
 * Shows a drop-down popup of three definition options below a given anchor view, and turns a tap
 * on one of them into a download setting. The constructor only stores the context, entity and
 * handler. ShowDownLoadPopup inflates a fresh layout and builds the window on each call. A tap
 * stores a status string through Config, posts an empty message with code MSG_DOWNLOAD_POP to the
 * handler, then closes the popup; canclePopWindow closes it from outside.
 */
package com.quaviro.ui.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.quaviro.data.VideoEntity;
import com.quaviro.ui.R;
import com.quaviro.utils.Config;

public class DownloadPopupHorizontal {

	private View mPopView;
	private Context mContext;
	private PopupWindow mPopWindow;
	/**
	 * One listener instance serves all three option rows and tells them apart by view id.
	 */
	private MyOnClickListener myOnClickListener=new MyOnClickListener();
	private LinearLayout chaoqingLL,gaoqingLL,biaoqingLL;
	/**
	 * Must be non-null by the time an option is tapped, because every branch of onClick posts to
	 * it.
	 */
	private Handler mHandler;
	private static final int MSG_DOWNLOAD_POP = 24;
	
	private VideoEntity entity;
	
	public DownloadPopupHorizontal(Context context,VideoEntity video_entity,Handler handler){
		
		this.mContext = context;
		this.entity = video_entity;
		this.mHandler=handler;
		
	}
	
	public void ShowDownLoadPopup(View view){

		// The layout is inflated again on each call, so the row fields below always refer to the
		// views of the popup being shown now.
		mPopView =  LayoutInflater.from(mContext).inflate(R.layout.videoplayer_download_definition, null);
		
		if(mPopWindow==null){
			mPopWindow = new PopupWindow(mPopView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		}
		chaoqingLL=(LinearLayout) mPopView.findViewById(R.id.videoplayer_definition_layout_uhd);
		gaoqingLL=(LinearLayout) mPopView.findViewById(R.id.videoplayer_definition_layout_hd);
		biaoqingLL=(LinearLayout) mPopView.findViewById(R.id.videoplayer_definition_layout_sd);
		chaoqingLL.setOnClickListener(myOnClickListener);
		gaoqingLL.setOnClickListener(myOnClickListener);
		biaoqingLL.setOnClickListener(myOnClickListener);
		
		mPopWindow = new PopupWindow(mPopView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// A non-null background lets the window receive touches outside its content, which
		// setOutsideTouchable needs in order to dismiss it.
		mPopWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopWindow.setFocusable(true);
		mPopWindow.setOutsideTouchable(true);
		
		mPopWindow.setAnimationStyle(R.style.AnimationFade);

		mPopWindow.update();
		// Places the popup just below the anchor view's bottom-left corner.
		mPopWindow.showAsDropDown(view);
	}
	/**
	 * Safe to call before any popup was built or after it closed: it acts only on a window that
	 * exists and is showing.
	 */
	public void canclePopWindow(){
		
		if(mPopWindow!=null&&mPopWindow.isShowing()){
			
			mPopWindow.dismiss();
			
		}
		
	}
	
	private class MyOnClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			// Each branch stores the status first, so the value is already in Config when the
			// message is posted; a view id that matches no case does nothing.
			switch(v.getId()){
			case R.id.videoplayer_definition_layout_uhd:
				//切换超清
				Config.setDownLoadStatus("u");
				mHandler.sendEmptyMessage(MSG_DOWNLOAD_POP);
				mPopWindow.dismiss();
				break;
			case R.id.videoplayer_definition_layout_hd:
				
				Config.setDownLoadStatus("d");
				mHandler.sendEmptyMessage(MSG_DOWNLOAD_POP);
				mPopWindow.dismiss();
				break;
			case R.id.videoplayer_definition_layout_sd:
				
				Config.setDownLoadStatus("");
				mHandler.sendEmptyMessage(MSG_DOWNLOAD_POP);
				mPopWindow.dismiss();
				break;
			}
		}
		
	}
}
