package com.quaviro.task;

import com.quaviro.utils.Config;
import com.quaviro.utils.LogUtil;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class HttpDownHelper
{
    private static final String TAG = "HttpDownHelper";

    /**
     * Not used by the download callbacks; each download keeps its own last byte position, so its
     * next callback adds only the increase.
     */
    static Long preCount = 0l;

    /**
     * @param url
     *            端点得url地址
     * @param toPath
     *            下载路径
     * @param isResume
     *            如果为true为支持断点，false则不支持
     */
    public static void down(final String url, String toPath, boolean isResume,
            final ITaskListener listener)
    {
        FinalHttp http = new FinalHttp();
        http.download(url, toPath, isResume, new AjaxCallBack<File>() {
            private long lastCount = 0;

            @Override
            public void onLoading(long count, long current)
            {
                LogUtil.i(TAG, url + ":" + current + "/" + count);
                Long temp = current - lastCount;
                // A position not above the last one of this download adds nothing to the
                // statistics.
                if (temp > 0) {
                    Config.addStatistics(temp);
                }
                lastCount = current;
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(File t)
            {
                LogUtil.i(TAG, "onSuccess");
                listener.onTaskFinish(0, 0, t);
                super.onSuccess(t);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg)
            {
                LogUtil.i(TAG, "onFailure:" + strMsg);

                // Error number 416 is reported with result 0 and the number as entity. Any other
                // failure uses result 1 with the message.
                if (errorNo == 416) {
                    listener.onTaskFinish(0, 0, errorNo);
                } else {
                    listener.onTaskFinish(1, 0, strMsg);
                }

                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /***
     * 
     * @param url
     *            下载的路径
     * @param toPath
     *            保存的路径
     * @param isResume
     *            是否有断点
     */
    public static void down(String url, String toPath, boolean isResume)
    {
        // Convenience overload whose listener ignores the outcome.
        HttpDownHelper.down(url, toPath, isResume, new ITaskListener() {
            @Override
            public void onTaskFinish(int result, int request, Object entity)
            {
            }
        });
    }
}
