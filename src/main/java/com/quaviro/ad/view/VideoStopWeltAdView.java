/*
 * Ad shown while video is paused. show requests step-4 ad data for a placement, a width and a
 * position, and processData reveals the image with an impression report when the entity has a
 * resource URL. A close image, stored in the inherited adIcon field, hides the view when tapped.
 * onDestroy detaches it and drops the launcher before the inherited teardown.
 */
package com.quaviro.ad.view;

import android.content.Context;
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
import com.quaviro.ad.view.basic.BaseAdView;
import com.quaviro.task.entity.ad.AdEntity;

/**
 * @描述 暂停广告
 */
public class VideoStopWeltAdView extends BaseAdView {

	public VideoStopWeltAdView(Context context) {
		super(context);
	}

	public VideoStopWeltAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoStopWeltAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void dissmis() {
		setVisibility(View.GONE);
	}

	@Override
	protected void generateLaunch(String type, int dataId, String clickUrl, String deeplinkUrl, boolean recording) {
		super.generateLaunch(type, dataId, clickUrl, deeplinkUrl, recording);
		// Opens the target with the inherited context.
		launcher.launch(context, type, dataId, clickUrl, deeplinkUrl, recording);
	}

	@Override
	protected void initialization(Context context) {
		super.initialization(context);
		contentView = LayoutInflater.from(context).inflate(ResourceLayout.vw_video_stop_welt_advertisement, this);
		imageView = (SimpleDraweeView) contentView.findViewById(ResourceId.iv_img);
		// The close image is kept in the inherited adIcon field and is the only view registered
		// for clicks here.
		adIcon = (ImageView) contentView.findViewById(ResourceId.iv_close);
		adIcon.setOnClickListener(this);
		setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// setClose and the next line both set GONE.
		if (v.getId() == ResourceId.iv_close) {
			setClose();
			setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		// The close listener is removed, and adIcon and the launcher are dropped, before the
		// inherited teardown runs.
		if (adIcon != null) {
			adIcon.setOnClickListener(null);
		}
		adIcon = null;
		launcher = null;
		super.onDestroy();
	}

	@Override
	protected void processData(int step, AdEntity adEntity) {
		super.processData(step, adEntity);
		// adEntity is read without a null check. Without resource URLs, no impression is sent and
		// the view stays as it was.
		if (adEntity.getResourceUrls() != null && adEntity.getResourceUrls().size() > 0) {
			TrackingReporter.impresionStatic(adEntity.getImpresionTrackUrls());
			generateResourceUrls(adEntity);
			showAdIcon(adEntity);
			setVisibility(View.VISIBLE);
		}
	}
 
	public void setClose() {
		setVisibility(View.GONE);
	}

	public void show(String placementName, int width, String adPosition) {
		// The width and position are passed through to the request unchanged.
		AdDataRequest.getAdData(dataManager.getHolder(), dataManager.getListener(), AdConstants.CODE_STEP_4, placementName, width,
				adPosition);
	}

}
