/*
 * A header that holds one centred square image, sized from a dimension resource and invisible from
 * the start. The drag container creates it and calls its setup hooks while the user pulls. The
 * second setup and stopLoading both put the launcher icon into the image, and onDestroy drops the
 * image reference.
 */
package com.quaviro.startv.video.view.popuad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quaviro.ui.R;

public class DragCloseHeadView extends RelativeLayout {
    private ImageView imageView;

    public DragCloseHeadView(Context context) {
        this(context, null);
    }

    public DragCloseHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragCloseHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int imageSize = (int) context.getResources().getDimension(R.dimen.heart_size_height);

        imageView = new ImageView(context);
        // The WRAP_CONTENT sizes are replaced just below by the fixed square size, so the image
        // never takes the size of its drawable.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        lp.height = imageSize;
        lp.width = imageSize;
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(lp);
        // Because it starts invisible, setting an image does not by itself make the image show.
        imageView.setVisibility(View.INVISIBLE);
        addView(imageView);
    }

    public void executeSetup1(float offset, float headHeight) {
    }

    public void executeSetup2(float offset, float headHeight) {
        imageView.setImageResource(R.mipmap.ic_launcher);
    }

    public void executeSetup3() {
    }

    public void onDestroy() {
        if (imageView != null) {
            imageView = null;
        }
    }

    public void stopLoading() {
        imageView.setImageResource(R.mipmap.ic_launcher);
    }
}
