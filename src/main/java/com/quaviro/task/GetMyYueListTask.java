package com.quaviro.task;

import android.content.Context;

import com.google.gson.Gson;
import com.quaviro.controller.YueDataController;
import com.quaviro.data.YplListEntity;
import com.quaviro.database.DatabaseManager;
import com.quaviro.task.database.UrlEntity;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.utils.LogUtil;

/**
 * Own playlists; url type 63 is served from the database when a stored copy exists.
 */
public class GetMyYueListTask extends BaseHttpTask {

    public GetMyYueListTask(Context context, HttpUtils utils) {
        super(context, utils);
    }

    @Override
    protected boolean processLocal() {
        boolean isSuccess = false;
        // Other url types always return false here.
        if (mUtils.mUrlType == 63) {
            UrlEntity urlEntity = DatabaseManager.getInstance().getUrlEntity("/playlist/me.json?");
            if (urlEntity != null) {
                Gson gson = new Gson();
                // A stored value that fails to parse counts as a miss.
                try {
                    YplListEntity entity = gson.fromJson(urlEntity.getValues(), YplListEntity.class);
                    YueDataController.getInstance().setMyYplListEntity(entity);
                    isSuccess = true;
                } catch (Exception e) {
                }
            }
        }
        return isSuccess;
    }

    @Override
    protected boolean processData(String JsonStr) {
        LogUtil.i(JsonStr);
        Gson gson = new Gson();
        try {
            YplListEntity entity = gson.fromJson(JsonStr, YplListEntity.class);
            // Types 63 and 64 replace the entity and rewrite the stored copy; other types only
            // append items.
            if (mUtils.mUrlType != 63 && mUtils.mUrlType != 64) {
                YueDataController.getInstance().addMyYueListItems(entity);
            } else {
                UrlEntity urlEntity = new UrlEntity("/playlist/me.json?", JsonStr);
                DatabaseManager.getInstance().insertUrlEntity(urlEntity);
                YueDataController.getInstance().setMyYplListEntity(entity);
            }
        } catch (Exception e) {
            return false;
        }
        return super.processData(JsonStr);
    }
}
