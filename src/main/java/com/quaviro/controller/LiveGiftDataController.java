/*
 * Fetches the live gift list, then downloads each gift's main image into a local cache one at a
 * time, keeping per-item state and a gift-id-to-file-name map. initData creates the folders and
 * requests the list; onTaskFinish parses the result and hands off to the Handler, which is bound
 * to the looper of the thread that created the singleton. The Handler drives a chain: it marks
 * files already cached, picks one item, downloads it into the download folder, renames it into the
 * cache folder, and waits 1.5 s before picking again. A failed list request is retried after 3 s,
 * and a parse failure after 10 s.
 */
package com.quaviro.controller;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.quaviro.task.entity.live.LiveGiftListEntity;
import com.quaviro.task.entity.model.live.LiveGiftListModel;
import com.quaviro.task.HttpDownHelper;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.TaskHelper;
import com.quaviro.utils.StringUtils;

import java.io.File;
import java.util.HashMap;

public class LiveGiftDataController implements ITaskListener
{
    private static LiveGiftDataController mInstance;

    /**
     * Files are written to the download folder first and renamed into this cache folder only once
     * complete.
     */
    public static final String START_LIVE_GIFT_GIF_CACHE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/android/data/com.quaviro.ui/cache/" + "GiftGifCache/";
    public static final String START_LIVE_GIFT_GIF_DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/android/data/com.quaviro.ui/cache/" + "GiftGifDownload/";

    /**
     * Values of each item's downloadState. An item whose state is none of these is treated as not
     * yet tried.
     */
    public static final int DOWNLOAD_SUCCESS = 1;
    public static final int DOWNLOAD_FAILED = 2;
    public static final int DOWNLOADING = 3;
    public static final int DOWNLOAD_URL_NULL = 4;
    public static final int DOWNLOAD_MOVE_FAILED = 5;

    private LiveGiftListModel mLiveGiftListModel;

    private static final int MSG_GIFT_LIST_SUCCESS = 10;
    private static final int MSG_RETRYGIFT_LIST = 11;
    private static final int MSG_DOWNLOAD_NEXT = 12;
    private static final int MSG_START_DOWNLOAD = 13;

    private Context mContext;
    private HashMap<String, String> id2KeyMap;
    /**
     * Guards initData so the folders are made and the list is requested only on the first call.
     * Later calls do nothing, even when given another context.
     */
    private boolean init = false;

    public static synchronized LiveGiftDataController getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new LiveGiftDataController();
        }
        return mInstance;
    }

    public void initData(Context context)
    {
        if (!init)
        {
            init = true;
            mContext = context;
            File file = new File(START_LIVE_GIFT_GIF_CACHE_PATH);
            if (!file.exists())
            {
                file.mkdirs();
            }

            File file2 = new File(START_LIVE_GIFT_GIF_DOWNLOAD_PATH);
            if (!file2.exists())
            {
                file2.mkdirs();
            }
            
            // 2015 is the request code. This controller is the listener, and list retries reuse
            // the same code.
            TaskHelper.liveGetGiftList(context, 2015, this);
        }
    }
    
    public LiveGiftListModel getLiveGiftListModel()
    {
        return mLiveGiftListModel;
    }

    @Override
    public void onTaskFinish(int taskType, final int requestCode, Object entity)
    {
        // Only taskType 0 is handled as a result carrying JSON text. Any other type schedules a
        // retry after 3 s.
        if (taskType == 0)
        {
            try
            {
                String data = (String) entity;
                Gson gson = new Gson();
                // A malformed payload, or a non-String entity, throws here and is retried after 10
                // s instead of reaching the Handler.
                mLiveGiftListModel = gson.fromJson(data, LiveGiftListModel.class);
                mHandler.sendEmptyMessage(MSG_GIFT_LIST_SUCCESS);
            }
            catch (Exception e)
            {
                mHandler.sendEmptyMessageDelayed(MSG_RETRYGIFT_LIST, 10000L);
            }
        }
        else
        {
            mHandler.sendEmptyMessageDelayed(MSG_RETRYGIFT_LIST, 3000L);
        }
    }

    private void initDownloadState()
    {
        // Runs before any download, so images cached by an earlier run are marked done and mapped
        // without being fetched again.
        if (mLiveGiftListModel == null || mLiveGiftListModel.getData() == null)
        {
            return;
        }
        // A fresh map is built for each list load, so getId2KeyMap returns null until the first
        // load has been handled.
        id2KeyMap = new HashMap<String, String>();
        for (final LiveGiftListEntity data : mLiveGiftListModel.getData())
        {
            if (data.getImages() == null || data.getImages().getMain() == null)
            {
                continue;
            }

            String nameMd5 = getGifName(data.getImages().getMain());
            String filePath = START_LIVE_GIFT_GIF_CACHE_PATH + nameMd5;

            File file = new File(filePath);
            if (file.exists())
            {
                data.downloadState = DOWNLOAD_SUCCESS;
                id2KeyMap.put(data.getGiftId() + "", nameMd5);
            }
        }
    }

    public HashMap<String, String> getId2KeyMap()
    {
        return id2KeyMap;
    }

    private void downloadGifListOneItem()
    {
        if (mLiveGiftListModel == null || mLiveGiftListModel.getData() == null)
        {
            return;
        }
        LiveGiftListEntity retry = null;
        for (final LiveGiftListEntity data : mLiveGiftListModel.getData())
        {
            // FAILED and MOVE_FAILED items are tried again once no untried item is left. The
            // chain stops once every item is done, has no URL or is downloading.
            if (DOWNLOAD_SUCCESS == data.downloadState || DOWNLOAD_URL_NULL == data.downloadState || DOWNLOADING == data.downloadState)
            {
                continue;
            }
            if (DOWNLOAD_FAILED == data.downloadState || DOWNLOAD_MOVE_FAILED == data.downloadState)
            {
                if (retry == null)
                {
                    retry = data;
                }
                continue;
            }
            downloadGifFile(data);
            return;// 每次只下载一个，完成后再触发下一个
        }
        // Example: states [SUCCESS, FAILED, untried] download the third item. Once that succeeds,
        // the next pass finds only the FAILED item and retries it.
        if (retry != null)
        {
            downloadGifFile(retry);
        }
    }

    public void downloadGifFile(final LiveGiftListEntity data)
    {
        // An item with no main image URL is marked URL_NULL so later passes skip it, and the chain
        // still moves on.
        if (data == null || data.getImages() == null || StringUtils.isEmpty(data.getImages().getMain()))
        {
            if (data != null)
            {
                data.downloadState = DOWNLOAD_URL_NULL;
            }
            mHandler.sendEmptyMessage(MSG_DOWNLOAD_NEXT);
            return;
        }

        // Set before the download starts, so any pass that runs while this download is in flight
        // skips the item.
        data.downloadState = DOWNLOADING;

        final String nameMd5 = getGifName(data.getImages().getMain());
        final String filePath = START_LIVE_GIFT_GIF_DOWNLOAD_PATH + nameMd5;

        HttpDownHelper.down(data.getImages().getMain(), filePath, true, new ITaskListener()
        {
            @Override
            public void onTaskFinish(int taskType, int requestCode, Object entity)
            {
                if (taskType == 0)
                {
                    // A completed download that cannot be renamed into the cache folder is marked
                    // MOVE_FAILED and is retried like a failed download.
                    boolean success = moveFile(filePath);
                    if (success)
                    {
                        data.downloadState = DOWNLOAD_SUCCESS;
                        id2KeyMap.put(data.getGiftId() + "", nameMd5);
                    }
                    else
                    {
                        data.downloadState = DOWNLOAD_MOVE_FAILED;
                    }
                }
                else
                {
                    data.downloadState = DOWNLOAD_FAILED;
                }
                // Posted on every outcome, so one item's failure does not stall the chain.
                mHandler.sendEmptyMessage(MSG_DOWNLOAD_NEXT);
            }
        });
    }

    private boolean moveFile(String filePath)
    {
        boolean success = false;
        try
        {
            File file = new File(filePath);
            File newFile = new File(START_LIVE_GIFT_GIF_CACHE_PATH + file.getName());
            // renameTo reports most failures by returning false rather than throwing, for example
            // when the folders are on different file systems.
            if (file.renameTo(newFile))
            {// if move success
                success = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    public String getGifName(String url)
    {
        // Falls back to a name taken from the URL when the digest comes back empty.
        String name = StringUtils.getMD5(url);
        if (StringUtils.isEmpty(name))
        {
            name = StringUtils.getImageName(url);
        }
        return name;
    }

    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MSG_GIFT_LIST_SUCCESS:
                    initDownloadState();
                    mHandler.sendEmptyMessage(MSG_START_DOWNLOAD);
                    break;
                case MSG_START_DOWNLOAD:
                    downloadGifListOneItem();
                    break;
                case MSG_DOWNLOAD_NEXT:
                    mHandler.sendEmptyMessageDelayed(MSG_START_DOWNLOAD, 1500);// 1秒半
                    break;
                case MSG_RETRYGIFT_LIST:
                    // Passes the singleton as the listener, so a successful retry reenters
                    // onTaskFinish and restarts the chain.
                    TaskHelper.liveGetGiftList(mContext, 2015, mInstance);
                    break;
            }
        };
    };

}
