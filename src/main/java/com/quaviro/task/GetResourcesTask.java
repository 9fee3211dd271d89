package com.quaviro.task;

import android.content.Context;

import com.quaviro.httputils.HttpUtils;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.Config;
import com.quaviro.utils.Helper;

import org.json.JSONException;
import org.json.JSONObject;

public class GetResourcesTask extends BaseHttpTask {

    public GetResourcesTask(Context context, HttpUtils utils) {
        super(context, utils);
    }

    @Override
    protected boolean processData(String JsonStr) {
        LogUtil.i(JsonStr);
        // URL_FREE_IP is only a default; Config is updated only when the response has a custom
        // object.
        String ip = HttpUtils.URL_FREE_IP;
        String imageHead = null;
        JSONObject jsonObj;
        try {
            // Malformed JSON leaves Config and resources.json unchanged; the base result is still
            // returned.
            jsonObj = new JSONObject(JsonStr);
            if (jsonObj.has("custom")) {
                JSONObject custom = jsonObj.optJSONObject("custom");
                ip = custom.optString("UNICOM_FREE_TRAFFIC_IP");
                Config.setIp(ip);
                imageHead = custom.optString("GET_REAL_IMGURL_BY_UNICOM_REGEX");
                Config.setShareImageUrl(imageHead);

                // The raw response is written to resources.json after both custom values are
                // applied.
                Helper.CacheJson("resources.json", JsonStr);

                Config.setIp(ip);
            }
        } catch (JSONException e) {
        }
        return super.processData(JsonStr);
    }

}
