/*
 * Builds the Fresco ImagePipelineConfig with an in-memory bitmap cache and two disk caches. The
 * memory cache is sized from the heap limit. The small and main disk caches share the same base
 * path but use separate directories. The pipeline also uses a custom HTTP fetcher and 16-bit
 * bitmaps. Each call creates a new config from the shared size constants, and the caller passes it
 * to Fresco's initialisation.
 */
package com.quaviro.view.fresco;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.disk.NoOpDiskTrimmableRegistry;
import com.facebook.common.internal.Supplier;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.quaviro.utils.ImageCacheUtils;
import com.quaviro.videoplayer.network.HttpImageFetcher;

public class ImagePipelineConfigUtils {
    /**
     * Directory names under ImageCacheUtils.getImageCachePath() that keep the main cache and the
     * small-image cache apart.
     */
    public static final String  IMAGE_PIPELINE_CACHE_DIR          = "CacheDefault";

    public static final String  IMAGE_PIPELINE_SMALL_CACHE_DIR    = "CacheSmall";

    // 100M大小
    private static final int    MAX_DISK_CACHE_SIZE               = 100 * ByteConstants.MB;

    private static final int    MAX_DISK_CACHE_LOW_SIZE           = 60 * ByteConstants.MB;
    // 20M大小
    private static final int    MAX_DISK_CACHE_VERYLOW_SIZE       = 20 * ByteConstants.MB;

    private static final int    MAX_SMALL_DISK_LOW_CACHE_SIZE     = 60 * ByteConstants.MB;
    private static final int    MAX_SMALL_DISK_VERYLOW_CACHE_SIZE = 20 * ByteConstants.MB;

    // 虚拟机可以使用的最大内存
    private static final int    MAX_HEAP_SIZE                     = (int) Runtime.getRuntime().maxMemory();
    // 可用内存的1/5
    private static final int    MAX_MEMORY_CACHE_SIZE             = MAX_HEAP_SIZE / 5;

    public static ImagePipelineConfig getDefaultImagePipelineConfig(Context context) {
        //Configure Memory Cache
        final MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(
                MAX_MEMORY_CACHE_SIZE, // Max total size of elements in the cache
                Integer.MAX_VALUE,     // Max entries in the cache
                MAX_MEMORY_CACHE_SIZE, // Max total size of elements in eviction queue
                Integer.MAX_VALUE,     // Max length of eviction queue
                Integer.MAX_VALUE);    // Max cache entry size
        // The supplier returns the same params object on every call, so the limits stay fixed
        // while the app runs.
        Supplier<MemoryCacheParams> mSupplierMemoryCacheParams = new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                return bitmapCacheParams;
            }
        };

        // 生成一个SMALL的缓存，以便于我们需要在使用时显示小的图片
        DiskCacheConfig diskSmallCacheConfig = DiskCacheConfig.newBuilder()
                .setBaseDirectoryPath(ImageCacheUtils.getImageCachePath())
                .setBaseDirectoryName(IMAGE_PIPELINE_SMALL_CACHE_DIR)
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                .setMaxCacheSizeOnLowDiskSpace(MAX_SMALL_DISK_LOW_CACHE_SIZE)
                .setMaxCacheSizeOnVeryLowDiskSpace(MAX_SMALL_DISK_VERYLOW_CACHE_SIZE)
                .setDiskTrimmableRegistry(NoOpDiskTrimmableRegistry.getInstance())
                .build();
        
        // The main disk cache matches the small one at 100 MB but has its own low-space limits;
        // the no-op registry means neither cache is trimmed on system storage-pressure signals.
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder()
                .setBaseDirectoryPath(ImageCacheUtils.getImageCachePath())
                .setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                .setMaxCacheSizeOnLowDiskSpace(MAX_DISK_CACHE_LOW_SIZE)
                .setMaxCacheSizeOnVeryLowDiskSpace(MAX_DISK_CACHE_VERYLOW_SIZE)
                .setDiskTrimmableRegistry(NoOpDiskTrimmableRegistry.getInstance())
                .build();

		 // RGB_565 uses two bytes per pixel instead of four and drops alpha. The no-op memory
		 // registry ignores memory-pressure trim callbacks. Resize-and-rotate lets network images
		 // be downsampled while they are decoded.
		 ImagePipelineConfig.Builder configBuilder = ImagePipelineConfig.newBuilder(context)
		 		.setNetworkFetcher(new HttpImageFetcher())
		 		.setBitmapsConfig(Bitmap.Config.RGB_565)
		 		.setBitmapMemoryCacheParamsSupplier(mSupplierMemoryCacheParams)
                .setSmallImageDiskCacheConfig(diskSmallCacheConfig)
                .setMainDiskCacheConfig(diskCacheConfig)
                .setMemoryTrimmableRegistry(NoOpMemoryTrimmableRegistry.getInstance())
                .setResizeAndRotateEnabledForNetwork(true);

        // Returns a new ImagePipelineConfig built from these settings.
        return configBuilder.build();
    }
}
