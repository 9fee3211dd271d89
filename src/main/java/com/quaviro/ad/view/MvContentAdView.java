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
 * Content card with an image, a title line and a description line. The whole card is the tap
 * target.
 */
public class MvContentAdView extends ProcessExposure {
	private RelativeLayout contentLayout;
	private TextView titleView;
	private TextView descView;

	public MvContentAdView(Context context) {
		super(context);
	}

	public MvContentAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MvContentAdView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private void showContent(){
		if(currentEntity != null && currentEntity.getLines() != null && currentEntity.getLines().size() > 0){
			titleView.setText(currentEntity.getLines().get(0));
			if(currentEntity.getLines().size() > 1){
				descView.setText(currentEntity.getLines().get(1));
			}
		}
	}
	@Override
	protected void generateLaunch(String type,int dataId,String url,String deeplinkUrl,boolean recording) {
		super.generateLaunch(type,dataId, url,deeplinkUrl, recording);
		launcher.launch(context,type,dataId, url,deeplinkUrl, recording);
	}

	@Override
	protected void initialization(Context context) {
		super.initialization(context);
		contentView = LayoutInflater.from(context).inflate(ResourceLayout.vw_mv_content_advertisement, this);
		contentLayout = (RelativeLayout)contentView.findViewById(ResourceId.rl_ad_content_layout);
		imageView = (SimpleDraweeView)contentView.findViewById(ResourceId.iv_img);
		// Width-to-height ratio of about 1.76, so a 340 px wide image is drawn 193 px tall.
		imageView.setAspectRatio(1.7647059F);
		adIcon = (ImageView)contentView.findViewById(ResourceId.iv_ad_icon);
		titleView = (TextView)contentView.findViewById(ResourceId.tv_title);
		descView = (TextView)contentView.findViewById(ResourceId.tv_des);
		// Leaves the image with no click listener. Launching goes through contentLayout.
		imageView.setOnClickListener(null);
		contentLayout.setOnClickListener(this);
		this.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == ResourceId.rl_ad_content_layout) {
			// Assumes show has already set currentEntity. Web ads open the click URL, and play or
			// playlist ads open the first resource URL. Any other type launches nothing, but the
			// click is still tracked.
			if(AdConstants.TYPE_WEB.equals(currentEntity.getType())){
				generateLaunch(currentEntity.getType(), currentEntity.getDataId(), currentEntity.getClickUrl(),currentEntity.getDeeplinkUrl(), currentEntity.isRecording());
			}else if(AdConstants.TYPE_PLAY.equals(currentEntity.getType()) || AdConstants.TYPE_PLAYLIST.equals(currentEntity.getType())){
				if(currentEntity.getResourceUrls()!=null && currentEntity.getResourceUrls().size()>0){
					generateLaunch(currentEntity.getType(), currentEntity.getDataId(), currentEntity.getResourceUrls().get(0),currentEntity.getDeeplinkUrl(), currentEntity.isRecording());
				}
			}
			TrackingReporter.clickStatic(currentEntity.getClickTrackUrls());
		}
	}

	public void show(ArrayList<AdEntity> entities,boolean handlerEnabled) {
		if (entities != null && entities.size() > 0) {
			if(entities.get(0) != null){
				currentEntity = entities.get(0);
				if (currentEntity.getResourceUrls() != null && currentEntity.getResourceUrls().size() > 0) {
					// Updated only when the entity is actually rendered.
					this.handlerEnabled = handlerEnabled;
					generateResourceUrls(currentEntity);
					generateData();
					showContent();
					showAdIcon(currentEntity);
				}
			}
		}
	}
}
