/*
 * Launch-screen ad view that requests a start-placement ad and prepares either an image or a video
 * resource from the reply. When no ad entity comes back, it falls back to a third-party splash
 * loader. Callers set the listener and the container, call show, and then read shouldShow, isImg
 * and isSdkSplash. With showPending true, an image ad becomes visible as soon as its data arrives,
 * and a click opens the target in place and moves on. Otherwise the caller must call setVisible.
 * The countdown view and the skip button both move on through countdownListener.
 */
package com.quaviro.ad.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.ad.AdResourceIds.ResourceId;
import com.quaviro.ad.AdResourceIds.ResourceLayout;
import com.quaviro.ad.action.NextStepCallback;
import com.quaviro.ad.config.AdConstants;
import com.quaviro.ad.data.AdDataRequest;
import com.quaviro.ad.data.TrackingReporter;
import com.quaviro.ad.splash.SplashAdCallback;
import com.quaviro.ad.splash.SplashAdLoader;
import com.quaviro.ad.view.basic.BaseAdView;
import com.quaviro.ad.view.widget.CountdownAdView;
import com.quaviro.task.entity.ad.AdEntity;

/**
 * @描述 启动页广告
 */
public class SplashAdView extends BaseAdView { 

	private TextView skipButton, logoText;
	private CountdownAdView countdownView;
	private NextStepCallback adListener;
	private ViewGroup splashContainer;
	private String resourceUrl;

	/**
	 * Set only by the two-argument show. It chooses between auto-showing on data arrival and the
	 * in-place launch path.
	 */
	private boolean showPending = false;
	/**
	 * Becomes false only for a video ad that has at least one resource URL.
	 */
	private boolean imgMode = true;//是否是图片展示模式
	/**
	 * Set when the third-party loader reports the splash shown; nothing here resets it.
	 */
	private boolean sdkShown = false; // sdk 是否展示

	public SplashAdView(Context context) {
		super(context);
	}

	public SplashAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SplashAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Shared by the countdown view and the skip button. generateRelationView reveals the skip
	 * button, and gotoNext moves on.
	 */
	CountdownAdView.CountdownListener countdownListener = new CountdownAdView.CountdownListener() {

		@Override
		public void generateVideoStatic(int playTimes, int finishTimes) {
		}

		@Override
		public void generateRelationView() {
			skipButton.setVisibility(View.VISIBLE);
		}

		@Override
		public void gotoNext() {
			// With no adListener, the call is neither forwarded nor followed by releasing the
			// countdown.
			if (adListener != null) {
				adListener.gotoNext();
				countdownView.release();
			}
		}

	};

	private void requestSDKSpalsh() {
		// The loader needs an Activity. With any other context nothing is requested, so no
		// callback ever arrives.
		if (context == null || !(context instanceof Activity)) {
			return;
		}
		// The container comes from setSplashContainer and is null if that setter was not called
		// first.
		SplashAdLoader.loadSplashAD("gdt", (Activity) context, splashContainer, 3, new SplashAdCallback() {

			@Override
			public void onNoAD() {

			}

			@Override
			public void onADShown() {
				// The view is shown only once the loader reports its ad displayed; dismissal then
				// moves on through adListener.
				sdkShown = true;
				SplashAdView.this.setVisibility(VISIBLE);
			}

			@Override
			public void onADDismissed() {
				if (adListener != null) {
					adListener.gotoNext();
				}
			}

			@Override
			public void onADClick() {

			}
		});
	}

	@Override
	protected void generateLaunch(String type, int dataId, String clickUrl, String deeplinkUrl, boolean recording) {
		super.generateLaunch(type, dataId, clickUrl, deeplinkUrl, recording);
		if (showPending) {// 热启动广告：在当前页面打开，隐藏广告，不结束页面
			launcher.launch(context, type, dataId, clickUrl, deeplinkUrl, recording);
			// Moves on and releases the countdown right after launching.
			countdownListener.gotoNext();
		} else {
			// Cold start: the launch is handed to fromSplashLaunch without moving on here.
			launcher.fromSplashLaunch(context, type, dataId, clickUrl, deeplinkUrl, recording);
		}
	}

	public AdEntity getAdEntity() {
		return currentEntity;
	}

	@Override
	protected void initialization(Context context) {
		super.initialization(context);
		contentView = LayoutInflater.from(context).inflate(ResourceLayout.vw_splash_advertisement, this);
		imageView = (SimpleDraweeView) contentView.findViewById(ResourceId.iv_img);
		logoText = (TextView) contentView.findViewById(ResourceId.tv_ad_icon);
		countdownView = (CountdownAdView) contentView.findViewById(ResourceId.count_down_view);
		skipButton = (TextView) contentView.findViewById(ResourceId.bt_skip);
		// Only the skip button is registered; onClick routes it to gotoNext.
		skipButton.setOnClickListener(this);
		setVisibility(View.GONE);
	}
	
	public boolean isImg(){
		return imgMode;
	}
	/** 是否展示的是SDK启动页 */
	public boolean isSdkSplash() { 
		return sdkShown;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == ResourceId.bt_skip) {
			countdownListener.gotoNext();
		}
	}

	@Override
	public void onDestroy() {
		// The countdown listener is detached before the countdown view is destroyed, so that view
		// keeps no reference back here.
		adListener = null;
		if (countdownView != null) {
			countdownView.setRelationViewListener(null);
			countdownView.onDestroy();
		}
		countdownView = null;
		countdownListener = null;
		super.onDestroy();
	}

	@Override
	protected void processData(int step, AdEntity adEntity) {
		super.processData(step, adEntity);
		// A null entity takes the same fallback path as processNoData.
		if (adEntity == null) {
			requestSDKSpalsh();
		} else {
			// The resource type is compared by calling equals on it, so it must be non-null here.
			if (adEntity.getResourceType().equals("video")) {//视频
				if (adEntity.getResourceUrls() != null && adEntity.getResourceUrls().size() > 0) {
					// Video only records the URL and switches off image mode; it neither prepares
					// resources nor shows the view.
					resourceUrl = adEntity.getResourceUrls().get(0);
					imgMode = false;
				}
			} else {//图片
				if (adEntity.getResourceUrls() != null && adEntity.getResourceUrls().size() > 0) {
					generateResourceUrls(adEntity);
					resourceUrl = adEntity.getResourceUrls().get(0);
					imgMode = true;
					// Image ads show themselves here only on the showPending path; otherwise the
					// caller decides.
					if (showPending) {
						setVisible();
					}
				}
			}
		}
	}

	@Override
	protected void processNoData() {
		requestSDKSpalsh();
	}

	public void setAdListener(NextStepCallback adListener) {
		this.adListener = adListener;
	}

	public void setSplashContainer(ViewGroup splashContainer) {
		this.splashContainer = splashContainer;
	}

	public void setVisible() {
		setVisibility(View.VISIBLE);
		// currentEntity is used before the null check below, so an entity must already be in
		// place.
		TrackingReporter.impresionStatic(currentEntity.getImpresionTrackUrls());
		// The listener is attached before the countdown data, so the countdown's callbacks reach
		// gotoNext.
		countdownView.setRelationViewListener(countdownListener);
		countdownView.generateCountDownData(currentEntity);

		if (logoText != null && currentEntity != null) {
			if (currentEntity.isShowLogo()) {
				logoText.setVisibility(VISIBLE);
				// The label is the fixed text, followed by the source name when that name is
				// non-empty.
				if (!TextUtils.isEmpty(currentEntity.getFrom())) {
					logoText.setText("广告"+currentEntity.getFrom());
				} else {
					logoText.setText("广告");
				}
			} else {
				logoText.setVisibility(GONE);
			}
		}
	}

	public boolean shouldShow() {
		// True once processData has stored a first resource URL, for either image or video; the
		// fallback path never sets it.
		return !TextUtils.isEmpty(resourceUrl);
	}

	public void show(String placementName) {
		// Leaves showPending at whatever value an earlier call set.
		AdDataRequest.getAdData(dataManager.getHolder(), dataManager.getListener(), AdConstants.CODE_START, placementName);
	}

	public void show(String placementName, boolean showPending) {
		this.showPending = showPending;
		AdDataRequest.getAdData(dataManager.getHolder(), dataManager.getListener(), AdConstants.CODE_START, placementName);
	}
}
