/*
 * ImageView that always measures to the adapter's poster size: screen width minus 5dp on each
 * side, at a 400:730 ratio. onDraw turns the current drawable into a bitmap, scales it to that
 * size, rounds its corners with mRadius and draws it at the origin without calling super.onDraw.
 * The constructor casts the context to Activity, and setRadian changes the corner radius and
 * redraws.
 */
package com.quaviro.ui.z;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.quaviro.utils.ImageUtil;
import com.quaviro.utils.Utils;

public class RoundImageJpgView extends ImageView
{
	/**
	 * Default corner radius in dp, converted to pixels in the constructor.
	 */
	private static float r = 5;

	private int mWidth, mHeight;
	private int mRadius;
	private Bitmap mSrc;
	private int mSrcWidth;
	private int mSrcHeight;

	public RoundImageJpgView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public RoundImageJpgView(Context context)
	{
		this(context, null);
	}

	public RoundImageJpgView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		DisplayMetrics metric = new DisplayMetrics();
		int width, height;
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels; // 宽度（PX）
		height = metric.heightPixels; // 高度（PX）
		int px = Utils.dip2px(context, 5);
		mWidth = width - px *2;
		mHeight = (mWidth * 400) / 730;
		mRadius = Utils.dip2px(context, r);


	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Ignores the parent's measure specs and always reports the fixed size.
		setMeasuredDimension(mWidth, mHeight);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas)
	{
		Drawable d = getDrawable();
		if (d != null)
		{
			// Each draw allocates new bitmaps for conversion, scaling and rounding.
			mSrc = ImageUtil.drawableToBitmap2(d);
			if (mSrc != null)
			{
				Bitmap tran = Bitmap.createScaledBitmap(mSrc, mWidth, mHeight, true);
				Bitmap bitmap = ImageUtil.getRoundedCornerBitmap(tran, mRadius);
				if (bitmap != null)
				{
					setScaleType(ScaleType.FIT_XY);
					canvas.drawBitmap(bitmap, 0, 0, null);
					// A white background is set after the first successful draw.
					setBackgroundColor(Color.WHITE);
				}
			}
		}

	}

	/**
	 * Masks source into a rounded rectangle: the rectangle is painted first, then SRC_IN keeps
	 * only the source pixels inside it.
	 */
	private Bitmap tran(Bitmap source)
	{
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Bitmap target = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(target);
		RectF rect = new RectF(0, 0, mWidth, mHeight);
		canvas.drawRoundRect(rect, mRadius, mRadius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, 0, 0, paint);

		return target;
	}

	public void setRadian(int r)
	{
		// The new radius is in pixels, not dp, and applies on the next draw.
		this.mRadius = r;
		invalidate();
	}

}
