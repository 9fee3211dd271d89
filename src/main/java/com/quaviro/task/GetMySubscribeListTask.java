package com.quaviro.task;

import android.content.Context;

import com.google.gson.Gson;
import com.quaviro.controller.MySubscribeDataController;
import com.quaviro.data.DataEntity;
import com.quaviro.database.DatabaseManager;
import com.quaviro.task.database.UrlEntity;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.utils.LogUtil;

/**
 * Subscribed items; url type 52 is served from the database when a stored copy exists.
 */
public class GetMySubscribeListTask extends BaseHttpTask {

    public GetMySubscribeListTask(Context context, HttpUtils utils) {
        super(context, utils);
    }

    @Override
    protected boolean processLocal() {
        boolean isSuccess = false;
        // Other url types always return false here.
        if (mUtils.mUrlType == 52) {
            UrlEntity urlEntity = DatabaseManager.getInstance().getUrlEntity("/box/subscribe/me.json?");
            if (urlEntity != null) {
                Gson gson = new Gson();
                // A stored value that fails to parse counts as a miss.
                try {
                    DataEntity entity = gson.fromJson(urlEntity.getValues(), DataEntity.class);
                    MySubscribeDataController.getInstance().setDataEntity(entity);
                    isSuccess = true;
                } catch (Exception e) {
                }
            }
        }
        return isSuccess;
    }

    @Override
    protected boolean processData(String JsonStr) {
        Gson gson = new Gson();
        try {
            DataEntity entity = gson.fromJson(JsonStr, DataEntity.class);
            // If the entity or its data list is null this throws, so nothing is stored or
            // published; the error is printed and the task reports a failure.
            LogUtil.i("size = " + entity.getData().size());
            // The replacing pair is 52 and 54; every other type, 53 included, appends items.
            if (mUtils.mUrlType != 52 && mUtils.mUrlType != 54) {
                MySubscribeDataController.getInstance().addDataEntityItems(entity);
            } else {
                UrlEntity urlEntity = new UrlEntity("/box/subscribe/me.json?", JsonStr);
                DatabaseManager.getInstance().insertUrlEntity(urlEntity);
                MySubscribeDataController.getInstance().setDataEntity(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return super.processData(JsonStr);
    }

}
