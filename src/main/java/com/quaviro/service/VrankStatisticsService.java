/*
 * Sends vrank statistics requests one intent at a time on the IntentService worker thread, reusing
 * an HttpUtils request already registered in StatisticsController under the url followed by the
 * id.
 */
package com.quaviro.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.quaviro.controller.StatisticsController;
import com.quaviro.httputils.HttpRequestHelper;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.Utils;

public class VrankStatisticsService extends IntentService {

    private static final String TAG = "VrankStatisticsService";
    public VrankStatisticsService() {
        super("yyt_VrankStatisticsService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("url");
        String id = intent.getStringExtra("id");
        LogUtil.i(TAG, url + id);
        // The key is plain concatenation, e.g. url "a/b" with id "7" gives "a/b7"; a null id
        // appends the text null, so it must match how the entry was stored.
        HttpUtils utils = StatisticsController.getInstance().getHttpUtilsMap()
                .get(url + id);
        LogUtil.i(TAG, "utils:" + utils);
        // An empty url, no registered request or no network each skip the report silently; nothing
        // is queued for retry.
        if (!TextUtils.isEmpty(url)) {
            if (utils != null) {
                if (Utils.isNetValid()) {
                    try {
                        LogUtil.i(TAG, url);
                        // The response is only logged; any exception is printed and dropped.
                        String result = HttpRequestHelper.getInstance()
                                .syncHttpRequest(utils.mUrl, utils.mAuthValue,
                                        utils.mParams, utils.isPost);
                        LogUtil.i(TAG, result);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
