/*
 * Test activity that shows a SuperVideoPlayer inflated from a ViewStub and wires a callback so the
 * player can toggle a loading overlay. onCreate finds the loading views before it inflates the
 * player, because the callback reads those fields. The callback is an anonymous implementation in
 * which only the two loading methods do anything. Player events such as closing, sharing,
 * downloading or locking the screen therefore have no effect here.
 */
package com.quaviro.videoplayer.test;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import com.quaviro.ad.view.CornerAdView;
import com.quaviro.task.entity.VideoShopAdEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videolib.YYTVideoView;
import com.quaviro.videoplayer.widget.SuperVideoPlayer;
import com.quaviro.view.widget.VideoLoadingImageView;

import master.flame.danmaku.DanmakuHelper;

public class VideoPlayerTestAct extends BaseActivity {
	private Context              yContext ;
	private View   fl_video_loading;
	private VideoLoadingImageView  video_loading_img;
	/** 
	 * YYT播放器
	 */
	private YYTVideoView yYYTVideoView;
	private CornerAdView yCornerAdView;
	private SuperVideoPlayer ySuperVideoPlayer;
	private String url="http://media.example/uploads/videos/common/7A320156BB4BC1880D8695C4025B0D60.flv?sc=821c9bb4b0530578&br=1098&rd=Android";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_player_test);
		yContext = this;
		fl_video_loading = findViewById(R.id.fl_video_loading);
		video_loading_img = (VideoLoadingImageView) findViewById(R.id.video_loading_img);
		viewStubInflateSuperVideoPlayer();
	}

	private void viewStubInflateSuperVideoPlayer() {
		// The null check keeps the stub from being inflated twice; a ViewStub can inflate only
		// once, and after it replaces itself findViewById no longer finds it.
		if (ySuperVideoPlayer == null) {
			ViewStub spViewStub = (ViewStub) findViewById(R.id.stub_super_video_player);
			ySuperVideoPlayer = (SuperVideoPlayer) spViewStub.inflate();
			// mVideoPlayCallback is set by its field initializer, which runs before onCreate, so
			// it is non-null here.
			ySuperVideoPlayer.setVideoPlayCallback(mVideoPlayCallback);
			ySuperVideoPlayer.setAutoHideController(true);
			ySuperVideoPlayer.setVisibility(View.VISIBLE);
		}
	}

	private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {
		/**
		 * 播放器关闭按钮回掉
		 */
		public void finishActivity() {

		}

		/**
		 * 播放器旋转回掉
		 */
		public void onSwitchPageType() {

		}

		/**
		 * 开始播放回调
		 */
		public void onStartPlay() {

		}

		/**
		 * 暂停播放回调
		 */
		public void onPausePlay(boolean pauseByUser) {
		}

		/**
		 * 继续播放回调
		 */
		public void onContinuePlay() {
		}
		/**
		 * 播放完成回调
		 */
		public void onPlayFinish() {

		}

		@Override
		public void setLoadingViewState(boolean show) {
			// Does nothing while the loading image is absent. Showing makes the container visible
			// before starting the image, and hiding stops the image before hiding the container.
			if (video_loading_img != null) {
				if (show) {
					ViewUtils.setViewState(fl_video_loading, View.VISIBLE);
					video_loading_img.show();
				} else {
					video_loading_img.cancle();
					ViewUtils.setViewState(fl_video_loading, View.GONE);
				}
			}
		}

		@Override
		public void setLoadingViewBackground(int resId) {
			// Null-guarded like setLoadingViewState, so a call made while the container is absent
			// is ignored.
			if (fl_video_loading != null)
				fl_video_loading.setBackgroundResource(resId);
		}

		@Override
		public void showDanmuSetting(DanmakuHelper danmakuHelper) {
		}

		@Override
		public void showDanmakuOrHide(boolean showOrHide) {
		}

		@Override
		public void startToPlay() {
		}

		@Override
		public void showShopAd(VideoShopAdEntity videoShopAdEntity) {
		}

		@Override
		public void toAddplaylist() {
		}

        @Override
        public void toDownload() {

        }

		@Override
		public void toColloct(boolean isCollect) {
		}

		@Override
		public void toShare() {
		}

		@Override
		public void lockScreen(boolean isLockScreen) {

		}

		@Override
		public void requestBehindAd() {

		}

	};
}
