/*
 * Single-image ad on the video page. show requests data for a placement and position, and
 * processData reveals the image with an impression report when the entity has a resource URL and
 * is not hidden. Image taps on web ads with a click URL are handed to a ContinueListener instead
 * of being launched directly, and every image tap is reported.
 */
package com.quaviro.ad.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.ad.AdResourceIds.ResourceId;
import com.quaviro.ad.AdResourceIds.ResourceLayout;
import com.quaviro.ad.config.AdConstants;
import com.quaviro.ad.data.AdDataRequest;
import com.quaviro.ad.data.TrackingReporter;
import com.quaviro.ad.view.widget.ProcessExposure;
import com.quaviro.task.entity.ad.AdEntity;

/**
 * @描述 视频页单图广告
 */
public class VideoOneImageAdView extends ProcessExposure {

	/**
	 * Receives the entity when a web ad with a non-empty click URL is tapped, and decides what
	 * happens next.
	 */
	public interface ContinueListener {
		void continueToDo(AdEntity adEntity);
	}

	private ContinueListener continueListener;

	public VideoOneImageAdView(Context context) {
		// Both shorter constructors chain to the three-argument one, with null attributes and a
		// default style of 0.
		this(context, null);
	}

	public VideoOneImageAdView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VideoOneImageAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void dissmis() {
		setVisibility(View.GONE);
	}

	@Override
	protected void generateLaunch(String type, int dataId, String clickUrl, String deeplinkUrl, boolean recording) {
		super.generateLaunch(type, dataId, clickUrl, deeplinkUrl, recording);
		// Uses the context captured in initialization, which onDestroy clears.
		launcher.launch(context5, type, dataId, clickUrl, deeplinkUrl, recording);
	}

	private Context context5;

	@Override
	protected void initialization(Context context) {
		super.initialization(context);
		this.context5 = context;
		contentView = LayoutInflater.from(context).inflate(ResourceLayout.vw_carousel_content_advertisement, this);
		imageView = (SimpleDraweeView) contentView.findViewById(ResourceId.iv_img);
		adIcon = (ImageView) contentView.findViewById(ResourceId.iv_ad_icon);
		setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Does not call the inherited onClick, and ignores taps until an entity is present.
		if (currentEntity == null) {
			return;
		}
		if (v.getId() == ResourceId.iv_img) {
			// Non-web ads, or web ads with an empty click URL, trigger no callback but are still
			// reported below.
			if (AdConstants.TYPE_WEB.equals(currentEntity.getType()) && !TextUtils.isEmpty(currentEntity.getClickUrl())) {
				if (continueListener != null) {
					continueListener.continueToDo(currentEntity);
				}
			}
			TrackingReporter.clickStatic(currentEntity.getClickTrackUrls());
		}
	}

	@Override
	public void onDestroy() {
		// References are dropped before the inherited teardown.
		context5 = null;
		setVideoOneImageListener(null);
		continueListener = null;
		super.onDestroy();
	}

	@Override
	protected void processData(int step, AdEntity adEntity) {
		super.processData(step, adEntity);
		// adEntity is read without a null check. Entities marked hidden, or lacking resource URLs,
		// leave the view hidden and send no impression.
		if (adEntity.getResourceUrls() != null && adEntity.getResourceUrls().size() > 0 && !adEntity.isHidden()) {
			generateResourceUrls(adEntity);
			TrackingReporter.impresionStatic(adEntity.getImpresionTrackUrls());
			showAdIcon(adEntity);
			setVisibility(View.VISIBLE);
		}
	}

	public void setVideoOneImageListener(ContinueListener continueListener) {
		this.continueListener = continueListener;
	}

	public void show(String placementName, int adPosition) {
		// Data comes back through the inherited data listener, which leads to processData.
		AdDataRequest.getAdData(dataManager.getHolder(), dataManager.getListener(), AdConstants.CODE_VIDEO_ONE_IMAGE, placementName,
				adPosition);
	}
}
