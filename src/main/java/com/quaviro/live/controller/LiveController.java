/*
 * Bundles helpers for the live screens that reach system services, resources and display metrics
 * through one stored Activity, plus self-contained helpers for number formatting, color comparison
 * and MD5 hex hashing. The process keeps one instance, created on the first initInstance call with
 * double-checked locking and returned by getInstance, which yields null until then. The click
 * throttle keeps its timestamp in a static field, so its 5-second window is shared by every
 * instance.
 */
package com.quaviro.live.controller;

import android.app.Activity;
import android.content.Context;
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

public class LiveController {

    private Activity              activity;
    /**
     * volatile lets the unsynchronized first null check in initInstance see a fully constructed
     * object published by another thread.
     */
    private volatile static LiveController instance;
    private static long           lastClickTime = 0l;

    public LiveController(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only the first call creates the instance. Later calls keep the Activity passed first and
     * ignore their argument.
     */
    public static void initInstance(Activity activity) {
        if (instance == null) {
            synchronized (LiveController.class) {
                if (instance == null) {
                    instance = new LiveController(activity);
                }
            }
        }
    }

    public static LiveController getInstance() {
        return instance;
    }

    /**
     * 5秒内点击阻止下一次点击
     * @return 频繁点击
     */
    public boolean isInnerTimeClick() {
        // lastClickTime is static, so all instances share it. The first call starts a window
        // and returns false. Later calls within 5 s return true. After that, one call
        // starts a new window and returns false. A clock that moves backwards also gives false and
        // a new window.
        long time = System.currentTimeMillis();
        if (lastClickTime == 0l) {
            lastClickTime = time;
            return false;
        }
        long timeD = time - lastClickTime;
        if (timeD >= 0 && timeD <= 5 * 1000) {
            return true;
        }
        else {
            lastClickTime = time;
            return false;
        }
    }

    /**
     * 隐藏软键盘
     * 
     * @param view
     */
    public void hideSoft(View view) {
        // Focus is cleared only when the input method service was found. The view's window token
        // tells the service which window's keyboard to hide.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.clearFocus();
        }
    }

    /**
     * 显示软键盘
     * 
     * @param view
     */
    public void showSoft(View view) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(view, 0);
    }

    /**
     * 人数大于一万转换为W
     * 
     * @param number
     * @return
     */
    public String formatNumber(int number) {
        String stringNumber = "";
        // From 10000 up, the value is shown in units of 10000 with one truncated decimal. For
        // 12345, the remainder 2345 becomes 2 and the integer part is 1, giving "1.2万"; 19999
        // gives "1.9万", not rounded up. Negative numbers stay below 10000 and print as plain
        // digits.
        if (number < 10000) {
            stringNumber = number + "";
        }
        else {
            int decimals = number % 10000;
            decimals = decimals / 1000;
            int integer = number / 10000;
            stringNumber = integer + "." + decimals + "万";
        }
        return stringNumber;
    }

    /**
     * 判断点击位置是否聊天列表
     * 
     * @return
     */
    public boolean isFallView(View v, MotionEvent event) {
        // 获得聊天框的坐标，与宽高
        int[] leftTop = { 0, 0 };
        v.getLocationOnScreen(leftTop);
        int left = leftTop[0];
        int top = leftTop[1];
        int bottom = top + v.getHeight();
        int right = left + v.getWidth();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // Raw coordinates match the screen positions from getLocationOnScreen. The touch must lie
        // strictly between the view's top and bottom, and horizontally anywhere from the view's
        // left edge up to the screen width.
        if (event.getRawX() > left && event.getRawX() < screenWidth && event.getRawY() > top
                && event.getRawY() < bottom) {// 点击事件在聊天列表内
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * 判断聊天颜色是否白色
     * 
     * @param txtColor
     * @return
     */
    public boolean isWhiteColor(String txtColor) {
        String whiteColor = "#ffffff";
        // The comparison ignores case, so "#FFFFFF" matches. txtColor must not be null, because
        // toLowerCase is called on it.
        if (whiteColor.toLowerCase().equals(txtColor.toLowerCase())) {
            return true;
        }
        return false;
    }

    /**
     * 获得图片资源Id组
     * 
     * @param id
     * @return
     */
    public int[] getResIds(int id) {
        int[] resIds = null;
        // Each entry of the typed-array resource becomes its resource id, or 0 when the entry has
        // none. All ids are read before recycle hands the array back.
        TypedArray ar = activity.getResources().obtainTypedArray(id);
        int len = ar.length();
        resIds = new int[len];
        for (int i = 0; i < len; i++) {
            resIds[i] = ar.getResourceId(i, 0);
        }
        ar.recycle();
        return resIds;
    }

    public ObjectAnimator createPushSuccessAnim(final View view) {
        // Builds but does not start the animation. The view slides 100 pixels left over one second
        // with deceleration, is made visible when it starts and is set GONE when it ends or is
        // cancelled.
        ObjectAnimator tAnimator = ObjectAnimator.ofFloat(view, "translationX", 0, -100);
        tAnimator.setDuration(1000);
        tAnimator.setInterpolator(new DecelerateInterpolator());
        tAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
                view.setVisibility(View.GONE);
            }
        });
        return tAnimator;
    }

    public String md5(final String string) {
        final byte[] hash;
        try {
            // The string is encoded with the platform default charset before hashing.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
        } catch (final NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        }

        final StringBuilder hex = new StringBuilder(hash.length * 2);
        for (final byte b : hash) {
            // Each digest byte is masked to 0–255 and written as two lowercase hex digits, padded
            // with 0 below 0x10. So 0x0a becomes "0a", and the 16-byte digest yields 32
            // characters.
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }

        return hex.toString();
    }
}
