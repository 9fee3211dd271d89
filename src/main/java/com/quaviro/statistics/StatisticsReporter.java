/*
 * Reports push-notification clicks and traces by sending a GET to the supplied URL on a new
 * thread, with an Authorization header and device headers attached; the response is ignored.
 * initPush registers the push client id through ApiRequests as task 0 once one has been stored.
 * The TaskCallback methods are empty, so results and failures of that task are not handled here.
 */
package com.quaviro.statistics;

import android.text.TextUtils;

import com.quaviro.account.DeviceInfo;
import com.quaviro.api.ApiRequests;
import com.quaviro.config.ApiUrlBuilder;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.UserPrefs;
import com.quaviro.AppPreferences;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class StatisticsReporter implements TaskKey, TaskCallback {

    public StatisticsReporter() {
    }

    /**
     * 进行url转码
     */
    private static String convertURL(String rawUrl) {
        String convertedUrl = null;
        try {
            convertedUrl = rawUrl.trim().replace("[", "%5B").replace("]", "%5D");
            convertedUrl = new String(convertedUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertedUrl;
    }


    /**
     * Starts a new thread on every call and does not wait for it; empty URLs are skipped inside
     * the thread, and errors are only printed.
     */
    private static void staticUrl(final String url) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(url)) {
                    try {

                        HttpGet httpGet = null;
                        httpGet = new HttpGet(convertURL(url));

                        DefaultHttpClient httpClient = new DefaultHttpClient();

                        StringBuilder authorization = new StringBuilder();
                        // Uses a bearer token when the user has an access token, and otherwise the
                        // fixed basic-auth header.
                        if (!TextUtils.isEmpty(UserPrefs.getAccessToken())) {
                            authorization.append("Bearer " + UserPrefs.getAccessToken());
                        } else {
                            authorization.append(ApiUrlBuilder.BASIC_AUTH_HEADER);
                        }
                        httpGet.setHeader("Authorization", authorization.toString());

                        String deviceInfo = DeviceInfo.getDeviceInfo();
                        httpGet.setHeader("DeviceInfo", deviceInfo);

                        String aid = DeviceInfo.getAid();
                        httpGet.setHeader("App-Id", aid);

                        String deviceId = DeviceInfo.getDeviceId();
                        httpGet.setHeader("Device-Id", deviceId);

                        String deviceN = DeviceInfo.getDeviceN();
                        httpGet.setHeader("Device-N", deviceN);

                        String deviceV = DeviceInfo.getDeviceV();
                        httpGet.setHeader("Device-V", deviceV);

                        // tt and pp are both derived from the same origTime, so the two headers
                        // describe one moment.
                        String origTime = DeviceInfo.getOrigTime();
                        String time = DeviceInfo.getTime(origTime);
                        httpGet.setHeader("tt", time);

                        String pp = DeviceInfo.getPp(origTime);
                        httpGet.setHeader("pp", pp);

                        String uid = DeviceInfo.getUid();
                        httpGet.setHeader("yinyuetai_uid", uid);

                        String imei = DeviceInfo.getIMEI();
                        httpGet.setHeader("imei", imei);

                        // The connection manager is shut down even when execute throws; the
                        // response itself is never read.
                        try {
                            httpClient.execute(httpGet);
                        } finally {
                            httpClient.getConnectionManager().shutdown();
                        }
                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        thread.start();
    }


    /**
     * Does nothing until a push client id has been stored.
     */
    public void initPush() {
        //如果获得了个推的client id，注册到app的服务器上
        if (!TextUtils.isEmpty(AppPreferences.getGeTuiClientID())) {
            ApiRequests.bindApnsTask(this, this, 0);
        }
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onFinish() {

    }

    /**
     * 推送点击时调用的
     */
    public void pushClickStatic(String rdurl) {
        // Only URLs that DisplayUtils.isEmpty reports as non-empty are sent; pushTraceStatic does
        // exactly the same.
        if (!DisplayUtils.isEmpty(rdurl)) {
            staticUrl(rdurl);
        }
    }

    /**
     * 推送的后台统计
     */
    public void pushTraceStatic(String rdurl) {
        if (!DisplayUtils.isEmpty(rdurl)) {
            staticUrl(rdurl);
        }
    }

    @Override
    public void querySuccess(int taskType, int taskId, int entityType, Object result) {

    }

    @Override
    public void queryFailed(int taskType, int taskId, int queryType, Object error) {

    }

}
