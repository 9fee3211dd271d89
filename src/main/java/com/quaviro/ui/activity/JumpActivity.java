/*
 * Routes incoming intents, mostly push-notification clicks, to a destination screen and then
 * closes. onCreate branches on the action: ACTION_MAIN opens the splash screen, "finish" ends the
 * process, and any other action, no action or no intent goes to notification. onNewIntent stores
 * the new intent before calling notification, so notification always reads the latest one.
 * notification reports the click, logs an analytics event, picks a screen from the "toWhere" extra
 * and finishes.
 */
package com.quaviro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.live.activity.LiveActivity;
import com.quaviro.live.chat.ImChatManager;
import com.quaviro.live.fragment.LiveListFragment;
import com.quaviro.statistics.StatisticsReporter;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.download.DownLoadFinishFragment;
import com.quaviro.ui.fragment.download.DownLoadIngFragment;
import com.quaviro.ui.fragment.my.MessageBoxFragment;
import com.quaviro.ui.fragment.subscribe.SubscribeUpdateFragment;
import com.quaviro.ui.fragment.webview.WebViewFragment;
import com.quaviro.utils.AppLogger;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.videoplayer.VideoPlayerFragment;

public class JumpActivity extends BaseActivity {
	
	/**
	 * Static, so it keeps its value across instances. It is written only for a "liveNew" push,
	 * from the "is_push_data" extra, with a default of false.
	 */
	public static boolean isPushData;
	
	/**
	 * Created on first use by pushStatic and reused for later intents delivered to the same
	 * instance.
	 */
	private StatisticsReporter pushHelper;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.getAction() != null) {
				if (Intent.ACTION_MAIN.equalsIgnoreCase(intent.getAction())) {
					SplashActivity.launch(this);
					finish();
				} else if ("finish".equalsIgnoreCase(intent.getAction())) {
					finish();
					System.exit(0);
			         // 完全退出应用程序
					android.os.Process.killProcess(android.os.Process.myPid());
					
				} else {
					notification();
				}
			}else{
				notification();
			}
		}else{
			notification();
		}
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent inside notification would still return the original
		// launching intent.
		setIntent(intent);
		notification();
	}

	/**
	 * 个推点击跳转
	 */
	private void notification() {
		Intent intent = getIntent();
		if (intent != null) {
			String toWhere = intent.getStringExtra("toWhere");
			AppLogger.info("toWhere"+ toWhere);

			String clickUrl = intent.getStringExtra("clickUrl");
			AppLogger.info("clickUrl" + clickUrl);
			//推送点击统计
			pushStatic(clickUrl);

			MobclickAgent.onEvent(this,"2016_push", intent.getStringExtra("alert"));

			// An unknown or missing toWhere opens nothing, but the activity still finishes below.
			if ("download_ing".equals(toWhere)) {
				DownLoadIngFragment.launch(this);
			} else if ("download_finish".equals(toWhere)) {
				DownLoadFinishFragment.launch(this);
			} else if ("notice".equals(toWhere)) {
				MessageBoxFragment.launch(this, 102);
			} else if ("subscribe".equals(toWhere)) {
				SubscribeUpdateFragment.launch(this);
			} else if ("h5".equals(toWhere)) {
				String url = intent.getStringExtra("url");
				WebViewFragment.launch(this, url);
			} else if ("video".equals(toWhere)) {
				int videoId = intent.getIntExtra("videoId", 0);
				String posterPic = intent.getStringExtra("posterPic");
				// A videoId of 0, which is also the value used when the extra is missing, launches
				// no player.
				if (videoId != 0) {
					VideoPlayerFragment.launchByJumpActivity(this, posterPic, "mv",videoId);
				}
			} else if ("playlist".equals(toWhere)) {
				int videoId = intent.getIntExtra("videoId", 0);
				String posterPic = intent.getStringExtra("posterPic");
				if (videoId != 0) {
					VideoPlayerFragment.launchByJumpActivity(this, posterPic, "playlist",videoId);
				}
			} else if ("liveNew".equals(toWhere)){
				isPushData = intent.getBooleanExtra("is_push_data", false);
				int roomId = intent.getIntExtra("roomId", 0);
				String listType = intent.getStringExtra("listType");
				// A nonzero roomId takes priority: all chat sessions are logged out and
				// LiveActivity opens. Otherwise a non-empty listType opens the live list; if
				// neither is present, nothing opens.
				if (roomId != 0) {
					ImChatManager.logoutAll();
					Intent liveIntent = new Intent(this, LiveActivity.class);
					liveIntent.putExtra("LIVE_ROOM_ID", roomId);
					startActivity(liveIntent);
				}else if (!DisplayUtils.isEmpty(listType)){
					LiveListFragment.launch(this, listType);
				}
			}
			
			// Reached for every intent this method handles, so this activity only routes and never
			// stays visible.
			finish();
		}
	}
	
	/**
	 * 推送统计
	 */
	private void pushStatic(String clickUrl) {
		if (pushHelper == null) {
			pushHelper = new StatisticsReporter();
		}
		// 推送点击
		if (!DisplayUtils.isEmpty(clickUrl)) {
			pushHelper.pushClickStatic(clickUrl);
		}
	}
}
