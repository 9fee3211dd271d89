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
 * Favourite playlists; url type 69 is served from the database when a stored copy exists.
 */
public class GetMyCollectionYueListTask extends BaseHttpTask {

    public GetMyCollectionYueListTask(Context context, HttpUtils utils) {
        super(context, utils);
    }

    @Override
    protected boolean processLocal() {
        boolean isSuccess = false;
        // Other url types always return false here.
        if (mUtils.mUrlType == 69) {
            UrlEntity urlEntity = DatabaseManager.getInstance().getUrlEntity("/playlist/favorites.json?");
            if (urlEntity != null) {
                Gson gson = new Gson();
                // A stored value that fails to parse counts as a miss.
                try {
                    YplListEntity entity = gson.fromJson(urlEntity.getValues(), YplListEntity.class);
                    YueDataController.getInstance().setMyCollectionYplListEntity(entity);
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
            // Types 69 and 70 replace the list and rewrite the stored copy; other types only
            // append, leaving the stored copy unchanged.
            if (mUtils.mUrlType != 69 && mUtils.mUrlType != 70) {
                YueDataController.getInstance().addMyCollectionYueListItems(entity);
            } else {
                // The raw response is stored so processLocal can parse the same JSON later.
                UrlEntity urlEntity = new UrlEntity("/playlist/favorites.json?", JsonStr);
                DatabaseManager.getInstance().insertUrlEntity(urlEntity);
                YueDataController.getInstance().setMyCollectionYplListEntity(entity);
            }
        } catch (Exception e) {
            return false;
        }
        return super.processData(JsonStr);
    }
}
