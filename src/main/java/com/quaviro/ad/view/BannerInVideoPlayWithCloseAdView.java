package com.quaviro.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.ad.AdResourceIds.ResourceId;
import com.quaviro.ad.AdResourceIds.ResourceLayout;
import com.quaviro.ad.AdResourceIds.ResourceString;
import com.quaviro.ad.config.AdConstants;
import com.quaviro.ad.data.AdDataRequest;
import com.quaviro.ad.data.TrackingReporter;
import com.quaviro.ad.view.basic.BaseAdView;
import com.quaviro.task.entity.ad.AdEntity;

/**
 * Closeable banner shown during video playback. It stays hidden until a response arrives for the
 * mvId that matches the configured banner id.
 */
public class BannerInVideoPlayWithCloseAdView extends BaseAdView {
	private ImageView closeButton;
	private String mvId;
	private Context context3;

	public BannerInVideoPlayWithCloseAdView(Context context) {
		this(context, null);
	}

	public BannerInVideoPlayWithCloseAdView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BannerInVideoPlayWithCloseAdView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private void close(){
		this.setVisibility(View.GONE);
	}
	private void generateVideoAdData(){
		if(currentEntity != null){
			this.setVisibility(View.VISIBLE);
		}
	}
	@Override
	protected void generateLaunch(String type,int dataId,String url,String deeplinkUrl,boolean recording) {
		super.generateLaunch(type,dataId, url,deeplinkUrl, recording);
		// Uses the context stored by initialization. onDestroy clears that context.
		launcher.launch(context3,type,dataId, url,deeplinkUrl, recording);
	}
	@Override
	protected void initialization(Context context) {
		super.initialization(context);
		this.context3 = context;
		contentView = LayoutInflater.from(context).inflate(ResourceLayout.banner_with_close, this);
		imageView = (SimpleDraweeView)contentView.findViewById(ResourceId.iv_img);
		adIcon = (ImageView)contentView.findViewById(ResourceId.iv_ad_icon);
		closeButton = (ImageView)contentView.findViewById(ResourceId.iv_closebanner);
		closeButton.setOnClickListener(this);
		// Starts hidden. generateVideoAdData makes the view visible once there is a current
		// entity.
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
	public void onDestroy() {
		context3 = null;
		super.onDestroy();
	}
	@Override
	protected void processData(int code, AdEntity entity) {
		super.processData(code, entity);
        // Only entities that have at least one resource URL and are not flagged hidden get
        // rendered.
        if(entity.getResourceUrls() != null && entity.getResourceUrls().size() > 0&&!entity.isHidden()){
            generateResourceUrls(entity);
            String baseBannberId=context3.getString(ResourceString.mv_bannber_id);
            // equals is called on the configured id, so a null mvId counts as a mismatch. On a
            // mismatch the resources are loaded, but the view is not shown and no impression is
            // reported.
            if(baseBannberId.equals(mvId)){

                generateVideoAdData();
                TrackingReporter.impresionStatic(currentEntity.getImpresionTrackUrls());
            }
            showAdIcon(entity);
		}
		
	}
	public void show(String mvId,int loadWithTimestamp,String auth) {
		// Stored before the request so that processData can compare the reply against it.
		this.mvId=mvId;
		AdDataRequest.getAdData(dataManager.getHolder(), dataManager.getListener(), AdConstants.CODE_STEP_2, mvId,loadWithTimestamp,auth);
	}

}
