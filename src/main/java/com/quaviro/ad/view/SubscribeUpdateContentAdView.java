/*
 * Shows the first ad of a supplied list as an image with a title and a description inside a
 * clickable layout, plus a close button. Tapping the layout launches the ad and reports the click.
 * Tapping close hides the view and sets a flag, after which every later show call is ignored for
 * the life of this view. show makes the view visible only for an entity that has at least one
 * resource URL.
 */
package com.quaviro.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.ad.AdResourceIds.ResourceId;
import com.quaviro.ad.AdResourceIds.ResourceLayout;
import com.quaviro.ad.config.AdConstants;
import com.quaviro.ad.data.TrackingReporter;
import com.quaviro.ad.view.widget.ProcessExposure;
import com.quaviro.task.entity.ad.AdEntity;

import java.util.ArrayList;

/**
 * @描述 订阅更新广告
 */
public class SubscribeUpdateContentAdView extends ProcessExposure {

	private RelativeLayout adLayout;
	private TextView adTitleView, adDesView;
	private ImageView closeButton;
	/**
	 * Set only by close and never reset, so a closed view never reappears through show.
	 */
	private boolean closed = false;

	public SubscribeUpdateContentAdView(Context context) {
		super(context);
	}

	public SubscribeUpdateContentAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SubscribeUpdateContentAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Hides the view and latches closed, so later show calls are refused.
	 */
	private void close(){
		closed = true;
		setVisibility(View.GONE);
	}

	/** 显示标题 */
	private void showContent() {
		if (currentEntity != null && currentEntity.getLines() != null && currentEntity.getLines().size() > 0) {
			adTitleView.setText(currentEntity.getLines().get(0));
			if (currentEntity.getLines().size() > 1) {
				adDesView.setText(currentEntity.getLines().get(1));
			}
		}
	}

	@Override
	protected void generateLaunch(String type, int dataId, String clickUrl, String deeplinkUrl, boolean recording) {
		super.generateLaunch(type, dataId, clickUrl, deeplinkUrl, recording);
		// Opens the target with the context stored in initialization.
		launcher.launch(context, type, dataId, clickUrl, deeplinkUrl, recording);
	}

	@Override
	protected void initialization(Context context) {
		super.initialization(context);
		this.context = context;
		// The layout is attached to this view as its root, so the lookups below resolve inside it.
		contentView = LayoutInflater.from(context).inflate(ResourceLayout.vw_subscribe_content_advertisement, this);
		adLayout = (RelativeLayout) contentView.findViewById(ResourceId.rl_ad_layout);
		imageView = (SimpleDraweeView) contentView.findViewById(ResourceId.iv_img);
		closeButton = (ImageView)contentView.findViewById(ResourceId.iv_close);
		adTitleView = (TextView) contentView.findViewById(ResourceId.tv_ad_title);
		adDesView = (TextView) contentView.findViewById(ResourceId.tv_ad_des);
		imageView.setOnClickListener(null);
		adLayout.setOnClickListener(this);
		// The close button and the layout share this listener; onClick tells them apart by id.
		closeButton.setOnClickListener(this);

		setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Close is checked first, and a close tap sends no click report.
		if(v.getId() == ResourceId.iv_close){
			close();
		}else if (v.getId() == ResourceId.rl_ad_layout) {
			// Web ads open the click URL. Play and playlist ads open the first resource URL, or
			// nothing when that list is empty.
			if (AdConstants.TYPE_WEB.equals(currentEntity.getType())) {
				generateLaunch(currentEntity.getType(), currentEntity.getDataId(), currentEntity.getClickUrl(), currentEntity.getDeeplinkUrl(), currentEntity.isRecording());
			} else if (AdConstants.TYPE_PLAY.equals(currentEntity.getType()) || AdConstants.TYPE_PLAYLIST.equals(currentEntity.getType())) {
				if (currentEntity.getResourceUrls() != null && currentEntity.getResourceUrls().size() > 0) {
					generateLaunch(currentEntity.getType(), currentEntity.getDataId(), currentEntity.getResourceUrls().get(0), currentEntity.getDeeplinkUrl(), currentEntity.isRecording());
				}
			}
			// Reported for every layout tap, even when no launch happened.
			TrackingReporter.clickStatic(currentEntity.getClickTrackUrls());
		}
	}

	public void show(ArrayList<AdEntity> adEntities) {
		// A closed view refuses new data entirely, and currentEntity stays as it was.
		if (adEntities != null && adEntities.size() > 0 && adEntities.get(0) != null && !closed) {
			currentEntity = adEntities.get(0);
			// An entity without resource URLs still becomes currentEntity, but the view stays
			// hidden.
			if (currentEntity.getResourceUrls() != null && currentEntity.getResourceUrls().size() > 0) {
				generateResourceUrls(currentEntity);
				generateData();
				showContent();
				showAdIcon(currentEntity);
				setVisibility(View.VISIBLE);
			}
		}
	}

}
