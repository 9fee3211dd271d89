/*
 * Fetches subscription counts and a paged list of subscription updates through ApiRequests,
 * storing results before forwarding them to an optional listener. Source-0 replies write the
 * artist and user counts into static fields shared by every instance. Source 2 replaces the update
 * list and source 3 merges a further page into it, each advancing offset by 20. onDestroy drops
 * the listener and cancels the tasks keyed by this object.
 */
package com.quaviro.api;

import android.content.Context;

import com.quaviro.account.UserSession;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.entity.BoxSubscribeMeEntity;
import com.quaviro.task.entity.BoxSubscribeMeListEntity;
import com.quaviro.task.entity.SubscribeCountEntity;
import com.quaviro.task.entity.model.BoxSubscribeMeModel;
import com.quaviro.task.entity.model.SubscribeCountModel;

import java.util.ArrayList;

public class SubscribeCountManager implements TaskKey, TaskCallback {
    /**
     * Static, so the last counts fetched by any instance are visible everywhere until the next
     * source-0 reply.
     */
    public static int subArtistCount = 0;
    public static int subUserCount = 0;
    private Context context;
    private TaskCallback listener;
    private ArrayList<BoxSubscribeMeListEntity> subscribeUpdateList;
    private int offset = 0;

    /**
     * Without a listener, replies still update the static counts and lists but are not forwarded.
     */
    public SubscribeCountManager() {

    }

    public SubscribeCountManager(Context context, TaskCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Appends only entries not already present by equals() when the list has entries; otherwise
     * the incoming list object is adopted. Null or empty input is ignored.
     */
    private void insertSubscribeUpdateData(ArrayList<BoxSubscribeMeListEntity> tempList) {
        if (tempList != null && tempList.size() != 0) {
            if (this.subscribeUpdateList != null && this.subscribeUpdateList.size() != 0) {
                for (BoxSubscribeMeListEntity shortVideoEntity : tempList) {
                    if (!this.subscribeUpdateList.contains(shortVideoEntity)) {
                        this.subscribeUpdateList.add(shortVideoEntity);
                    }
                }
            } else {
                this.subscribeUpdateList = tempList;
            }
        }
    }

    public void getSubscribeCount() {
        // Skipped when logged out. This object is its own task key, so cancelTask(this) in
        // onDestroy reaches this request.
        if (UserSession.isLogin()) {
            ApiRequests.getSubscribeCount(this, this, 0);
        }
    }

    public void getSubscribeUpdateCount(TaskKey key) {
        // Source 1 matches no branch in querySuccess, so the reply is only forwarded.
        ApiRequests.getSubscribeCount(key, this, 1);
    }

    public ArrayList<BoxSubscribeMeListEntity> getSubscribeUpdateList() {
        return subscribeUpdateList;
    }

    public void getSubscribeUpdateList(TaskKey key, int queryType) {
        // queryType 2 restarts from row 0; any other type continues from the current offset, e.g.
        // 40 after two accepted pages.
        if (queryType == 2) {
            offset = 0;
            ApiRequests.getBoxSubscribeMe(key, this, queryType, offset);
        } else {
            ApiRequests.getBoxSubscribeMe(key, this, queryType, offset);
        }
    }

    public void onDestroy() {
        context = null;
        listener = null;
        ApiRequests.cancelTask(this);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void queryFailed(int source, int requestTag, int error, Object model) {
        if (listener != null) {
            this.listener.queryFailed(source, requestTag, error, model);
        }
    }

    @Override
    public void querySuccess(int source, int requestTag, int error, Object model) {
        if (model != null) {
            if (2 == source) {
                BoxSubscribeMeModel boxSubscribeMeModel = (BoxSubscribeMeModel) model;
                if (boxSubscribeMeModel != null) {
                    BoxSubscribeMeEntity boxSubscribeMeEntity = boxSubscribeMeModel.getData();
                    if (boxSubscribeMeEntity != null) {
                        // A fresh page replaces the list even when it is null or empty.
                        this.subscribeUpdateList = boxSubscribeMeEntity.getSubList();
                        offset += 20;
                    }

                }
            } else if (3 == source) {
                BoxSubscribeMeModel boxSubscribeMeModel = (BoxSubscribeMeModel) model;
                if (boxSubscribeMeModel != null) {
                    BoxSubscribeMeEntity boxSubscribeMeEntity = boxSubscribeMeModel.getData();
                    if (boxSubscribeMeEntity != null) {
                        insertSubscribeUpdateData(boxSubscribeMeEntity.getSubList());
                        // Offset advances by 20 even when nothing new was merged.
                        offset += 20;
                    }
                }
            } else if (0 == source) {
                SubscribeCountModel subscribeCountModel = (SubscribeCountModel) model;
                if (subscribeCountModel != null) {
                    SubscribeCountEntity subscribeCountEntity = subscribeCountModel.getData();
                    if (subscribeCountEntity != null) {
                        subArtistCount = subscribeCountEntity.getSubArtistCount();
                        subUserCount = subscribeCountEntity.getSubUserCount();
                    } else {
                        // A count reply without data returns here, so the listener is not told.
                        return;
                    }
                }
            }
        }
        // Every other reply, including a null model and source 1, reaches the listener.
        if (listener != null) {
            this.listener.querySuccess(source, requestTag, error, model);
        }
    }
}
