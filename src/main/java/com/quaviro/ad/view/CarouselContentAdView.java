package com.quaviro.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.ad.AdResourceIds.ResourceId;
import com.quaviro.ad.AdResourceIds.ResourceLayout;
import com.quaviro.ad.view.widget.ProcessExposure;
import com.quaviro.task.entity.ad.AdEntity;

import java.util.ArrayList;

/**
 * Carousel slot filled from a caller-supplied list. It has no close button.
 */
public class CarouselContentAdView extends ProcessExposure {
	private LayoutInflater inflater;

	public CarouselContentAdView(Context context) {
		super(context);
	}

	public CarouselContentAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CarouselContentAdView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void generateLaunch(String type,int dataId,String url,String deeplinkUrl,boolean recording) {
		super.generateLaunch(type,dataId, url,deeplinkUrl, recording);
		launcher.launch(context,type,dataId, url,deeplinkUrl, recording);
	}

	@Override
	protected void initialization(Context context) {
		super.initialization(context);
		// Kept as a field and released in onDestroy.
		inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(ResourceLayout.vw_carousel_content_advertisement, this);
		imageView =  (SimpleDraweeView)contentView.findViewById(ResourceId.iv_img);
		// The image covers its whole carousel page; the layout's 160dp is the StarTV one-image ad's.
		imageView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
		adIcon = (ImageView)contentView.findViewById(ResourceId.iv_ad_icon);
		// Hidden until show renders an entity.
		this.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		inflater = null;
		super.onDestroy();
	}

	public void show(ArrayList<AdEntity> entities,boolean handlerEnabled) {
		// Only the first entry is used. A null or empty list, a null first entry, or one without
		// resource URLs leaves the view unchanged.
		if (entities != null && entities.size() > 0) {
			if(entities.get(0) != null){
				currentEntity = entities.get(0);
				if (currentEntity.getResourceUrls() != null && currentEntity.getResourceUrls().size() > 0) {
					// Updated only when the entity has resources to render.
					this.handlerEnabled = handlerEnabled;
					generateResourceUrls(currentEntity);
					generateData();
					showAdIcon(currentEntity);
				}
			}
		}
	}
}
