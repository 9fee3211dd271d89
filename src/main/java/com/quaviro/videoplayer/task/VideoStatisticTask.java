/*
 * Builds one playback statistic request and sends it as soon as the object is built. Every request
 * carries the device uuid, the reqid and the fixed client-type and agent fields. A reqid from 1 to
 * 5 adds its own set of fields, and any other reqid sends only the common ones. Results are
 * ignored.
 */
package com.quaviro.videoplayer.task;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.quaviro.controller.DeviceInfoController;
import com.quaviro.helper.TaskHelper;

import java.util.HashMap;
import java.util.Map;

public class VideoStatisticTask extends BaseTask {
    public VideoStatisticTask(int reqid, int videoID, String videoName, String URL, int videoType, int endplay, int bufferSize, int startUpTime) {
        super(0);
        RequestParams params = new RequestParams();
        params.put("uuid", DeviceInfoController.getUUID());
        params.put("reqid", reqid + "");//交互描述
        // Arguments that the chosen branch does not read are not sent at all.
        if (reqid == 1) {
            params.put("vid", videoID + "");
            params.put("vna", videoName);
            params.put("vurl", URL);
            params.put("btr", videoType + "");
        } else if (reqid == 2) {
            params.put("vid", videoID + "");
            params.put("vna", videoName);
            params.put("vurl", URL);
        } else if (reqid == 3) {
            params.put("sta", startUpTime + "");
            params.put("buffcount", bufferSize + "");
            params.put("vurl", URL);
        } else if (reqid == 4) {
            params.put("vurl", URL);
            params.put("endplay", endplay + "");
        } else if (reqid == 5) {
            params.put("vna", videoName);
            params.put("btr", videoType + "");
            // For reqid 5 with videoID 42 and bufferSize 3, plaver becomes the JSON object
            // {"42":3}.
            Map<String, Integer> map = new HashMap<String, Integer>();
            map.put(videoID + "", bufferSize);
            String jSONString = JSON.toJSONString(map);
            params.put("plaver", jSONString);

        }
        // These two fixed fields are added for every reqid, after the branch-specific ones.
        params.put("ctype", "大版客户端");
        params.put("cagent", "安卓");
        TaskHelper.videoPlayStatistic(this, this, 0, params);
    }

    @Override
    public void success(Object entity) {
    }

    @Override
    public void failed() {
    }


}
