/*
 * Image view that shows one of six heart bitmaps, chosen by a type number. Decoded bitmaps live in
 * static fields shared by every instance, so each resource is decoded on its first request and
 * then reused by all hearts. setColor looks up or decodes the bitmap for a type and wraps it in a
 * new drawable on each call.
 */
package com.quaviro.live.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quaviro.ui.R;

public class HeartView extends ImageView {

    private static final Paint        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private static final Canvas       canvas = new Canvas();
    private static Bitmap heartBitmap1 = null;
    private static Bitmap heartBitmap2 = null;
    private static Bitmap heartBitmap3 = null;
    private static Bitmap heartBitmap4 = null;
    private static Bitmap heartBitmap5 = null;
    private static Bitmap heartBitmap6 = null;

    public HeartView(Context context) {
        super(context);
    }

    public HeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns null instead of throwing when the ARGB_8888 allocation runs out of memory; the error
     * is only printed.
     */
    private static Bitmap createBitmapSafely(int width, int height) {
        Bitmap result = null;
        try {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Types 0 to 5 map to the six heart resources; any other type returns null. The first request
     * for a type decodes the resource through this view's resources and keeps it in the matching
     * static field.
     */
    public Bitmap createHeart(int type) {
        Bitmap heartBmp = null;
        switch (type){
            case 0:
                if(heartBitmap1 == null)
                    heartBitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.live_heart_1);
                heartBmp = heartBitmap1;
                break;
            case 1:
                if(heartBitmap2 == null)
                    heartBitmap2 = BitmapFactory.decodeResource(getResources(), R.mipmap.live_heart_2);
                heartBmp = heartBitmap2;
                break;
            case 2:
                if(heartBitmap3 == null)
                    heartBitmap3 = BitmapFactory.decodeResource(getResources(), R.mipmap.live_heart_3);
                heartBmp = heartBitmap3;
                break;
            case 3:
                if(heartBitmap4 == null)
                    heartBitmap4 = BitmapFactory.decodeResource(getResources(), R.mipmap.live_heart_4);
                heartBmp = heartBitmap4;
                break;
            case 4:
                if(heartBitmap5 == null)
                    heartBitmap5 = BitmapFactory.decodeResource(getResources(), R.mipmap.live_heart_5);
                heartBmp = heartBitmap5;
                break;
            case 5:
                if(heartBitmap6 == null)
                    heartBitmap6 = BitmapFactory.decodeResource(getResources(), R.mipmap.live_heart_6);
                heartBmp = heartBitmap6;
                break;
        }
        return heartBmp;
    }

    public void setColor(int type) {
        Bitmap heart = createHeart(type);
        // A new BitmapDrawable wraps the shared bitmap, so views share the pixels but each has its
        // own drawable.
        setImageDrawable(new BitmapDrawable(getResources(), heart));
    }
}
