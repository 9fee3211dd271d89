package com.quaviro.task;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaviro.database.DatabaseManager;
import com.quaviro.database.TypeAreaEntity;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.manager.DataManager;
import com.quaviro.utils.LogUtil;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Loads the type/area menu list, from the database when a stored copy exists, otherwise from the
 * response.
 */
public class GetMVMenuListTask extends BaseHttpTask {

    private List<TypeAreaEntity> mTypeAreaEntity;

    public GetMVMenuListTask(Context context, HttpUtils utils) {
        super(context, utils);
    }

    @Override
    protected boolean processLocal() {
        boolean isSuccess = true;
        // Only url type 3 may be served locally; every other type reports no local result.
        if (mUtils.mUrlType == 3) {
            DatabaseManager dbInstance = DatabaseManager.getInstance();
            List<TypeAreaEntity> typeAreaEntity = dbInstance.gettypeAreaList();
            // A null or empty table counts as a miss, so an empty stored list never stands in for
            // a response.
            if (typeAreaEntity != null && typeAreaEntity.size() > 0) {
                DataManager.getInstance().setTypeAreaEntity(typeAreaEntity);
                this.setListnerResult(true);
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
        // The anonymous TypeToken keeps the generic element type, which Gson needs to build
        // TypeAreaEntity objects for the list.
        Type type = new TypeToken<List<TypeAreaEntity>>() {
        }.getType();
        mTypeAreaEntity = (List<TypeAreaEntity>) gson.fromJson(JsonStr, type);
        DatabaseManager dbInstance = DatabaseManager.getInstance();
        // Stored before publishing so a later type 3 request can read it back in processLocal.
        dbInstance.insertTypeArea(mTypeAreaEntity);
        DataManager.getInstance().setTypeAreaEntity(mTypeAreaEntity);
        return super.processData(JsonStr);
    }

}
