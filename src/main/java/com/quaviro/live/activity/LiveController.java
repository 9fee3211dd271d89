/*
 * Helpers for live-stream screens that need an Activity, kept in a singleton that initInstance
 * sets once; getInstance returns null until then. The methods cover a 5 s click window kept in a
 * static field, hiding and showing the soft keyboard, short number formatting, touch hit testing,
 * a white-color check, reading a typed resource array, a slide-out animation and an MD5 hex
 * digest.
 */
package com.quaviro.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LiveController
{
    /**
     * Static, so the click window is shared by every LiveController; 0 means no click has been
     * seen yet.
     */
    private static   long                lastClickTime = 0;
    
    private static   volatile LiveController instance;
    private          Activity           activity;
    
    public LiveController(Activity activity)
    {
        this.activity = activity;
    }
    
    public static void initInstance(Activity activity)
    {
        // Later calls are ignored even with a different activity, so the first activity passed in
        // is the one kept.
        if (instance == null)
        {
            synchronized (LiveController.class)
            {
                if (instance == null)
                {
                    instance = new LiveController(activity);
                }
            }
        }
    }
    
    public static LiveController getInstance()
    {
        return instance;
    }
    
    /**
     * The first call opens a 5 s window and returns false. Calls inside that window return true.
     * The first call after it returns false and opens a new one. For example, clicks at 0, 3000,
     * 6000 and 6500 ms give false, true, false, true. A clock set backwards also gives false.
     */
    public boolean isInnerTimeClick()
    {
        long time = System.currentTimeMillis();
        if(lastClickTime == 0)
        {
            lastClickTime = time;
            return false;
        }
        
        long timeD = time - lastClickTime;
        
        if (timeD >= 0 && timeD <= 5000)
        {//5s内的点击
            return true;
        }
        else  
        {//超过5s重新计时
            lastClickTime = time;
            return false;
        }
    }
    
    public void hideSoft(View view)
    {
        // The keyboard is hidden and focus cleared only when the manager is available.
        InputMethodManager iimm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (iimm != null)
        {
            iimm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 隐藏键盘
            view.clearFocus();
        }
    }
    
    public void showSoft(View view)
    {
        ((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
    }
    
    public String formatNumber(int n)
    {
        String s = "";
        // Values below 10000 print as they are. Larger values keep one digit for the thousands and
        // drop the rest: 123456 gives m2 = 12 and m = 3456 / 1000 = 3, so "12.3万"; 19999 gives
        // "1.9万", since nothing is rounded.
        if (n < 10000)
        {
            s = n + "";
        }
        else
        {
            int m = n % 10000;
            m /= 1000;
            int m2 = n / 10000;
            s = m2 + "." + m + "万";
        }
        
        return s;
    }
    
    // 点击的区域是否是某个View
    public boolean isFallView(View v, MotionEvent event)
    {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int bottom = top + v.getHeight();
        int right = left + v.getWidth();
        
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int displayWidth = displayMetrics.widthPixels;
        
        // Compares raw screen coordinates with the view's on-screen box; the inequalities are
        // strict, so a touch on the exact edge counts as outside.
        if (event.getRawX() > left && event.getRawX() < right && event.getRawY() > top
                && event.getRawY() < bottom)
        {
            return true;
        }
        
        return false;
    }
    
    public boolean isWhiteColor(String color)
    {
        // Case-insensitive match against the six-digit form only, so "#FFFFFF" matches but "#fff"
        // does not; a null color throws NullPointerException.
        return "#ffffff".toLowerCase().equals(color.toLowerCase());
    }
    
    public int[] getResIds(int id)
    {
        Resources resources = activity.getResources();
        // id must name an array resource; entries that are not resource references come back as 0,
        // and the array is recycled once read.
        TypedArray ar = resources.obtainTypedArray(id);
        
        int len = ar.length();
        int resIds[] = new int[len];
        
        for (int i = 0; i < len; i++)
        {
            resIds[i] = ar.getResourceId(i, 0);
        }
        ar.recycle();
        
        return resIds;
    }

    public ObjectAnimator createPushSuccessAnim(final View view)
    {
        // Slides the view 100 px left over one second, slowing near the end; the caller must start
        // it.
        ObjectAnimator tAnimator = ObjectAnimator.ofFloat(view,
                "translationX", new float[] {0, -100});
        tAnimator.setDuration(1000);
        tAnimator.setInterpolator(new DecelerateInterpolator());
        tAnimator.addListener(new Animator.AnimatorListener()
        {
            
            @Override
            public void onAnimationStart(Animator animation)
            {
                // Shown at the start and set GONE when the animation ends or is cancelled, so the
                // view is only visible while it moves.
                view.setVisibility(View.VISIBLE);
            }
            
            @Override
            public void onAnimationRepeat(Animator animation)
            {
                
            }
            
            @Override
            public void onAnimationEnd(Animator animation)
            {
                view.setVisibility(View.GONE);
            }
            
            @Override
            public void onAnimationCancel(Animator animation)
            {
                view.setVisibility(View.GONE);
            }
        });
        return tAnimator;
    }

    public String md5(String s) { 
        MessageDigest digest;     
        try { 
            digest = MessageDigest.getInstance("MD5"); 
            // The digest depends on the platform default charset that getBytes uses.
            digest.update(s.getBytes()); 
            byte messageDigest[] = digest.digest();     
            // Create Hex String 
            StringBuilder hexString = new StringBuilder(messageDigest.length*2);     
            for (byte aMessageDigest : messageDigest) { 
                // Masking turns a negative byte into 0 to 255, and values below 16 get a leading
                // zero, so each byte becomes two hex digits: -1 gives "ff" and 10 gives "0a", for
                // 32 lowercase characters in all.
                int h = aMessageDigest & 0xFF; 
                if (h<16) { 
                    hexString.append("0"); 
                } 
                hexString.append(Integer.toHexString(h)); 
            } 
            return hexString.toString(); 
        
        } catch (NoSuchAlgorithmException e) { 
            throw new RuntimeException("Huh, MD5 should be supported?", e); 
        } 
    }

}
