/*
 * Routes an ad click to a screen chosen by its type string. "web" with a non-empty URL opens a web
 * page, and "play" or "playlist" with a non-zero dataId opens the video player in the matching
 * mode; any other combination falls through every branch and does nothing. The splash variant
 * makes the same choice, but it first starts MainActivity and then finishes the calling activity.
 * vipSkipAd sends a user who is not logged in to login, and a logged-in non-VIP user to a pay
 * page, where an analytics event is recorded.
 */
package com.quaviro.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.ad.constant.AdConstant;
import com.quaviro.ad.controller.YytAdTask;
import com.quaviro.controller.UserDataController;
import com.quaviro.ui.activity.MainActivity;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.login.LoginFragment;
import com.quaviro.ui.fragment.webview.WebViewFragment;
import com.quaviro.videoplayer.VideoPlayerActivity;

/**
 * 处理广告跳转的逻辑
 * 
 */
public class AdIntentManager implements YytAdTask {
	public static final String AD_TYPE          = "type";
	public static final String AD_DATAID        = "dataId";
	public static final String AD_URL          = "url";

	@Override
	public void launch(Context context, String type, int dataId, String url) {
		// The context must be a BaseActivity, or the cast throws ClassCastException.
		if (AdConstant.WEB.equals(type) && !TextUtils.isEmpty(url)) { //广告页跳转到web页面
			WebViewFragment.launch((BaseActivity) context, url, true);//true:表示此web页面来自广告页
		} else if (AdConstant.PLAY.equals(type) && dataId != 0) {//广告页跳转到播放器
			// A dataId of 0 is treated as absent, so a play ad without an id opens nothing; the
			// url is passed along as well.
			VideoPlayerActivity.launch((BaseActivity) context, url, "mv", dataId);
		} else if (AdConstant.PLAYLIST.equals(type) && dataId != 0) {//广告页跳转到播放器播放列表
			VideoPlayerActivity.launch((BaseActivity) context, url, "playlist", dataId);
		}
	}

	@Override
	public void fromSplashLaunch(Context context, String type, int dataId,
			String url) {
		if (AdConstant.WEB.equals(type) && !TextUtils.isEmpty(url)) {//先启动MainActivity，再跳转到目标页面并关闭当前页面
			// The context here must be both an Activity and a BaseActivity. MainActivity is
			// started before the target screen, and the splash activity is finished only after
			// both launches.
			Intent intent = new Intent(context, MainActivity.class);
	    	context.startActivity(intent);
			WebViewFragment.launch((BaseActivity) context, url, true);
			((Activity)context).finish();
		} else if (AdConstant.PLAY.equals(type) && dataId != 0) {
			Intent intent = new Intent(context, MainActivity.class);
	    	context.startActivity(intent);
			VideoPlayerActivity.launch((BaseActivity) context, url, "mv", dataId);
			((Activity)context).finish();
		} else if (AdConstant.PLAYLIST.equals(type) && dataId != 0) {
			Intent intent = new Intent(context, MainActivity.class);
	    	context.startActivity(intent);
			VideoPlayerActivity.launch((BaseActivity) context, url, "playlist", dataId);
			((Activity)context).finish();
		}
	}

	@Override
	public void vipSkipAd(Context context) {
		if (context == null){
			return;
		}
		boolean isLoad = UserDataController.isLogin();
		// This stays false when no user detail entity exists, so such a logged-in user is handled
		// as non-VIP.
		boolean isVipLoad = false;
		if(UserDataController.getUserDetailEntity()!= null){
			isVipLoad = UserDataController.getUserDetailEntity().isVipLoad();
			
		}
		
		//会员去广告页
		if(!isLoad){//未登录---登录
			// Login is launched for a result with request code 102, and VideoPlayerActivity is
			// passed as the class argument.
			LoginFragment.launchForResult((BaseActivity) context,VideoPlayerActivity.class, 102);
		}else if(isLoad && !isVipLoad){//登录,但不是vip用户---极速免广告页
			WebViewFragment.launch((BaseActivity) context, "http://vip.app.example/paycenter");
			
			//埋点---统计用户点击会员去广告的事件
			MobclickAgent.onEvent(context, "2016_vip_entrance", "前贴片广告");
		}
	}

}
