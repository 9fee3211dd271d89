package com.quaviro.task;

import android.content.Context;

import com.google.gson.Gson;
import com.quaviro.data.model.RoomMessageModel;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.utils.LogUtil;

public class GetRoomMessageTask extends BaseHttpTask {

    public GetRoomMessageTask(Context context, HttpUtils utils) {
        super(context, utils);
    }

    /**
     * Unlike the other tasks this skips super.processData; success means the model was parsed into
     * mResult.
     */
    @Override
    protected boolean processData(String JsonStr) {
        LogUtil.i(JsonStr);
        Gson gson = new Gson();
        boolean isSuccess = false;
        try {
            RoomMessageModel roomMessageModel = gson.fromJson(JsonStr, RoomMessageModel.class);
            this.mResult = roomMessageModel;
            // A parse failure returns false and leaves mResult unchanged.
            isSuccess = true;
        } catch (Exception e) {
        }

        return isSuccess;
    }
}
