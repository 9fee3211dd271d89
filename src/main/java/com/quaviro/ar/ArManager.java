package com.quaviro.ar;

import android.content.Context;

import com.quaviro.api.ApiRequests;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.entity.ArEntity;
import com.quaviro.task.entity.model.ArModel;

import java.util.ArrayList;

/**
 * AR 活动数据：启动时请求一次并保存。
 */
public class ArManager implements TaskKey, TaskCallback {

    private static ArManager instance;
    private Context context;
    private ArrayList<ArEntity> arData;

    public static synchronized ArManager getInstance() {
        if (instance == null) {
            instance = new ArManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void reqArData() {
        ApiRequests.getARData(this, this, 0);
    }

    public ArrayList<ArEntity> getArData() {
        return arData;
    }

    @Override
    public void querySuccess(int queryIndex, int source, int code, Object result) {
        if (result instanceof ArModel) {
            arData = ((ArModel) result).getData();
        }
    }

    @Override
    public void queryFailed(int queryIndex, int source, int code, Object result) {
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onFinish() {
    }
}
