package com.quaviro.task;

import android.content.Context;

import com.quaviro.controller.GexinDataController;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads unread counters per message source from a JSON array body.
 */
public class GetMsgNotifyTask extends BaseHttpTask {

    public GetMsgNotifyTask(Context context, HttpUtils utils) {
        super(context, utils);
    }

    @Override
    protected boolean processData(String JsonStr) {
        LogUtil.i(JsonStr);
        try {
            // A body that is not a JSON array throws here before any counter changes; the base
            // result is still returned.
            JSONArray jsonArray = new JSONArray(JsonStr);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    // Entries with no source or an unrecognised one are skipped; a recognised
                    // source overwrites its counter, so a later duplicate wins.
                    if (jsonObj != null && jsonObj.has("source")) {
                        String source = jsonObj.optString("source");

                        if (!StringUtils.isEmpty(source) && source.equals("sub_artist")) {
                            // optInt gives 0 when count is missing or not a number, which resets
                            // that counter.
                            int count = jsonObj.optInt("count");
                            GexinDataController.getInstance().setNotificationUnreadCount(count);
                        } else if (!StringUtils.isEmpty(source) && source.equals("comment")) {
                            int count = jsonObj.optInt("count");
                            GexinDataController.getInstance().setmCommentUnreadCount(count);
                        } else if (!StringUtils.isEmpty(source) && source.equals("notice")) {
                            int count = jsonObj.optInt("count");
                            GexinDataController.getInstance().setmNoticeUnresdCount(count);
                        } else if (!StringUtils.isEmpty(source) && source.equals("remind")) {
                            int count = jsonObj.optInt("count");
                            GexinDataController.getInstance().setmRemindUnreadCount(count);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.processData(JsonStr);
    }

}
