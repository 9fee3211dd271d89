/*
 * Exposes native blur routines for bitmaps and pixel arrays, usable once the JNI_ImageBlur library
 * loads at class initialization.
 */
package com.quaviro.utils.jni;

import android.graphics.Bitmap;

public class YytImageBlurJni {
	/*
	 * load ImageBlur jni so
	 */
	static {
		System.loadLibrary("JNI_ImageBlur");
	}

	public static native void blurBitMap(Bitmap bitmap, int zoom);

	public static native void blurIntArray(int[] pixels, int w, int h, int radius);
}
