/*
 * Image-only title ad with no text and no click handling of its own. show takes the first entity
 * of the list, writes the caller's flag into the inherited handlerEnabled, and runs the inherited
 * resource and data steps. show never calls setVisibility, so the GONE state from initialization
 * is not changed here.
 */
package com.quaviro.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.ad.AdResourceIds.ResourceId;
import com.quaviro.ad.AdResourceIds.ResourceLayout;
import com.quaviro.ad.view.widget.ProcessExposure;
import com.quaviro.task.entity.ad.AdEntity;

import java.util.ArrayList;

/**
 * @描述 标题广告
 */
public class TitleContentAdView extends ProcessExposure {


	public TitleContentAdView(Context context) {
		super(context);
	}

	public TitleContentAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TitleContentAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}  

	@Override
	protected void initialization(Context context) {
		super.initialization(context);
		contentView = LayoutInflater.from(context).inflate(ResourceLayout.vw_title_content_advertisement, this);
		imageView = (SimpleDraweeView) contentView.findViewById(ResourceId.iv_img);
		// Removes any click listener on the image, so taps on the image run no handler.
		imageView.setOnClickListener(null);
		setVisibility(View.GONE);
	}

	public void show(ArrayList<AdEntity> adEntities, boolean flag) {
		if (adEntities != null && adEntities.size() > 0 && adEntities.get(0) != null) {
			// The first entry becomes currentEntity even when it has no resource URLs.
			currentEntity = adEntities.get(0);
			if (currentEntity.getResourceUrls() != null && currentEntity.getResourceUrls().size() > 0) {
				// Written only when the entity has resource URLs; otherwise handlerEnabled keeps
				// its previous value.
				this.handlerEnabled = flag;
				generateResourceUrls(currentEntity);
				generateData();
			}
			
		}
	}

}
