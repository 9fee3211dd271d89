/*
 * Sends push-related statistics to the server. initPush registers the device through TaskHelper
 * when a push client id is stored, passing this object as both listener and holder; its callbacks
 * are empty, so the result is ignored. pushTraceStatic and pushClickStatic hand a non-empty URL to
 * staticUrl. staticUrl fires a GET with authorization and device headers on a new thread and
 * discards the response.
 */
package com.quaviro.statistics;

import android.text.TextUtils;

import com.quaviro.AppSettingModel;
import com.quaviro.AppSettingYYT;
import com.quaviro.constant.HttpUrls;
import com.quaviro.controller.DeviceInfoController;
import com.quaviro.helper.TaskHelper;
import com.quaviro.task.ITaskHolder;
import com.quaviro.task.ITaskListener;
import com.quaviro.utils.DisplayUtils;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class PushStaticsticsHelper implements ITaskListener, ITaskHolder {

    /**
     * Registration happens only when the stored client id is non-empty; otherwise this call does
     * nothing.
     */
    public void initPush() {
        // 如果拿到cid，向服务器发送
        if (!TextUtils.isEmpty(AppSettingYYT.getGeTuiClientID())) {
            // 绑定接口
            TaskHelper.bindApnsTask(this, this, 0);
        }
    }

    public void pushTraceStatic(final String traceUrl) {
        // Blank URLs, as judged by DisplayUtils.isEmpty, send nothing; pushClickStatic below
        // applies the same check.
        if (!DisplayUtils.isEmpty(traceUrl)) {
            staticUrl(traceUrl);
        }
    }

    public void pushClickStatic(final String clickUrl) {
        if (!DisplayUtils.isEmpty(clickUrl)) {
            staticUrl(clickUrl);
        }
    }

    /**
     * 向服务器发送统计请求
     * 
     * @param url
     */
    private static void staticUrl(final String url) {
        // A new thread is started for each request, so the caller never waits on the network.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(url)) {
                    DefaultHttpClient httpClient = new DefaultHttpClient();
                    try {
                        HttpGet request = new HttpGet(convertURL(url));
                        StringBuilder sb = new StringBuilder();
                        // Authorization is "Bearer <token>" when an access token is stored, and
                        // the HttpUrls.OAUTH_BASE64_HEADER constant otherwise.
                        if (!TextUtils.isEmpty(AppSettingModel.getAccessToken())) {
                            sb.append("Bearer " + AppSettingModel.getAccessToken());
                        } else {
                            sb.append(HttpUrls.OAUTH_BASE64_HEADER);
                        }
                        request.setHeader("Authorization", sb.toString());
                        request.setHeader("DeviceInfo", DeviceInfoController.getDeviceInfo());
                        request.setHeader("App-Id", DeviceInfoController.getAid());
                        request.setHeader("Device-Id", DeviceInfoController.getDeviceId());
                        request.setHeader("Device-N", DeviceInfoController.getDeviceN());
                        request.setHeader("Device-V", DeviceInfoController.getDeviceV());
                        // The time value is turned into a string by concatenation, since headers
                        // take strings.
                        request.setHeader("tt", "" + DeviceInfoController.getTime());
                        request.setHeader("pp", DeviceInfoController.getPp());
                        request.setHeader("yinyuetai_uid", DeviceInfoController.getUid());
                        request.setHeader("imei", DeviceInfoController.getIMEI());
                        // The response body and status code are never read; success or failure has
                        // no effect beyond the printed stack trace.
                        httpClient.execute(request);
                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs after success and after any caught exception, so each request's
                        // client is released.
                        httpClient.getConnectionManager().shutdown();
                    }
                }
            }
        }).start();
    }

    /**
     * The task callbacks are intentionally empty, so the outcome of the bind task is never acted
     * on.
     */
    @Override
    public void querySuccess(int flag, int type, int state, Object obj) {

    }

    @Override
    public void queryFailed(int flag, int type, int state, Object obj) {

    }

    @Override
    public void onPrepare() {

    }

    private static String convertURL(String url) {
        String outURL = null;
        try {
            outURL = new String(url.trim().replace("[", "%5B").replace("]", "%5D"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outURL;
    }

    @Override
    public void onFinish() {

    }
}
