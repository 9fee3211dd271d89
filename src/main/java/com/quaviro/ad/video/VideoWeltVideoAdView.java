/*
 * Plays one video ad through YYTVideoView with a countdown, a mute toggle and a screen-size
 * button, and adjusts the music stream volume while it runs. show starts playback from zero with
 * the controls hidden. The player's ready callback then reveals the controls, starts or resumes
 * the countdown and sets the ad label. Completion, the countdown's gotoNext and an idle callback
 * each restore the volume captured on entry, notify the listener and reset. onPause stores the
 * playback position; continueToPlay replays from it, and because paused is still set, the
 * countdown resumes instead of restarting.
 */
package com.quaviro.ad.video;

import android.content.Context;
import android.content.res.Configuration;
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
import com.quaviro.ad.data.TrackingReporter;
import com.quaviro.ad.view.VideoWeltAdView;
import com.quaviro.ad.view.widget.CountdownAdView;
import com.quaviro.task.entity.ad.AdEntity;
import com.quaviro.ui.R;
import com.quaviro.videolib.YYTVideoView;
import com.quaviro.videolib.exoplayer.listener.CompletionListener;
import com.quaviro.videolib.exoplayer.listener.IdleListener;
import com.quaviro.videolib.exoplayer.listener.PlayReadyListener;

/**
 *
 * @ClassName: VideoWeltVideoAdView 
 * @Description: 视频播放
 */
public class VideoWeltVideoAdView extends LinearLayout {
	
	/**
	 * Used for resource and audio-service lookups; it is set to null in onDestroy.
	 */
	private Context context;
	
	/** 视频播放页面 */
	private YYTVideoView videoView;
	
	//是否开启声音
	private boolean soundEnabled = true;			
	//是否暂停
	private boolean paused = false;		
	//是否播放完成
	private boolean completed = false;			
	//是前面还是后天欢迎页
	private boolean isFront = false;		
	//暂停继续播放时间
	private long resumePosition = 0;				

	//静音前的音量
	private int savedVolume = 0;					
	//进入时的音量
	private int originalVolume = 0;	
	
	//声音控制
	private AudioManager audioManager;	 			
	/** 根布局 */
	private View rootView;
	/** 声音控制 */
	private ImageView voiceControl;		
	/** 广告倒计时 */
	private CountdownAdView countdownView;		 	
	/** 屏幕控制 */
	private ImageView screenControl;				
	/** 底部布局 */
	private RelativeLayout bottomLayout;	
	/** 广告 */
	private RelativeLayout adLayout;
	/** 广告标示符 */
	private TextView adIconText;		
	/** 广告数据 */
	private AdEntity adEntity;
	
	/**
	 * Set through setFront and reported with listener.error when the player goes idle.
	 */
	private int adPosition;
	
	/**
	 * 为 true 时忽略播放准备回调
	 */
	private boolean playStarted = false;
	
	/**
	 * 回调
	 */
	private VideoWeltAdView.VideoWeltListener listener;
	
	/**
	 * @param context
	 */
	public VideoWeltVideoAdView(Context context) {
		this(context, null);
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public VideoWeltVideoAdView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public VideoWeltVideoAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// All child views and the audio manager are set up here, so every constructor ends in a
		// fully inflated view.
		init(context);
	}

	/**
	 * 初始化
	 * @param context Context
	 */
	private void init(Context context) {
		this.context = context;
		rootView = LayoutInflater.from(context).inflate(R.layout.video_welt_video_ad_new, this);
		videoView = (YYTVideoView) rootView.findViewById(R.id.videoview);
		adLayout = (RelativeLayout) rootView.findViewById(R.id.rl_ad_layout);
		adIconText = (TextView) rootView.findViewById(R.id.tv_ad_icon);
		bottomLayout = (RelativeLayout) rootView.findViewById(R.id.rl_bottom_layout_ad);
		countdownView = (CountdownAdView) rootView.findViewById(R.id.count_down_view);
		voiceControl = (ImageView) rootView.findViewById(R.id.iv_ctrl_voice);
		screenControl = (ImageView) rootView.findViewById(R.id.iv_ctrl_screen);
		// The view starts hidden; show does not make it visible, the parent does.
		this.setVisibility(GONE);
		if (audioManager == null) {
			audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
		}
		// The volume at creation is restored on completion, countdown end, idle and destroy. A
		// value of 0 starts the view in the muted state.
		originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (originalVolume == 0) {
			voiceControl.setImageResource(R.drawable.video_voice_close_btn_selector);
			soundEnabled = false;
		}
	}
	
	/**
	 * Called from every show; reassigning the same listener is harmless.
	 */
	private void onClick() {
		voiceControl.setOnClickListener(onControlClickListener);
		screenControl.setOnClickListener(onControlClickListener);
	}
	
	/** 
	 * 播放视频
	 * @param progress long
	 */
	private void playVideo(long progress) {
		if (null != adEntity) {
            // Clearing this lets the first ready callback of the new playback through; later ready
            // callbacks are ignored.
            playStarted = false;
            videoView.setVisibility(VISIBLE);
            videoView.setOnReadyListener(playReadyListener);
            // Only the first resource URL is played, so the list must not be empty; the parent
            // checks its size before calling show.
            Uri loadUri = Uri.parse(adEntity.getResourceUrls().get(0));
            loadUri = YytApplication.getApplication().getStreamProxyUri(loadUri);
            // progress is the start offset: 0 from show, or resumePosition from continueToPlay.
            videoView.playVideo(0, loadUri.toString(), AudioManager.STREAM_MUSIC, progress, true);
            videoView.setOnCompletionListener(completionListener);
            videoView.setOnIdleListener(idleListener);
            if (listener != null) {
                listener.prepare(isFront);
            }
        }
	}
	
	/** 
	 * 控制声音及屏幕大小
	 */
	OnClickListener onControlClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.iv_ctrl_voice) {
				setSoundEnabled();
			} else if(v.getId() == R.id.iv_ctrl_screen) {
				// The icon reflects the orientation at click time: in portrait the shrink icon is
				// shown because the page is about to enlarge. The actual switch is left to the
				// listener.
				if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					//当前为竖屏，点击放大后显示缩小按钮
					screenControl.setImageResource(R.drawable.video_shrink_btn_selector);
				} else {
					//当前为横屏，点击后缩小显示放大按钮
					screenControl.setImageResource(R.drawable.video_expand_btn_selector);
				}
				listener.switchPage(isFront);
			}
		}
	};
	
	/**
	 * 广告倒计时监听器
	 */
	CountdownAdView.CountdownListener relationViewListener = new CountdownAdView.CountdownListener() {
		
		@Override
		public void gotoNext() {
			// Nothing happens without a listener. completed is set after onReset, because onReset
			// clears it.
			if(listener != null) {
				if(audioManager != null) {
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
				}
				listener.complete(isFront);
				countdownView.reset();
				rootView.setVisibility(View.GONE);
				onReset();
				completed = true;
			}
		}

        @Override
        public void generateVideoStatic(int totalSize, int currentSize) {
            // Uses integer division, so with totalSize 15 the midpoint is 7 and tracking fires
            // when currentSize is 7.
            if(totalSize/2 == currentSize) {
                TrackingReporter.midPointStatic(adEntity.getMidpointUrlList());
            }
        }

        @Override
        public void generateRelationView() {
        }
    };
    
	/**
	 * 视频播放准备
	 */
	private PlayReadyListener playReadyListener = new PlayReadyListener() {
		
		@Override
		public void onPlayReady(boolean result) {
			// A failed ready result is ignored, and so is every ready result after the first one
			// in a playback.
			if(result && !playStarted) {
				playStarted = true;
				setVisible(true);
				// paused is still true after onPause and continueToPlay, so the countdown resumes
				// instead of starting over.
				if(!paused) {
					//视频初次显示的时候开始计时
					countdownView.generateCountDownData(adEntity);
				} else {
					countdownView.resume();
				}
				listener.startPlay(isFront);

				// The label reads 广告 followed by the ad's source when one is given; otherwise it
				// reads 广告 alone.
				if(adLayout != null && adEntity != null){
					if(adEntity.isShowLogo()) {
						adLayout.setVisibility(View.VISIBLE);
						if(!TextUtils.isEmpty(adEntity.getFrom())) {
							adIconText.setText("广告"+adEntity.getFrom());
						}else {
							adIconText.setText("广告");
						}
					} else {
						adLayout.setVisibility(View.GONE);
					}
				}
			}
		}
	};
	
	/**
	 * 视频播放完成
	 */
	private CompletionListener completionListener = new CompletionListener() {
		
		@Override
		public void onCompletion(boolean result) {
			// A false result is ignored, leaving the view as it is.
			if(result) {
				//视频播放完成时需要回调complete
				if(audioManager != null) {
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
				}
				listener.complete(isFront);
				onReset();
				// onReset does not clear adEntity, so its completion URLs can still be read after
				// the reset.
				TrackingReporter.completeStatic(adEntity.getCompleteUrlList());
				completed = true;
			}
		}
	};
	
	private IdleListener idleListener = new IdleListener(){

		@Override
		public void onIdle(boolean result) {
			// Runs whatever the result flag is: the volume is restored, an error with the stored
			// position is reported and the view is reset.
			if(audioManager != null) {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
			}
			listener.error(isFront, adPosition);
			onReset();
		}
		
	};
	/**
	 * 切换静音
	 */
	private void setSoundEnabled() {
		// Muting saves the current volume and then sets it to 0. Unmuting restores the saved
		// value, or 2 if it was 0. For example, a view created at volume 0 unmutes to 2.
		if (soundEnabled) {
			savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
			//将音量改为静音
			voiceControl.setImageResource(R.drawable.video_voice_close_btn_selector);
		} else {
			if (savedVolume == 0) {
				savedVolume = 2;
			}
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,	savedVolume, 0);
			//将音量恢复
			voiceControl.setImageResource(R.drawable.video_voice_open_btn_selector);
		}
		soundEnabled = !soundEnabled;
	}
	
	/** 
     * 是否显示
     * @param result 
     */
    private void setVisible(boolean result) {
    	// videoView stays visible in both branches; only the bottom controls and the countdown are
    	// toggled.
    	if (result) {
    		bottomLayout.setVisibility(View.VISIBLE); 
    		countdownView.setVisibility(View.VISIBLE);
    		videoView.setVisibility(View.VISIBLE);
    	} else {
    		bottomLayout.setVisibility(View.GONE);
    		countdownView.setVisibility(View.GONE);
    		videoView.setVisibility(View.VISIBLE);
    	}
    }

    /** 
	 * 继续播放
	 */
    public void continueToPlay() {
    	// Acts only after onPause has set paused. Playback restarts at resumePosition with the
    	// controls hidden until the ready callback shows them.
    	if (videoView != null && paused) {
			playVideo(resumePosition);
			// 真正播放时才显示页面
			setVisible(false);
		}
    }
	/**
	 * 退出页面时销毁
	 */
	public void onDestroy() {
		// Listeners and the player are released, and the entry volume is restored. Later calls
		// that use videoView or countdownView would hit null fields.
		context = null;
		listener = null;
		if(videoView != null) {
			videoView.releaseViews();
			videoView.setYYYTErrorListener(null);
			videoView.setOnReadyListener(null);
			videoView.setOnCompletionListener(null);
			videoView.setOnIdleListener(null);
			videoView.setOnPreparingListener(null);
			videoView.releaseViews();
		}
		videoView = null;
		if(countdownView != null) {
			countdownView.release();
		}
		countdownView = null;
		if(audioManager != null) {
			//恢复当前进入时的音量
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
		}
		this.setVisibility(GONE);
	}
	
	/**
	 * onPause的时候执行的方法
	 */
	public void onPause() {
		// The position is saved only while the video has not completed; the countdown is paused
		// either way.
		if(videoView != null && !completed) {
			resumePosition = videoView.getCurrentPosition();
			videoView.pause();
			paused = true;
		}
		if(countdownView != null) {
			countdownView.pause();
		}
	}
	
	/**
	 * Releases the player, hides the view and clears the pause, completion and resume state.
	 * adEntity and playStarted are left unchanged.
	 */
	public void onReset() {
		if (videoView != null) {
			videoView.releaseViews();
			videoView.setVisibility(View.GONE);
		}
		if (countdownView != null) {
			countdownView.reset();
		}
		paused = false;
		completed = false;
		resumePosition = 0;
		this.setVisibility(GONE);
	}
	/**
     * 设置欢迎页状态
     * @param result
     */
    public void setFront(boolean result, int position) {
    	// Stored for the callbacks, which pass the front flag to the listener and the position to
    	// listener.error.
    	isFront = result;
    	adPosition = position;
    }
	
	/** 
	 * @param listener 
	 */
	public void setVideoWeltListener(VideoWeltAdView.VideoWeltListener listener) {
		this.listener = listener;
	}

	/** 
     * 同步当前音量
	 */
	public void setVolume() {
		// Re-reads the stream volume as the new value to restore and to unmute to, and sets the
		// icon and soundEnabled from it: 0 means muted, anything above means sound on.
		if (voiceControl != null && audioManager != null) {
			originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			savedVolume = originalVolume;
			//如果音量大于0
			if (savedVolume > 0) {
				soundEnabled = true;
				voiceControl.setImageResource(R.drawable.video_voice_open_btn_selector);
			} else {
				soundEnabled = false;
				voiceControl.setImageResource(R.drawable.video_voice_close_btn_selector);
			}
		}
	}

	/** 
	 * @param adEntity  
	 */
	public void show(AdEntity adEntity) {
		// The entity is stored and completed is cleared before playback, and the countdown
		// listener and control clicks are attached after the player has been started.
		this.adEntity = adEntity;
		setVisible(false);
		completed = false;
		playVideo(0);
		countdownView.setRelationViewListener(relationViewListener);
		onClick();
	}
}
