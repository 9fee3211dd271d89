/*
 * Shows a looping frame animation as a loading indicator and wraps it in staged scale animations.
 * show() grows the view from 0 to 1.2 and then settles it at 1. cancle() pulses it from 1 to 1.2,
 * then shrinks it to 0, stops the frames and calls LoadListener.cancel. The stage field is shared
 * by the public calls and by one StageAnimListener attached to all four animations, and it decides
 * which animation starts when the current one ends. onDestroy sets the final stage, then detaches
 * and nulls the drawable and animations.
 */
package com.quaviro.view.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.quaviro.ui.R;
import com.quaviro.utils.AppLogger;

public class LoadingImageView extends ImageView {

   private AnimationDrawable loadingDrawable;

   private ScaleAnimation shrinkAnim;
   private ScaleAnimation expandAnim;
   private ScaleAnimation pulseAnim;
   private ScaleAnimation fadeOutAnim;

   private LoadListener loadListener;
   private StageAnimListener stageListener;
   /**
    * Stages: 1 expanding, 2 resting after the shrink, 3 pulsing, 4 scaling to zero, 5 finished.
    */
   private int stage = 1;

   public LoadingImageView(Context context) {
      this(context, null);
   }

   public LoadingImageView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public LoadingImageView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      initView();
   }

   public void setLoadListener(LoadListener listener) {
      loadListener = listener;
   }

   private void initView() {
      setBackgroundColor(0x00);
      stageListener = new StageAnimListener();
      setImageResource(R.drawable.animation_loading);
      // The cast needs the drawable resource to be an AnimationDrawable, or it throws
      // ClassCastException.
      loadingDrawable = (AnimationDrawable) getDrawable();
      loadingDrawable.start();
      // Scales about the view's centre (0.5 relative to itself). fillAfter keeps the final scale
      // once each animation ends.
      expandAnim = new ScaleAnimation(0.0f, 1.2f, 0.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
      expandAnim.setDuration(350);
      expandAnim.setInterpolator(new AccelerateInterpolator());
      expandAnim.setFillAfter(true);
      expandAnim.setAnimationListener(stageListener);

      shrinkAnim = new ScaleAnimation(1.2f, 1f, 1.2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
      shrinkAnim.setDuration(200);
      shrinkAnim.setFillAfter(true);
      shrinkAnim.setInterpolator(new DecelerateInterpolator());
      shrinkAnim.setAnimationListener(stageListener);

      pulseAnim = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
      pulseAnim.setDuration(200);
      pulseAnim.setFillAfter(true);
      pulseAnim.setInterpolator(new DecelerateInterpolator());
      pulseAnim.setAnimationListener(stageListener);

      fadeOutAnim = new ScaleAnimation(1.2f, 0f, 1.2f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
      fadeOutAnim.setDuration(350);
      fadeOutAnim.setInterpolator(new AccelerateInterpolator());
      fadeOutAnim.setFillAfter(true);
      fadeOutAnim.setAnimationListener(stageListener);
   }

   public void show() {
      // Resetting to 1 makes the end of expandAnim chain into shrinkAnim.
      stage = 1;
      startAnimation(expandAnim);
   }

   public void cancle() {
      // Stage 3 makes the end of pulseAnim chain into fadeOutAnim.
      stage = 3;
      startAnimation(pulseAnim);

   }

   public void onDestroy(){
      // Stage 5 matches no branch in StageAnimListener, so an animation that ends later starts
      // nothing.
      stage = 5;
      setImageDrawable(null);
      if (loadingDrawable != null)
      {
         loadingDrawable.stop();
         loadingDrawable = null;
      }

      shrinkAnim.setAnimationListener(null);
      expandAnim.setAnimationListener(null);
      pulseAnim.setAnimationListener(null);
      fadeOutAnim.setAnimationListener(null);

      shrinkAnim = null;
      expandAnim = null;
      pulseAnim = null;
      fadeOutAnim = null;
   }

   public interface LoadListener {

      public void cancel();
   }

   class StageAnimListener implements Animation.AnimationListener {
      /**
       * Traced for cancle(): pulse ends at stage 3, which starts the fade and sets stage 4; the
       * fade ends at stage 4, which stops the frames, notifies the listener and sets stage 5.
       * Stage 2 ends the show() sequence with no further animation.
       */
      public void onAnimationEnd(Animation animation) {
         AppLogger.error("00---","stage:" + stage);
         if (stage == 1)
         {
            startAnimation(shrinkAnim);
            stage = 2;
         } else if (stage == 2)
         {

         } else if (stage == 3)
         {
            startAnimation(fadeOutAnim);
            stage = 4;
         } else if (stage == 4)
         {
            loadingDrawable.stop();
            if(loadListener!=null){
            	loadListener.cancel();
            }
            stage = 5;
         }

      }

      public void onAnimationRepeat(Animation animation) {

      }

      public void onAnimationStart(Animation animation) {


      }

   }

}
