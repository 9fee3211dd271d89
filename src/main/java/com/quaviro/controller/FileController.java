package com.quaviro.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.quaviro.YytApplication;

/**
 * 文件信息保存控制类，包括配置信息等等
 */
public class FileController {
    /**
     * Search history, the network prompt flag and the MV tag all live in this preferences file.
     */
    private static final String PREFS_APP = "app_data";
    private static final String PREFS_USER = "user_data";
    private SharedPreferences mPreference;
    private SharedPreferences mUserSP;
    
    private static FileController mInstance;
    
    /**
     * Preferences are opened from the application context, so the instance is not tied to any
     * screen.
     */
    private FileController() {
        Context context = YytApplication.getApplication();
        mPreference = context.getSharedPreferences(PREFS_APP, Context.MODE_PRIVATE);
        mUserSP = context.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE);
    }
    
    /**
     * The instance is created on the first call and reused afterwards.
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
        // History is one string under "SEARCH", entries joined by ';', oldest first. Adding "a" to
        // "a;b;c" gives "b;c;a": a repeated text moves to the end instead of being stored twice. A
        // text containing ';' is read back as several entries.
        String searchTextStrings = mPreference.getString("SEARCH", null);
        SharedPreferences.Editor editor = mPreference.edit();
        if (searchTextStrings == null) {
            editor.putString("SEARCH", searchText);
        } else {
            String[] searchArray = searchTextStrings.split(";");
            String searchTextStringsTemp = "";
            int count = 0;
            for (int i = 0; i < searchArray.length; i++) {
                if (!searchText.equals(searchArray[i])) {
                    searchTextStringsTemp = searchTextStringsTemp.trim() + searchArray[i] + ";";
                    count++;
                }
            }
            // 已满10条时去掉最早的一条
            if (10 == count) {
                searchArray = searchTextStringsTemp.split(";");
                searchTextStringsTemp = "";
                for (int j = 1; j < searchArray.length; j++) {
                    searchTextStringsTemp = searchTextStringsTemp.trim() + searchArray[j] + ";";
                }
            }
            searchTextStrings = searchTextStringsTemp.trim();
            editor.putString("SEARCH", searchTextStrings + searchText);
        }
        // commit writes to disk before returning.
        editor.commit();
    }
    
    /**
     * 搜索关键字设置
     * @return
     */
    public String[] getSearchText() {
        String[] searchArray = null;
        String searchTextStrings = mPreference.getString("SEARCH", null);
        int num = 0;
        if (searchTextStrings != null && searchTextStrings.length() > 0) {
            String[] searchArrayTemp = searchTextStrings.split(";");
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
        if (searchTextStrings != null) {
            String[] searchArray = searchTextStrings.split(";");
            String searchTextStringsTemp = "";
            for (int i = 0; i < searchArray.length; i++) {
                if (!searchText.equals(searchArray[i])) {
                    searchTextStringsTemp = searchTextStringsTemp.trim() + searchArray[i] + ";";
                }
            }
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
            editor.putString("SEARCH", searchTextStrings);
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
        // Defaults to true, so the prompt shows until it is turned off.
        return mPreference.getBoolean("net_info", true);
    }
    
    /**
     * MV标签
     * @param parentKey
     * @param childKey
     */
    public void setMVTag(String parentKey, String childKey) {
        SharedPreferences.Editor editor = mPreference.edit();
        editor.putString("MV_tag_parentKey", parentKey);
        editor.putString("MV_tag_childKey", childKey);
        editor.commit();
    }
    
    public String getMVTagParentKey() {
        // Defaults to "source" until setMVTag is called.
        return mPreference.getString("MV_tag_parentKey", "source");
    }
    
    public String getMVTagChildKey() {
        // Defaults to "music_video" until setMVTag is called.
        return mPreference.getString("MV_tag_childKey", "music_video");
    }

    // 旧界面的图片加载：后台下载、按控件尺寸解码，内存缓存

    private final android.util.LruCache<String, android.graphics.Bitmap> mImageCache =
            new android.util.LruCache<String, android.graphics.Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, android.graphics.Bitmap value) {
                    return value.getByteCount();
                }
            };

    /** type 为图片类别，不影响加载 */
    public void loadImage(android.widget.ImageView view, String url, int type) {
        loadImage(view, url, type, 0, 0, null);
    }

    public void loadImage(android.widget.ImageView view, String url, int type, android.widget.ImageView.ScaleType scaleType) {
        loadImage(view, url, type, 0, 0, scaleType);
    }

    public void loadImage(android.widget.ImageView view, String url, int type, int width, int height) {
        loadImage(view, url, type, width, height, null);
    }

    public void loadImage(android.widget.ImageView view, int resId, int type, android.widget.ImageView.ScaleType scaleType) {
        view.setScaleType(scaleType);
        view.setImageResource(resId);
    }

    public void loadImage(final android.widget.ImageView view, final String url, int type, final int width, final int height,
                          android.widget.ImageView.ScaleType scaleType) {
        if (view == null) return;
        if (scaleType != null) view.setScaleType(scaleType);
        cancelWork(view);
        android.graphics.Bitmap cached = url == null ? null : mImageCache.get(url);
        if (cached != null || url == null || url.length() == 0) {
            view.setImageBitmap(cached);
            return;
        }
        android.os.AsyncTask<Void, Void, android.graphics.Bitmap> task = new android.os.AsyncTask<Void, Void, android.graphics.Bitmap>() {
            @Override
            protected android.graphics.Bitmap doInBackground(Void... params) {
                try {
                    java.io.InputStream in = new java.net.URL(url).openStream();
                    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0 && !isCancelled(); ) out.write(buf, 0, n);
                    in.close();
                    byte[] data = out.toByteArray();
                    android.graphics.BitmapFactory.Options opts = new android.graphics.BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    android.graphics.BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                    opts.inSampleSize = 1;
                    while (width > 0 && height > 0 && opts.outWidth / (opts.inSampleSize * 2) >= width
                            && opts.outHeight / (opts.inSampleSize * 2) >= height) opts.inSampleSize *= 2;
                    opts.inJustDecodeBounds = false;
                    return android.graphics.BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(android.graphics.Bitmap bitmap) {
                if (bitmap != null) mImageCache.put(url, bitmap);
                if (mTasks.get(view) == this) {
                    mTasks.remove(view);
                    if (bitmap != null) view.setImageBitmap(bitmap);
                }
            }
        };
        mTasks.put(view, task);
        task.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** 各控件正在进行的加载任务（主线程访问） */
    private final java.util.Map<android.widget.ImageView, android.os.AsyncTask<?, ?, ?>> mTasks = new java.util.WeakHashMap<>();

    public void cancelWork(android.widget.ImageView view) {
        android.os.AsyncTask<?, ?, ?> task = mTasks.remove(view);
        if (task != null) task.cancel(true);
    }

    public void removeBitmapFrommImageCache(Context context, String url) {
        if (url != null) mImageCache.remove(url);
    }

    public void clearMemCache() {
        mImageCache.evictAll();
    }

    public void closeCache() {
        mImageCache.evictAll();
    }

    public void clearCache() {
        mImageCache.evictAll();
        com.quaviro.utils.ImageCacheUtils.clearImageCache();
    }
}
