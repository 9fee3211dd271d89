/*
 * Keeps two in-memory download queues, one for videos still downloading and one for finished
 * videos. Each queue is backed by rows of a local table, where every video is stored as a
 * Base64-wrapped JSON string tagged with type 2 or type 1. The lists load lazily from the table on
 * first access, and each setter updates both the list and the table. parseJson and
 * changeEntityToJson are the two halves of the row format. The generate methods bulk-rewrite
 * statuses in the downloading list and persist them, and the lookup methods answer whether an id
 * is queued or where a finished file lives.
 */
package com.quaviro.download;

import android.content.Context;
import android.text.TextUtils;

import com.quaviro.YytApplication;
import com.quaviro.download.db.DownloadTableHelper;
import com.quaviro.task.entity.DownLoadVideoEntity;
import com.quaviro.ui.R;
import com.quaviro.utils.DisplayUtils;
import android.util.Base64;

import java.util.Collections;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 下载模块
 */
public class DownLoadController {

    /**
     * Volatile so that the double-checked locking in getInstance cannot hand another thread a
     * reference to a partly constructed controller.
     */
    private static volatile DownLoadController yInstance;

    /**
     * Null until first read; getDownLoadIngList or setDownLoadList fill it from type 2 rows, and
     * after that it is never reloaded from the table.
     */
    private LinkedList<DownLoadVideoEntity> yListIng = null; // 当前需要下载的下载队列
    /**
     * Same lazy scheme for type 1 rows; the setters put new finished videos at index 0.
     */
    private LinkedList<DownLoadVideoEntity> yListAlready = null; // 当前已经下载的下载队列
    private Context yContext = null;
    private DownloadTableHelper yDatabase = null;

    /**
     * Uses the application context rather than a caller's, so the singleton can keep it for the
     * app's lifetime; every later call shares this one table helper.
     */
    private DownLoadController() {
        yContext = YytApplication.getApplication();
        yDatabase = new DownloadTableHelper(yContext);
    }

    /**
     * 双重检查加锁的单例
     */
    public static DownLoadController getInstance() {
        if (yInstance == null) {
            synchronized (DownLoadController.class) {
                if (yInstance == null) {
                    yInstance = new DownLoadController();
                }
            }
        }
        return yInstance;
    }

    /**
     * Reverses changeEntityToJson: Base64-decodes the row, parses the JSON and copies each field.
     * Missing keys fall back to JSONObject defaults (0 for ints, empty string for strings, false
     * for booleans). A payload without an id key yields null, and so does malformed JSON, which is
     * caught and logged.
     */
    public DownLoadVideoEntity parseJson(String body) {
        try {
            // Flag 0 matches the flag used in changeEntityToJson; both sides convert between bytes
            // and text with the platform default charset.
            String string = new String(Base64.decode(body.getBytes(), 0));
            JSONObject jsonObject = new JSONObject(string);
            DownLoadVideoEntity downLoadVideoEntity = new DownLoadVideoEntity();
            if (jsonObject == null || !jsonObject.has("id"))
            {
                return null;
            }

            // Key names here must match those written in changeEntityToJson one for one; a renamed
            // key silently reads as its default value, not as an error.
            downLoadVideoEntity.setId(jsonObject.optInt("id"));
            downLoadVideoEntity.setThumbnailPic(jsonObject.optString("thumbnailPic"));
            downLoadVideoEntity.setTitle(jsonObject.optString("title"));
            downLoadVideoEntity.setArtistName(jsonObject.optString("artistName"));
            downLoadVideoEntity.setVideoUrl(jsonObject.optString("videoUrl"));
            downLoadVideoEntity.setVideoPath(jsonObject.optString("videoPath"));
            downLoadVideoEntity.setSerVideoSize(jsonObject.optInt("serVideoSize"));
            downLoadVideoEntity.setVideoSize(jsonObject.optInt("videoSize"));
            downLoadVideoEntity.setLoadStatus(jsonObject.optInt("loadStatus"));
            downLoadVideoEntity.setLoadStatusMsg(jsonObject.optString("loadStatusMsg"));
            downLoadVideoEntity.setCurPos(jsonObject.optInt("curPos"));
            downLoadVideoEntity.setLoadSpeed(jsonObject.optString("loadSpeed"));
            downLoadVideoEntity.setMvType(jsonObject.optInt("mvType"));
            downLoadVideoEntity.setCurTime(jsonObject.optString("curTime"));
            downLoadVideoEntity.setIsPlaylist(jsonObject.optBoolean("isPlaylist"));
            downLoadVideoEntity.setIsExt(jsonObject.optBoolean("isExt"));
            // 是不是VR视频
            downLoadVideoEntity.setVR(jsonObject.optBoolean("vr"));
            // 第二次下载方式
            downLoadVideoEntity.setLoadSecond(jsonObject.optBoolean("loadSecond"));

            return downLoadVideoEntity;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the stored row form: every field goes into a JSONObject under the keys parseJson
     * reads, then the JSON text is Base64-encoded. A null entity or a JSONException returns an
     * empty string, which updateDB treats as nothing to write.
     */
    public String changeEntityToJson(DownLoadVideoEntity tostr) {
        if (tostr == null) {
            return "";
        }
        String string = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", tostr.getId());
            jsonObject.put("thumbnailPic", tostr.getThumbnailPic());
            jsonObject.put("title", tostr.getTitle());
            jsonObject.put("artistName", tostr.getArtistName());
            jsonObject.put("videoUrl", tostr.getVideoUrl());
            jsonObject.put("videoPath", tostr.getVideoPath());
            jsonObject.put("serVideoSize", tostr.getSerVideoSize());
            jsonObject.put("videoSize", tostr.getVideoSize());
            jsonObject.put("loadStatus", tostr.getLoadStatus());
            jsonObject.put("loadStatusMsg", tostr.getLoadStatusMsg());
            jsonObject.put("loadSpeed", tostr.getLoadSpeed());
            jsonObject.put("curPos", tostr.getCurPos());
            jsonObject.put("mvType", tostr.getMvType());
            jsonObject.put("curTime", tostr.getCurTime());
            jsonObject.put("isPlaylist", tostr.isPlaylist());
            jsonObject.put("isExt", tostr.isExt());
            // 是否是VR视频
            jsonObject.put("vr", tostr.isVR());
            // 第二次下载方式
            jsonObject.put("loadSecond", tostr.isLoadSecond());

            String result = jsonObject.toString();
            string = Base64.encodeToString(result.getBytes(), 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return string;
    }

    // 加入到当前到下载列表中
    public void setDownLoadList(DownLoadVideoEntity videoInfo) {
        // Loading before adding matters: if the list were created empty here, the stored type 2
        // rows would never be read back, since later calls see a non-null list.
        if (null == yListIng) {
            yListIng = getDownloadingFromDB();
        }
        yListIng.add(videoInfo);
        // Appends to the tail and inserts a new type 2 row. Nothing here checks whether the id is
        // already queued; isHasDownload is the method that answers that.
        String json = getInstance().changeEntityToJson(videoInfo);
        yDatabase.insert(json, videoInfo.getId(), 2);
    }

    public void setAlreadyDownLoadList(DownLoadVideoEntity videoInfo) {
        // Puts the video at the head of the finished list. Instead of inserting a row, it rewrites
        // the row with this id as type 1 through updateDB. The downloading list is not touched.
        if (null == yListAlready) {
            yListAlready = getDownloadAlreadyFromDB();
        }
        yListAlready.add(0, videoInfo);
        updateDB(videoInfo, 1);
    }

    // 把老版本已下载的视频加入已下载列表，并插入数据库
    public void setpOldVersionAlreadyDownLoadList(DownLoadVideoEntity videoInfo) {
        if (null == yListAlready) {
            yListAlready = getDownloadAlreadyFromDB();
        }
        // Same head insert as setAlreadyDownLoadList, but the table gets a freshly inserted type 1
        // row instead of an update.
        yListAlready.add(0, videoInfo);
        String json = getInstance().changeEntityToJson(videoInfo);
        yDatabase.insert(json, videoInfo.getId(), 1);
    }

    // 列表为空时从数据库重新获取
    public LinkedList<DownLoadVideoEntity> getDownLoadIngList() {
        // Returns the live list, not a copy, so changes a caller makes to it are what the generate
        // methods and isHasDownload later see.
        if (null == yListIng) {
            yListIng = getDownloadingFromDB();
        }
        return yListIng;
    }

    // 列表为空时从数据库重新获取
    public LinkedList<DownLoadVideoEntity> getAlreadyDownloadList() {
        // Also returns the live list, ordered as getDownloadAlreadyFromDB and the head inserts
        // leave it.
        if (null == yListAlready) {
            yListAlready = getDownloadAlreadyFromDB();
        }
        return yListAlready;
    }

    // 查询数据库中的视频信息, 下载中
    private LinkedList<DownLoadVideoEntity> getDownloadingFromDB() {
        // check(2) supplies the stored strings of type 2 rows. A null result returns a fresh empty
        // list without touching yListIng; otherwise the field itself is assigned here as well as
        // returned. Empty strings and rows that parseJson rejects are dropped, so one bad row does
        // not stop the rest from loading.
        LinkedList<String> list = yDatabase.check(2);
        if (null == list) {
            return new LinkedList<DownLoadVideoEntity>();
        }
        yListIng = new LinkedList<DownLoadVideoEntity>();
        for (int i = 0; i < list.size(); i++) {
            if (DisplayUtils.isEmpty(list.get(i))) {
                continue;
            }
            DownLoadVideoEntity videoInfo = DownLoadController.getInstance().parseJson(list.get(i));
            if (null != videoInfo) {
                yListIng.add(videoInfo);
            }
        }
        return yListIng;
    }

    // 查询数据库中的视频信息，已下载好
    private LinkedList<DownLoadVideoEntity> getDownloadAlreadyFromDB() {
        // Same loading steps as getDownloadingFromDB, applied to type 1 rows.
        LinkedList<String> list = yDatabase.check(1);
        if (null == list) {
            return new LinkedList<DownLoadVideoEntity>();
        }
        yListAlready = new LinkedList<DownLoadVideoEntity>();
        for (int i = 0; i < list.size(); i++) {
            if (DisplayUtils.isEmpty(list.get(i))) {
                continue;
            }
            DownLoadVideoEntity videoInfo = DownLoadController.getInstance().parseJson(list.get(i));
            if (null != videoInfo) {
                yListAlready.add(videoInfo);
            }
        }
        // 把list里的元素颠倒一下
        Collections.reverse(yListAlready);
        return yListAlready;
    }

    /**
     * Serializes the entity and overwrites the row with its id, also setting that row's type to
     * infotype. An empty serialization (null entity or JSON error) leaves the table untouched.
     */
    public void updateDB(DownLoadVideoEntity videoEntity, int infotype) {
        String json = DownLoadController.getInstance().changeEntityToJson(videoEntity);
        if (!DisplayUtils.isEmpty(json)) {
            yDatabase.update(videoEntity.getId(), json, infotype);
        }
    }

    public void deleteDB(DownLoadVideoEntity videoEntity) {
        // Removes the row by id only; the in-memory lists keep the entity.
        yDatabase.delete(videoEntity.getId());
    }

    /**
     * 视频是否被下载过，或者正在下载
     */
    public boolean isHasDownload(int videoId) {
        // 正在下载中
        LinkedList<DownLoadVideoEntity> list = DownLoadController.getInstance().getDownLoadIngList();
        // Checks the downloading list first and the finished list second; either lookup may load
        // from the table the first time. Example: id 1234 present only in the finished list scans
        // every downloading entry, then returns true in the second loop. An id found in neither
        // list returns false.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                DownLoadVideoEntity entity = list.get(i);
                int id = entity.getId();
                if (videoId == id) {
                    return true;
                }
            }
        }

        // 下载完成的
        LinkedList<DownLoadVideoEntity> finishlist = DownLoadController.getInstance()
                .getAlreadyDownloadList();
        if (finishlist != null && finishlist.size() > 0) {
            for (int i = 0; i < finishlist.size(); i++) {
                DownLoadVideoEntity entity = finishlist.get(i);
                int id = entity.getId();
                if (videoId == id) {
                    return true;
                }
            }
        }

        return false;
    }

    public String getLoadFinishVideoPath(final String mVideoId) {
        String mVideoPath = null;
        // Reads the row straight from the table rather than from the lists, so it works before the
        // lists are loaded. A null or empty id returns null; a non-numeric id makes
        // Integer.parseInt throw NumberFormatException, which is not caught here.
        if (null != mVideoId && !TextUtils.isEmpty(mVideoId)) {
            int videoId = Integer.parseInt(mVideoId);
            String json = yDatabase.checkVideo(videoId);
            if (!TextUtils.isEmpty(json)) {
                DownLoadVideoEntity videoEntity = DownLoadController.getInstance().parseJson(json);
                // 状态 7 为下载完成
                if (null != videoEntity &&
                        !TextUtils.isEmpty(videoEntity.getVideoPath()) &&
                        7 == videoEntity.getLoadStatus() &&
                        DownLoadHelper.checkoutSize(videoEntity)) {
                    // A path is returned only when the row parses, has a non-empty path, has
                    // status 7 and passes DownLoadHelper.checkoutSize; failing any of these leaves
                    // the result null.
                    mVideoPath = videoEntity.getVideoPath();
                }
            }
        }
        return mVideoPath;
    }

    /**
     * 状态为 1、4、2 的任务变为【暂停】状态
     */
    public void generateAllPause() {
        // Status changes happen on the calling thread against the live entities, so the in-memory
        // lists show the pause at once; only the table writes move to the background.
        final LinkedList<DownLoadVideoEntity> list = DownLoadController.getInstance().getDownLoadIngList();
        if (null == list || list.size() == 0) {
            return;
        }
        for (int position = 0; position < list.size(); position++) {
            DownLoadVideoEntity entity = list.get(position);
            if (null == entity) {
                continue;
            }
            int status = entity.getLoadStatus();
            switch (status) {
                case 1:
                case 4:
                case 2:
                    entity.setLoadStatus(5);
                    entity.setLoadStatusMsg(yContext.getResources().getString(R.string.download_pause));
                    break;
                default:
                    break;
            }
        }

        // 状态修改完毕，另外新开线程存DB
        final LinkedList<DownLoadVideoEntity> snapshot = new LinkedList<DownLoadVideoEntity>(list);
        new Thread(new Runnable() {
            public void run() {
                // This walks a copy of the list and rewrites every item with status 5, including items
                // already paused before this call.
                for (int i = 0; i < snapshot.size(); i++) {
                    DownLoadVideoEntity entity = snapshot.get(i);
                    if (entity == null) {
                        continue;
                    }
                    if (entity.getLoadStatus() == 5) {
                        updateDB(entity, 2);
                    }
                }
            }
        }).start();
    }

    /**
     * 状态为 1、4、2 的任务变为【无网络】状态
     */
    public void generateNoNewwork() {
        // Unlike generateAllPause, each changed entity is written to the table right away on the
        // calling thread. It is written as type 2, so it stays in the downloading set.
        LinkedList<DownLoadVideoEntity> list = DownLoadController.getInstance().getDownLoadIngList();
        if (null == list || list.size() == 0) {
            return;
        }
        for (int position = 0; position < list.size(); position++) {
            DownLoadVideoEntity entity = list.get(position);
            if (null == entity) {
                continue;
            }
            int loadstatus = entity.getLoadStatus();
            switch (loadstatus) {
                case 1:
                case 4:
                case 2:
                    entity.setLoadStatus(3);
                    entity.setLoadStatusMsg(yContext.getResources().getString(R.string.download_no_network));
                    DownLoadController.getInstance().updateDB(entity, 2);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 状态除 5 和 6 以外的任务都变为【运营商网络】状态
     */
    public void generateToOperate() {
        // Reads the field directly instead of going through getDownLoadIngList. When the list has
        // not been loaded yet, this returns without loading or changing anything.
        if (null == yListIng || yListIng.size() == 0) {
            return;
        }
        for (int position = 0; position < yListIng.size(); position++) {
            DownLoadVideoEntity entity = yListIng.get(position);
            if (null == entity) {
                continue;
            }

            int loadstatus = entity.getLoadStatus();
            switch (loadstatus) {
                case 5:
                case 6:
                    break;
                default:
                    // Every status except 5 and 6 becomes 2, including entities already at 2,
                    // which are written to the table again.
                    entity.setLoadStatus(2);
                    entity.setLoadStatusMsg(yContext.getResources().getString(
                            R.string.download_operator_network));
                    DownLoadController.getInstance().updateDB(entity, 2);
                    break;
            }
        }
    }
}
