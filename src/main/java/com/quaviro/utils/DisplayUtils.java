/*
 * Converts between dp, sp and px and keeps screen density and pixel size in static fields,
 * alongside small text and SDK-version helpers. It has two sources of metrics. dip2px(int) and
 * sp2px read fresh metrics on every call from the context that ContextHolder returns. px2dip, the
 * screen-size getters, getRealHeight and screenScale use the cached fields, which initDip2px or
 * the first dip2px(Context, float) call fills. Until one of those runs, density holds its sentinel
 * and width and height stay zero, so initDip2px should be called early.
 */
package com.quaviro.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.quaviro.task.ContextHolder;

/**
 * display utility.
 */
public class DisplayUtils {
    /**
     * 0.1f marks density as not yet loaded, and dip2px(Context, float) tests for this exact value.
     * Before loading, px2dip divides by 0.1, so 30 px gives 300.
     */
    private static float density = 0.1f;
    private static int screenWidth;
    private static int screenHeight;

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(int dpValue) {
        final DisplayMetrics metrics = getDisplayMetrics();
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: 10 dp
        // at density 2.75 gives 27.5 + 0.5, which truncates to 28.
        return (int) (dpValue * metrics.density + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Metrics load only on the first call, and later calls ignore the context argument. A null
        // context returns dpValue unscaled and leaves the cache unloaded, so the next call tries
        // again.
        if (density == 0.1f) {
            Context ctx = context;
            if (ctx == null) {
                return (int) dpValue;
            }
            DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
            density = dm.density;
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;

            AppLogger.info(dm.toString());
        }
        return (int) (dpValue * density + 0.5f);
    }

    static DisplayMetrics getDisplayMetrics() {
        return getContext().getResources().getDisplayMetrics();
    }

    /**
     * 获得文字的个数
     */
    public static float getTextNum(String msg) {
        float textNum = 0;
        char[] c = new char[msg.length()];
        msg.getChars(0, c.length, c, 0);
        for (char aC : c) {
            // Any char above 127, such as a CJK character, counts as one and ASCII counts as half,
            // so "ab中" gives 2.0. A null msg throws.
            if (aC > 127) {
                textNum = textNum + 1;
            } else {
                textNum = (float) (textNum + 0.5);
            }
        }
        return textNum;
    }

    /**
     * 是否为16以上版本
     */
    public static boolean hasJELLYBEAN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * 是否为18以上版本
     */
    public static boolean hasJELLYBEAN3() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static void initDip2px(Context context) {
        if (context == null) return;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        AppLogger.info(dm.toString());
    }

    /**
     * 判断是否为空字符串
     */
    public static boolean isEmpty(String str) {
        if (str == null) {
            return true;
        } else if (str.trim().equals("")) {
            return true;
        }
        return false;
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(int pxValue) {
        return (int) (pxValue / density + 0.5f);
    }

    public static String replace(String str) {

        // Only &quot; is unescaped.
        return str.replace("&quot;", "\"");
    }


    /**
     * 获取屏幕的密度
     */
    public static float getDensity() {
        return density;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenMinWidth() {
        // Returns the shorter side whatever the orientation, for example 1080 for both 1080x1920
        // and 1920x1080.
        return screenWidth > screenHeight ? screenHeight : screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getRealHeight() {
        // Subtracts 25 dp, converted with the cached density, from the cached height: 1920 at
        // density 3 gives 1845.
        return (int) (screenHeight - 25 * DisplayUtils.getDensity());
    }


    public static float screenScale() {
        // This is float division, so a zero width before loading yields Infinity or NaN instead of
        // throwing.
        return (float) screenHeight / (float) screenWidth;
    }

    /**
     * 根据手机的分辨率从 sp(缩放像素) 的单位 转成为 px
     */
    public static int sp2px(float spValue) {
        final float fontScale = getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static Context getContext() {
        return ContextHolder.getContext();
    }

}
