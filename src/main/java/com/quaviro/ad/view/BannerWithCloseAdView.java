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
import com.quaviro.ad.view.widget.ProcessExposure;
import com.quaviro.task.entity.ad.AdEntity;

/**
 * Closeable banner with two request paths: by callback id (CODE_STEP_5) or by mvId (CODE_STEP_2).
 */
public class BannerWithCloseAdView extends ProcessExposure{

    private String mvId;
    private ImageView closeButton;
    private Context context4;

    public BannerWithCloseAdView(Context context) {
        this(context, null);
    }

    public BannerWithCloseAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerWithCloseAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void close(){
        this.setVisibility(View.GONE);
    }


    @Override
    protected void generateLaunch(String type,int dataId,String url,String deeplinkUrl,boolean recording) {
        super.generateLaunch(type,dataId, url,deeplinkUrl, recording);
        // context4 is captured in initialization and set to null in onDestroy.
        launcher.launch(context4,type,dataId, url,deeplinkUrl, recording);
    }
    @Override
    protected void initialization(Context context) {
        super.initialization(context);
        this.context4 = context;
        contentView = LayoutInflater.from(context).inflate(ResourceLayout.banner_with_close, this);
        imageView = (SimpleDraweeView)contentView.findViewById(ResourceId.iv_img);
        adIcon = (ImageView)contentView.findViewById(ResourceId.iv_ad_icon);
        closeButton = (ImageView)contentView.findViewById(ResourceId.iv_closebanner);
        closeButton.setOnClickListener(this);
        // Hidden until processData renders a response.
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
        context4 = null;
        super.onDestroy();
    }
    @Override
    protected void processData(int code, AdEntity entity) {
        super.processData(code, entity);
        if(entity.getResourceUrls() != null && entity.getResourceUrls().size() > 0&&!entity.isHidden()){
            // Reported for a CODE_STEP_2 reply of an ad that is shown, so that it is counted only
            // for a rendered ad.
            if (code == AdConstants.CODE_STEP_2) {
                TrackingReporter.impresionStatic(entity.getImpresionTrackUrls());
            }
            generateResourceUrls(entity);
            String baseBannberId=context4.getString(ResourceString.mv_bannber_id);
            // show(String) leaves mvId as it was. A callback-id reply takes the video branch only
            // if an earlier show set a matching mvId.
            if(baseBannberId.equals(mvId)){

                generateVideoAdData();
            }else{
                generateData();
            }

            showAdIcon(entity);
        }

    }
    public void show(String callBackId) {
        AdDataRequest.getAdData(dataManager.getHolder(), dataManager.getListener(), AdConstants.CODE_STEP_5, callBackId);
    }

    public void show(String mvId,int loadWithTimestamp,String auth) {
        // Stored before the request because processData reads it when the reply arrives.
        this.mvId=mvId;
        AdDataRequest.getAdData(dataManager.getHolder(), dataManager.getListener(), AdConstants.CODE_STEP_2, mvId,loadWithTimestamp,auth);
    }
}
