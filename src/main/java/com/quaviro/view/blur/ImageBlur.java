package com.quaviro.view.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 图片模糊：先缩小再做两遍盒式模糊，结果可设为视图背景
 */
public class ImageBlur {
    private static final int SCALE = 8;
    private static final int RADIUS = 4;

    /**
     * 模糊后设为 layout 背景，返回模糊图；原图无效时返回 null
     */
    public static Bitmap blur(Context context, Bitmap source, RelativeLayout layout) {
        Bitmap result = blurBitmap(source, SCALE, RADIUS);
        if (result != null && layout != null) {
            layout.setBackground(new BitmapDrawable(context.getResources(), result));
        }
        return result;
    }

    public static void fullScreebBlur(Context context, Bitmap source, View view) {
        Bitmap result = blurBitmap(source, SCALE, RADIUS);
        if (result != null && view != null) {
            view.setBackground(new BitmapDrawable(context.getResources(), result));
        }
    }

    /**
     * 模糊结果不做缓存，交给背景持有，这里无需释放
     */
    public static void release() {
    }

    public static Bitmap blurBitmap(Bitmap source, int scale, int radius) {
        if (source == null || source.isRecycled() || source.getWidth() == 0 || source.getHeight() == 0) {
            return null;
        }
        int w = Math.max(1, source.getWidth() / scale);
        int h = Math.max(1, source.getHeight() / scale);
        int[] pixels = new int[w * h];
        Bitmap.createScaledBitmap(source, w, h, true).getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, w, h, radius, true);
            boxBlur(pixels, w, h, radius, false);
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    private static void boxBlur(int[] px, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int[] out = new int[len];
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++, n++) {
                    int c = px[horizontal ? line * w + k : k * w + line];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                out[i] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
            for (int i = 0; i < len; i++) {
                px[horizontal ? line * w + i : i * w + line] = out[i];
            }
        }
    }
}
