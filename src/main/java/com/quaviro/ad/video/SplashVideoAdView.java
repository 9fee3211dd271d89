/*
 * Plays a full-frame splash video ad with a countdown, a sound toggle and a detail button that
 * hands the ad's target to the ad action handler. show stores the AdEntity and starts playback
 * through the application's stream proxy. The player's ready, completion and idle callbacks then
 * drive the countdown, the logo label and the SplashActivity listener. The sound button changes
 * the device's STREAM_MUSIC volume directly, so the countdown-end (only when a listener is set),
 * completion, idle and onDestroy paths write the captured systemVolume back. onPause and
 * continueToPlay resume from a saved position.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.YytApplication;
import com.quaviro.ad.action.AdActionHandler;
import com.quaviro.ad.action.AdHandlerHolder;
import com.quaviro.ad.config.AdConstants;
import com.quaviro.ad.data.TrackingReporter;
import com.quaviro.ad.view.widget.CountdownAdView;
import com.quaviro.task.entity.ad.AdEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.SplashActivity;
import com.quaviro.videolib.YYTVideoView;
import com.quaviro.videolib.exoplayer.listener.CompletionListener;
import com.quaviro.videolib.exoplayer.listener.IdleListener;
import com.quaviro.videolib.exoplayer.listener.PlayReadyListener;

public class SplashVideoAdView extends LinearLayout {
	protected AdActionHandler adLauncher;
	private Context context;
	private View rootView;
	private YYTVideoView videoView;
	private RelativeLayout logoLayout;
	private TextView adIconText;
	private RelativeLayout bottomLayout;
	private CountdownAdView countdownView;
	private ImageView voiceControl, detailButton;
	private AudioManager audioManager;
	private AdEntity adEntity;
	private boolean soundEnabled = true;
	private boolean paused = false;
	private boolean completed = false;
	private long playPosition = 0;
	private int savedVolume = 0;//备份音量大小
	private int systemVolume = 0;//播放器系统音量大小
	private SplashActivity.AdVideoListener adVideoListener;
	private boolean readyHandled = false;
	/**
	 * Detail taps launch web ads with the click URL, and play or playlist ads with their first
	 * resource URL. Any other type, or a play ad without resources, launches nothing, but the
	 * click is still reported. adEntity is already set, because show assigns it before wiring
	 * these listeners.
	 */
	OnClickListener clickListener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.iv_ctrl_voice){
				setSoundEnabled();
			}else if(v.getId() == R.id.iv_detail){
				if(AdConstants.TYPE_WEB.equals(adEntity.getType())){
					generateLaunch(adEntity.getType(), adEntity.getDataId(), adEntity.getClickUrl(), adEntity.getDeeplinkUrl(), adEntity.isRecording());
				}else if((AdConstants.TYPE_PLAY.equals(adEntity.getType()) || AdConstants.TYPE_PLAYLIST.equals(adEntity.getType())) && adEntity.getResourceUrls() != null && adEntity.getResourceUrls().size() > 0){
					generateLaunch(adEntity.getType(), adEntity.getDataId(), adEntity.getResourceUrls().get(0), adEntity.getDeeplinkUrl(), adEntity.isRecording());
				}
				TrackingReporter.clickStatic(adEntity.getClickTrackUrls()); //点击数据上报
			}
		}
		
	};
	CountdownAdView.CountdownListener relationViewListener = new CountdownAdView.CountdownListener(){

		@Override
		public void generateVideoStatic(int totleCount, int count) {
			// Integer division picks the midpoint: with totleCount 10 it reports at count 5, and
			// with totleCount 7 it reports at count 3.
			if(totleCount/2 == count){
				TrackingReporter.midPointStatic(adEntity.getMidpointUrlList());
			}
		}
		
		@Override
		public void generateRelationView() {}

		@Override
		public void gotoNext() {
			// Without a listener the whole teardown is skipped and completed stays false.
			if(adVideoListener != null){
				if(audioManager != null){//恢复设备音量
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, systemVolume, 0);
				}
				adVideoListener.complete();
				countdownView.reset();
				// inflate with this as root returns this view, so rootView is the ad view itself.
				rootView.setVisibility(GONE);
				SplashVideoAdView.this.onReset();
				// Set after onReset, which clears it; it stops onPause from saving a position for
				// a finished ad.
				completed = true;
			}
		}
		
	};
	
	public SplashVideoAdView(Context context) {
		this(context, null);
	}

	public SplashVideoAdView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SplashVideoAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * readyHandled lets one ready event act per playVideo call, and playVideo clears it. After a
	 * pause the countdown resumes instead of being rebuilt from the entity, so the remaining time
	 * carries over.
	 */
	private PlayReadyListener playReadyListener = new PlayReadyListener() {
		@Override
		public void onPlayReady(boolean isPlayReady) {
			if(isPlayReady && !readyHandled){
				readyHandled = true;
				adVideoListener.prepare();
				setVisible(true);
				if(!paused){
					countdownView.generateCountDownData(adEntity);
				}else{
					countdownView.resume();
				}
				if(logoLayout != null && adEntity != null){
					if(adEntity.isShowLogo()){
						logoLayout.setVisibility(VISIBLE);
						if(!TextUtils.isEmpty(adEntity.getFrom())){
							adIconText.setText("广告"+adEntity.getFrom());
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
	 * Completion tracking is reported after the reset, and completed is set last because onReset
	 * clears it.
	 */
	private CompletionListener completionListener = new CompletionListener(){
		@Override
		public void onCompletion(boolean isCompletion) {
			if(isCompletion){
				if(audioManager != null){//恢复设备音量
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, systemVolume, 0);
				}
				adVideoListener.complete();
				onReset();
				TrackingReporter.completeStatic(adEntity.getCompleteUrlList());
				completed = true;
			}
		}
	};
	
	/**
	 * Runs whatever isIdle is, treating an idle player as a failure: volume is restored, the
	 * listener gets error and the view resets.
	 */
	private IdleListener idleListener = new IdleListener(){
		@Override
		public void onIdle(boolean isIdle) {
			if(audioManager != null){//恢复设备音量
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, systemVolume, 0);
			}
			adVideoListener.error();
			onReset();
		}
	};

	private void generateLaunch(String type, int dataId, String clickUrl, String deeplinkUrl, boolean record){
		adLauncher.fromSplashLaunch(context, type, dataId, clickUrl, deeplinkUrl, record);
	};

	/**
	 * The stream volume is captured once here as the baseline to restore. When it is 0, the sound
	 * starts in the off state with the closed icon.
	 */
	private void init(Context context) {
		this.context = context;
		rootView = LayoutInflater.from(context).inflate(R.layout.splash_video_ad, this);
		videoView = (YYTVideoView) rootView.findViewById(R.id.videoview);
		logoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_ad_layout);
		adIconText = (TextView) rootView.findViewById(R.id.tv_ad_icon);
		bottomLayout = (RelativeLayout) rootView.findViewById(R.id.rl_bottom_layout_ad);
		countdownView = (CountdownAdView) rootView.findViewById(R.id.count_down_view);
		voiceControl = (ImageView) rootView.findViewById(R.id.iv_ctrl_voice);
		detailButton = (ImageView) rootView.findViewById(R.id.iv_detail);
		
		setVisibility(GONE);
		
		if (audioManager == null)
			audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
		
		systemVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		if(systemVolume == 0){
			voiceControl.setImageResource(R.drawable.video_voice_close_btn_selector);
			soundEnabled = false;
		}
		
		adLauncher = AdHandlerHolder.getTask();
	}
	
	/**
	 * Called from show, so taps are only handled once an entity exists.
	 */
	private void onClick(){
		voiceControl.setOnClickListener(clickListener);
		detailButton.setOnClickListener(clickListener);
	}
	
	/**
	 * Needs at least one resource URL, because only the first is played. position is the start
	 * offset passed to the player: 0 from show, the saved position from continueToPlay.
	 */
	private void playVideo(long position){
		if(adEntity != null){
			readyHandled = false;
			videoView.setVisibility(View.VISIBLE);
			videoView.setOnReadyListener(playReadyListener);
			Uri playUri = Uri.parse(adEntity.getResourceUrls().get(0));
			Uri remoteUri = YytApplication.getApplication().getStreamProxyUri(playUri);
			videoView.playVideo(0, remoteUri.toString(), AudioManager.STREAM_MUSIC, position, true);
			videoView.setOnCompletionListener(completionListener);
			videoView.setOnIdleListener(idleListener);
		}
	}
	
	/**
	 * Mutes by saving the current volume and setting it to 0. Unmutes by restoring the saved
	 * level. If sound began off because the system volume was 0, savedVolume is still 0, so it
	 * falls back to 2.
	 */
	private void setSoundEnabled(){
		if(soundEnabled){
			savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
			voiceControl.setImageResource(R.drawable.video_voice_close_btn_selector);
		}else{
			if(savedVolume == 0){
				savedVolume = 2;
			}
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
			voiceControl.setImageResource(R.drawable.video_voice_open_btn_selector);
		}
		// Flip the flag after the branch so the next tap takes the opposite path.
		soundEnabled =  soundEnabled ? false : true;
	}
	
	/**
	 * Both branches keep the video visible; only the bottom bar and countdown toggle.
	 */
	private void setVisible(boolean visible){
		if(visible){
			bottomLayout.setVisibility(ImageView.VISIBLE);
			countdownView.setVisibility(ImageView.VISIBLE);
			videoView.setVisibility(View.VISIBLE);
		}else{
			bottomLayout.setVisibility(ImageView.GONE);
			countdownView.setVisibility(ImageView.GONE);
			videoView.setVisibility(View.VISIBLE);
		}
	}
	


	/**
	 * Acts only after onPause has set paused. The ready callback then sees paused and resumes the
	 * countdown rather than restarting it. paused stays true until onReset or show.
	 */
	public void continueToPlay() {
		if (videoView != null && paused) {
			playVideo(playPosition);
			setVisible(true);
		}

	}

	/**
	 * Unhooks every player callback and releases the countdown. The later null checks in onPause
	 * and onReset then turn those calls into no-ops.
	 */
	public void onDestroy() {
		context = null;
		adVideoListener = null;
		if(videoView != null){
			videoView.releaseViews();
			videoView.setYYYTErrorListener(null);
			videoView.setOnReadyListener(null);
			videoView.setOnCompletionListener(null);
			videoView.setOnIdleListener(null);
			videoView.setOnPreparingListener(null);
			videoView.releaseViews();
		}
		adLauncher = null;
		videoView = null;
		if(countdownView != null){
			countdownView.release();
		}
		countdownView = null;
		if(audioManager != null){//恢复设备音量
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, systemVolume, 0);
		}
		setVisibility(GONE);
	}

	/**
	 * The position is kept only while playback is unfinished, but the countdown is paused in every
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
	 * Clearing paused and playPosition makes the next playback start from 0 with a fresh
	 * countdown.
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
		setVisibility(GONE);
	}

	public void setAdVideoListener(SplashActivity.AdVideoListener adVideoListener) {
		this.adVideoListener = adVideoListener;
	}

	/**
	 * Re-reads the device volume and refreshes both the restore baseline and the unmute level,
	 * then syncs the icon and flag to it.
	 */
	public void setVolume() {
		if (voiceControl != null && audioManager != null) {
			systemVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			savedVolume = systemVolume;
			if(savedVolume > 0){
				soundEnabled = true;
				voiceControl.setImageResource(R.drawable.video_voice_open_btn_selector);
			}else{
				soundEnabled = false;
				voiceControl.setImageResource(R.drawable.video_voice_close_btn_selector);
			}
		}
	}
	
	public void show(AdEntity adEntity){
		this.adEntity = adEntity;
		setVisible(true);
		// Cleared so the ready callback builds a new countdown instead of resuming an old one.
		paused = false;
		playVideo(0);
		countdownView.setRelationViewListener(relationViewListener);
		onClick();
	}
}
