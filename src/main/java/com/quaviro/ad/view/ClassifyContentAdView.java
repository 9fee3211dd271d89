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

import java.util.ArrayList;

/**
 * Classify-page ad with a name label. The whole layout is the tap target.
 */
public class ClassifyContentAdView extends ProcessExposure {
	private TextView nameView;
	private RelativeLayout adLayout;

    public ClassifyContentAdView(Context context) {
        super(context);
    }

    public ClassifyContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClassifyContentAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
	private boolean isTab = false;

	@Override
	protected void generateLaunch(String type,int dataId,String url,String deeplinkUrl,boolean strategy) {
		super.generateLaunch(type,dataId, url,deeplinkUrl,strategy);

		launcher.launch(context, type,dataId, url,deeplinkUrl,strategy);
	}
	/**
	 * Launches with the first resource URL when one is present. A null or empty list is
	 * skipped.
	 */
	public void generateClassifyAdClick() {
		if (currentEntity != null) {
			if(currentEntity.getResourceUrls()!=null && currentEntity.getResourceUrls().size()>0){
				generateLaunch(currentEntity.getType(), currentEntity.getDataId(),currentEntity.getResourceUrls().get(0),currentEntity.getDeeplinkUrl(),currentEntity.isRecording());
			}


		}
	}
	@Override
	protected void initialization(Context context) {
		super.initialization(context);
        contentView = LayoutInflater.from(context).inflate(ResourceLayout.classify_content_advertisement, this);
		imageView = (SimpleDraweeView)contentView.findViewById(ResourceId.iv_img);
		nameView = (TextView)contentView.findViewById(ResourceId.tv_mv_name_ad);
		adLayout=(RelativeLayout)contentView.findViewById(ResourceId.ll_ad_layout);
		// A tap on the layout always opens the click URL as a web launch with data id 0, whatever
		// the entity type, and then reports click tracking.
		adLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentEntity != null) {
					// Calls the launcher directly, so the generateLaunch override is bypassed for
					// this tap.
					launcher.launch(ClassifyContentAdView.this.context, AdConstants.TYPE_WEB, 0, currentEntity.getClickUrl(), currentEntity.getDeeplinkUrl(), currentEntity.isRecording());
					TrackingReporter.clickStatic(currentEntity.getClickTrackUrls());
				}
			}
		});
		this.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Nothing is added to the base handling.
		super.onClick(v);

	}

	public void show(ArrayList<AdEntity> entities, boolean isTab) {
		this.isTab = isTab;
		if (entities != null && entities.size() > 0) {
			if(entities.get(0) != null){
				currentEntity = entities.get(0);
				if (currentEntity.getResourceUrls() != null && currentEntity.getResourceUrls().size() > 0) {
					generateResourceUrls(currentEntity);
					if(isTab){
						generateTabAdData();
					}else{
						generateData();
					}
					// The name is set only when the entity has resource URLs.
					nameView.setText(currentEntity.getName());
				}
			}
		}
	}
}
