/*
 * Builds the path of an image cache folder under the app's cache storage, reports that folder's
 * size through SaveUtils, and clears images through Fresco's image pipeline. initialize must run
 * before any path or size call, since those read the static context.
 */
package com.quaviro.utils;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;

import java.io.File;

public class CacheUtils
{

    public static Context mContext;

    public static void initialize(Context context)
    {
        // The application context is kept rather than the caller's context, so the static field
        // does not hold on to a shorter-lived component.
        mContext = context.getApplicationContext();
    }

    public static String getImageCacheDirectory()
    {
        // The result starts with the separator, so it can be appended straight onto an absolute
        // cache directory path.
        return File.separator + "image_cache";
    }

    public static File getImageCachePath()
    {
        String path;
        // getExternalCacheDir returns null when shared storage is not available, and the internal
        // cache directory is used in its place.
        if (mContext.getExternalCacheDir() != null)
        {
            path = mContext.getExternalCacheDir().getAbsoluteFile() + getImageCacheDirectory();
        }
        else
        {
            path = mContext.getCacheDir().getAbsoluteFile() + getImageCacheDirectory();
        }
        File cacheFile = new File(path);
        return cacheFile;
    }

    public static long getImageCacheSize()
    {
        long imageCacheSize = 0;
        imageCacheSize = SaveUtils.getAutoFileOrFilesSize(getImageCachePath().getAbsolutePath());

        return imageCacheSize;
    }

    /**
     * return cacheSize in MB
     * 
     * @return
     */
    public static String getMBImageCacheSize()
    {
        return SaveUtils.getFileOrFilesSize(getImageCachePath().getAbsolutePath(), 3);
    }

    public static void clearImageCache()
    {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.clearCaches();
    }
}
