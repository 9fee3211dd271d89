/*
 * Floats a gift view up through its parent along a path, combining movement along the path with
 * rotation, growth and fading. start adds the child to the parent, builds a path from the shared
 * activeCount, and runs a PathAnimation on the child. The animation's listener counts it as active
 * from its start to its end, then removes the child from the parent. activeCount is shared by
 * every animation this animator runs, and each start passes it to createPath.
 */
package com.quaviro.live.view;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import java.util.concurrent.atomic.AtomicInteger;

public class GiftFloatAnimator extends HeartAnimator {
    private final AtomicInteger activeCount = new AtomicInteger(0);
    private Handler             handler     = new Handler(Looper.getMainLooper());
    /**
     * Each frame places the view at the point reached after interpolatedTime of the path's length,
     * so with linear interpolation the view covers equal distances in equal times.
     */
    static class PathAnimation extends Animation {
        private PathMeasure pathMeasure;
        private float       pathLength;
        private float       rotation;
        private View        targetView;
        public PathAnimation(Path path, float rotation, View layer, View view) {
            pathMeasure = new PathMeasure(path, false);
            pathLength = pathMeasure.getLength();
            this.targetView = view;
            this.rotation = rotation;
            // The hardware layer is set on the layer view passed in, which start gives as the
            // parent, not on the animated view.
            layer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            Matrix matrix = t.getMatrix();
            pathMeasure.getMatrix(pathLength * interpolatedTime, matrix, PathMeasure.POSITION_MATRIX_FLAG);
            // Rotation and scale are written to the view's own properties, while position and
            // alpha go through the Transformation.
            targetView.setRotation(interpolatedTime * rotation);
            // Scale grows linearly from 0.5 at the start to 0.5 × 2.2 = 1.1 at the end; halfway it
            // is 0.5 × 1.6 = 0.8.
            float scaleTime = 1 + interpolatedTime * 1.2f;
            targetView.setScaleX(scaleTime * 0.5f);
            targetView.setScaleY(scaleTime * 0.5f);
            // 透明度
            t.setAlpha(1 - interpolatedTime);
        }

    }

    public GiftFloatAnimator(HeartAnimator.HeartConfig config) {
        super(config);
    }

    @Override
    public void start(final View child, final ViewGroup parent) {
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(config.width, config.height);
        parent.addView(child, params);
        Path path = createPath(activeCount, parent, 2);
        final PathAnimation pathAnimation = new PathAnimation(path, randomRotation(), parent, child);
        pathAnimation.setDuration(config.duration);
        pathAnimation.setInterpolator(new LinearInterpolator());
        pathAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                activeCount.incrementAndGet();
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Removal is posted to the main looper instead of done inline, so the parent is
                // not changed while it is still dispatching this animation's end.
                handler.post(new Runnable() {


                    @Override
                    public void run() {
                        parent.removeView(child);
                    }
                });

                activeCount.decrementAndGet();
            }
        });
        pathAnimation.setInterpolator(new LinearInterpolator());
        child.startAnimation(pathAnimation);
    }

}
