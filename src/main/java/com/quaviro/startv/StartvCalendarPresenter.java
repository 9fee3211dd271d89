/*
 * Loads the calendar list of live videos in pages of 100 through ApiRequests and relays every
 * callback to the listener given at construction. It keeps the collected list and the offset of
 * the next page. Load types 0 and 2 reset the offset and replace the list. Type 1 appends only the
 * entries that are not yet present. Each successful page moves the offset on by the page size.
 */
package com.quaviro.startv;

import com.quaviro.api.ApiRequests;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.entity.startv.StartvLiveVideosEntity;

import java.util.ArrayList;

public class StartvCalendarPresenter implements TaskKey, TaskCallback {
    private TaskCallback listener;
    private ArrayList<StartvLiveVideosEntity> calendarUpdateList;

    private int offset = 0;

    private int pageSize = 100;

    public StartvCalendarPresenter(TaskCallback listener) {
        this.listener = listener;
    }

    /**
     * Null or empty input leaves the list untouched. When nothing is stored yet, the incoming list
     * is kept as is. Otherwise only entries that contains(), and so equals, does not find are
     * appended, which drops duplicates from overlapping pages.
     */
    private void insertColendarUpdateData(ArrayList<StartvLiveVideosEntity> data) {
        if (null == data || data.size() == 0) {
            return;
        }
        if (null == calendarUpdateList || calendarUpdateList.size() == 0) {
            calendarUpdateList = data;
        } else {
            for (StartvLiveVideosEntity stv : data) {
                if (!calendarUpdateList.contains(stv)) {
                    calendarUpdateList.add(stv);
                }
            }
        }
    }

    public ArrayList<StartvLiveVideosEntity> getColendarUpdateList() {
        return calendarUpdateList;
    }

    /**
     * The offset marks where the next page starts. After two pages it is 200, while a request with
     * type 0 or 2 goes out with offset 0.
     */
    public void getColendarUpdateList(TaskKey taskKey, int loadType) {
        // load types 0 and 2 start again from the first page
        if (loadType == 0 || loadType == 2) {
            offset = 0;
        }
        ApiRequests.getStartvCalendarList(taskKey, this, loadType, offset);
    }

    /**
     * Clearing the listener stops later callbacks from reaching the caller, and pending tasks for
     * this presenter are cancelled.
     */
    public void onDestroy() {
        this.listener = null;
        ApiRequests.cancelTask(this);
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    @Override
    public void onPrepare() {
        if (listener != null) {
            listener.onPrepare();
        }
    }

    @Override
    public void queryFailed(int loadType, int taskId, int errorCode, Object obj) {
        if (listener != null) {
            listener.queryFailed(loadType, taskId, errorCode, obj);
        }
    }

    @Override
    public void querySuccess(int loadType, int taskId, int rspCode, Object obj) {
        StartvCalendarItemMode data;
        if (null != obj) {
            switch (loadType) {
                case 0:
                case 2:
                    data = (StartvCalendarItemMode) obj;
                    if (data != null) {
                        // A refresh replaces the list. Starting from offset 0, the next page then
                        // begins at 100, but only if the response carried a list.
                        StartvCalendarPresenter.this.calendarUpdateList = data.getData();
                        if (StartvCalendarPresenter.this.calendarUpdateList != null) {
                            this.offset += pageSize;
                        }
                    }
                    break;
                case 1:
                    data = (StartvCalendarItemMode) obj;
                    if (data != null) {
                        insertColendarUpdateData(data.getData());
                        this.offset += pageSize;
                    }
                    break;
            }
        }
        if (listener != null) {
            listener.querySuccess(loadType, taskId, rspCode, obj);
        }
    }
}
