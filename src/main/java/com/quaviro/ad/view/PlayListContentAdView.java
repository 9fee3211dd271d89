/*
 * Shows the first ad of a supplied list as an image with a title line and a description line
 * inside a clickable layout, kept hidden until an ad with at least one resource URL arrives. show
 * stores that entity in currentEntity and passes it through the inherited resource and data steps.
 * It then fills the text, shows the ad icon and makes the view visible. A tap on the layout opens
 * either the entity's click URL or its first resource URL, depending on the ad type, and then
 * reports the click tracking URLs.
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
 * @描述 播放列表内容广告view
 */
public class PlayListContentAdView extends ProcessExposure {

	/**
	 * The only click target this view registers itself; onClick matches on its id.
	 */
	private RelativeLayout adLayout;
	private TextView adTitleView, adDesView;

	public PlayListContentAdView(Context context) {
		super(context);
	}

	public PlayListContentAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PlayListContentAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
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
		// After the inherited step, the target is opened through the launcher with the context
		// stored in initialization.
		launcher.launch(context, type, dataId, clickUrl, deeplinkUrl, recording);
	}

	@Override
	protected void initialization(Context context) {
		super.initialization(context);
		this.context = context;
		// Inflating with this as the root attaches the layout to this view, so the lookups below
		// find its children.
		contentView = LayoutInflater.from(context).inflate(ResourceLayout.vw_playlist_content_advertisement, this);
		adLayout = (RelativeLayout) contentView.findViewById(ResourceId.rl_ad_layout);
		imageView = (SimpleDraweeView) contentView.findViewById(ResourceId.iv_img);
		// Removes any click listener on the image, so a tap on the image does not reach onClick
		// with the image's id.
		imageView.setOnClickListener(null);
		adIcon = (ImageView) contentView.findViewById(ResourceId.iv_ad_icon);
		adTitleView = (TextView) contentView.findViewById(ResourceId.tv_ad_title);
		adDesView = (TextView) contentView.findViewById(ResourceId.tv_ad_des);
		adLayout.setOnClickListener(this);
		// Starts hidden; only show makes the view visible.
		setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Web ads open the click URL. Play and playlist ads open the first resource URL, or
		// nothing if that list is empty. Other types open nothing. currentEntity is read without a
		// null check, so this relies on show having set it.
		if (v.getId() == ResourceId.rl_ad_layout) {
			if (AdConstants.TYPE_WEB.equals(currentEntity.getType())) {
				generateLaunch(currentEntity.getType(), currentEntity.getDataId(), currentEntity.getClickUrl(), currentEntity.getDeeplinkUrl(), currentEntity.isRecording());
			} else if (AdConstants.TYPE_PLAY.equals(currentEntity.getType()) || AdConstants.TYPE_PLAYLIST.equals(currentEntity.getType())) {
				if (currentEntity.getResourceUrls() != null && currentEntity.getResourceUrls().size() > 0) {
					generateLaunch(currentEntity.getType(), currentEntity.getDataId(), currentEntity.getResourceUrls().get(0), currentEntity.getDeeplinkUrl(), currentEntity.isRecording());
				}
			}
			// Reported on every layout click, whether or not a launch happened.
			TrackingReporter.clickStatic(currentEntity.getClickTrackUrls());
		}
	}

	public void show(ArrayList<AdEntity> adEntities) {
		// Only the first entry is used; a null or empty list, or a null first entry, leaves the
		// view unchanged.
		if (adEntities != null && adEntities.size() > 0 && adEntities.get(0) != null) {
			currentEntity = adEntities.get(0);
			// An entity without resource URLs still becomes currentEntity, but the view stays
			// hidden and nothing is drawn.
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
