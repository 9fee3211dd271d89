/*
 * An image view that plays frame-by-frame animations. The resource passed in is set as the image
 * and cast to AnimationDrawable, so it must be an animation list. The listener variant plays once
 * and reports the end by posting a callback after the summed frame durations.
 */
package com.quaviro.verticalvideo.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class LikeAnimalImageView extends ImageView {


    public LikeAnimalImageView(Context context) {
        super(context);
    }

    public LikeAnimalImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LikeAnimalImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadAnimation(int res) {
        setImageResource(res);
        final AnimationDrawable animationDrawable = (AnimationDrawable) this.getDrawable();
        animationDrawable.start();
    }

    public void loadAnimation(int res, final AnimationListener listener) {
        setImageResource(res);
        // mutate gives this view its own drawable state, so setOneShot does not change other
        // drawables loaded from the same resource.
        final AnimationDrawable animationDrawable = (AnimationDrawable) this.getDrawable().mutate();
        animationDrawable.setOneShot(true);
        animationDrawable.start();
        if(listener != null) {
            listener.onStartAnimation();
        }
        int duration = 0;
        // The end time is the sum of the frame durations. For example, 10 frames of 50 ms each
        // post onEndAnimation after 500 ms. The callback is timed this way, not triggered by the
        // drawable finishing.
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            duration += animationDrawable.getDuration(i);
        }
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        if(listener != null) {
                            listener.onEndAnimation();
                        }
                    }
                }
                , duration);
    }

    public interface AnimationListener{
        void onStartAnimation();
        void onEndAnimation();
    }
}
