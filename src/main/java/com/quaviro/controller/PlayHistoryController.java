/*
 * Routes each play-history record according to network and login state. When online and logged in,
 * the video id is sent through MyTaskHelper. Otherwise the record goes to a guest table when
 * logged out, or to a user table when logged in but offline. Stored rows hold the entity as
 * fastjson text, keyed by video id and stamped with the current time. The read methods run on
 * AsyncTask, parse each row, skip rows that fail, and deliver the list on the main thread through
 * OnGetAllPlayHistoryListener. updateUserPlayHistory reads the user table and sends all its ids in
 * one request. The class is also the holder and listener for its own upload call, and failures
 * from that call are only logged.
 */
package com.quaviro.controller;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.helper.MyTaskHelper;
import com.quaviro.task.ITaskHolder;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.database.DatabaseManager;
import com.quaviro.task.database.LocalPlayHistoryModel;
import com.quaviro.task.database.PlayHistoryRecord;
import com.quaviro.task.entity.MvPlayHistoryEntity;
import com.quaviro.task.entity.model.CommonResultModel;
import com.quaviro.task.utils.NetUtils;
import com.quaviro.ui.fragment.my.MyBizUtils;
import com.quaviro.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放记录控制器
 */
public class PlayHistoryController implements ITaskHolder, ITaskListener {

    /**
     * Query index for the upload started by addPlayHistory; it comes back as queryIndex in this
     * object's callbacks.
     */
    private static final int INDEX_UPLOAD_PLAY_HISTORY = 0;
    private static PlayHistoryController instance;

    private PlayHistoryController() {

    }

    public static PlayHistoryController getInstance() {
        if (instance == null) {
            instance = new PlayHistoryController();
        }

        return instance;
    }

    /**
     * 添加播放记录
     * @param mvPlayHistoryEntity
     */
    public void addPlayHistory(MvPlayHistoryEntity mvPlayHistoryEntity) {
        // A null entity is ignored.
        if (mvPlayHistoryEntity == null) return;
        // 网络可用时，登录状态下，走网络接口加入数据库；否则，非登录状态下，加入到local 数据库，登录状态下，加入到user数据库。
        if (NetUtils.isNetValid()) {
            if (UserDataController.isLogin()) {
                // Only the video id goes to the server on this path, and nothing is written to
                // either table.
                MyTaskHelper.addPlayHistory(this, this, INDEX_UPLOAD_PLAY_HISTORY, String.valueOf(mvPlayHistoryEntity.getVideoId()));
            } else {
                insertLocalPlayHistory(mvPlayHistoryEntity);
            }
        } else {
            if (UserDataController.isLogin()) {
                // When logged in but offline, the record goes to the user table, which
                // updateUserPlayHistory later reads and uploads.
                insertUserPlayHistory(mvPlayHistoryEntity);
            } else {
                insertLocalPlayHistory(mvPlayHistoryEntity);
            }
        }
    }

    /**
     * local 播放记录
     *
     * @param mvPlayHistoryEntity
     */
    private void insertLocalPlayHistory(MvPlayHistoryEntity mvPlayHistoryEntity) {
        LocalPlayHistoryModel localPlayHistoryModel = new LocalPlayHistoryModel();
        // The row id is the video id widened to long, the time is the wall clock in milliseconds,
        // and the whole entity is kept as JSON text so the read methods can rebuild it.
        localPlayHistoryModel.setId((long) mvPlayHistoryEntity.getVideoId());
        localPlayHistoryModel.setTime(System.currentTimeMillis());
        localPlayHistoryModel.setPlayHistoryInfo(JSONObject.toJSONString(mvPlayHistoryEntity));
        DatabaseManager.getInstance().insertLocalPlayHistory(localPlayHistoryModel);
    }

    /**
     * 用户播放记录
     *
     * @param mvPlayHistoryEntity
     */
    private void insertUserPlayHistory(MvPlayHistoryEntity mvPlayHistoryEntity) {
        // Same row layout as the guest table, written through PlayHistoryRecord into the user
        // table.
        PlayHistoryRecord userPlayHistoryModel = new PlayHistoryRecord();
        userPlayHistoryModel.setId((long) mvPlayHistoryEntity.getVideoId());
        userPlayHistoryModel.setTime(System.currentTimeMillis());
        userPlayHistoryModel.setPlayHistoryInfo(JSONObject.toJSONString(mvPlayHistoryEntity));
        DatabaseManager.getInstance().insertUserPlayHistory(userPlayHistoryModel);
    }

    /**
     * 更新本地播放记录给后台
     */
    public void updateUserPlayHistory(final ITaskHolder iTaskHolder, final ITaskListener listener, final int index) {
        // Does nothing unless the device is online and the user is logged in. The read is
        // asynchronous, so the upload starts later inside the listener on the main thread. Its
        // results go to the caller's holder, listener and index, not to this object.
        if (NetUtils.isNetValid() && UserDataController.isLogin()) {
            getInstance().getUserAllPlayHistoryList(new OnGetAllPlayHistoryListener() {
                @Override
                public void onGetALlPlayHistory(List<MvPlayHistoryEntity> mvPlayHistoryEntityList) {
                    ArrayList<Integer> ids = new ArrayList<>();
                    for (MvPlayHistoryEntity model : mvPlayHistoryEntityList){
                        ids.add(model.getVideoId());
                    }
                    // An empty user table sends no request; otherwise ids such as [12, 34] go
                    // through MyBizUtils.transformParams into a single request.
                    if (ids.size() > 0) {
                        MyTaskHelper.addPlayHistory(iTaskHolder, listener, index, MyBizUtils.transformParams(ids));
                    }
                }
            });
        }
    }

    /**
     * 根据id删除指定的播放记录
     *
     * @param id
     */
    public void deleteLocalPlayHistoryById(Integer id) {
        // A null id is ignored; any other id is unboxed and widened to long.
        if (null != id) {
            DatabaseManager.getInstance().deleteLocalPlayHistory((long) id);
        }
    }

    /**
     * 根据id删除指定的播放记录
     *
     * @param id
     */
    public void deleteUserPlayHistoryById(Integer id) {
        if (null != id) {
            DatabaseManager.getInstance().deleteUserPlayHistory((long) id);
        }
    }

    /**
     * 根据id删除指定的播放记录
     *
     * @param ids
     */
    public void deleteLocalPlayHistoryByIds(ArrayList<Integer> ids) {
        // ids must be non-null and hold no null element, because each one is unboxed; one delete
        // call runs per id.
        for (Integer id : ids) {
            DatabaseManager.getInstance().deleteLocalPlayHistory((long) id);
        }
    }

    /**
     * 根据id删除指定的播放记录
     *
     * @param ids
     */
    public void deleteUserPlayHistoryByIds(ArrayList<Integer> ids) {
        for (Integer id : ids) {
            DatabaseManager.getInstance().deleteUserPlayHistory((long) id);
        }
    }

    /**
     * 清空播放记录
     */
    public void deleteLocalAllPlayHistory() {
        DatabaseManager.getInstance().deleteLocalAllPlayHistory();
    }

    /**
     * 清空播放记录
     */
    public void deleteUserAllPlayHistory() {
        DatabaseManager.getInstance().deleteUserAllPlayHistory();
    }

    /**
     * 获取未登录用户的播放记录
     */
    public void getLocalAllPlayHistoryList(final OnGetAllPlayHistoryListener onGetAllPlayHistoryListener) {
        // doInBackground reads and parses the rows on a worker thread; onPostExecute then hands
        // the list over on the main thread.
        new AsyncTask<Void, Void, List<MvPlayHistoryEntity>>() {
            @Override
            protected List<MvPlayHistoryEntity> doInBackground(Void... params) {
                List<LocalPlayHistoryModel> localPlayHistorys = DatabaseManager.getInstance().getLocalPlayHistorys();
                List<MvPlayHistoryEntity> lists = new ArrayList<>();
                for (LocalPlayHistoryModel model : localPlayHistorys) {
                    // A row whose JSON fails to parse is printed and skipped, so the list can be
                    // shorter than the number of rows.
                    try {
                        MvPlayHistoryEntity mvPlayHistoryEntity = JSONObject.parseObject(model.getPlayHistoryInfo(), MvPlayHistoryEntity.class);
                        lists.add(mvPlayHistoryEntity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return lists;
            }

            @Override
            protected void onPostExecute(List<MvPlayHistoryEntity> mvPlayHistoryEntities) {
                super.onPostExecute(mvPlayHistoryEntities);
                // With a null listener the list is dropped.
                if (onGetAllPlayHistoryListener != null) {
                    onGetAllPlayHistoryListener.onGetALlPlayHistory(mvPlayHistoryEntities);
                }
            }
        }.execute();
    }

    /**
     * 获取登录用户的播放记录
     */
    public void getUserAllPlayHistoryList(final OnGetAllPlayHistoryListener onGetAllPlayHistoryListener) {
        new AsyncTask<Void, Void, List<MvPlayHistoryEntity>>() {
            @Override
            protected List<MvPlayHistoryEntity> doInBackground(Void... params) {
                // Same flow as the guest read, but over the user table's PlayHistoryRecord rows.
                List<PlayHistoryRecord> userPlayHistorys = DatabaseManager.getInstance().getUserPlayHistorys();
                List<MvPlayHistoryEntity> lists = new ArrayList<>();
                for (PlayHistoryRecord model : userPlayHistorys) {
                    try {
                        MvPlayHistoryEntity mvPlayHistoryEntity = JSONObject.parseObject(model.getPlayHistoryInfo(), MvPlayHistoryEntity.class);
                        lists.add(mvPlayHistoryEntity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return lists;
            }

            @Override
            protected void onPostExecute(List<MvPlayHistoryEntity> mvPlayHistoryEntities) {
                super.onPostExecute(mvPlayHistoryEntities);
                if (onGetAllPlayHistoryListener != null) {
                    onGetAllPlayHistoryListener.onGetALlPlayHistory(mvPlayHistoryEntities);
                }
            }
        }.execute();
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void querySuccess(int queryIndex, int bizActionId, int resultCode, Object result) {
        if (result instanceof CommonResultModel) {
        }
    }

    @Override
    public void queryFailed(int queryIndex, int bizActionId, int resultCode, Object result) {
        // Failures are only logged; nothing is retried and no record is stored instead.
        LogUtil.d("queryFailed() called with: " + "queryIndex = [" + queryIndex + "], resultType = [" + bizActionId + "], resultCode = [" + resultCode
                + "], entity = [" + result + "]");
    }

    /**
     * Called on the main thread with the parsed list by both read methods, including the read
     * inside updateUserPlayHistory.
     */
    public interface OnGetAllPlayHistoryListener {
        void onGetALlPlayHistory(List<MvPlayHistoryEntity> mvPlayHistoryEntityList);
    }
}
