/*
 * Timed overlay ad shown during video playback. init requests a batch of ads, and processData
 * indexes them by their show time point. The caller then passes the current playback point to
 * show(), which displays the matching ad, reports its impression and schedules hideHandler to hide
 * it after the ad's show time. The close button hides the ad early, and the view starts hidden.
 */
package com.quaviro.ad.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.ad.R;
import com.quaviro.ad.config.AdConstants;
import com.quaviro.ad.data.AdDataRequest;
import com.quaviro.ad.data.TrackingReporter;
import com.quaviro.ad.view.basic.BaseAdView;
import com.quaviro.task.entity.ad.AdEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VideoTimingAdView extends BaseAdView {

    /**
     * Holds the last point passed to show(); an identical point passed again is skipped, so the
     * same ad is not shown and reported twice.
     */
    String currentTimePoint;
    /**
     * Each key is the show time point as text, so point 30 is stored under "30"; a later ad with
     * the same point replaces the earlier one.
     */
    Map<String, AdEntity> entitiesByTimePoint = new HashMap<String, AdEntity>();


    ImageView closeButton;

    public VideoTimingAdView(Context context) {
        super(context);
    }

    public VideoTimingAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoTimingAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void initialization(Context context) {
        super.initialization(context);
        LayoutInflater inflate = LayoutInflater.from(context);
        // When a parent is given, inflate attaches the layout to this view and returns it, so
        // contentView is this view itself.
        contentView = inflate.inflate(R.layout.vw_video_stop_welt_advertisement, this);
        imageView = (SimpleDraweeView) contentView.findViewById(R.id.iv_img);
        adIcon = (ImageView) contentView.findViewById(R.id.iv_ad_icon);
        closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.iv_close) {
            setClose();
            setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroy() {
        if (closeButton != null) {
            closeButton.setOnClickListener(null);

        }
        // Any pending hide is dropped before the handler is discarded, so it cannot fire after
        // teardown.
        hideHandler.removeMessages(HIDE_VIEW);
        hideHandler = null;

        entitiesByTimePoint = null;
        closeButton = null;
        launcher = null;
        super.onDestroy();

    }



    @Override
    protected void processData(int commond, ArrayList<AdEntity> datas) {
        super.processData(commond, datas);

        for (int i = 0; i < datas.size(); i++) {
            entitiesByTimePoint.put(datas.get(i).getShowTimePoint()+"", datas.get(i));
        }
    }


    /**
     * 设置显示的时间点
     *
     * @param timePoint 当前时间点
     */
    public void show(String timePoint) {
        AdEntity entity=null;
        if(entitiesByTimePoint!=null ){

            // A null point changes nothing. An unmatched point still becomes current, but entity
            // stays null, so nothing is shown.
            if(timePoint!=null &&!timePoint.equals(currentTimePoint)){
                currentTimePoint=timePoint;
                entity = entitiesByTimePoint.get(timePoint);
            }
        }
        if (entity!= null && entity.getResourceUrls() != null && entity.getResourceUrls().size() > 0) {
            currentEntity=entity;
            TrackingReporter.impresionStatic(entity.getImpresionTrackUrls());
            generateResourceUrls(entity);
            showAdIcon(entity);
            setVisibility(View.VISIBLE);
            int showTime = entity.getShowTime();
            hideHandler.removeMessages(HIDE_VIEW);
            // showTime is in seconds, so 5 gives a 5000 ms delay; the removeMessages call above
            // restarts the timer when a new ad replaces one that is still showing.
            hideHandler.sendEmptyMessageDelayed(HIDE_VIEW, (new Long(showTime)) * 1000L);
        }
    }

    public void dissmis() {
        setVisibility(View.GONE);
    }

    public void setClose() {
        setVisibility(View.GONE);
    }

    @Override
    protected void generateLaunch(String type, int dataId, String clickTrackUrls, String deeplinkUrl, boolean isFont) {
        super.generateLaunch(type, dataId, clickTrackUrls, deeplinkUrl, isFont);
        launcher.launch(context, type, dataId, clickTrackUrls, deeplinkUrl, isFont);
    }

    public void init(String id, int vv, String uRefer) {
        // The result comes back through dataManager's listener into processData(int, ArrayList).
        AdDataRequest.getAdData(dataManager.getHolder(), dataManager.getListener(), AdConstants.CODE_OFFSET_9999, id, vv, uRefer);
    }
    private Handler hideHandler = new AdHandler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HIDE_VIEW:
                    // Hides the whole ad, because contentView is this view.
                    contentView.setVisibility(GONE);
                    break;
                default:
                    break;
            }
        }

    };


}
