/*
 * Renders a single ad, passed in directly, as an image with description and name text inside a
 * clickable layout. Taps open the ad the same way as the other content ad views: the click URL for
 * web ads, the first resource URL for play and playlist ads, followed by a click report. show
 * fills the text and runs the inherited resource, data and icon steps. show never calls
 * setVisibility itself, so it does not undo the GONE state set in initialization.
 */
package com.quaviro.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.ad.AdResourceIds.ResourceId;
import com.quaviro.ad.AdResourceIds.ResourceLayout;
import com.quaviro.ad.config.AdConstants;
import com.quaviro.ad.data.TrackingReporter;
import com.quaviro.ad.view.widget.ProcessExposure;
import com.quaviro.task.entity.ad.AdEntity;

/**
 * @描述 搜索结果内容广告view
 */
public class SearchResultContentAdView extends ProcessExposure {

	private RelativeLayout adLayout;
	private TextView adDesView, adNameView;

	public SearchResultContentAdView(Context context) {
		super(context);
	}

	public SearchResultContentAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchResultContentAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 显示标题 */
	private void showContent() {
		if (currentEntity != null && currentEntity.getLines() != null && currentEntity.getLines().size() > 0) {
			adDesView.setText(currentEntity.getLines().get(0));
			if (currentEntity.getLines().size() > 1) {
				adNameView.setText(currentEntity.getLines().get(1));
			}
		}
	}

	@Override
	protected void generateLaunch(String type, int dataId, String clickUrl, String deeplinkUrl, boolean recording) {
		super.generateLaunch(type, dataId, clickUrl, deeplinkUrl, recording);
		// Opens the target through the launcher, using the context stored in initialization.
		launcher.launch(context, type, dataId, clickUrl, deeplinkUrl, recording);
	}

	@Override
	protected void initialization(Context context) {
		super.initialization(context);
		this.context = context;
		// The layout is attached to this view as its root, so the lookups below resolve inside it.
		contentView = LayoutInflater.from(context).inflate(ResourceLayout.vw_search_result_content_advertisement, this);
		adLayout = (RelativeLayout) contentView.findViewById(ResourceId.rl_ad_layout);
		imageView = (SimpleDraweeView) contentView.findViewById(ResourceId.iv_img);
		imageView.setOnClickListener(null);
		adDesView = (TextView) contentView.findViewById(ResourceId.tv_des);
		adNameView = (TextView) contentView.findViewById(ResourceId.tv_name);
		adLayout.setOnClickListener(this);
		setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the layout's id is handled. Ad types other than web, play or playlist launch
		// nothing but are still reported.
		if (v.getId() == ResourceId.rl_ad_layout) {
			if (AdConstants.TYPE_WEB.equals(currentEntity.getType())) {
				generateLaunch(currentEntity.getType(), currentEntity.getDataId(), currentEntity.getClickUrl(), currentEntity.getDeeplinkUrl(), currentEntity.isRecording());
			} else if (AdConstants.TYPE_PLAY.equals(currentEntity.getType()) || AdConstants.TYPE_PLAYLIST.equals(currentEntity.getType())) {
				if (currentEntity.getResourceUrls() != null && currentEntity.getResourceUrls().size() > 0) {
					generateLaunch(currentEntity.getType(), currentEntity.getDataId(), currentEntity.getResourceUrls().get(0), currentEntity.getDeeplinkUrl(), currentEntity.isRecording());
				}
			}
			// Sent for every layout click. currentEntity must already have been set by show, since
			// it is read unchecked.
			TrackingReporter.clickStatic(currentEntity.getClickTrackUrls());
		}
	}

	public void show(AdEntity adEntity) {
		// Unlike the list-based views, nothing is checked here. showContent skips a null entity,
		// but the entity is still passed unchecked to the inherited steps.
		this.currentEntity = adEntity;
		// Text is filled before the resource and data steps run.
		showContent();
		generateResourceUrls(currentEntity);
		generateData();
		showAdIcon(currentEntity);
	}

}
