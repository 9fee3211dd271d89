package com.quaviro.task;

import android.content.Context;

import com.google.gson.Gson;
import com.quaviro.data.ProgramVideoEntity;
import com.quaviro.database.DatabaseManager;
import com.quaviro.task.database.UrlEntity;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.manager.DataManager;
import com.quaviro.utils.LogUtil;

/**
 * Videos of one program; the program id is part of the storage key, so programs keep separate
 * entries.
 */
public class GetProgramVideosTask extends BaseHttpTask {
    private int mProgramId;

    public GetProgramVideosTask(Context context, HttpUtils utils, int programId) {
        super(context, utils);
        mProgramId = programId;
    }

    @Override
    protected boolean processLocal() {
        boolean isSuccess = true;

        // Only url type 161 reads from the database; a missing entry or a parse failure returns
        // false.
        if (mUtils.mUrlType == 161) {
            // Key is the path, then 161, then the id: program 25 gives
            // "/program/videos.json?16125".
            UrlEntity urlEntity = DatabaseManager.getInstance().getUrlEntity("/program/videos.json?161" + mProgramId);
            if (urlEntity != null) {
                try {
                    Gson gson = new Gson();
                    ProgramVideoEntity entity = gson.fromJson(urlEntity.getValues(), ProgramVideoEntity.class);
                    DataManager.getInstance().setProgramVideoEntity(entity, mUtils.mUrlType);
                    setListnerResult(true);
                } catch (Exception e) {
                    isSuccess = false;
                }
            } else {
                isSuccess = false;
            }

        } else {
            isSuccess = false;
        }
        return isSuccess;
    }

    @Override
    protected boolean processData(String JsonStr) {
        LogUtil.i(JsonStr);
        Gson gson = new Gson();
        try {
            ProgramVideoEntity entity = gson.fromJson(JsonStr, ProgramVideoEntity.class);
            UrlEntity urlEntity = new UrlEntity("/program/videos.json?161" + mProgramId, JsonStr);
            // Only type 161 writes to the database, but every type publishes the entity together
            // with its url type.
            if (mUtils.mUrlType == 161) {
                DatabaseManager.getInstance().insertUrlEntity(urlEntity);
            }
            DataManager.getInstance().setProgramVideoEntity(entity, mUtils.mUrlType);
        } catch (Exception e) {
            return false;
        }
        return super.processData(JsonStr);
    }
}
