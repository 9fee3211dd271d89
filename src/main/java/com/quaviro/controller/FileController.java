/*
 * Keeps small app settings in a private SharedPreferences file and loads images into ImageViews
 * through Fresco's image pipeline. Recent searches are held as one string under the SEARCH key,
 * with entries joined by ';' and the oldest first. putSearchText appends to it, clearSearchText
 * removes matching entries, and getSearchText returns the entries newest first. Other keys hold a
 * network-notice flag and a pair of MV tag keys, each written with a synchronous commit. Each
 * image load is recorded per view in mLoads, so a new load or cancelWork closes that view's
 * previous request. Cache calls go straight to the pipeline or to ImageCacheUtils.
 */
package com.quaviro.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import com.quaviro.YytApplication;
import com.quaviro.utils.ImageCacheUtils;

/**
 * 文件信息保存控制类，包括配置信息等等
 */
public class FileController {
    /**
     * app_data holds every key this class reads and writes: the search history, the network-notice
     * flag and the MV tag keys.
     */
    private static final String PREFS_APP = "app_data";
    private static final String PREFS_USER = "user_data";
    private SharedPreferences mPreference;
    private SharedPreferences mUserSP;
    
    private static FileController mInstance;
    
    /**
     * Uses the application context from YytApplication, so that context must exist before the
     * first getInstance call; both files are opened with MODE_PRIVATE.
     */
    private FileController() {
        Context context = YytApplication.getApplication();
        mPreference = context.getSharedPreferences(PREFS_APP, Context.MODE_PRIVATE);
        mUserSP = context.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE);
    }
    
    /**
     * Creates the instance on the first call and returns that same instance on later calls.
     */
    public static FileController getInstance() {
        if (mInstance == null) {
            synchronized (FileController.class) {
                mInstance = new FileController();
            }
        }
        return mInstance;
    }
    
    /**
     * 添加搜索的文本
     * @param searchText
     */
    public void putSearchText(String searchText) {
        // The very first search is stored bare, with no ';' after it; later writes build the list
        // from the stored string.
        String searchTextStrings = mPreference.getString("SEARCH", null);
        SharedPreferences.Editor editor = mPreference.edit();
        if (searchTextStrings == null) {
            editor.putString("SEARCH", searchText);
        } else {
            // A search text that itself contains ';' is split into several entries here and on
            // every later read.
            String[] searchArray = searchTextStrings.split(";");
            String searchTextStringsTemp = "";
            int count = 0;
            for (int i = 0; i < searchArray.length; i++) {
                // Drops every earlier copy of the new text, so a repeated search moves to the end
                // instead of appearing twice; count is how many other entries are kept. For stored
                // "a;b;c" and new "b", this builds "a;c;" with count 2, and the method saves
                // "a;c;b".
                if (!searchText.equals(searchArray[i])) {
                    searchTextStringsTemp = searchTextStringsTemp.trim() + searchArray[i] + ";";
                    count++;
                }
            }
            // 已满10条时去掉最早的一条
            if (10 == count) {
                // When ten other entries were kept, the loop starts at 1 and skips the first,
                // oldest one, so ten entries remain after the new text is appended. For example,
                // ten kept plus one new gives entries two to ten followed by the new one.
                searchArray = searchTextStringsTemp.split(";");
                searchTextStringsTemp = "";
                for (int j = 1; j < searchArray.length; j++) {
                    searchTextStringsTemp = searchTextStringsTemp.trim() + searchArray[j] + ";";
                }
            }
            // trim only strips surrounding whitespace; the string keeps its trailing ';', so the
            // new text joins on directly.
            searchTextStrings = searchTextStringsTemp.trim();
            editor.putString("SEARCH", searchTextStrings + searchText);
        }
        // commit writes synchronously and blocks the calling thread until the file is saved.
        editor.commit();
    }
    
    /**
     * 搜索关键字设置
     * @return
     */
    public String[] getSearchText() {
        // Returns null when the key is absent or holds an empty string.
        String[] searchArray = null;
        String searchTextStrings = mPreference.getString("SEARCH", null);
        int num = 0;
        if (searchTextStrings != null && searchTextStrings.length() > 0) {
            // split drops trailing empty strings, so a stored trailing ';' adds no empty entry.
            String[] searchArrayTemp = searchTextStrings.split(";");
            // The array is one slot longer than the entry count, and that last slot stays null, so
            // callers must stop at null. The loop reverses the order: "a;c;b" gives
            // ["b","c","a",null].
            searchArray = new String[searchArrayTemp.length + 1];
            for (int i = searchArrayTemp.length - 1; i >= 0; i--) {
                searchArray[num] = searchArrayTemp[i];
                num++;
            }
        }
        return searchArray;
    }
    
    /**
     * 清空指定的近期搜索
     * @param searchText
     */
    public void clearSearchText(String searchText) {
        String searchTextStrings = mPreference.getString("SEARCH", null);
        SharedPreferences.Editor editor = mPreference.edit();
        // When nothing is stored, nothing is removed and no commit happens.
        if (searchTextStrings != null) {
            String[] searchArray = searchTextStrings.split(";");
            String searchTextStringsTemp = "";
            for (int i = 0; i < searchArray.length; i++) {
                // Every entry equal to searchText is dropped: "a;b;c" without "b" builds "a;c;".
                if (!searchText.equals(searchArray[i])) {
                    searchTextStringsTemp = searchTextStringsTemp.trim() + searchArray[i] + ";";
                }
            }
            // The string contains no ';' only when no entry was kept; otherwise it is split and
            // rebuilt into the same ';'-terminated form.
            if (searchTextStringsTemp.contains(";")) {
                searchArray = searchTextStringsTemp.split(";");
            } else {
                searchArray = null;
            }
            if (searchArray != null) {
                searchTextStringsTemp = "";
                for (int j = 0; j < searchArray.length; j++) {
                    searchTextStringsTemp = searchTextStringsTemp.trim() + searchArray[j] + ";";
                }
            }
            searchTextStrings = searchTextStringsTemp.trim();
            // When no entry is left, the key is removed rather than stored as an empty string.
            // Otherwise the saved value keeps its trailing ';', for example "a;c;", and
            // putSearchText appends after it.
            if (searchTextStrings.length() == 0) {
                editor.remove("SEARCH");
            } else {
                editor.putString("SEARCH", searchTextStrings);
            }
            editor.commit();
        }
    }
    
    /**
     * 清空所有的近期搜索
     */
    public void clearAllSearchText() {
        SharedPreferences.Editor editor = mPreference.edit();
        editor.remove("SEARCH");
        editor.commit();
    }
    
    /**
     * 是否需要提示网络状况
     * @param isNetInfo
     */
    public void needNetInfo(boolean isNetInfo) {
        SharedPreferences.Editor editor = mPreference.edit();
        editor.putBoolean("net_info", isNetInfo);
        editor.commit();
    }
    
    /**
     * 是否需要提示网络状况
     * @return
     */
    public boolean isNeedNetInfo() {
        // Defaults to true until needNetInfo stores a value.
        return mPreference.getBoolean("net_info", true);
    }
    
    /**
     * MV标签
     * @param parentKey
     * @param childKey
     */
    public void setMVTag(String parentKey, String childKey) {
        // Both keys are written in one commit, so they change together.
        SharedPreferences.Editor editor = mPreference.edit();
        editor.putString("MV_tag_parentKey", parentKey);
        editor.putString("MV_tag_childKey", childKey);
        editor.commit();
    }
    
    public String getMVTagParentKey() {
        // Falls back to "source" until setMVTag has run.
        return mPreference.getString("MV_tag_parentKey", "source");
    }
    
    public String getMVTagChildKey() {
        // Falls back to "music_video" until setMVTag has run.
        return mPreference.getString("MV_tag_childKey", "music_video");
    }

    // 旧界面的图片加载：交给 Fresco 的图片管线（type 为图片类别，不影响加载）

    private final java.util.Map<ImageView, DataSource<?>> mLoads = new java.util.WeakHashMap<>();

    /**
     * These overloads pass width and height 0, meaning no resize, and keep the view's current
     * scale type unless one is given. type is passed along, but the loader never reads it.
     */
    public void loadImage(ImageView view, String url, int type) {
        loadImage(view, url, type, 0, 0, view.getScaleType());
    }

    public void loadImage(ImageView view, String url, int type, ImageView.ScaleType scaleType) {
        loadImage(view, url, type, 0, 0, scaleType);
    }

    public void loadImage(ImageView view, String url, int type, int width, int height) {
        loadImage(view, url, type, width, height, view.getScaleType());
    }

    /**
     * The resource is set directly on the calling thread, bypassing the image pipeline.
     */
    public void loadImage(ImageView view, int resId, int type, ImageView.ScaleType scaleType) {
        view.setScaleType(scaleType);
        view.setImageResource(resId);
    }

    /** width and height of 0 decode at full size; the view shows a copy, as Fresco reuses its own bitmaps. */
    public void loadImage(final ImageView view, String url, int type, int width, int height, ImageView.ScaleType scaleType) {
        view.setScaleType(scaleType);
        // Closes the request still recorded for this view before the new one starts, so two loads
        // for the same view are not both left open.
        cancelWork(view);
        ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        // A resize applies only when both sizes are positive; for example, 200 by 0 decodes at
        // full size.
        if (width > 0 && height > 0) {
            request.setResizeOptions(new ResizeOptions(width, height));
        }
        // The view is passed to the pipeline as the caller context of the request.
        DataSource<CloseableReference<CloseableImage>> load = Fresco.getImagePipeline().fetchDecodedImage(request.build(), view);
        // mLoads is a WeakHashMap keyed by view, so an entry does not keep a view reachable. The
        // entry stays after the load finishes, until cancelWork runs or the view is collected.
        mLoads.put(view, load);
        // Callbacks run through UiThreadImmediateExecutorService, on the main thread, which is why
        // setImageBitmap can be called inside them.
        load.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                view.setImageBitmap(bitmap.copy(bitmap.getConfig(), false));
            }

            // On failure the view keeps whatever image it showed before.
            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    public void cancelWork(ImageView view) {
        // Removing the entry and closing its source does nothing when the view has no recorded
        // load.
        DataSource<?> load = mLoads.remove(view);
        if (load != null) {
            load.close();
        }
    }

    public void removeBitmapFrommImageCache(Context context, String url) {
        // Evicts the image cached for that URL from the pipeline's caches, so the next load
        // fetches it again.
        Fresco.getImagePipeline().evictFromCache(Uri.parse(url));
    }

    public void clearMemCache() {
        // Clears only the in-memory caches; disk caches are left as they are.
        Fresco.getImagePipeline().clearMemoryCaches();
    }

    /** Fresco keeps its caches open for the process: nothing to close. */
    public void closeCache() {
    }

    public void clearCache() {
        ImageCacheUtils.clearImageCache();
    }
}
