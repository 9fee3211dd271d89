/*
 * Calls an optional LayoutCallback on every touch event reaching this layout, before normal
 * dispatch, so the owner hears of touches even when a child consumes them. The callback runs once
 * per event, so down, each move and up each trigger it.
 */
package com.quaviro.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class NavigationLinearLayout extends LinearLayout {

   LayoutCallback callback;

   public NavigationLinearLayout(Context context) {
      super(context);
   }

   public NavigationLinearLayout(Context context, AttributeSet attrs) {
      super(context,attrs);
   }

   public NavigationLinearLayout(Context context, AttributeSet attrs, int defStyle) {
      super(context,attrs,defStyle);
   }

   @Override
   public boolean dispatchTouchEvent(MotionEvent event) {
      if(callback != null){
         callback.layoutCallback();
      }
      return super.dispatchTouchEvent(event);
   }

   public void setCallBack(LayoutCallback callback) {
      this.callback = callback;
   }

   public interface LayoutCallback{
      void layoutCallback();
   }
}
