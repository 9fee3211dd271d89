/*
 * Reports the size of the image cache folder on disk and clears Fresco's caches. initialize must
 * run first, because the path methods read the static application context it stores.
 */
package com.quaviro.utils;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;

public class ImageCacheUtils {
	
	public static Context context;

	public static void clearImageCache() {
		Fresco.getImagePipeline().clearCaches();
	}

	public static String getImageCacheDirectory() {
		return File.separator + "image_cache";
	}

	public static File getImageCachePath() {
		// The external cache dir is preferred, with the internal one used when the external one is
		// null; the result is that dir plus "/image_cache".
		File file = context.getExternalCacheDir() != null ? context.getExternalCacheDir().getAbsoluteFile() : context.getCacheDir().getAbsoluteFile();
		return new File(file, getImageCacheDirectory());
	}

	public static long getImageCacheSize() {
		return FileUtils.getAutoFileOrFilesSize(getImageCachePath().getAbsolutePath());
	}

	public static String getMBImageCacheSize() {
		return FileUtils.getFileOrFilesSize(getImageCachePath().getAbsolutePath(), 3);
	}

	public static void initialize(Context context) {
		// Storing the application context keeps a long-lived static reference from tying up an
		// activity.
		ImageCacheUtils.context = context.getApplicationContext();
	}

}
