/*
 * Collects small helpers for views and text that are tied to one activity: an animation that
 * slides a view left and hides it, number formatting, reading resource arrays, showing and hiding
 * the soft keyboard, touch hit testing, a shared click window, a white color check and MD5 hex
 * hashing. initInstance must run before getInstance, which returns null until then, and the first
 * activity passed is the one used afterwards.
 */
package com.quaviro.live.gift;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UiHelper {

    private Activity            activity;

    /**
     * Volatile so that the double-checked creation in initInstance publishes a fully built object.
     */
    private static volatile UiHelper instance         = null;
    /**
     * Start of the current click window in epoch milliseconds; 0 means no click has been recorded
     * yet.
     */
    private static long         lastClickTime = 0L;

    public UiHelper(Activity activity){
        this.activity = activity;
    }

    public static UiHelper getInstance(){
        return instance;
    }

    /**
     * Double-checked locking: later calls, even with another activity, keep the first helper.
     */
    public static void initInstance(Activity activity){
        if(instance == null){
            synchronized(UiHelper.class){
                if(instance == null){
                    instance = new UiHelper(activity);
                }
            }
        }
    }

    /**
     * Returns an animator that has not been started; it moves the view's translationX from 0 to
     * -100 px over 1000 ms, slowing toward the end. The listener shows the view when it starts and
     * hides it when it ends or is cancelled, and the caller must call start().
     */
    public ObjectAnimator createPushSuccessAnim(final View view){
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX",
                new float[] { 0f, -100f }).setDuration(1000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new Animator.AnimatorListener(){

            @Override
            public void onAnimationEnd(Animator animation){
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation){
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation){

            }

            @Override
            public void onAnimationStart(Animator animation){
                view.setVisibility(View.VISIBLE);
            }
        });

        return animator;
    }

    /**
     * 格式化数字，一万及以上以“万”为单位
     * 
     * @param number
     * @return
     */
    public String formatNumber(int number){
        String result = "";
        // Example: 123456 gives 123456 % 10000 = 3456, then / 1000 = 3, so "12.3万". The trailing
        // digits are cut, not rounded, so 19999 gives "1.9万". Values below 10000, negative ones
        // included, print as they are.
        if(number < 10000){
            result = number + "";
        }else{
            int fiveNumber = number % 10000 / 1000;
            result = number / 10000 + "." + fiveNumber + "万";
        }
        return result;
    }

    /**
     * 根据数组资源id获取其中的资源id数组
     * 
     * @param resId
     * @return
     */
    public int[] getResIds(int resId){
        // Entries that are not resource references come back as 0, the default passed below, and
        // the typed array is recycled before the ids are returned.
        TypedArray typedArray = activity.getResources().obtainTypedArray(resId);
        final int N = typedArray.length();
        int[] resIds = new int[N];
        for(int i = 0; i < N; ++i){
            resIds[i] = typedArray.getResourceId(i, 0);
        }

        typedArray.recycle();

        return resIds;

    }

    /**
     * @param : editView
     *          输入框监听view
     * @Description:隐藏软键盘
     */
    public void hideSoft(View editView){
        InputMethodManager inputmanger;
        // Flag 0 hides the keyboard however it was shown, and focus is cleared only when the
        // service was found.
        inputmanger = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(inputmanger != null){
            inputmanger.hideSoftInputFromWindow(editView.getWindowToken(), 0);
            editView.clearFocus();
        }
    }

    /**
     * 用于判断点击是否在view内
     * 
     * @param view
     * @param event
     * @return
     */
    public boolean isFallView(View view, MotionEvent event){
        int[] location = { 0, 0 };
        // Both sides use screen coordinates: getLocationOnScreen for the view and getRawX and
        // getRawY for the touch.
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int bottom = top + view.getHeight();
        int right = left + view.getWidth();
        // The horizontal limit is the view's right edge. All four
        // comparisons are strict, so a touch exactly on an edge returns false.
        if(event.getRawX() > left && event.getRawX() < right && event.getRawY() > top
                && event.getRawY() < bottom){
            return true;

        }else{

            return false;
        }
    }

    /***************** start:判断连续点击是否在5秒有效时间内 ************************/
    public boolean isInnerTimeClick(){

        // The first call records the time and returns false. Later calls return true within 5000 ms
        // of that click. Past the window the call starts a new window and returns false. The field
        // is static, so the window is shared by every instance.
        long nowTime = System.currentTimeMillis();
        if(lastClickTime == 0){
            lastClickTime = nowTime;
            return false;
        }
        // A negative gap, as after the clock moved back, also starts a new window.
        long time = nowTime - lastClickTime;
        if(time >= 0 && time <= 5 * 1000){
            return true;
        }else{
            lastClickTime = nowTime;
            return false;
        }
    }

    /***************** end:判断连续点击是否在5秒有效时间内 ************************/

    /**
     * 判断颜色是否是白色
     * 
     * @param color
     * @return
     */
    public boolean isWhiteColor(String color){
        // Compared case-insensitively against the six-digit form only, so "#FFFFFF" matches but
        // "#fff" and "#ffffffff" do not; color must be non-null.
        String strWriteColor = "#ffffff";
        return strWriteColor.toLowerCase().equals(color.toLowerCase());
    }

    /**
     * 字符串MD5加密算法
     * 
     * @param s
     *            要加密的字符串
     * @return 加密后的32位串
     */
    public String md5(String s){
        try{
            // getBytes uses the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            byte[] strTemp = s.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();

            StringBuilder ret = new StringBuilder(md.length * 2);

            for(int i = 0; i < md.length; i++){
                // Bytes below 0x10 get a leading zero so that each byte takes two hex digits and
                // the result is 32 characters; for example 0x0a becomes "0a", not "a".
                if((0xff & md[i]) < 0x10){
                    ret.append("0");
                }
                ret.append(Integer.toHexString(0xff & md[i]));
            }

            return ret.toString();
        }catch(NoSuchAlgorithmException e){
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        }
    }

    /**
     * 显示软键盘
     * 
     * @param view
     *            输入框监听view
     */
    public void showSoft(View view){
        InputMethodManager inputmanger;
        inputmanger = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputmanger.showSoftInput(view, 0);
    }

}
