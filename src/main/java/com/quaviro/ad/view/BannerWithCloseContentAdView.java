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
 * Closeable banner filled from a list the caller passes in; it makes no request of its own.
 */
public class BannerWithCloseContentAdView extends ProcessExposure {
	/**
	 * Once set, closed is never reset, so every later show call on this instance does nothing.
	 */
	private boolean closed = false;
	private ImageView closeButton;
	private boolean isTab = false;

	public BannerWithCloseContentAdView(Context context) {
		super(context);
	}

	public BannerWithCloseContentAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BannerWithCloseContentAdView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private void close(){
		closed = true;
		this.setVisibility(View.GONE);
	}

	@Override
	protected void generateLaunch(String type,int dataId,String url,String deeplinkUrl,boolean recording) {
		super.generateLaunch(type,dataId, url,deeplinkUrl, recording);

		launcher.launch(context,type,dataId, url,deeplinkUrl, recording);
	}

	@Override
	protected void initialization(Context context) {
		super.initialization(context);
		contentView = LayoutInflater.from(context).inflate(ResourceLayout.banner_with_close, this);

		imageView = (SimpleDraweeView)contentView.findViewById(ResourceId.iv_img);
		adIcon = (ImageView)contentView.findViewById(ResourceId.iv_ad_icon);
		closeButton = (ImageView)contentView.findViewById(ResourceId.iv_closebanner);
		closeButton.setOnClickListener(this);
		this.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == ResourceId.iv_closebanner) {
			close();
		}
	}

	public void show(ArrayList<AdEntity> entities, boolean isTab,boolean handlerEnabled) {
		this.isTab = isTab;
		// Only the first entry is used. A null or empty list, a null first entry, or one without
		// resource URLs leaves the view unchanged.
		if (entities != null && entities.size() > 0 && !closed) {
			if(entities.get(0) != null){
				currentEntity = entities.get(0);
				if (currentEntity.getResourceUrls() != null && currentEntity.getResourceUrls().size() > 0) {
					// Updated only when an entity is actually rendered.
					this.handlerEnabled = handlerEnabled;
					generateResourceUrls(currentEntity);
					// The tab and non-tab layouts use different presentation paths.
					if (isTab) {
						generateTabAdData();
					} else {
						generateData();
					}
					showAdIcon(currentEntity);


				}
			}

		}
	}

}
