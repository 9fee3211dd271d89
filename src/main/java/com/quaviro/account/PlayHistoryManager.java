/*
 * Records which videos were played and reads those records back, choosing between a server call
 * and two local tables. When a user is logged in, addPlayHistory sends the video id to the server
 * if the network is up and stores it in the user table if offline. With nobody logged in, it
 * stores it in the local table. The two list readers parse the stored JSON on an AsyncTask and
 * hand the result to a PlayHistoryCallback. updateUserPlayHistory uses the user-table reader to
 * upload those offline records in one request. The manager serves as task key and callback for its
 * own server calls.
 */
package com.quaviro.account;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.api.ServiceApi;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.database.DatabaseManager;
import com.quaviro.task.database.LocalPlayHistoryModel;
import com.quaviro.task.database.PlayHistoryRecord;
import com.quaviro.task.entity.MvPlayHistoryEntity;
import com.quaviro.task.entity.model.CommonResultModel;
import com.quaviro.task.network.NetworkUtils;
import com.quaviro.ui.fragment.my.MyResourceHelper;
import com.quaviro.utils.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class PlayHistoryManager implements TaskKey, TaskCallback {

    private static PlayHistoryManager instance;

    private PlayHistoryManager() {
    }

    public static PlayHistoryManager getInstance() {
        if (null == instance) {
            instance = new PlayHistoryManager();
        }
        return instance;
    }


    /**
     * 本地缓存播放历史（未登录）
     *
     * @param entity
     */
    private void insertLocalPlayHistory(MvPlayHistoryEntity entity) {
        // Each local row is keyed by the video id widened to long and stamped with the current
        // time in milliseconds. It carries the whole entity as fastjson text, so the readers can
        // rebuild it.
        LocalPlayHistoryModel model = new LocalPlayHistoryModel();

        model.setId(((long) entity.getVideoId()));
        model.setTime(System.currentTimeMillis());
        model.setPlayHistoryInfo(JSONObject.toJSONString(entity));

        DatabaseManager.getInstance().insertLocalPlayHistory(model);
    }

    /**
     * 用户缓存历史，网络断开时记录到本地数据中
     *
     * @param entity
     */
    private void insertUserPlayHistory(MvPlayHistoryEntity entity) {
        // Has the same shape as the local row but goes to the user table, which
        // updateUserPlayHistory later reads for upload.
        PlayHistoryRecord record = new PlayHistoryRecord();

        record.setId((long) entity.getVideoId());
        record.setTime(System.currentTimeMillis());
        record.setPlayHistoryInfo(JSONObject.toJSONString(entity));

        DatabaseManager.getInstance().insertUserPlayHistory(record);
    }


    /**
     * 新增播放历史
     *
     * @param entity
     */
    public void addPlayHistory(MvPlayHistoryEntity entity) {
        // A null entity is ignored. Without a login the record goes to the local table whether
        // online or not. With a login it goes to the server when online and to the user table when
        // offline.
        if (entity != null) {
            if (NetworkUtils.isNetValid()) {//网络可用且已登录时提交到服务器
                if (UserSession.isLogin()) {
                    // Uses this object as key and callback with tag 0, so the outcome lands in
                    // queryFailed or querySuccess below. The record is not stored locally on this
                    // path.
                    ServiceApi.addPlayHistory(this, this, 0, String.valueOf(entity.getVideoId()));
                } else {
                    insertLocalPlayHistory(entity);
                }
            } else {
                if (UserSession.isLogin()) {
                    insertUserPlayHistory(entity);
                } else {
                    insertLocalPlayHistory(entity);
                }
            }

        }
    }

    /**
     * 删除本地所有播放历史
     */
    public void deleteLocalAllPlayHistory() {
        DatabaseManager.getInstance().deleteLocalAllPlayHistory();
    }

    /**
     * 删除本地某一个播放历史
     *
     * @param videoId
     */
    public void deleteLocalPlayHistoryById(Integer videoId) {
        if (videoId != null) {
            DatabaseManager.getInstance().deleteLocalPlayHistory((long) videoId);
        }
    }

    /**
     * 删除本地一系列的播放历史
     *
     * @param videoIds
     */
    public void deleteLocalPlayHistoryByIds(ArrayList<Integer> videoIds) {
        // Deletes one id at a time; each Integer is unboxed and widened to the long row key.
        for (Integer videoId : videoIds) {
            DatabaseManager.getInstance().deleteLocalPlayHistory((long) videoId);
        }
    }

    /**
     * 删除所有播放历史
     */
    public void deleteUserAllPlayHistory() {
        DatabaseManager.getInstance().deleteUserAllPlayHistory();
    }

    /**
     * 删除用户的播放历史中的某一个视频
     *
     * @param videoId
     */
    public void deleteUserPlayHistoryById(Integer videoId) {
        if (videoId != null) {
            DatabaseManager.getInstance().deleteUserPlayHistory((long) videoId);
        }
    }

    /**
     * 删除用户的播放历史中的一系列视频
     *
     * @param videoIds
     */
    public void deleteUserPlayHistoryByIds(ArrayList<Integer> videoIds) {
        for (Integer videoId : videoIds) {
            DatabaseManager.getInstance().deleteUserPlayHistory((long) videoId);
        }
    }

    /**
     * 获取本地所有播放历史
     *
     * @param callback
     */
    public void getLocalAllPlayHistoryList(final PlayHistoryCallback callback) {

        new AsyncTask<Void, Void, List<MvPlayHistoryEntity>>() {

            @Override
            protected List<MvPlayHistoryEntity> doInBackground(Void... params) {
                // Runs on a background thread. Rows whose JSON cannot be parsed are printed and
                // left out, so the list passed on is a new list that may be shorter than the
                // table, or empty.
                List<LocalPlayHistoryModel> localPlayHistorys = DatabaseManager.getInstance().getLocalPlayHistorys();

                List<MvPlayHistoryEntity> entities = new ArrayList<>();

                for (LocalPlayHistoryModel model : localPlayHistorys) {
                    try {
                        entities.add(JSONObject.parseObject(model.getPlayHistoryInfo(), MvPlayHistoryEntity.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return entities;
            }

            @Override
            protected void onPostExecute(List<MvPlayHistoryEntity> mvPlayHistoryEntities) {
                // onPostExecute runs on the main thread, so the callback may touch views. A null
                // callback just discards the list.
                super.onPostExecute(mvPlayHistoryEntities);

                if (callback != null) {
                    callback.onGetALlPlayHistory(mvPlayHistoryEntities);
                }
            }
        }.execute();
    }

    /**
     * 获取用户所有的播放历史
     *
     * @param callback
     */

    public void getUserAllPlayHistoryList(final PlayHistoryCallback callback) {

        new AsyncTask<Void, Void, List<MvPlayHistoryEntity>>() {

            @Override
            protected List<MvPlayHistoryEntity> doInBackground(Void... params) {
                // Performs the same conversion as the local reader, over the user table instead.
                List<PlayHistoryRecord> userPlayHistorys = DatabaseManager.getInstance().getUserPlayHistorys();

                List<MvPlayHistoryEntity> entities = new ArrayList<>();

                for (PlayHistoryRecord record : userPlayHistorys) {
                    try {
                        entities.add(JSONObject.parseObject(record.getPlayHistoryInfo(), MvPlayHistoryEntity.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return entities;
            }

            @Override
            protected void onPostExecute(List<MvPlayHistoryEntity> mvPlayHistoryEntities) {
                super.onPostExecute(mvPlayHistoryEntities);

                if (callback != null) {
                    callback.onGetALlPlayHistory(mvPlayHistoryEntities);
                }
            }
        }.execute();

    }

    /**
     * 播放历史回调
     */
    public interface PlayHistoryCallback {
        void onGetALlPlayHistory(List<MvPlayHistoryEntity> entities);
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void queryFailed(int queryIndex, int resultType, int resultCode, Object entity) {
        // A failed upload from addPlayHistory is only logged here.
        AppLogger.debug("queryFailed() called with: " + "queryIndex = ["
                + queryIndex + "], resultType = [" + resultType
                + "], resultCode = [" + resultCode + "], entity = ["
                + entity + "]");
    }

    @Override
    public void querySuccess(int queryIndex, int resultType, int resultCode, Object entity) {
        if (entity instanceof CommonResultModel) {
        }
    }

    /**
     * 将用户的本地播放历史更新（给服务器）
     *
     * @param resource
     * @param callback
     * @param tag
     */
    public void updateUserPlayHistory(final TaskKey resource, final TaskCallback callback, final int tag) {
        // Does nothing unless the network is up and a user is logged in. The list is read
        // asynchronously, so the request goes out later, from the main thread, once the read
        // finishes.
        if (NetworkUtils.isNetValid() && UserSession.isLogin()) {
            PlayHistoryManager.getInstance().getUserAllPlayHistoryList(new PlayHistoryCallback() {
                @Override
                public void onGetALlPlayHistory(List<MvPlayHistoryEntity> entities) {
                    // Collects the video id of every parsed record. The ids go out in one
                    // addPlayHistory call through the caller's key, callback and tag; no row is
                    // removed from the user table here.
                    ArrayList<Integer> videoIds = new ArrayList<>();
                    for (MvPlayHistoryEntity entity : entities) {
                        videoIds.add(entity.getVideoId());
                    }

                    // An empty user table, or one whose rows all failed to parse, sends no
                    // request.
                    if (videoIds.size() > 0) {
                        ServiceApi.addPlayHistory(resource, callback, tag, MyResourceHelper.transformParams(videoIds));
                    }
                }
            });
        }
    }
}
