/*
 * Backs a video detail screen: it fills a pager with one page per artist of a video, shows a
 * one-time guide overlay for the first artist, decides whether a network-plan badge is shown, and
 * turns seekbar drags and swipe gestures into music-stream volume and window brightness. The
 * gesture values mVolume and mBrightness start at -1. The first slide of a gesture reads them from
 * the system, and each later slide adds its percent. endGesture resets both to -1 and has mHandler
 * hide the bars 3 seconds later. InitVerticalSeekbar must run before onVolumeSlide or
 * onBrightnessSlide, which touch both bars. getSuooprt sends one request covering the comments not
 * yet marked as supported.
 */
package com.quaviro.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.controller.FileController;
import com.quaviro.controller.UserDataController;
import com.quaviro.controller.VideoCommentDataController;
import com.quaviro.data.Comments;
import com.quaviro.data.VideoArtistEntity;
import com.quaviro.data.VideoComment;
import com.quaviro.data.VideoEntity;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.TaskHelper;
import com.quaviro.utils.StringUtils;
import com.quaviro.ui.ArtistDetailActivity;
import com.quaviro.ui.FreeFlowWebViewActivity;
import com.quaviro.ui.R;
import com.quaviro.ui.adapter.VideoPlayerVideoPagerAdapter;
import com.quaviro.utils.Config;
import com.quaviro.utils.Constants;
import com.quaviro.utils.DeviceInfoUtils;
import com.quaviro.utils.Helper;
import com.quaviro.utils.Utils;
import com.quaviro.videoplayer.VideoPlayerDetailActivity;
import com.quaviro.widget.CircleImageView;
import com.quaviro.widget.VerticalSeekbar;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerHelper {
	private List<View>				views;
	/**
	 * -1 means no gesture is running, so the next onVolumeSlide reads the system stream volume to
	 * start from.
	 */
	private int						mVolume				= -1;														// 当前声音
	/**
	 * -1 means no gesture is running, so the next onBrightnessSlide reads the window's
	 * screenBrightness; otherwise the value stays in 0.01..1.
	 */
	private float					mBrightness			= -1f;														// 当前亮度
	/**
	 * Hidden when mHandler receives HIDE_FASTER_SEEK.
	 */
	RelativeLayout					mPlayfastRl;
	private Activity				mContext;
	private VerticalSeekbar			mMusicVolumeBar, mBrightnessBar;
	private AudioManager			mAudioManager;
	private Handler					activityHandler;
	/**
	 * Top index of STREAM_MUSIC, used to map between seekbar progress 0..255 and stream volume.
	 */
	private int						mMaxVolume;
	/**
	 * Volume as a fraction of mMaxVolume during a gesture; it can drift outside 0..1, because only
	 * the index derived from it is clamped.
	 */
	private float					mVolumePercent;
	private Bundle					bundle				= new Bundle();
	private static final int		MSG_PLAY_SCROLL		= 20;

	/**
	 * Message codes for mHandler; each one hides one control, and endGesture posts the voice and
	 * bright codes with a delay.
	 */
	public static final int			HIDE_BRIGHT_SEEKBAR	= 0x0002;
	public static final int			HIDE_VOICE_SEEKBAR	= 0x0001;
	public static final int			HIDE_FASTER_SEEK	= 0x0003;

	/**
	 * Receives the result of the comment support request sent by getSuooprt.
	 */
	private ITaskListener			listener;

	/**
	 * A no-argument Handler binds to the looper of the thread that builds this helper, so the hide
	 * messages run there.
	 */
	private Handler	mHandler	= new Handler() {
									@Override
									public void handleMessage(Message msg) {
										switch (msg.what) {
											case HIDE_VOICE_SEEKBAR:
												mMusicVolumeBar.setVisibility(View.GONE);
												break;
											case HIDE_BRIGHT_SEEKBAR:
												mBrightnessBar.setVisibility(View.GONE);
												break;
											case HIDE_FASTER_SEEK:
												mPlayfastRl.setVisibility(View.GONE);
												break;
											default:
												break;
										}
									}
								};

	public VideoPlayerHelper(Activity context, Handler activityHandler, ITaskListener listener) {
		this.mContext = context;
		this.activityHandler = activityHandler;
		// 音频控制
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 获取系统最大音量
		this.listener = listener;
	}

	/***
	 * 
	 * method desc：判断是否显示vip标签
	 * 
	 * @param imgView
	 * @return
	 */
	public boolean setVipImg(ImageView imgView) {
		boolean isDisplay = false;
		// Unless the device is on one of the carriers that Helper accepts and on a mobile network
		// (neither none nor wifi), the badge is left untouched and false is returned.
		if (!(Helper.isUnicomOrTelecom() && !Constants.NETWORK_TYPE_NONE.equals(DeviceInfoUtils.getAs()) && !Constants.NETWORK_TYPE_WIFI.equals(DeviceInfoUtils.getAs()))) {
			return isDisplay;
		}

		// Not logged in: the badge is hidden and disabled, and the method returns false.
		if (StringUtils.isEmpty(Config.getAccess_token())) {// 未登陆
			imgView.setVisibility(View.GONE);
			imgView.setEnabled(false);
		} else if (UserDataController.getInstance().getProStatus() != null
				&& UserDataController.getInstance().getProStatus().getProductStatus() == 3
				&& UserDataController.getInstance().getProStatus().getSpareTime() <= 0) {
			// Product status 3 with no spare time left: hidden and disabled, returns false.
			imgView.setVisibility(View.GONE);
			imgView.setEnabled(false);
		} else if ((UserDataController.getInstance().getProStatus() != null && UserDataController.getInstance().getProStatus().getProductStatus() == 5)
				|| Config.isActivateStatus()) {
			// Status 5 or an activated config: shows the free badge with clicks disabled, returns
			// true.
			isDisplay = true;
			imgView.setVisibility(View.VISIBLE);
			imgView.setEnabled(false);
			imgView.setImageResource(R.drawable.product_status_free);
		} else {
			// Any other logged-in case: shows the not-free badge, which opens
			// FreeFlowWebViewActivity when clicked, returns true.
			isDisplay = true;
			imgView.setVisibility(View.VISIBLE);
			imgView.setEnabled(true);
			imgView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, FreeFlowWebViewActivity.class);
					mContext.startActivity(intent);
				}
			});
			imgView.setImageResource(R.drawable.product_status_notfree);
		}
		return isDisplay;
	}

	/***
	 * 
	 * method desc：初始化viewpager，加入点击进入详情的点击事件
	 * 
	 * @param vPlayerDetailActivity
	 * @param entity
	 * @param viewPager
	 * @param mengban_viewstub
	 * @param isNoNeedshow
	 *            ，false表示显示；
	 */
	@SuppressWarnings("deprecation")
	public void initPager(final VideoPlayerDetailActivity vPlayerDetailActivity, final VideoEntity entity, ViewPager viewPager, ViewStub mengban_viewstub, boolean isNoNeedshow) {
		// Rebuilt on each call, with one inflated page per artist in artist order; with no entity
		// or no artists the pager gets an adapter with no pages.
		views = new ArrayList<View>();
		LayoutInflater inflater = mContext.getLayoutInflater();
		if (entity != null && entity.getArtists().size() > 0) {

			for (int i = 0; i < entity.getArtists().size(); i++) {
				View view = inflater.inflate(R.layout.videoplayerdetailviewpager, null);
				// Captured for the click listener so each page opens its own artist.
				final int artistIndex = i;
				LinearLayout layout = (LinearLayout) view.findViewById(R.id.video_detail_artist);
				TextView name = (TextView) view.findViewById(R.id.video_detail_artistname);
				ImageView photo = (ImageView) view.findViewById(R.id.video_detail_photo);
				name.setText(entity.getArtists().get(i).getArtistName());

				FileController.getInstance().loadImage(photo, entity.getArtists().get(i).getArtistAvatar(), 12);
				vPlayerDetailActivity.setMengbanRLUsed();
				layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 聚合统计
						IntentServiceAgent.onMobclickEvent("MVDetails_Total", "MV详详情页_艺人头像点击次数");
						IntentServiceAgent.onMobclickEvent("To_ArtistDetails", "MV详情页到艺人详情页的次数");
						Intent intent = new Intent(mContext, ArtistDetailActivity.class);
						intent.putExtra("artistId", entity.getArtists().get(artistIndex).getArtistId());
						mContext.startActivity(intent);
						activityStartAndEnd();
					}
				});

				views.add(view);
				if (i == 0) {
					// The guide overlay is built only for the first artist page, and only when the
					// stored flag is false, isNoNeedshow is false and the network is usable; it
					// shows that same artist's photo and name.
					Boolean showGuide = mContext.getSharedPreferences("yyt_sp", mContext.MODE_PRIVATE).getBoolean("show_videodetail_mengban", false);
					if (showGuide == false && isNoNeedshow == false && Utils.isNetValid()) {
						// Inflating the stub adds the overlay views to the activity, which lets
						// the findViewById calls below find them; a ViewStub can be inflated only
						// once.
						mengban_viewstub.inflate();
						CircleImageView headView = (CircleImageView) vPlayerDetailActivity.findViewById(R.id.videoplayerdetail_video_detail_photo);
						TextView artiNameTv = (TextView) vPlayerDetailActivity.findViewById(R.id.videoplayerdetail_video_detail_artistname);
						RelativeLayout mengban_rl = (RelativeLayout) vPlayerDetailActivity.findViewById(R.id.videoplayerdetail_mengban_rl);
						vPlayerDetailActivity.setMemgbanRl(mengban_rl);
						mengban_rl.setVisibility(View.VISIBLE);
						FileController.getInstance().loadImage(headView, entity.getArtists().get(i).getArtistAvatar(), 12);
						artiNameTv.setText(entity.getArtists().get(i).getArtistName());
					}
				}

			}
		}

		viewPager.setAdapter(new VideoPlayerVideoPagerAdapter(views));
		viewPager.setCurrentItem(0);

	}

	/**
	 * 跳转效果
	 */
	public void activityStartAndEnd() {
		// Slide-in animation for the activity just started and no exit animation;
		// overridePendingTransition takes effect only right after startActivity.
		mContext.overridePendingTransition(R.anim.push_left_in, 0);
	}

	/**
	 * Runs when a seekbar drag ends: the next slide then re-reads system volume and brightness,
	 * and both hide timers restart at 3 seconds; removing first leaves one pending hide per bar.
	 */
	public void endGesture() {
		mVolume = -1;
		mBrightness = -1f;
		mHandler.removeMessages(HIDE_VOICE_SEEKBAR);
		mHandler.sendEmptyMessageDelayed(HIDE_VOICE_SEEKBAR, 3000);
		mHandler.removeMessages(HIDE_BRIGHT_SEEKBAR);
		mHandler.sendEmptyMessageDelayed(HIDE_BRIGHT_SEEKBAR, 3000);
	}

	/***
	 * 
	 * method desc：初始化播放音量和亮度控制滑套
	 * 
	 * @param mMusicVolumeBar
	 * @param mBrightnessBar
	 * @param mPlayfastRl
	 */
	public void InitVerticalSeekbar(VerticalSeekbar mMusicVolumeBar, VerticalSeekbar mBrightnessBar, RelativeLayout mPlayfastRl) {
		this.mMusicVolumeBar = mMusicVolumeBar;
		this.mBrightnessBar = mBrightnessBar;
		mMusicVolumeBar.setOnSeekBarChangeListener(new VerticalSeekbar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(VerticalSeekbar VerticalSeekBar) {
				endGesture();
			}

			@Override
			public void onStartTrackingTouch(VerticalSeekbar VerticalSeekBar) {

			}

			@Override
			public void onProgressChanged(VerticalSeekbar VerticalSeekBar, int progress, boolean fromUser) {
				// Progress runs 0..255, e.g. progress 128 with a maximum of 15 gives 128/255 ≈
				// 0.502 and index (int)7.53 = 7; flag 0 changes the volume without the system
				// volume panel.
				float volume = ((float) progress / 255);
				int index = (int) (mMaxVolume * volume);
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
			}
		});
		mBrightnessBar.setOnSeekBarChangeListener(new VerticalSeekbar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(VerticalSeekbar VerticalSeekBar) {
				endGesture();
			}

			@Override
			public void onStartTrackingTouch(VerticalSeekbar VerticalSeekBar) {

			}

			@Override
			public void onProgressChanged(VerticalSeekbar VerticalSeekBar, int progress, boolean fromUser) {
				try {
					// Sets brightness mode 0 (manual) so the system does not override the window
					// value; a failure, e.g. from lacking write-settings permission, is printed
					// and the window brightness is still applied.
					Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
				} catch (Exception localException) {
					localException.printStackTrace();
				}
				WindowManager.LayoutParams lpa = mContext.getWindow().getAttributes();
				// Progress 0..255 becomes a 0..1 window brightness, e.g. 51 gives 0.2; the value
				// also goes to Constants.light and is saved back as a 0..255 setting.
				float value = ((float) progress) / 255;
				Constants.light = value;
				lpa.screenBrightness = value;
				mContext.getWindow().setAttributes(lpa);
				Config.setPlaySettingBrightness((int) (255 * value));
			}
		});
	}

	/***
	 * 
	 * method desc：设置voice调节
	 * 
	 * @param percent
	 */
	public void onVolumeSlide(float percent) {
		// Only one bar shows at a time: the brightness bar is hidden while the volume changes.
		mBrightnessBar.setVisibility(View.GONE);
		if (mMusicVolumeBar != null) {
			// First slide of a gesture: start from the current stream volume as a fraction of the
			// maximum.
			if (mVolume == -1) {
				mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				if (mVolume < 0)
					mVolume = 0;
				mVolumePercent = mVolume / (float) mMaxVolume;
			}
			// Example: maximum 15 and current volume 6 give 0.4; a slide of 0.1 makes 0.5, index 7
			// (7.5 truncated) and progress 7*255/15 = 119.
			mVolumePercent += percent;
			mMusicVolumeBar.setVisibility(View.VISIBLE);
			int index = (int) (mVolumePercent * mMaxVolume);
			if (index > mMaxVolume) {
				index = mMaxVolume;
			} else if (index < 0) {
				index = 0;
			}
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
			mMusicVolumeBar.setProgress(index * 255 / mMaxVolume);
		}
	}

	/***
	 * 
	 * method desc：手势调节屏幕亮度
	 * 
	 * @param percent
	 */
	public void onBrightnessSlide(float percent) {
		// The volume bar is hidden so that only the brightness bar shows.
		mMusicVolumeBar.setVisibility(View.GONE);
		if (mBrightnessBar != null) {
			try {
				Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
			} catch (Exception localException) {
				localException.printStackTrace();
			}
			WindowManager.LayoutParams lpa = mContext.getWindow().getAttributes();
			// The first slide of a gesture starts from the window's current screenBrightness, kept
			// in 0.01..1, plus percent.
			if (mBrightness < 0) {
				// A window that follows the system setting reports a negative screenBrightness,
				// which the next check turns into 0.01.
				mBrightness = mContext.getWindow().getAttributes().screenBrightness;
				if (mBrightness <= 0f) {
					mBrightness = 0.01f;
				}
				if (mBrightness > 1f) {
					mBrightness = 1f;
				}
				mBrightness += percent;
			} else {
				mBrightness += percent;
			}
			mBrightnessBar.setVisibility(View.VISIBLE);
			// Clamped to 0.01..1 after every slide, e.g. 0.95 + 0.1 = 1.05 becomes 1, giving
			// progress 255 and a saved setting of 255.
			if (mBrightness > 1) {
				mBrightness = 1;
			} else if (mBrightness < 0.01f) {
				mBrightness = 0.01f;
			}
			Constants.light = mBrightness;
			lpa.screenBrightness = mBrightness;
			mContext.getWindow().setAttributes(lpa);
			mBrightnessBar.setProgress((int) (mBrightness * 255));
			Config.setPlaySettingBrightness((int) (255 * mBrightness));
		}
	}

	/**
	 * Walks the comments held by VideoCommentDataController and joins the ids of those whose
	 * isHasSuooprted is false, each followed by a comma; it sends no request when there are no
	 * comments or all are supported.
	 */
	public void getSuooprt() {
		StringBuilder commentId = new StringBuilder();
		VideoComment videocomment = VideoCommentDataController.getInstance().getVideoComment();
		for (int i = 0; i < videocomment.getComments().size(); i++) {
			if (!videocomment.getComments().get(i).isHasSuooprted()) {
				commentId.append(videocomment.getComments().get(i).getCommentId()).append(",");
			}
		}
		// The trailing comma is dropped before the request goes out with 179 and the listener,
		// e.g. ids 4 and 9 give "4,9".
		if (commentId != null && commentId.length() > 0) {
			TaskHelper.getCommentSupport(mContext, listener, 179, commentId.substring(0, commentId.length() - 1).toString());
		}
	}
}
