/*
 * Fetches the live gift list, then downloads each gift's main image one at a time into external
 * storage, keeping a map from gift id to cached file name. initData creates the download and cache
 * directories and requests the list. querySuccess stores the model and posts to the handler, which
 * first marks entries whose file is already cached and then starts a chain in which each finished
 * download schedules the next after 1.5 seconds. Files land in the download directory and are
 * renamed into the cache directory only after an OK result, so an existing cache file counts as
 * complete.
 */
package com.quaviro.live.controller;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.quaviro.helper.TaskHelper;
import com.quaviro.live.helper.DownLoadTask;
import com.quaviro.task.ITaskHolder;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.entity.live.LiveGiftListEntity;
import com.quaviro.task.entity.model.live.LiveGiftListModel;
import com.quaviro.utils.StringUtils;

import java.io.File;
import java.util.HashMap;

public class LiveGiftDataController
        implements ITaskListener, ITaskHolder {

    /**
     * Finished images sit here under their getGifName name; initDownloadState treats any file
     * present here as already downloaded.
     */
    public static final String START_LIVE_GIFT_GIF_CACHE_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/android/data/com.quaviro.ui/cache/GiftGifCache/";
    /**
     * Downloads are written here first and moved to the cache directory by moveFile, so a file
     * reaches the cache only after its download reported OK.
     */
    public static final String START_LIVE_GIFT_GIF_DOWNLOAD_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/android/data/com.quaviro.ui/cache/GiftGifDownload/";

    private static final int   MSG_GIFT_LIST_SUCCESS = 10;

    private static final int   MSG_RETRYGIFT_LIST   = 11;
    private static final int   MSG_DOWNLOAD_NEXT    = 12;
    private static final int   MSG_START_DOWNLOAD   = 13;

    /**
     * Values written to each entity's downloadState. Entries holding any other value are
     * downloaded before failed ones are retried.
     */
    public static final int    DOWNLOAD_SUCCESS          = 1;
    public static final int    DOWNLOAD_FAILED           = 2;
    public static final int    DOWNLOADING               = 3;
    public static final int    DOWNLOAD_URL_NULL         = 4;
    public static final int    DOWNLOAD_MOVE_FAILED      = 5;

    private Context            mContext;

    /**
     * Makes initData create the directories and request the list at most once per instance, even
     * if a later call passes another Context.
     */
    private boolean            init                      = false;
    
    private static LiveGiftDataController mInstance;

    private LiveGiftListModel mLiveGiftListModel;
    
    /**
     * Maps the gift id, as a decimal string, to the cached file name. It is null until a list with
     * data arrives and is rebuilt from scratch on each initDownloadState run.
     */
    private HashMap<String,String> id2KeyMap;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs the
     * instance, through getInstance, so every message below is handled on that thread.
     */
    private Handler            mHandler                  = new Handler() {

                                                             @Override
                                                             public void handleMessage(Message msg) {
                                                                 switch (msg.what) {
                                                                     case MSG_GIFT_LIST_SUCCESS:
                                                                         initDownloadState();
                                                                         mHandler.sendEmptyMessage(MSG_START_DOWNLOAD);
                                                                         break;
                                                                     case MSG_RETRYGIFT_LIST:
                                                                         // Repeats the list request from initData, so the
                                                                         // answer comes back to querySuccess.
                                                                         TaskHelper.liveGetGiftList(mInstance, mInstance, 112,
                                                                                 "/gift/list.json?");
                                                                         break;
                                                                     case MSG_DOWNLOAD_NEXT:
                                                                         // Waits 1.5 seconds between downloads. The chain
                                                                         // stays sequential because this is sent only after
                                                                         // the previous item finished or was skipped.
                                                                         mHandler.sendEmptyMessageDelayed(MSG_START_DOWNLOAD, 1500);
                                                                         break;
                                                                     case MSG_START_DOWNLOAD:
                                                                         downloadGifListOneItem();
                                                                         break;
                                                                 }
                                                             }
                                                         };
    
    public static synchronized LiveGiftDataController getInstance() {
        if (mInstance == null) {
            mInstance = new LiveGiftDataController();
        }
        return mInstance;
    }

    public void initData(Context context) {
        if (!init) {
            init = true;
            mContext = context;
            File cachePath = new File(START_LIVE_GIFT_GIF_CACHE_PATH);
            if (!cachePath.exists()) {
                cachePath.mkdirs();
            }
            File downloadPath = new File(START_LIVE_GIFT_GIF_DOWNLOAD_PATH);
            if (!downloadPath.exists()) {
                downloadPath.mkdirs();
            }
            TaskHelper.liveGetGiftList(mInstance, mInstance, 112, "/gift/list.json?");
        }
    }

    public LiveGiftListModel getLiveGiftListModel() {
        return mLiveGiftListModel;
    }
    
    private void initDownloadState() {
        // Runs before any download starts. Without it, images already in the cache would be
        // fetched again and would be missing from id2KeyMap. Entries without a main image URL keep
        // their state until downloadGifFile marks them.
        if (mLiveGiftListModel != null && mLiveGiftListModel.getData() != null) {
        	id2KeyMap = new HashMap<String, String>();
            for (LiveGiftListEntity data : mLiveGiftListModel.getData()) {
                if (data.getImages() != null && data.getImages().getMain() != null) {
                    String nameMd5 = getGifName(data.getImages().getMain());
                    String filePath = START_LIVE_GIFT_GIF_CACHE_PATH + nameMd5;
                    File file = new File(filePath);
                    if (file.exists()) {
                        data.downloadState = DOWNLOAD_SUCCESS;
                        id2KeyMap.put(data.getGiftId()+"", nameMd5);
                    }
                }
            }
        }
    }
    
    public HashMap<String, String> getId2KeyMap() {
		return id2KeyMap;
	}

	private void downloadGifListOneItem() {
        if (mLiveGiftListModel != null && mLiveGiftListModel.getData() != null) {
            LiveGiftListEntity retry = null;
            for (LiveGiftListEntity data : mLiveGiftListModel.getData()) {
                // Each call picks the first eligible entry that has not failed yet. FAILED and
                // MOVE_FAILED entries stay eligible and are picked again once no untried entry is
                // left. The chain stops once no entry is eligible.
                if (DOWNLOAD_SUCCESS == data.downloadState || DOWNLOAD_URL_NULL == data.downloadState
                        || DOWNLOADING == data.downloadState) {
                    continue;
                }
                if (DOWNLOAD_FAILED == data.downloadState || DOWNLOAD_MOVE_FAILED == data.downloadState) {
                    if (retry == null) {
                        retry = data;
                    }
                    continue;
                }
                downloadGifFile(data);
                return;
            }
            if (retry != null) {
                downloadGifFile(retry);
            }
        }
    }

    /**
     * An entry without a main image URL is marked URL_NULL and the chain moves on at once, so one
     * bad entry does not stall the others.
     */
    public void downloadGifFile(final LiveGiftListEntity data) {
        if (data == null || data.getImages() == null || StringUtils.isEmpty(data.getImages().getMain())) {
            if (data != null) {
                data.downloadState = DOWNLOAD_URL_NULL;
            }
            mHandler.sendEmptyMessage(MSG_DOWNLOAD_NEXT);
            return;
        }
        // Marking DOWNLOADING before the task starts stops downloadGifListOneItem from picking
        // this entry again while it runs.
        data.downloadState = DOWNLOADING;
        final String nameMd5 = getGifName(data.getImages().getMain());
        final String filePath = START_LIVE_GIFT_GIF_DOWNLOAD_PATH + nameMd5;
        DownLoadTask downLoadTask = new DownLoadTask(mContext, data.getImages().getMain(), filePath);
        downLoadTask.startDownLoad(new ITaskListener() {

            @Override
            public void querySuccess(int queryIndex, int resultType, int resultCode, Object entity) {
                // Only this callback advances the chain. An OK result is moved into the cache and
                // recorded in id2KeyMap; a failed move becomes MOVE_FAILED and any other code
                // becomes FAILED. Every outcome then queues the next item.
                if (resultCode == ITaskListener.RESULT_OK) {
                    if (moveFile(filePath)) {
                        data.downloadState = DOWNLOAD_SUCCESS;
                        id2KeyMap.put(data.getGiftId()+"", nameMd5);
                    }
                    else {
                        data.downloadState = DOWNLOAD_MOVE_FAILED;
                    }
                }
                else {
                    data.downloadState = DOWNLOAD_FAILED;
                }
                mHandler.sendEmptyMessage(MSG_DOWNLOAD_NEXT);
            }

            @Override
            public void queryFailed(int queryIndex, int resultType, int resultCode, Object entity) {

            }

            @Override
            public void onPrepare() {

            }

            @Override
            public void onFinish() {

            }
        });
    }
    

    /**
     * Renames the file into the cache directory under the same name, so getGifName finds it there
     * later. A failed rename or any exception gives false.
     */
    private boolean moveFile(String filePath) {
        try {
            File file = new File(filePath);
            File nFile = new File(START_LIVE_GIFT_GIF_CACHE_PATH + file.getName());
            if (file.renameTo(nFile)) {
                return true;
            }
            return false;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取文件名
     * @param url  URL
     * @return     文件名
     */
    public String getGifName(String url){
    	// Uses StringUtils.getMD5 of the URL, and getImageName only when that result is empty. The
    	// name serves for both the download and cache paths and as the id2KeyMap value.
    	String name = StringUtils.getMD5(url);
    	if(StringUtils.isEmpty(name)){
    		name = StringUtils.getImageName(url);
    	}
    	return name;
    }
    
    @Override
    public void querySuccess(int queryIndex, int resultType, int resultCode, Object entity) {
        // A non-OK code retries the list after 3 seconds, and a failed cast of the entity retries
        // after 10 seconds. Each success replaces the model, after which the handler rescans the
        // cache and restarts downloading.
        if (resultCode == ITaskListener.RESULT_OK) {
            try {
                mLiveGiftListModel = (LiveGiftListModel) entity;
                mHandler.sendEmptyMessage(MSG_GIFT_LIST_SUCCESS);
            } catch (Exception e) {
                mHandler.sendEmptyMessageDelayed(MSG_RETRYGIFT_LIST, 10000);
            }
        }
        else {
            mHandler.sendEmptyMessageDelayed(MSG_RETRYGIFT_LIST, 3000);
        }
    }

    /**
     * The failure and lifecycle callbacks do nothing; list retries depend only on the result code
     * in querySuccess.
     */
    @Override
    public void queryFailed(int queryIndex, int resultType, int resultCode, Object entity) {

    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onFinish() {

    }
}
