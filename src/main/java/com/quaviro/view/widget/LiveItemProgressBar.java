/*
 * Draws a progress bar as two layers from an inflated layout, where the top layer's width is set
 * to the progress fraction of the bottom layer's measured width. addProgress and setProgress
 * compute that width, and onMeasure supplies parentWidth and re-applies the current progress, so a
 * width set before the first measure is recomputed there. The animated variants also slide the
 * logo image along and forward its start, repeat and end to an optional BarAnimListener. A styled
 * attribute read in the constructor chooses between the default images and the live room images.
 */
package com.quaviro.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quaviro.ui.R;
import com.quaviro.ui.attr.ProgressBarStyleables;
import com.quaviro.utils.AppLogger;

public class LiveItemProgressBar extends RelativeLayout
{

   private RelativeLayout   topLayout, bottomLayout;
   private ImageView        bottomImage, logoImage, logoBgImage;

   private Context          context;
   /**
    * Starts at zero width with full height and is given to the top layer in initLayout.
    * addProgress and setProgress later replace it with the top layer's own params.
    */
   ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(0,
                                             RelativeLayout.LayoutParams.MATCH_PARENT);
   private int      parentWidth        = 0;
   /**
    * Progress starts equal to max, so the fraction is 1.0, which is clamped to 0.9: the bar is
    * drawn at 90% until it is changed.
    */
   private int      progress           = 10000;
   private int      max                = 10000;
   private boolean  showDefaultStyle; // 为 false 时换用直播间样式的图片

   private BarAnimListener barAnimListener;
   public interface BarAnimListener {
      public void start();

      public void end();

      public void repeat();
   }

   public void setBarAnimListener(BarAnimListener barAnimListener) {
      this.barAnimListener = barAnimListener;
   }


   private int animWidth;
   private int animDuration = 800;

   public LiveItemProgressBar(Context context) {
      this(context, null);
   }

   public LiveItemProgressBar(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public LiveItemProgressBar(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);

      // With no attributes, showDefaultStyle keeps its field default of false, so the live room
      // images are used.
      if (attrs != null)
      {
         TypedArray typedArray = getContext().obtainStyledAttributes( attrs,
                          ProgressBarStyleables.mliveitemprogressbar, 0, 0);
         // Reads index 0 of the styleable array and defaults to true when the attribute is absent
         // from XML.
         showDefaultStyle = typedArray.getBoolean(0,true);
         typedArray.recycle();
      }
      this.context = context;
      // Must run after showDefaultStyle is set, because initLayout reads it to pick the images.
      initLayout();
   }

   private void initLayout() {
      LayoutInflater.from(context).inflate(R.layout.live_progress_layout, this);

      topLayout = (RelativeLayout) this.findViewById(R.id.layout_live_progress_top);
      topLayout.setLayoutParams(layoutParams);
      bottomLayout = (RelativeLayout) this.findViewById(R.id.layout_live_progress_bottom);

      bottomImage = (ImageView) this.findViewById(R.id.lv_progress_bottom);
      logoImage = (ImageView) this.findViewById(R.id.iv_live_progress_logo);
      logoBgImage = (ImageView) this.findViewById(R.id.iv_live_progress_logo_bg);
      if(!showDefaultStyle){
         bottomImage.setBackgroundResource(R.mipmap.live_room_progress_bottom);
         logoBgImage.setBackgroundResource(R.mipmap.live_room_progress_top);
         logoImage.setBackgroundResource(R.mipmap.live_room_ding_feedback);

      }
   }

   /**
    * Adds pro, which may be negative, to progress. Only the drawn width is clamped, not progress
    * itself. Example: with max 10000, parentWidth 1000 and progress 4000, the width is 400; with
    * progress 500 the fraction is 0.05, which is raised to 0.1, giving 100.
    */
   public void addProgress(int pro) {
      double percent = 0f;
      progress += pro;
      layoutParams = topLayout.getLayoutParams();
      // 进度条宽度限制在 10% 到 90% 之间
      percent = (double) progress / max;
      if (percent > 0.9)
      {
         percent = 0.9;
      }
      if (percent < 0.1)
      {
         percent = 0.1;
      }
      // The cast truncates, so 0.9 × 1005 gives 904.
      layoutParams.width = (int) (percent * parentWidth);
      topLayout.setLayoutParams(layoutParams);
   }

   public void addProgressWithAnim(int pro) {
      addProgress(pro);
      animSet(logoImage);
   }

   /**
    * Each call starts a new one-shot translation on the given view: from -50 to 1050 pixels along
    * x over animDuration ms. No repeat count is set, so with the default of zero it plays once.
    * The listener always toggles logoImage, whichever view is passed.
    */
   public void animSet(View view) {
      animWidth = getWidth();
      Log.e("=1==", "mWidth = " + animWidth);
      TranslateAnimation translateAnimation = new TranslateAnimation(-50, 1050, 0, 0);
      translateAnimation.setDuration(animDuration);
      translateAnimation.setRepeatMode(Animation.RESTART);
      translateAnimation.setFillAfter(false);
      translateAnimation.setAnimationListener(new Animation.AnimationListener() {

         @Override
         public void onAnimationStart(Animation animation) {
            // The logo is visible only while it moves. fillAfter is false, so it snaps back and is
            // hidden again in onAnimationEnd.
            logoImage.setVisibility(View.VISIBLE);
            AppLogger.error("000---","onAnimationStart");
            if (barAnimListener != null) {
               barAnimListener.start();
            }
         }

         @Override
         public void onAnimationRepeat(Animation animation) {
            AppLogger.error("000---","onAnimationRepeat");
            if (barAnimListener != null) {
               barAnimListener.repeat();
            }
         }

         @Override
         public void onAnimationEnd(Animation animation) {
            logoImage.setVisibility(View.INVISIBLE);
            AppLogger.error("000---","onAnimationEnd");
            if (barAnimListener != null) {
               barAnimListener.end();
            }
         }
      });
      view.startAnimation(translateAnimation);
   }

   public String getInfo(){
      return "Progress = "+progress+"    mMax = "+ max+"   mParams.width = "+layoutParams.width;
   }

   /**
    * Returns the raw sum, which can lie outside 0..max even though the drawn width never does.
    */
   public int getProgess(){
      return progress;
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      // Re-applies the current progress (adding 0) so the width follows size changes, then measures
      // again so that width is the one drawn.
      parentWidth = bottomLayout.getMeasuredWidth();
      addProgress(0);
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
   }


   /**
    * Sets progress to exactly pro (zero plus pro), then redraws and animates.
    */
   public void resetProgressWithAnim(int pro) {
      progress = 0;
      addProgress(pro);
      animSet(logoImage);
   }

   /**
    * Does not redraw. The new max is used by the next addProgress, setProgress or measure pass.
    */
   public void setMax(int max) {
      this.max = max;
   }


   /**
    * Replaces progress instead of adding to it, then applies the same 10%–90% clamp as
    * addProgress.
    */
   public void setProgress(int progress) {
      double percent = 0f;
      this.progress = progress;
      layoutParams = topLayout.getLayoutParams();
      // 进度条宽度限制在 10% 到 90% 之间
      percent = (double) this.progress / max;
      if (percent > 0.9)
      {
         percent = 0.9;
      }
      if (percent < 0.1)
      {
         percent = 0.1;
      }
      layoutParams.width = (int) (percent * parentWidth);
      topLayout.setLayoutParams(layoutParams);
   }

}
