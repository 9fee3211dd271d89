package com.quaviro.ad.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.ad.AdResourceIds.ResourceId;
import com.quaviro.ad.AdResourceIds.ResourceLayout;
import com.quaviro.ad.config.AdConstants;
import com.quaviro.ad.data.AdDataRequest;
import com.quaviro.ad.data.TrackingReporter;
import com.quaviro.ad.view.basic.BaseAdView;
import com.quaviro.task.entity.ad.AdEntity;

/**
 * 角落广告
 */
public class CornerAdView extends BaseAdView {
	/**
	 * Seconds the corner ad stays visible per cycle.
	 */
	private int showSeconds = 0;
	/**
	 * Seconds it stays hidden between showings.
	 */
	private int intervalSeconds = 0;
	/**
	 * Holds the order passed to show. Replies for any other order are ignored.
	 */
	private int videoId ;
	private int trackCount = 0;
	private boolean hidden = false;
	public CornerAdView(Context context) {
		super(context);
	}

	public CornerAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CornerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Has no effect.
	 */
	public void setViewSize(boolean largeSize){

    }

	/**
	 * Drops pending ticks and zeroes the counters so that a new show starts a fresh cycle.
	 */
	private void reset(){
		this.setVisibility(View.GONE);
		if(handler!=null){
		    handler.removeMessages(0);
            handler.removeMessages(1);
        }

		showSeconds = 0;
		intervalSeconds = 0;
		trackCount = 0;

	}
	@Override
	protected void initialization(Context context) {
		super.initialization(context);
		contentView = LayoutInflater.from(context).inflate(ResourceLayout.vw_advertisement, this);
		imageView = (SimpleDraweeView)contentView.findViewById(ResourceId.iv_img);
		this.setVisibility(View.GONE);
	}

	private void generateExposure(AdEntity entity){
		if(entity !=null){
			showSeconds = entity.getAngleShowTime();//开播时长
			// The interval counts from the start of a showing, so the hidden gap is the
			// difference. For example, show 5 and interval 30 give 5 s visible and 25 s hidden. A
			// negative result is clamped to 0.
			intervalSeconds = entity.getAngleIntervalTime() - showSeconds;//展示时间间隔时长
			if(intervalSeconds < 0){
				intervalSeconds = 0;
			}
			// The cycle begins with the hidden phase (message 1).
			handler.sendEmptyMessage(1);
		}
	}
	private Handler handler = new AdHandler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					if(currentEntity != null && videoId  == currentEntity.getVideoId()){
						if(hidden){

							contentView.setVisibility(View.GONE);
						}else{
							contentView.setVisibility(View.VISIBLE);
						}
						// Impressions are reported at most getAngleTrackCount times. After that, a
						// tick hides the content.
						if(trackCount < currentEntity.getAngleTrackCount()){
							TrackingReporter.impresionStatic(currentEntity.getImpresionTrackUrls());
							trackCount++;
						}else{
							handler.removeMessages(0);
							contentView.setVisibility(View.GONE);
						}
						// With no gap, message 0 repeats every showSeconds and never passes
						// through the hidden phase.
						if(intervalSeconds == 0){
							handler.sendEmptyMessageDelayed(0, showSeconds * 1000);
						}else if(intervalSeconds > 0 && trackCount <= currentEntity.getAngleTrackCount()){
							handler.sendEmptyMessageDelayed(1, showSeconds * 1000);
						}
					}
					break;
				case 1:
					// INVISIBLE keeps the layout space reserved while the ad is hidden.
					contentView.setVisibility(View.INVISIBLE);
					handler.sendEmptyMessageDelayed(0, intervalSeconds * 1000);
					break;
			}
		}
	};

	@Override
	public void onDestroy() {
		// Pending ticks are removed before the field is nulled, because a queued tick would
		// dereference handler.
		handler.removeMessages(0);
		handler.removeMessages(1);
		handler = null;
		super.onDestroy();
	}

	@Override
	protected void processData(int code, AdEntity entity) {
		super.processData(code, entity);
		// Replies for another order are dropped so that a late reply cannot drive the current
		// showing.
		if(entity != null && videoId == entity.getVideoId() ){
			hidden = entity.isHidden();
			if(entity.getResourceUrls() != null && entity.getResourceUrls().size() > 0&&!hidden){
				generateResourceUrls(entity);
			}

			// Scheduled even when the entity is hidden. The ticks then keep the content GONE but
			// still count impressions.
			generateExposure(entity);
		}

	}
	public void show(String mvId, int order,String BASE64Auth) {
		// Stops the previous cycle before the new order is stored and requested.
		reset();
		this.videoId = order;
		AdDataRequest.getAdData(dataManager.getHolder(), dataManager.getListener(), AdConstants.CODE_STEP_2, mvId, order,BASE64Auth);
	}

}
