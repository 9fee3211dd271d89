package com.quaviro.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.quaviro.view.blur.ImageBlur;

/**
 * BlurLinearLayout 的背景模糊：每次绘制前把窗口内容（缩小后）画到离屏画布，
 * 画到该布局时模糊离屏内容，布局再把模糊图画在子视图下面
 */
class BlurRenderer {
    private static final int SCALE = 4;

    private final View view;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect dst = new Rect();
    private final int[] viewLocation = new int[2];
    private final int[] rootLocation = new int[2];
    private int blurRadius = 1;
    private Bitmap offscreenBitmap;
    private Canvas offscreenCanvas;
    private Bitmap blurredBitmap;

    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (view.isShown() && prepare()) {
                View root = view.getRootView();
                view.getLocationInWindow(viewLocation);
                root.getLocationInWindow(rootLocation);
                int save = offscreenCanvas.save();
                offscreenCanvas.scale(1f / SCALE, 1f / SCALE);
                offscreenCanvas.translate(rootLocation[0] - viewLocation[0], rootLocation[1] - viewLocation[1]);
                root.draw(offscreenCanvas);
                offscreenCanvas.restoreToCount(save);
            }
            return true;
        }
    };

    BlurRenderer(BlurLinearLayout view) {
        this.view = view;
    }

    private boolean prepare() {
        int w = Math.max(1, view.getWidth() / SCALE);
        int h = Math.max(1, view.getHeight() / SCALE);
        if (view.getWidth() == 0 || view.getHeight() == 0) return false;
        if (offscreenBitmap == null || offscreenBitmap.getWidth() != w || offscreenBitmap.getHeight() != h) {
            offscreenBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            offscreenCanvas = new Canvas(offscreenBitmap);
        }
        offscreenBitmap.eraseColor(0);
        return true;
    }

    void setBlurRadius(int radius) {
        blurRadius = Math.max(1, radius / SCALE);
    }

    boolean isOffscreenCanvas(Canvas canvas) {
        return canvas == offscreenCanvas;
    }

    /**
     * 离屏画布此时已画到本布局之下的内容，取其模糊结果
     */
    void applyBlur() {
        blurredBitmap = ImageBlur.blurBitmap(offscreenBitmap, 1, blurRadius);
    }

    void drawToCanvas(Canvas canvas) {
        if (blurredBitmap != null) {
            dst.set(0, 0, view.getWidth(), view.getHeight());
            canvas.drawBitmap(blurredBitmap, null, dst, paint);
        }
    }

    void onAttachedToWindow() {
        view.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    void onDetachedFromWindow() {
        view.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        offscreenBitmap = null;
        offscreenCanvas = null;
        blurredBitmap = null;
    }
}
