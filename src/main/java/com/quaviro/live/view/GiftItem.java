/*
 * Gift tile that inflates its own layout into itself and fills an image and a name from a gift
 * entity through refreshView.
 */
package com.quaviro.live.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.task.entity.live.LiveGiftListEntity;
import com.quaviro.ui.R;

/**
 * 礼物展示Item
 */
public class GiftItem extends RelativeLayout {
    private SimpleDraweeView propsImage;
    private TextView propsName;
    private Context context;

    public GiftItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GiftItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public GiftItem(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 初始化View
     */
    private void initView(Context context) {
        // Every constructor calls this, so the image and name views exist before refreshView is
        // used.
        this.context = context;
        View.inflate(context, R.layout.live_gift_item, this);
        propsImage = (SimpleDraweeView) findViewById(R.id.iv_props);
        propsName = (TextView) findViewById(R.id.tv_props);
    }

    /**
     * 刷新View
     */
    public void refreshView(LiveGiftListEntity giftEntity) {
        // The logo string is parsed into a Uri for the SimpleDraweeView to load; the gift name
        // goes to the text view.
        propsImage.setImageURI(Uri.parse(giftEntity.getImages().getLogo()));
        propsName.setText(giftEntity.getName());
    }

}
