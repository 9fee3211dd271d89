package com.quaviro.task;

import android.content.Context;

import com.google.gson.Gson;
import com.quaviro.controller.MySubscribeDataController;
import com.quaviro.data.ArtistSubEntity;
import com.quaviro.database.DatabaseManager;
import com.quaviro.task.database.UrlEntity;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.utils.LogUtil;

/**
 * Subscribed artists; url type 56 is served from the database when a stored copy exists.
 */
public class GetMySubscribeArtistListTask extends BaseHttpTask {

    public GetMySubscribeArtistListTask(Context context, HttpUtils utils) {
        super(context, utils);
    }

    @Override
    protected boolean processLocal() {
        boolean isSuccess = false;
        // Other url types always return false here.
        if (mUtils.mUrlType == 56) {
            UrlEntity urlEntity = DatabaseManager.getInstance().getUrlEntity("/artist/subscribe/me.json?");
            if (urlEntity != null) {
                Gson gson = new Gson();
                // A stored value that fails to parse counts as a miss.
                try {
                    ArtistSubEntity entity = gson.fromJson(urlEntity.getValues(), ArtistSubEntity.class);
                    MySubscribeDataController.getInstance().setArtistSubEntity(entity);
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
            ArtistSubEntity entity = gson.fromJson(JsonStr, ArtistSubEntity.class);
            // Types 56 and 57 replace the entity and rewrite the stored copy; other types only
            // append items.
            if (mUtils.mUrlType != 56 && mUtils.mUrlType != 57) {
                MySubscribeDataController.getInstance().addArtistSubEntityItems(entity);
            } else {
                // The raw response is stored so processLocal can parse it back later.
                UrlEntity urlEntity = new UrlEntity("/artist/subscribe/me.json?", JsonStr);
                DatabaseManager.getInstance().insertUrlEntity(urlEntity);
                MySubscribeDataController.getInstance().setArtistSubEntity(entity);
            }
        } catch (Exception e) {
            return false;
        }
        return super.processData(JsonStr);
    }
}
