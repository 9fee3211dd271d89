package com.quaviro.task;

import android.content.Context;

import com.google.gson.Gson;
import com.quaviro.controller.MessageDataController;
import com.quaviro.data.TipEntity;
import com.quaviro.database.DatabaseManager;
import com.quaviro.task.database.UrlEntity;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.utils.LogUtil;

/**
 * System notice list; url type 129 is served from the database when a stored copy exists.
 */
public class GetMsgTipListTask extends BaseHttpTask {

    public GetMsgTipListTask(Context context, HttpUtils utils) {
        super(context, utils);
    }

    @Override
    protected boolean processLocal() {
        boolean isSuccess = false;
        // Other url types defer to the base processLocal instead of returning false.
        if (mUtils.mUrlType == 129) {
            UrlEntity urlEntity = DatabaseManager.getInstance().getUrlEntity("/notice/system/list.json?");
            if (urlEntity != null) {
                Gson gson = new Gson();
                // A stored value that fails to parse counts as a miss.
                try {
                    TipEntity entity = gson.fromJson(urlEntity.getValues(), TipEntity.class);
                    if (entity != null) {
                        MessageDataController.getInstance().setTipEntity(entity);
                        isSuccess = true;
                    }
                } catch (Exception e) {
                }
            }
        } else {
            isSuccess = super.processLocal();
        }
        return isSuccess;
    }

    @Override
    protected boolean processData(String JsonStr) {
        LogUtil.i(JsonStr);
        Gson gson = new Gson();
        try {
            TipEntity entity = gson.fromJson(JsonStr, TipEntity.class);
            // Types 129 and 130 replace the stored tip entity; any other type appends items to it.
            if (mUtils.mUrlType != 129 && mUtils.mUrlType != 130) {
                MessageDataController.getInstance().addTipEntityItems(entity);
            } else {
                UrlEntity urlEntity = new UrlEntity("/notice/system/list.json?", JsonStr);
                DatabaseManager.getInstance().insertUrlEntity(urlEntity);
                MessageDataController.getInstance().setTipEntity(entity);
            }
        } catch (Exception e) {
            return false;
        }
        return super.processData(JsonStr);
    }
}
