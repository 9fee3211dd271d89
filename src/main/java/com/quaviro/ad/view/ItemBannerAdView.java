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
 * Closeable banner requested by action URL (CODE_STEP_5). It has no ad icon.
 */
public class ItemBannerAdView extends BaseAdView {
	private ImageView closeButton;
	private boolean closed = false;

	public ItemBannerAdView(Context context) {
		this(context, null);
	}

	public ItemBannerAdView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ItemBannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private void close(){
		closed = true;
		this.setVisibility(View.GONE);
	}
	@Override
	protected void generateLaunch(String type,int dataId,String url,String deeplinkUrl,boolean  recording) {
		super.generateLaunch(type,dataId, url,deeplinkUrl, recording);
		launcher.launch(context,type,dataId, url,deeplinkUrl, recording);
	}

	@Override
	protected void initialization(Context context) {
		super.initialization(context);
		contentView = LayoutInflater.from(context).inflate(ResourceLayout.banner_with_close, this);
		imageView = (SimpleDraweeView)contentView.findViewById(ResourceId.iv_img);
		closeButton = (ImageView)contentView.findViewById(ResourceId.iv_closebanner);
		closeButton.setOnClickListener(this);
		// Hidden until processData receives an entity with resources.
		this.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == ResourceId.iv_closebanner) {
			close();
		}
	}

	@Override
	protected void processData(int code, AdEntity entity) {
		super.processData(code, entity);
		if(entity != null){
			// Any entity with a resource URL is reported and shown. isHidden is not consulted
			// here.
			if(entity.getResourceUrls() != null && entity.getResourceUrls().size() > 0){
                generateResourceUrls(entity);
				TrackingReporter.impresionStatic(entity.getImpresionTrackUrls());
				this.setVisibility(View.VISIBLE);
			}
		}
		
	}
	public void show(String actionUrl) {
		AdDataRequest.getAdData(dataManager.getHolder(), dataManager.getListener(), AdConstants.CODE_STEP_5, actionUrl);
	}

}
