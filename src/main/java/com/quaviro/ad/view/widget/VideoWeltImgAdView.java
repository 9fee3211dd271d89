/*
 * Shows an image ad with a countdown within a video flow and reports its tracking events. show()
 * makes the view visible, reports the impression, starts the embedded CountdownAdView with
 * countdownListener, and tells the VideoWeltListener that play started. The countdown then reveals
 * the skip button and reports midpoint and completion. At its end it calls complete and hides the
 * view, as a skip click does. frontFlag, set by setFront, is passed unchanged to both listener
 * calls.
 */
package com.quaviro.ad.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.ad.AdResourceIds;
import com.quaviro.ad.data.TrackingReporter;
import com.quaviro.ad.view.VideoWeltAdView;
import com.quaviro.task.entity.ad.AdEntity;

public class VideoWeltImgAdView extends LinearLayout {

    private View rootView;

    private CountdownAdView countdownView;

    private Button skipButton;

    private RelativeLayout adLayout;

    private TextView adIconText;

    private VideoWeltAdView.VideoWeltListener weltListener;

    private boolean frontFlag = false;

    private AdEntity adEntity;

    public VideoWeltImgAdView(Context context) {
        this(context, null);
    }

    public VideoWeltImgAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoWeltImgAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化
     *
     */
    private void init(Context context) {

        // Inflating with this as root attaches the layout and returns this view, so
        // rootView.setVisibility later hides the whole widget.
        rootView = LayoutInflater.from(context).inflate(AdResourceIds.ResourceLayout.vw_video_welt_img_advertisement, this);

        countdownView = (CountdownAdView) rootView.findViewById(AdResourceIds.ResourceId.count_down_view);
        adLayout = (RelativeLayout) rootView.findViewById(AdResourceIds.ResourceId.rl_ad_layout);
        adIconText = (TextView) rootView.findViewById(AdResourceIds.ResourceId.tv_ad_icon);

        skipButton = (Button) rootView.findViewById(AdResourceIds.ResourceId.bt_skip);
        skipButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                // Without a listener a click does nothing, not even hide the view.
                if (weltListener != null) {

                    weltListener.complete( frontFlag);

                    rootView.setVisibility(GONE);
                }
            }
        });

        // 一开始应该处于隐藏状态
        setVisibility(GONE);
    }

    public void onReset() {

        if (countdownView != null) {

            // Cancels the pending tick, so no callback from the old countdown arrives after the
            // reset.
            countdownView.reset();
        }

        skipButton.setVisibility(GONE);

        setVisibility(GONE);
    }

    public void setFront(boolean flag) {

        this.frontFlag = flag;
    }

    public void setVideoWeltListener(VideoWeltAdView.VideoWeltListener listener) {

        weltListener = listener;
    }

    public void show(AdEntity adEntity) {

        setVisibility(VISIBLE);
        this.adEntity = adEntity;
        // adEntity must be non-null here, since its impression URLs are read before the null check
        // below.
        TrackingReporter.impresionStatic(this.adEntity.getImpresionTrackUrls());

        countdownView.setRelationViewListener(countdownListener);
        // Runs the first tick at once; the skip button is shown only when the count reaches the
        // close time.
        countdownView.generateCountDownData(this.adEntity);

        if (adLayout != null && this.adEntity != null) {

            if (this.adEntity.isShowLogo()) {

                adLayout.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(this.adEntity.getFrom())) {

                    adIconText.setText("广告" + adEntity.getFrom());
                } else {

                    adIconText.setText("广告");
                }
            } else {

                adLayout.setVisibility(View.GONE);
            }
        }

        if (weltListener != null) {

            weltListener.startPlay(frontFlag);
        }
    }

    /**
     * 倒计时关联
     */
    CountdownAdView.CountdownListener countdownListener = new CountdownAdView.CountdownListener() {

        @Override
        public void generateRelationView() {

            skipButton.setVisibility(VISIBLE);
        }

        @Override
        public void gotoNext() {

            if (weltListener != null) {

                weltListener.complete(frontFlag);

                rootView.setVisibility(GONE);
            }
        }

        @Override
        public void generateVideoStatic(int timeMax, int timeCurrent) {

            // Integer division picks the tick: timeMax 5 gives 2, reported on the tick that
            // displays 3; timeMax 1 gives 0, so midpoint and completion fire on the same tick.
            if ((timeMax / 2) == timeCurrent) {

                TrackingReporter.midPointStatic(adEntity.getMidpointUrlList());
            }

            // timeCurrent is the decremented count, so completion is reported on the tick that
            // displays 1, two ticks before gotoNext; with timeMax 0 the first call gets -1 and
            // neither event is reported.
            if (timeCurrent == 0) {

                TrackingReporter.completeStatic(adEntity.getCompleteUrlList());
            }
        }
    };
}
