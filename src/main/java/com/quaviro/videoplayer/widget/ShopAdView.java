/*
 * A product card shown during video playback, with a square picture, a title and a price taken
 * from a ShopAdItem. setData fills the views and stores the item. Tapping the card records an ad
 * statistic and opens the item's link in a web page. A tap does nothing until setData has received
 * a non-null item. The constructor's context is kept for that launch, and onDestroy clears it.
 */
package com.quaviro.videoplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.task.entity.ShopAdItem;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.webview.WebViewFragment;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.state.VideoPlayManager;

/**
 * 视频播放推荐商品视图
 */
public class ShopAdView extends LinearLayout {
    /**
     * On a tap this is cast to BaseActivity, so the view must be created with a BaseActivity
     * context or the tap throws ClassCastException.
     */
    private Context context;
    private SimpleDraweeView picture;
    private TextView titleView;
    private TextView priceView;
    private ShopAdItem adItem;

    public ShopAdView(Context context) {
        super(context);
        initView(context);
    }

    public ShopAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShopAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.video_item_shop_ad, this);

        picture = (SimpleDraweeView) findViewById(R.id.iv_pic);
        // A ratio of 1.0 makes the picture's height equal its width, so the product image always
        // shows as a square.
        picture.setAspectRatio(1.0f);

        titleView = (TextView) findViewById(R.id.tv_des);
        priceView = (TextView) findViewById(R.id.tv_price);

        ViewUtils.setClickListener(findViewById(R.id.ll_layout), clickListener);
    }

    /**
     * 销毁商品视图
     */
    public void onDestroy() {
        context = null;
    }

    /**
     * 设置商品信息
     */
    public void setData(ShopAdItem adItem) {
        // A null item is ignored, so the card keeps the item and contents from the previous call.
        if (null != adItem) {
            this.adItem = adItem;
            ViewUtils.setSimpleDraweeView(picture, adItem.getImg());
            ViewUtils.setTextView(titleView, adItem.getTitle());
            // The price is shown behind a yen sign, so a price of 99 is displayed as "¥99".
            ViewUtils.setTextView(priceView, "\u00a5" + adItem.getPrice());
        }
    }

    OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_layout:
                    // Without a stored item there is no link to open, so the tap is dropped and no
                    // statistic is recorded.
                    if (adItem != null) {
                        // 做个广告统计
                        VideoPlayManager.getInstance().shopAdStatistic("alert");
                        WebViewFragment.launchByVideo((BaseActivity) context, adItem.getHref());
                    }
                    break;

                default:
                    break;
            }
        }
    };
}
