/*
 * Loads the user's subscribed artists, which are paged in steps of 20, and the subscribed media
 * and user lists, all through TaskHelper, with this object as the listener. querySuccess stores
 * each response by its request code and then forwards it to the TaskCallback. Codes it does not
 * match, such as the create and delete codes, are only forwarded. onDestroy releases the context
 * and callback.
 */
package com.quaviro.helper;

import android.content.Context;

import com.quaviro.task.ITaskHolder;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.entity.SubscribeArtistEntity;
import com.quaviro.task.entity.SubscribeMediaEntity;
import com.quaviro.task.entity.model.SubscribeArtistModel;
import com.quaviro.task.entity.model.SubscribeMediaModel;

import java.util.ArrayList;

public class SubscribeManagerHelper implements ITaskListener {
    public static final int REQ_SUBSCRIBE_ARTIST = 0;
    public static final int REQ_SUBSCRIBE_ARTIST_MORE = 1;
    public static final int REQ_SUBSCRIBE_MEDIA = 2;
    /**
     * Media and user requests send the caller's mediaType as their request code. Only a value
     * equal to REQ_SUBSCRIBE_MEDIA or REQ_SUBSCRIBE_USER makes querySuccess store the matching
     * list.
     */
    public static final int REQ_SUBSCRIBE_USER = 3;
    public static final int REQ_SUBSCRIBE_CREATE_ARTIST = 4;
    public static final int REQ_SUBSCRIBE_DELETE_ARTIST = 5;
    public static final int REQ_SUBSCRIBE_CREATE_MEDIA = 6;
    public static final int REQ_SUBSCRIBE_DELETE_MEDIA = 7;
    private Context yContext;
    private TaskCallback yListener;
    /**
     * The artist list's next-page offset: 0 after getSubscribeArtistList, then 20 more after each
     * successful artist response.
     */
    private int yArtistOffset = 0;
    private ArrayList<SubscribeArtistEntity> ySubscribeArtistList;
    private ArrayList<SubscribeMediaEntity> ySubscribeMediaList;
    private ArrayList<SubscribeMediaEntity> ySubscribeUserList;

    public SubscribeManagerHelper(Context context, TaskCallback listener) {
        this.yContext = context;
        this.yListener = listener;
    }

    /**
     * 获得艺人订阅信息
     *
     * @param holder
     */
    public void getSubscribeArtistList(ITaskHolder holder) {
        yArtistOffset = 0;
        TaskHelper.getSubscribeArtist(holder, this, REQ_SUBSCRIBE_ARTIST, yArtistOffset);
    }

    /**
     * 加载更多
     *
     * @param holder
     */
    public void geSubscribeArtistListMore(ITaskHolder holder) {
        TaskHelper.getSubscribeArtist(holder, this, REQ_SUBSCRIBE_ARTIST_MORE, yArtistOffset);
    }

    /**
     * 获得艺人订阅列表
     *
     * @return
     */
    public ArrayList<SubscribeArtistEntity> getSubscribeArtistList() {
        return ySubscribeArtistList;
    }

    /**
     * 插入数据到艺人订阅列表中，如果有重复就不再添加
     *
     * @param moreList
     */
    private void insertArtistData(ArrayList<SubscribeArtistEntity> moreList) {
        if (moreList == null || moreList.size() == 0) {
            return;
        }
        if (ySubscribeArtistList != null && ySubscribeArtistList.size() != 0) {
            for (SubscribeArtistEntity entity : moreList) {
                if (!ySubscribeArtistList.contains(entity)) {
                    ySubscribeArtistList.add(entity);
                }
            }
        } else {
            ySubscribeArtistList = moreList;
        }
    }

    /**
     * 获得视频订阅列表
     *
     * @param holder
     * @param mediaType
     */
    public void getSubscribeMediaList(ITaskHolder holder, int mediaType) {
        // The media and user lists differ only in the endpoint path. Where a response is stored
        // depends on mediaType, not on which method was called, so calling this with
        // REQ_SUBSCRIBE_USER fills ySubscribeUserList.
        TaskHelper.getSubscribeMedia(holder, this, mediaType, "/user/sub/mediauser.json?");
    }

    /**
     * 获得视频订阅列表
     *
     * @return
     */
    public ArrayList<SubscribeMediaEntity> getSubscribeMediaList() {
        return ySubscribeMediaList;
    }

    /**
     * 获得用户订阅列表
     *
     * @param holder
     * @param mediaType
     */
    public void getSubscribeUserList(ITaskHolder holder, int mediaType) {
        TaskHelper.getSubscribeMedia(holder, this, mediaType, "/user/sub/friend.json?");
    }

    /**
     * 获得用户订阅列表
     *
     * @return
     */
    public ArrayList<SubscribeMediaEntity> getSubscribeUserList() {
        return ySubscribeUserList;
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void querySuccess(int queryIndex, int resultType, int resultCode, Object result) {
        if (result != null) {
            if (queryIndex == REQ_SUBSCRIBE_ARTIST) {
                SubscribeArtistModel model = (SubscribeArtistModel) result;
                if (model != null) {
                    // The first artist page replaces the list, and the offset moves from 0 to 20.
                    // MORE responses merge through insertArtistData, which skips entities already
                    // present by equals and adds 20 even when nothing was new.
                    ySubscribeArtistList = model.getData();
                    yArtistOffset = yArtistOffset + 20;
                }

            } else if (REQ_SUBSCRIBE_ARTIST_MORE == queryIndex) {
                SubscribeArtistModel model = (SubscribeArtistModel) result;
                if (model != null) {
                    ArrayList<SubscribeArtistEntity> temp = model.getData();
                    insertArtistData(temp);
                    yArtistOffset = yArtistOffset + 20;
                }

            } else if (REQ_SUBSCRIBE_MEDIA == queryIndex) {
                SubscribeMediaModel model = (SubscribeMediaModel) result;
                if (model != null) {
                    // Media and user lists are not paged: each response replaces its list
                    // outright.
                    ySubscribeMediaList = model.getData();
                }

            } else if (REQ_SUBSCRIBE_USER == queryIndex) {
                SubscribeMediaModel model = (SubscribeMediaModel) result;
                if (model != null) {
                    ySubscribeUserList = model.getData();
                }

            }
        }
        // The response is forwarded after storing, so the callback can read the getters and see
        // the new data.
        yListener.querySuccess(queryIndex, resultType, resultCode, result);
    }

    @Override
    public void queryFailed(int queryIndex, int resultType, int resultCode, Object result) {
        yListener.queryFailed(queryIndex, resultType, resultCode, result);
    }

    public void onDestroy() {
        // Drops both references. querySuccess and queryFailed call yListener without a null check,
        // so no response may be delivered after this call.
        yListener = null;
        yContext = null;
    }

}
