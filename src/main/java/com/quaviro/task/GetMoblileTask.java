package com.quaviro.task;

import android.content.Context;

import com.google.gson.Gson;
import com.quaviro.controller.UserDataController;
import com.quaviro.data.MobileEntity;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.utils.LogUtil;

import org.json.JSONObject;

public class GetMoblileTask extends BaseHttpTask {

    public GetMoblileTask(Context context, HttpUtils utils) {
        super(context, utils);
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
    }

    @Override
    protected boolean processData(String JsonStr) {
        LogUtil.i(JsonStr);
        try {
            // The phone field is read on its own first, so it is already set even if the Gson
            // mapping below throws.
            JSONObject json = new JSONObject(JsonStr);
            String phone = json.optString("phone");
            UserDataController.getInstance().setNetMobile(phone);
            Gson gson = new Gson();
            MobileEntity entity = gson.fromJson(JsonStr, MobileEntity.class);
            UserDataController.getInstance().setMobileEntity(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.processData(JsonStr);
    }

}
