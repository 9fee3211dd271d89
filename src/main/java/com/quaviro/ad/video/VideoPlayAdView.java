/*
 * Inline video ad view built on BaseAdView. show requests CODE_STEP_2 ad data through the base
 * class's data manager. processData accepts only entities with resource URLs: it reports the
 * impression, passes the entity to the base class's generateResourceUrls and showAdIcon, and shows
 * the view. loadVideoPlay plays currentEntity; the player's ready, completion and idle callbacks
 * and the countdown's end report to the VideoWeltListener along with the dataReady flag. Unlike
 * the splash view, it never changes the device volume.
 */
package com.quaviro.ad.video;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.AppPreferences;
import com.quaviro.YytApplication;
import com.quaviro.ad.config.AdConstants;
import com.quaviro.ad.data.AdDataRequest;
import com.quaviro.ad.data.TrackingReporter;
import com.quaviro.ad.view.VideoWeltAdView;
import com.quaviro.ad.view.basic.BaseAdView;
import com.quaviro.ad.view.widget.CountdownAdView;
import com.quaviro.task.entity.ad.AdEntity;
import com.quaviro.ui.R;
import com.quaviro.utils.TimeUtils;
import com.quaviro.videolib.YYTVideoView;
import com.quaviro.videolib.exoplayer.listener.CompletionListener;
import com.quaviro.videolib.exoplayer.listener.IdleListener;
import com.quaviro.videolib.exoplayer.listener.PlayReadyListener;

public class VideoPlayAdView extends BaseAdView {
	private Context context2;
	private View rootView;
	private YYTVideoView videoView;
	private RelativeLayout logoLayout;
	private TextView adIconText, skipButton;
	private RelativeLayout countdownLayout;
	private CountdownAdView countdownView;
	private int errorCode;
	private boolean paused = false;
	private boolean completed = false;
	private boolean dataReady = false;
	private long playPosition = 0;
	private int savedVolume = 0;
	private int systemVolume = 0;
	private VideoWeltAdView.VideoWeltListener weltListener;
	private boolean readyHandled = false;
	/**
	 * Tapping the video launches only web-type ads. The countdown area calls launcher.vipSkipAd,
	 * and the skip button hides the view and tears it down.
	 */
	OnClickListener clickListener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.videoview){
				if(AdConstants.TYPE_WEB.equals(currentEntity.getType())){
					generateLaunch(currentEntity.getType(), currentEntity.getDataId(), currentEntity.getClickUrl(), currentEntity.getDeeplinkUrl(), currentEntity.isRecording());
				}
			}else if(v.getId() == R.id.rl_countdown_layout){
				launcher.vipSkipAd(context2);
			}else if(v.getId()== R.id.bt_skip){
				setVisibility(View.GONE);
				onDestroy();
			}
		}
		
	};
	/**
	 * No midpoint tracking here, and the countdown's end acts only when a welt listener is set.
	 */
	CountdownAdView.CountdownListener relationViewListener = new CountdownAdView.CountdownListener(){

		@Override
		public void generateVideoStatic(int totleCount, int count) {
			
		}
		
		@Override
		public void generateRelationView() {}

		@Override
		public void gotoNext() {
			if(weltListener != null){
				weltListener.complete(dataReady);
				if(countdownView != null){
					countdownView.reset();
				}
				rootView.setVisibility(GONE);
				onReset();
				// Set after onReset, which clears it, so onPause skips saving a position for a
				// finished ad.
				completed = true;
			}
		}
	};

	public VideoPlayAdView(Context context) {
		this(context, null);
	}

	public VideoPlayAdView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VideoPlayAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * Handles one ready event per playVideo call. The listener's startPlay runs after the
	 * countdown has started or resumed.
	 */
	private PlayReadyListener playReadyListener = new PlayReadyListener() {
		@Override
		public void onPlayReady(boolean isPlayReady) {
			if(isPlayReady && !readyHandled){
				readyHandled = true;
				setVisible(true);
				if(!paused){
					countdownView.generateCountDownData(currentEntity);
				}else{
					countdownView.resume();
				}
				if(weltListener != null){
					weltListener.startPlay(dataReady);
				}
				if(logoLayout != null){
					// The label reads 广告 followed by the ad's source, or just 广告 when there is
					// none.
					if(currentEntity.isShowLogo()){
						logoLayout.setVisibility(VISIBLE);
						if(!TextUtils.isEmpty(currentEntity.getFrom())){
							adIconText.setText("广告"+currentEntity.getFrom());
						}else{
							adIconText.setText("广告");
						}
					}else{
						logoLayout.setVisibility(GONE);
					}
				}
			}
		}
	};
	
	/**
	 * Only the welt listener is told; no completion tracking is reported from this view.
	 */
	private CompletionListener completionListener = new CompletionListener(){
		@Override
		public void onCompletion(boolean isCompletion) {
			if(isCompletion){
				if(weltListener != null){
					weltListener.complete(dataReady);
				}
				onReset();
				completed = true;
			}
		}
	};
	
	/**
	 * Passes the errorCode field along with dataReady, then resets the player.
	 */
	private IdleListener idleListener = new IdleListener(){
		@Override
		public void onIdle(boolean isIdle) {
			if(weltListener != null){
				weltListener.error(dataReady, errorCode);
			}
			onReset();
		}
	};
	
	/**
	 * Runs the base class's handling first, then launches through launcher with the stored
	 * context.
	 */
	@Override
	protected void generateLaunch(String type, int dataId, String clickUrl, String deeplinkUrl, boolean record){
		super.generateLaunch(type, dataId, clickUrl, deeplinkUrl, record);
		launcher.launch(context2, type, dataId, clickUrl, deeplinkUrl, record);
	};

	private void init(Context context) {
		context2 = context;
		rootView = LayoutInflater.from(context).inflate(R.layout.vw_video_play_advertisement, this);
		videoView = (YYTVideoView) rootView.findViewById(R.id.videoview);
		logoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_ad_layout);
		adIconText = (TextView) rootView.findViewById(R.id.tv_ad_icon);
		countdownLayout = (RelativeLayout) rootView.findViewById(R.id.rl_countdown_layout);
		countdownView = (CountdownAdView) rootView.findViewById(R.id.count_down_view);
		skipButton = (TextView) rootView.findViewById(R.id.bt_skip);
	}
	
	private void onClick(){
		videoView.setOnClickListener(clickListener);
		countdownLayout.setOnClickListener(clickListener);
		skipButton.setOnClickListener(clickListener);
	}
	
	/**
	 * Guards videoView because onDestroy nulls it. Only the first resource URL is played through
	 * the stream proxy, and the listener's prepare runs once playback has been requested.
	 */
	private void playVideo(long position){
		if(currentEntity != null){
			readyHandled = false;
			if(videoView != null){
				videoView.setVisibility(View.VISIBLE);
				videoView.setOnReadyListener(playReadyListener);
				Uri playUri = Uri.parse(currentEntity.getResourceUrls().get(0));
				Uri remoteUri = YytApplication.getApplication().getStreamProxyUri(playUri);
				videoView.playVideo(0, remoteUri.toString(), AudioManager.STREAM_MUSIC, position, true);
				videoView.setOnCompletionListener(completionListener);
				videoView.setOnIdleListener(idleListener);
				if(weltListener != null){
					weltListener.prepare(dataReady);
				}
			}
		}
	}
	
	/**
	 * 设置广告可见性
	 * @param visible
	 */
	private void setVisible(boolean visible){
		// countdownView is null after onDestroy, which makes this a no-op. The video stays visible
		// in both branches.
		if(countdownView != null){
			if(visible){
				countdownView.setVisibility(ImageView.VISIBLE);
				videoView.setVisibility(View.VISIBLE);
			}else{
				countdownView.setVisibility(ImageView.GONE);
				videoView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Starts with the countdown hidden; the ready callback shows it. Playback always begins at 0.
	 */
	@Override
	public void loadVideoPlay(AdEntity entity) {
		// Stores the current time, formatted by TimeUtils, as the home-page ad preference.
		AppPreferences.setHomePageAd(TimeUtils.generateYearMonthDayTime(System.currentTimeMillis()));
		setVisible(false);
		completed = false;
		playVideo(0);
		if(countdownView != null)
			countdownView.setRelationViewListener(relationViewListener);
		onClick();
	}

	/**
	 * Nulls the context and listener first, so later callbacks reach no listener. The null checks
	 * elsewhere then make further lifecycle calls harmless.
	 */
	@Override
	public void onDestroy() {
		context2 = null;
		weltListener = null;
		if(videoView != null){
			videoView.releaseViews();
			videoView.setYYYTErrorListener(null);
			videoView.setOnReadyListener(null);
			videoView.setOnCompletionListener(null);
			videoView.setOnIdleListener(null);
			videoView.setOnPreparingListener(null);
			videoView.releaseViews();
		}
		videoView = null;
		if(countdownView != null){
			countdownView.release();
		}
		countdownView = null;
		setVisibility(GONE);
	}

	/**
	 * The position is kept only while playback is unfinished; the countdown is paused in every
	 * case.
	 */
	public void onPause() {
		if (videoView != null && !completed) {
			playPosition = videoView.getCurrentPosition();
			videoView.pause();
			paused = true;
		}
		if (countdownView != null) {
			countdownView.pause();
		}
	}

	/**
	 * Unlike the splash view's reset, this leaves the view itself visible and hides only the
	 * player.
	 */
	public void onReset() {
		if(videoView != null){
			videoView.releaseViews();
			videoView.setVisibility(View.GONE);
		}
		if (countdownView != null) {
			countdownView.reset();
		}
		paused = false;
		completed = false;
		playPosition = 0;
	}

	/**
	 * A null or empty resource list means no impression report and no display.
	 */
	@Override
	protected void processData(int flag, AdEntity adEntity) {
		super.processData(flag, adEntity);
		if(adEntity.getResourceUrls() != null && adEntity.getResourceUrls().size() > 0){
			TrackingReporter.impresionStatic(adEntity.getImpresionTrackUrls()); //当广告数据请求完成之后再上报
			generateResourceUrls(adEntity);
			showAdIcon(adEntity);
			setVisibility(VISIBLE);
		}
	}
	
	public void setVideoWeltListener(VideoWeltAdView.VideoWeltListener weltListener){
		this.weltListener = weltListener;
	}

	
	/**
	 * Only issues the request with the data manager's holder and listener; this method shows
	 * nothing itself.
	 */
	public void show(String deviceToken) {
		AdDataRequest.getAdData(dataManager.getHolder(), dataManager.getListener(), AdConstants.CODE_STEP_2, deviceToken);
	}
}
