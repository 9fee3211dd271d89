/*
 * Fetches subscription counts and a paged list of subscription updates. The list and its paging
 * offset live in the instance; the counts go to static fields shared by all code. Every request
 * names this object as listener. querySuccess stores each result by its query index and then
 * forwards it to the listener from construction, if one is still set. getSubscribeCount runs under
 * this object as task holder, so onDestroy can cancel it, while the other getters use the caller's
 * holder.
 */
package com.quaviro.helper;

import android.content.Context;

import com.quaviro.controller.UserDataController;
import com.quaviro.task.ITaskHolder;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.entity.BoxSubscribeMeEntity;
import com.quaviro.task.entity.BoxSubscribeMeListEntity;
import com.quaviro.task.entity.SubscribeCountEntity;
import com.quaviro.task.entity.model.BoxSubscribeMeModel;
import com.quaviro.task.entity.model.SubscribeCountModel;

import java.util.ArrayList;
import java.util.Iterator;

public class SubscribeUpdateHelper implements ITaskListener, ITaskHolder {
    public static final int REQ_SUBSCRIBE_COUNT = 0;
    public static final int REQ_SUBSCRIBE_UPDATE_COUNT = REQ_SUBSCRIBE_COUNT + 1;
    public static final int REQ_SUBSCRIBE_UPDATE = REQ_SUBSCRIBE_UPDATE_COUNT + 1;
    public static final int REQ_SUBSCRIBE_UPDATE_MORE = REQ_SUBSCRIBE_UPDATE + 1;

    /**
     * These are static, so the last count result is shared by every instance. Only
     * REQ_SUBSCRIBE_COUNT responses write them; REQ_SUBSCRIBE_UPDATE_COUNT sends the same request
     * but only forwards its result.
     */
    public static int SUB_ARTIST_COUNT = 0;
    public static int SUB_USER_COUNT = 0;

    private Context yContext;
    private ITaskListener yListener;
    private ArrayList<BoxSubscribeMeListEntity> ylist;
    private int yOffset = 0;

    /**
     * With this constructor the listener stays null, so results are stored but never forwarded.
     */
    public SubscribeUpdateHelper(){

    }
    public SubscribeUpdateHelper(Context context, ITaskListener listener) {
        this.yContext = context;
        this.yListener = listener;

    }

    /**
     * Because yListener is cleared, any callback that arrives later skips forwarding through the
     * null checks below.
     */
    public void onDestroy() {
        yContext = null;
        yListener = null;
        TaskHelper.cancelTask(this);
    }

    public void getSubscribeCount() {
        // When the user is not logged in, no request is sent and no callback follows.
        if (UserDataController.isLogin()) {
            TaskHelper.getSubscribeCount(this, this, REQ_SUBSCRIBE_COUNT);
        }
    }

    public void getSubscribeUpdateCount(ITaskHolder holder) {
        TaskHelper.getSubscribeCount(holder, this, REQ_SUBSCRIBE_UPDATE_COUNT);
    }

    public void getSubscribeUpdateList(ITaskHolder holder, int updateIndex) {
        // updateIndex also serves as the query index. REQ_SUBSCRIBE_UPDATE starts over at offset
        // 0; any other index continues at the offset left by earlier pages. Example: a first load
        // sends 0 and leaves 20, and a following more-call sends 20 and leaves 40.
        if (REQ_SUBSCRIBE_UPDATE == updateIndex) {
            yOffset = 0;
        }
        TaskHelper.getBoxSubscribeMe(holder, this, updateIndex, yOffset);
    }

    public ArrayList<BoxSubscribeMeListEntity> getSubscribeUpdateList() {
        return ylist;
    }

    /**
     * Drops a null or empty page, skips entries already contained, and adopts the page list itself
     * when the current list is null or empty.
     */
    private void insertSubscribeUpdateData(ArrayList<BoxSubscribeMeListEntity> tempList) {
        if (null == tempList || 0 == tempList.size()) {
            return;
        }
        if (ylist != null && 0 != ylist.size()) {
            Iterator<BoxSubscribeMeListEntity> iterator = tempList.iterator();
            while (iterator.hasNext()) {
                BoxSubscribeMeListEntity entity = iterator.next();
                if (!ylist.contains(entity)) {
                    ylist.add(entity);
                }
            }
        } else {
            ylist = tempList;
        }
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void querySuccess(int queryIndex, int statusCode, int status, Object info) {
        if (null != info) {
            if (REQ_SUBSCRIBE_UPDATE == queryIndex) {
                BoxSubscribeMeModel model = (BoxSubscribeMeModel) info;
                if (null != model) {
                    BoxSubscribeMeEntity entity = model.getData();
                    if (null != entity) {
                        // A first page replaces any earlier list outright instead of merging.
                        ylist = entity.getSubList();
                        yOffset += 20;
                    }
                }
            } else if (REQ_SUBSCRIBE_UPDATE_MORE == queryIndex) {
                BoxSubscribeMeModel model = (BoxSubscribeMeModel) info;
                if (null != model) {
                    BoxSubscribeMeEntity entity = model.getData();
                    if (null != entity) {
                        ArrayList<BoxSubscribeMeListEntity> tempList = entity.getSubList();
                        insertSubscribeUpdateData(tempList);
                        yOffset += 20;
                    }
                }
            } else if (REQ_SUBSCRIBE_COUNT == queryIndex) {
                SubscribeCountModel model = (SubscribeCountModel) info;
                if (null != model) {
                    SubscribeCountEntity entity = model.getData();
                    // When there is no data, the method returns before forwarding, so the listener
                    // gets no callback for this response.
                    if (null == entity) {
                        return;
                    }
                    SUB_ARTIST_COUNT = entity.getSubArtistCount();
                    SUB_USER_COUNT = entity.getSubUserCount();
                }
            }
        }
        if (null != yListener) {
            yListener.querySuccess(queryIndex, statusCode, status, info);
        }
    }

    @Override
    public void queryFailed(int queryIndex, int statusCode, int status, Object info) {
        if (null != yListener) {
            yListener.queryFailed(queryIndex, statusCode, status, info);
        }
    }

    @Override
    public void onFinish() {

    }


}
