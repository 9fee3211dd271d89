/*
 * Keeps two in-memory lists of download entries, one in progress and one finished, each loaded
 * from a database table on first use. Each table row holds an entry as Base64-encoded JSON plus a
 * status column: 1 for finished and 2 for the queue. changeEntityToJson and parseJson convert
 * entries to and from that form. The add and bulk-status methods change entries in memory and then
 * write them back through updateDB or dbHelper.insert. The lists are shared, mutable state; the
 * only synchronization is in getInstance.
 */
package com.quaviro.download;

import android.content.Context;
import android.text.TextUtils;

import com.quaviro.YytApplication;
import com.quaviro.download.db.DownloadTableHelper;
import com.quaviro.task.entity.DownLoadVideoEntity;
import com.quaviro.ui.R;
import com.quaviro.utils.CryptoUtils.Base64Utils;
import com.quaviro.utils.DisplayUtils;

import java.util.Collections;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadManager {
    /**
     * volatile is needed for the double-checked locking in getInstance, so no thread sees a
     * half-built instance.
     */
    private static volatile DownloadManager instance;
    /**
     * null means not loaded yet; getDownLoadIngList and the add methods fill it from the database.
     */
    private LinkedList<DownLoadVideoEntity> downloadingList = null;
    /**
     * Same lazy rule as downloadingList. Once loaded, the newest finished entries sit at index 0.
     */
    private LinkedList<DownLoadVideoEntity> alreadyDownloadList = null;
    private Context context = YytApplication.getApplication();
    private DownloadTableHelper dbHelper = new DownloadTableHelper(context);

    private DownloadManager() {

    }

    /**
     * 这里返回的下面数据库缓存的已下载
     */
    private LinkedList<DownLoadVideoEntity> getDownloadAlreadyFromDB() {
        // A null result returns a fresh empty list without setting the field here; the public
        // getter then stores that empty list.
        LinkedList<String> list = dbHelper.check(1);
        if (list == null) {
            return new LinkedList<DownLoadVideoEntity>();
        }
        alreadyDownloadList = new LinkedList<DownLoadVideoEntity>();
        for (int i = 0; i < list.size(); i++) {
            // Blank rows are skipped. parseJson returns null for rows without an "id" key or with
            // bad JSON, and those rows are dropped too.
            if (!DisplayUtils.isEmpty(list.get(i))) {
                DownLoadVideoEntity item = getInstance().parseJson(list.get(i));
                if (item != null) {
                    alreadyDownloadList.add(item);
                }
            }
        }
        // Reversed from the order check returns. This matches setAlreadyDownLoadList, which puts
        // new finished entries at index 0.
        Collections.reverse(alreadyDownloadList);
        return alreadyDownloadList;
    }

    /**
     * 这里返回的下面数据库缓存的正在下载的
     */
    private LinkedList<DownLoadVideoEntity> getDownloadingFromDB() {
        LinkedList<String> list = dbHelper.check(2);
        if (list == null) {
            return new LinkedList<DownLoadVideoEntity>();
        }
        // Unlike the finished list, this keeps the database order, and setDownLoadList appends new
        // entries at the end.
        downloadingList = new LinkedList<DownLoadVideoEntity>();
        for (int i = 0; i < list.size(); i++) {
            if (!DisplayUtils.isEmpty(list.get(i))) {
                DownLoadVideoEntity item = getInstance().parseJson(list.get(i));
                if (item != null) {
                    downloadingList.add(item);
                }
            }
        }
        return downloadingList;
    }

    /**
     * Double-checked locking: the unsynchronized first test keeps later calls cheap, and the
     * second test inside the lock stops two threads from both creating an instance.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns "" for a null entity or on JSONException, and updateDB skips the write on "". The
     * keys must match those read in parseJson, including "vr" and "vertical", which differ from
     * the getter names.
     */
    public String changeEntityToJson(DownLoadVideoEntity entity) {
        if (entity == null) {
            return "";
        }
        String mString = "";
        try {
            JSONObject obj = new JSONObject();
            obj.put("id", entity.getId());
            obj.put("thumbnailPic", entity.getThumbnailPic());
            obj.put("title", entity.getTitle());
            obj.put("artistName", entity.getArtistName());
            obj.put("videoUrl", entity.getVideoUrl());
            obj.put("videoPath", entity.getVideoPath());
            obj.put("serVideoSize", entity.getSerVideoSize());
            obj.put("videoSize", entity.getVideoSize());
            obj.put("loadStatus", entity.getLoadStatus());
            obj.put("loadStatusMsg", entity.getLoadStatusMsg());
            obj.put("loadSpeed", entity.getLoadSpeed());
            obj.put("curPos", entity.getCurPos());
            obj.put("mvType", entity.getMvType());
            obj.put("curTime", entity.getCurTime());
            obj.put("isPlaylist", entity.isPlaylist());
            obj.put("isExt",entity.isExt());
            obj.put("vr",entity.isVR());
            obj.put("vertical",entity.isPortraitFull());
            obj.put("loadSecond",entity.isLoadSecond());
            // Encodes the bytes of the JSON text in the platform default charset, with flag 0.
            mString = Base64Utils.encodeToString(obj.toString().getBytes(), 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mString;
    }

    public void deleteDB(DownLoadVideoEntity entity) {
        // Removes only the database row for this id. Neither in-memory list is changed.
        dbHelper.delete(entity.getId());
    }

    /**
     * Statuses 1, 4 and 2 become 5 with the pause message. For example, entries with statuses [1,
     * 3, 2] become [5, 3, 5]. This goes through the getter, so it loads the list from the database
     * if needed.
     */
    public void generateAllPause() {
        final LinkedList<DownLoadVideoEntity> ingList = getDownLoadIngList();
        if (ingList == null || ingList.size() == 0) {
            return;
        }
        for (int i = 0; i < ingList.size(); i++) {
            DownLoadVideoEntity temp = ingList.get(i);
            if (temp == null) {
                continue;
            }
            int status = temp.getLoadStatus();
            // Statuses not named here keep their value. Any of them already at 5 are still written
            // by the thread below.
            if (status == 1 || status == 4 || status == 2) {
                temp.setLoadStatus(5);
                temp.setLoadStatusMsg(context.getResources().getString(R.string.download_pause));
            }
        }
        // The database writes run on a background thread, over a copy of the list. Every entry
        // still at 5 is written, including entries that were already paused before this call.
        final LinkedList<DownLoadVideoEntity> snapshot = new LinkedList<DownLoadVideoEntity>(ingList);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < snapshot.size(); i++) {
                    DownLoadVideoEntity temp = snapshot.get(i);
                    if (temp == null) {
                        continue;
                    }
                    if (temp.getLoadStatus() == 5) {
                        updateDB(temp, 2);
                    }
                }
            }
        }).start();
    }

    /**
     * Same status set as generateAllPause, but these entries move to 3 with the no-network
     * message. Each one is written at once on the caller's thread.
     */
    public void generateNoNewwork() {
        LinkedList<DownLoadVideoEntity> ingList = getDownLoadIngList();
        if (ingList == null || ingList.size() == 0) {
            return;
        }
        for (int i = 0; i < ingList.size(); i++) {
            DownLoadVideoEntity temp = ingList.get(i);
            if (temp == null) {
                continue;
            }
            int status = temp.getLoadStatus();
            if (status == 1 || status == 4 || status == 2) {
                temp.setLoadStatus(3);
                temp.setLoadStatusMsg(context.getResources().getString(R.string.download_no_network));
                updateDB(temp, 2);
            }
        }
    }

    /**
     * Reads the field directly rather than the getter, so nothing happens if the in-progress list
     * has never been loaded.
     */
    public void generateToOperate() {
        if (downloadingList == null || downloadingList.size() == 0) {
            return;
        }
        for (int i = 0; i < downloadingList.size(); i++) {
            DownLoadVideoEntity temp = downloadingList.get(i);
            if (temp == null) {
                continue;
            }
            int status = temp.getLoadStatus();
            // Every status other than 5 or 6 is forced to 2, including 3 set by generateNoNewwork.
            // For example, [3, 5, 1] becomes [2, 5, 2].
            if (status == 5 || status == 6) {
                continue;
            } else {

                temp.setLoadStatus(2);
                temp.setLoadStatusMsg(context.getResources().getString(R.string.download_operator_network));
                updateDB(temp, 2);
            }
        }
    }

    /**
     * 已下载列表
     */
    public LinkedList<DownLoadVideoEntity> getAlreadyDownloadList() {
        // Returns the shared list itself, so a caller that changes it changes the manager's state.
        if (alreadyDownloadList == null) {
            alreadyDownloadList = getDownloadAlreadyFromDB();
            return alreadyDownloadList;
        }
        return alreadyDownloadList;
    }

    /**
     * 正在下载列表
     */
    public LinkedList<DownLoadVideoEntity> getDownLoadIngList() {
        // Lazy load on first call. Later calls return the same shared list without reading the
        // database again.
        if (downloadingList == null) {
            downloadingList = getDownloadingFromDB();
            return downloadingList;
        }
        return downloadingList;
    }

    /**
     * 获取已下载视频路径
     */
    public String getLoadFinishVideoPath(String videoId) {
        // Stays null unless every check below passes.
        String path = null;
        if (!TextUtils.isEmpty(videoId)) {
            // Integer.parseInt throws NumberFormatException for a non-empty id that is not a
            // decimal int.
            int id = Integer.parseInt(videoId);
            String json = dbHelper.checkVideo(id);
            if (!TextUtils.isEmpty(json)) {
                DownLoadVideoEntity item = getInstance().parseJson(json);
                // A path is returned only when it is non-empty, the load status is 7 and
                // DownloadManager2.checkoutSize(item) returns true.
                if (item != null && !TextUtils.isEmpty(item.getVideoPath()) && 7 == item
                        .getLoadStatus() && DownloadManager2.checkoutSize(item)) {
                    path = item.getVideoPath();
                }
            }
        }
        return path;
    }

    /**
     * Checks the in-progress list first, then the finished list, by linear scan. Either list may
     * be loaded from the database on the way.
     */
    public boolean isHasDownload(int videoId) {
        LinkedList<DownLoadVideoEntity> ingList = getDownLoadIngList();
        if (ingList != null && ingList.size() > 0) {
            int count = ingList.size();
            for (int i = 0; i < count; i++) {
                if (videoId == ingList.get(i).getId()) {
                    return true;
                }
            }
        }
        LinkedList<DownLoadVideoEntity> list = getAlreadyDownloadList();
        if (list != null && list.size() > 0) {
            int count = list.size();
            for (int i = 0; i < count; i++) {
                if (videoId == list.get(i).getId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Keys missing from the JSON fall back to the opt* defaults: 0, "" or false. Only a missing
     * "id" or a JSONException makes this return null.
     */
    public DownLoadVideoEntity parseJson(String Json) {
        try {
            //base64解码
            Json = new String(Base64Utils.decode(Json.getBytes(), 0));
            JSONObject mVideoObject = new JSONObject(Json);
            DownLoadVideoEntity item = new DownLoadVideoEntity();
            if (mVideoObject != null && mVideoObject.has("id")) {
                item.setId(mVideoObject.optInt("id"));
                item.setThumbnailPic(mVideoObject.optString("thumbnailPic"));
                item.setTitle(mVideoObject.optString("title"));
                item.setArtistName(mVideoObject.optString("artistName"));
                item.setVideoUrl(mVideoObject.optString("videoUrl"));
                item.setVideoPath(mVideoObject.optString("videoPath"));
                item.setSerVideoSize(mVideoObject.optLong("serVideoSize"));
                item.setVideoSize(mVideoObject.optLong("videoSize"));
                item.setLoadStatus(mVideoObject.optInt("loadStatus"));
                item.setLoadStatusMsg(mVideoObject.optString("loadStatusMsg"));
                item.setCurPos(mVideoObject.optInt("curPos"));
                item.setLoadSpeed(mVideoObject.optString("loadSpeed"));
                item.setMvType(mVideoObject.optInt("mvType"));
                item.setCurTime(mVideoObject.optString("curTime"));
                item.setIsPlaylist(mVideoObject.optBoolean("isPlaylist"));
                item.setIsExt(mVideoObject.optBoolean("isExt"));
                item.setVR(mVideoObject.optBoolean("vr"));
                item.setPortraitFull(mVideoObject.optBoolean("vertical"));
                item.setLoadSecond(mVideoObject.optBoolean("loadSecond"));
                return item;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 已經下載好的視頻
     */
    public void setAlreadyDownLoadList(DownLoadVideoEntity item) {
        // Inserts at the front to keep the newest-first order. This does not remove the entry from
        // downloadingList.
        if (alreadyDownloadList == null) {
            alreadyDownloadList = getDownloadAlreadyFromDB();
        }
        alreadyDownloadList.add(0, item);
        // Writes through update, not insert, with status 1. setpOldVersionAlreadyDownLoadList
        // inserts the row instead.
        updateDB(item, 1);
    }

    /**
     * 需要下載的視頻
     */
    public void setDownLoadList(DownLoadVideoEntity item) {
        // Appends to the end of the queue and inserts a new row with status 2.
        if (downloadingList == null) {
            downloadingList = getDownloadingFromDB();
        }
        downloadingList.add(item);
        String videoJson = changeEntityToJson(item);
        dbHelper.insert(videoJson, item.getId(), 2);
    }

    /**
     * 舊版本已下載好的視頻
     */
    public void setpOldVersionAlreadyDownLoadList(DownLoadVideoEntity item) {
        // Same front insertion as setAlreadyDownLoadList, but this adds a new row with status 1
        // rather than updating an existing one.
        if (alreadyDownloadList == null) {
            alreadyDownloadList = getDownloadAlreadyFromDB();
        }
        alreadyDownloadList.add(0, item);
        String json = changeEntityToJson(item);
        dbHelper.insert(json, item.getId(), 1);
    }


    /**
     * @param VideoBean 需要缓存需要更新的视视频对象
     * @param status    状态 1：下载完成,2:下载队列
     */
    public void updateDB(DownLoadVideoEntity VideoBean, int status) {
        // An empty string from changeEntityToJson, for a null entity or a JSON error, means
        // nothing is written.
        String videoJson = changeEntityToJson(VideoBean);
        if (!DisplayUtils.isEmpty(videoJson)) {
            dbHelper.update(VideoBean.getId(), videoJson, status);
        }

    }
}
