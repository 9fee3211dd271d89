/*
 * Static helpers that each return a new bitmap: text rendered into an ARGB bitmap, an image
 * rotated by 180 degrees, or an image with a fading mirrored copy below it. The two helpers that
 * allocate directly return null when allocation fails with OutOfMemoryError.
 */
package com.quaviro.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

/**
 * 图片处理类
 *文字图片，翻转图片，倒影图片等
 */
public class BitmapUtil {
	
	private static final String TAG = "BitmapUtil";
	
	/**
	 * Holds the bitmap from the latest createTxtImage call; each call replaces it.
	 */
	private static Bitmap mbmpTest;
	
	public BitmapUtil() {
		super();
	}
	
	
	/**
	 * 创建文字图片
	 * @param txt 文字内容
	 * @param txtSize 文字大小
	 * @param color 文字颜色
	 */
	public static Bitmap createTxtImage(final String txt,final int txtSize,final int color){
		
		try{
		
			// Width reserves txtSize pixels per character plus a 2-pixel margin on each side, e.g.
			// "abc" at size 20 gives 64 by 24.
			mbmpTest = Bitmap.createBitmap(txt.length()*txtSize + 4, txtSize + 4, Bitmap.Config.ARGB_8888);
		
		}catch(OutOfMemoryError err){
			System.gc();
			System.gc();
			System.gc();
			return null;
			 
		}
		
		Canvas canvasTemp = new Canvas(mbmpTest);
	    Paint paint = new Paint();
	     
	    paint.setAntiAlias(true); //抗锯齿
	    paint.setColor(color);   //笔触颜色
	    paint.setTextSize(txtSize);   //文字大小
	    
	    // Text starts 2 pixels in, with its baseline at txtSize-2 so it stays inside the bitmap.
	    canvasTemp.drawText(txt, 2, txtSize-2, paint); //位置
	    
	    return mbmpTest;
	
	}
	
	/**
	 * 图片翻转
	 * @param originalImage原图片
	 */
	public static Bitmap createFlipImage(final Bitmap originalImage){
			final int width= originalImage.getWidth();
			final int height = originalImage.getHeight(); //得到图片的宽高.
			Matrix matrix = new Matrix();
			// Rotating by 180 degrees turns the image upside down and also mirrors it left to
			// right, not just a vertical flip.
			matrix.setRotate(180);//180度旋转
			Bitmap newBitmap= Bitmap.createBitmap(originalImage, 0, 0, width,height,matrix,false);
			
	    return newBitmap;
	
	}
	
	/**
	 * 图片倒影
	 * @param originalImage 原图片
	 */
	public static Bitmap createReflectedImage(final  Bitmap originalImage){
		        
				Bitmap reflectionImage = null;
				if(originalImage==null){
					System.gc();
					System.gc();
					System.gc();
					 
					return reflectionImage;
				}
			  	final int width = originalImage.getWidth();
		        final int height= originalImage.getHeight();
		        final Matrix matrix = new Matrix();
		        matrix.preScale(1, -1);
		        
		        
		        
		        try{
			        // Room for the original plus half its height for the reflection; height 100
			        // gives 150, and integer division makes 101 give 151.
			        reflectionImage = Bitmap.createBitmap(width, (height/2) + height, Bitmap.Config.ARGB_8888);
		        }catch(OutOfMemoryError err){
		        	System.gc();
					System.gc();
					System.gc();
					return null;
					 
		        }
		       
		        
		        final Canvas canvas = new Canvas(reflectionImage);
		        canvas.drawBitmap(originalImage,0, 0,null);
		        // preScale(1,-1) maps row y to -y and this shift moves it to 2*height-y, so with
		        // height 100 the bottom edge stays at 100 and row 50 lands at 150; only the bottom
		        // half of the original shows, mirrored.
		        matrix.postTranslate(0, 2 * height);
		        canvas.drawBitmap(originalImage, matrix, null);
		        
		        Paint mDefaultPaint = new Paint();
		        LinearGradient shader = new LinearGradient(0, originalImage.getHeight(), 0,
		                        0 + reflectionImage.getHeight(), 0x70ffffff, 0x00ffffff,
		                        Shader.TileMode.CLAMP);
		        mDefaultPaint.setShader(shader);
		        // Set the Transfer mode to be porter duff and destination in
		        mDefaultPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));


		
		        // With DST_IN, the reflection area keeps its pixels scaled by the gradient's
		        // alpha, fading from 0x70 at its top edge to 0 at the bottom.
		        canvas.drawRect(0, height, width, 0 + reflectionImage.getHeight(), mDefaultPaint);
		        
		        return reflectionImage;
	}

}
