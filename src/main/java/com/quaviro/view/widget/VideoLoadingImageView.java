package com.quaviro.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 视频缓冲时的加载动画，show 出现、cancle 收起
 */
public class VideoLoadingImageView extends LoadingImageView {

    public VideoLoadingImageView(Context context) {
        super(context);
    }

    public VideoLoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onDestory() {
        onDestroy();
    }
}
