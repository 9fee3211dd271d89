/*
 * One shared instance holding two string-keyed maps, one of HttpUtils objects and one of play-time
 * records. Each getter creates its map on the first call and then returns the same live HashMap,
 * so every caller sees and changes the same contents.
 */
package com.quaviro.controller;

import com.quaviro.task.entity.PlayTimeEntity;
import com.quaviro.httputils.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class StatisticsController {
    private static StatisticsController mInstance;

    private Map<String, HttpUtils> mHttpUtilsMap;
    // 播放时间
    private Map<String, PlayTimeEntity> mPlayTimeMap;

    public static synchronized StatisticsController getInstance() {
        if (mInstance == null) {
            mInstance = new StatisticsController();
        }
        return mInstance;
    }

    public synchronized Map<String, HttpUtils> getHttpUtilsMap() {
        if (mHttpUtilsMap == null) {
            mHttpUtilsMap = new HashMap<String, HttpUtils>();
        }
        return mHttpUtilsMap;
    }

    public synchronized Map<String, PlayTimeEntity> getPlayTimeMap() {
        if (mPlayTimeMap == null) {
            mPlayTimeMap = new HashMap<String, PlayTimeEntity>();
        }
        return mPlayTimeMap;
    }
}
