package com.quaviro.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quaviro.YytApplication;
import com.quaviro.controller.UserDataController;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.utils.LogUtil;

public class GetProStatusTask extends BaseHttpTask {

    public GetProStatusTask(Context context, HttpUtils utils) {
        super(context, utils);
    }

    @Override
    protected boolean processData(String JsonStr) {
        LogUtil.i(JsonStr);
        // The config is stored before the telecom phone is read for the broadcast below.
        UserDataController.getInstance().setProStatusConfig(JsonStr);

        String teleconPhone = UserDataController.getInstance().getTelecomPhone();
        // A null or empty phone sends the close broadcast, otherwise the open one; exactly one
        // goes out per response.
        if (TextUtils.isEmpty(teleconPhone)) {
            Intent intent = new Intent();
            intent.setAction("com.quaviro.ui.close.telecom");
            YytApplication.getApplication().sendBroadcast(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction("com.quaviro.ui.open.telecom");
            YytApplication.getApplication().sendBroadcast(intent);
        }

        return super.processData(JsonStr);
    }
}
