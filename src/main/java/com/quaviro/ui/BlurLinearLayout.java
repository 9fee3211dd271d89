/*
 * LinearLayout that draws a blurred backdrop behind its children through a BlurRenderer. The
 * renderer is built in the constructor; if that throws, it stays null and the layout behaves as a
 * plain LinearLayout. The radius comes from the BlurView XML attribute or setBlurRadius, and
 * window attach and detach are forwarded to the renderer. During drawing, the renderer's own
 * offscreen canvas gets a blur pass instead of the children.
 */
package com.quaviro.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BlurLinearLayout  extends LinearLayout
{
    /**
     * Null when construction failed; every use is guarded.
     */
    private BlurRenderer mBlurRenderer;
    
    public BlurLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        try
        {
            mBlurRenderer = new BlurRenderer(this);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BlurView);
        int N = a.getIndexCount();
        for (int i = 0; i < N; ++i)
        {
            int attr = a.getIndex(i);
            // index of the blur radius attribute in the BlurView styleable
            if (attr == 0)
            {
                // Pixel size of the dimension, defaulting to 1.
                int radius = a.getDimensionPixelSize(attr, 1);
                if (mBlurRenderer != null)
                {
                    mBlurRenderer.setBlurRadius(radius);
                }
            }
        }
        a.recycle();
    }
    
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (mBlurRenderer != null)
        {
            mBlurRenderer.onAttachedToWindow();
        }
    }
    
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if (mBlurRenderer != null)
        {
            mBlurRenderer.onDetachedFromWindow();
        }
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        if (mBlurRenderer != null)
        {
            // When the canvas belongs to the renderer, only the blur runs and children are
            // skipped.
            if (mBlurRenderer.isOffscreenCanvas(canvas))
            {
                mBlurRenderer.applyBlur();
            }
            else
            {
                // Background first, so children draw on top of the blur.
                mBlurRenderer.drawToCanvas(canvas);
                super.dispatchDraw(canvas);
            }
        }
        else
        {
            super.dispatchDraw(canvas);
        }
    }
    
    public void setBlurRadius(int radius)
    {
        if (mBlurRenderer != null)
        {
            mBlurRenderer.setBlurRadius(radius);
        }
        // Redraws even when there is no renderer.
        invalidate();
    }
}
