package com.quaviro.task;

import android.content.Context;

import com.google.gson.Gson;
import com.quaviro.controller.CommentDataController;
import com.quaviro.data.CommentListEntity;
import com.quaviro.database.DatabaseManager;
import com.quaviro.task.database.UrlEntity;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.utils.LogUtil;

/**
 * Comment notice list; url type 126 is also the only type served from the database.
 */
public class GetMsgCommentListTask extends BaseHttpTask {

    public GetMsgCommentListTask(Context context, HttpUtils utils) {
        super(context, utils);
    }

    @Override
    protected boolean processLocal() {
        boolean isSuccess = false;
        // Other url types always return false here.
        if (mUtils.mUrlType == 126) {
            UrlEntity urlEntitiy = DatabaseManager.getInstance().getUrlEntity("/notice/comment2/list.json?");
            if (urlEntitiy != null) {
                Gson gson = new Gson();
                // A stored value that fails to parse is ignored and counts as a miss.
                try {
                    CommentListEntity entity = gson.fromJson(urlEntitiy.getValues(), CommentListEntity.class);
                    if (entity != null) {
                        CommentDataController.getInstance().setCommentListEntity(entity);
                        isSuccess = true;
                    }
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
            CommentListEntity entity = gson.fromJson(JsonStr, CommentListEntity.class);
            // Types 126 and 127 replace the controller's list; any other type appends its items to
            // it.
            if (mUtils.mUrlType != 126 && mUtils.mUrlType != 127) {
                CommentDataController.getInstance().addCommentListItems(entity);
            } else {
                UrlEntity urlEntity = new UrlEntity("/notice/comment2/list.json?", JsonStr);
                DatabaseManager.getInstance().insertUrlEntity(urlEntity);
                CommentDataController.getInstance().setCommentListEntity(entity);
            }
        } catch (Exception e) {
            return false;
        }
        return super.processData(JsonStr);
    }

}
