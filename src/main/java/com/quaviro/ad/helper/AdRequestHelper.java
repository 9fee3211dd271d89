/*
 * Starts GET requests to /ad/getByPlaceId.json through one shared BaseTaskHelper, with the
 * response read into an AdModel. Results go to the given listener. The task is tied to the holder,
 * so cancleTask can cancel it through TaskManager.
 */
package com.quaviro.ad.helper;

import com.loopj.android.http.RequestParams;
import com.quaviro.task.ITaskHolder;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.TaskManager;
import com.quaviro.task.entity.ad.AdModel;

public class AdRequestHelper implements ITaskHolder {

    /** 使用公共的接口,避免每个接口重复创建对象 */
    private static BaseTaskHelper baseTaskHelper = new BaseTaskHelper();

    public static void getAdData(ITaskHolder holder, ITaskListener listener,
                                 int queryIndex, String id) {
        RequestParams params = new RequestParams();
        // placeId is sent as given; it is a string, so callers must turn an AdConstant place
        // number into text themselves.
        params.put("placeId", id);
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(holder, listener,
        		queryIndex, params, "/ad/getByPlaceId.json?", AdModel.class);
    }

    /**
     * This overload also sends the video's dataId and dataType along with the placeId.
     */
    public static void getAdData(ITaskHolder holder, ITaskListener listener,
                                 int queryIndex, String id, int videoId, String dataType) {
        RequestParams params = new RequestParams();
        params.put("placeId", id);
        params.put("dataId", videoId);
        params.put("dataType", dataType);
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(holder, listener,
        		queryIndex, params, "/ad/getByPlaceId.json?", AdModel.class);
    }

    public static void cancleTask(ITaskHolder holder) {
        TaskManager.cancelTask(holder);
    }
}
