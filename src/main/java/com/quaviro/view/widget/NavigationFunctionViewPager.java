/*
 * Turns single taps on a multi-page ViewPager into callbacks for the page under the finger.
 * OffsetPageTransformer, which ViewPager calls for each page as it moves, records the page on the
 * left (firstPageView), the page on the right (secondPageView), and splitX, the x where the left
 * page ends. dispatchTouchEvent feeds every event to a GestureDetector. Its single-tap handler
 * compares the tap's x with splitX and passes that page's tag, cast to
 * NavigationFunctionsProductsEntity, to MoveTouchListener. setOnMoveTouch must be called before
 * taps land on a recorded page, because the handler calls the listener without a null check.
 */
package com.quaviro.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.quaviro.task.entity.NavigationFunctionsProductsEntity;
import com.quaviro.ui.fragment.navigation.ViewPagerSpeedHelper;

public class NavigationFunctionViewPager extends ViewPager {

   /**
    * Stays 0 until a page reports a position in [-1, 0], so before that every tap counts as the
    * second page.
    */
   private int splitX = 0;
   private GestureDetector gestureDetector;					// 检测单击
   private View firstPageView;								// 当前滑向的前一页
   private View secondPageView;								// 当前滑向的后一页
   private int viewWidth = 0;									// ViewPager 的宽
   private MoveTouchListener moveTouchListener;

   public interface MoveTouchListener{
      void firstView(NavigationFunctionsProductsEntity entry);
      void secondView(NavigationFunctionsProductsEntity entry);
   }

   public NavigationFunctionViewPager(Context context) {
      this(context, null);
   }

   public NavigationFunctionViewPager(Context context, AttributeSet attrs) {
      super(context, attrs);
      ViewPagerSpeedHelper.setTheViewPagerSpeed(this, 1500);
      // Passing true draws pages in reverse order.
      this.setPageTransformer(true, new OffsetPageTransformer());
      gestureDetector = new GestureDetector(context, new GestureHandler());
   }

   /**
    * The detector's result is ignored, so every event also reaches ViewPager and swiping still
    * works alongside tap detection.
    */
   @Override
   public boolean dispatchTouchEvent(MotionEvent ev) {
      // 每次触摸事件都交给手势检测
      gestureDetector.onTouchEvent( ev );
      return super.dispatchTouchEvent( ev );
   }

   public void stopViewPagerThread() {

   }

   public void onDestory() {
      gestureDetector = null;
      moveTouchListener = null;
      firstPageView = null;
      secondPageView = null;
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      // getWidth() here returns the width from the last layout pass, which is 0 before the first.
      viewWidth = getWidth();
   }

   public void setOnMoveTouch(MoveTouchListener moveTouchListener) {
      this.moveTouchListener = moveTouchListener;
   }

   class GestureHandler implements GestureDetector.OnGestureListener {
      NavigationFunctionsProductsEntity entry = null;
      @Override
      public boolean onDown(MotionEvent e) {
         return false;
      }

      @Override
      public void onShowPress(MotionEvent e) {

      }

      @Override
      public boolean onSingleTapUp(MotionEvent e) {
         // Example: with splitX 810, a tap at x 500 selects the left page and a tap at x 900
         // selects the right page.
         if(e.getX() < splitX){
            if(firstPageView != null){
               entry = (NavigationFunctionsProductsEntity) firstPageView.getTag();
               moveTouchListener.firstView(entry);
            }
         }else{
            if(secondPageView != null){
               entry = (NavigationFunctionsProductsEntity) secondPageView.getTag();
               moveTouchListener.secondView(entry);
            }
         }
         return false;
      }

      @Override
      public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
         return false;
      }

      @Override
      public void onLongPress(MotionEvent e) {

      }

      @Override
      public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
         return false;
      }
   }

   class OffsetPageTransformer implements ViewPager.PageTransformer {

      @Override
      public void transformPage(View view, float position) {
         if (position >= -1.0f && position <= 0.0f){
            // Example: viewWidth 1080, position -0.25 gives splitX 810. The last page reported
            // within [-1, 0] decides the value.
            splitX = (int) (viewWidth * (1.0f + position));
         }
         // Any negative position, including pages further left than -1, overwrites firstPageView,
         // so the last such page reported wins. Position exactly 0 counts as the right page.
         if(position< 0.0f){
            firstPageView = view;
         }else if(position >= 0.0f && position <= 1.0f){
            secondPageView = view;
         }
      }
   }



}
