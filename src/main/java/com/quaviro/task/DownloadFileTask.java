/*
 * Fetches a URL as raw bytes through HttpRequestHelper, stores them in a DownloadCache under the
 * requested key, and reports the outcome once to an ITaskListener. A url may carry SAVE_PREFIX,
 * which is stripped for the request but kept in the cache key.
 */
package com.quaviro.task;

import com.loopj.android.http.BinaryHttpResponseHandler;
import com.quaviro.httputils.HttpRequestHelper;
import com.quaviro.tools.live.DownloadCache;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.Utils;

import org.apache.http.Header;

/**
 * 下载文件并写入缓存
 * 
 * @FileName DownloadFileTask.java
 */
public class DownloadFileTask
{
    public static String SAVE_PREFIX = "save_";
    
    private String       mUrl;
    private String       mRealUrl;
    private DownloadCache mCache;
    private ITaskListener mListener;

    public DownloadFileTask(String url, DownloadCache cache)
    {
        mUrl = url;
        mCache = cache;
    }

    /**
     * Does nothing when the url is empty, not even a listener call. mRealUrl is mUrl without a
     * leading SAVE_PREFIX; for example, "save_abc" requests "abc" but is cached as "save_abc".
     */
    public void excute(ITaskListener listener)
    {
        if (Utils.isEmpty(mUrl)) return;
        mListener = listener;
        
        mRealUrl = mUrl;
        if (mUrl.startsWith(SAVE_PREFIX))
        {
            mRealUrl = mUrl.substring(SAVE_PREFIX.length());
        }
        HttpRequestHelper.getInstance().addGetRequest(null, mRealUrl, null, null, new FileHandler());
    }

    /**
     * onSuccess sets success, fills the cache and reports 0 as the first argument. onFinish
     * reports 1 only if success was never set. Clearing mCache and mListener after either report
     * keeps the listener from being called twice. If mCache was null at success, no report is made
     * at all, because onFinish sees success already set.
     */
    class FileHandler extends BinaryHttpResponseHandler
    {
        private boolean success = false;

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] binaryData)
        {
            LogUtil.i("onSuccess");
            success = true;
            if (mCache != null && mListener != null)
            {
                mCache.addFileToCache(mUrl, binaryData);
                mListener.onTaskFinish(0, 147, mRealUrl);
                mCache = null;
                mListener = null;
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {}

        @Override
        public void onFinish()
        {
            if (!success && mListener != null)
            {
                LogUtil.i("onFinish failed");
                mListener.onTaskFinish(1, 147, mRealUrl);
                mCache = null;
                mListener = null;
            }
        }

    }

}
