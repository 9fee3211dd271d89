package com.quaviro.task;

import android.content.Context;

import com.google.gson.Gson;
import com.quaviro.controller.VideoDataController;
import com.quaviro.data.MvListEntity;
import com.quaviro.database.DatabaseManager;
import com.quaviro.task.database.UrlEntity;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.utils.LogUtil;

/**
 * Favourite videos; url type 66 is served from the database when a stored copy exists.
 */
public class GetMyMVListTask extends BaseHttpTask {

    public GetMyMVListTask(Context context, HttpUtils utils) {
        super(context, utils);
    }

    @Override
    protected boolean processLocal() {
        boolean isSuccess = false;
        // Other url types always return false here.
        if (mUtils.mUrlType == 66) {
            UrlEntity urlEntity = DatabaseManager.getInstance().getUrlEntity("/video/favorites.json?");
            if (urlEntity != null) {
                Gson gson = new Gson();
                // A stored value that fails to parse counts as a miss.
                try {
                    MvListEntity entity = gson.fromJson(urlEntity.getValues(), MvListEntity.class);
                    VideoDataController.getInstance().setMyMVList(entity);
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
            MvListEntity entity = gson.fromJson(JsonStr, MvListEntity.class);
            // Types 66 and 67 replace the list and rewrite the stored copy; other types only
            // append items.
            if (mUtils.mUrlType != 66 && mUtils.mUrlType != 67) {
                VideoDataController.getInstance().addMyVideoListItems(entity);
            } else {
                // The raw response is stored so processLocal can parse it back into an
                // MvListEntity.
                UrlEntity urlEntity = new UrlEntity("/video/favorites.json?", JsonStr);
                DatabaseManager.getInstance().insertUrlEntity(urlEntity);
                VideoDataController.getInstance().setMyMVList(entity);
            }
        } catch (Exception e) {
            return false;
        }
        return super.processData(JsonStr);
    }
}
