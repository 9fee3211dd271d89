/*
 * Parses live-feature responses into result objects, choosing the shape by mUtils.mUrlType. The
 * JSON-object path handles the list, room, living-info, chat-cursor and comment-post types. The
 * JSON-array path handles only chat messages and builds a CommentData with the items, the highest
 * event id and the last time code. Each handler sets mResult and returns true; the method returns
 * false when the type has no handler, or when the live list is missing or empty.
 */
package com.quaviro.task;

import android.content.Context;

import com.quaviro.data.CommentData;
import com.quaviro.data.CommentItem;
import com.quaviro.data.LiveItem;
import com.quaviro.data.LiveRoomData;
import com.quaviro.data.LivingInfo;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveTask extends BaseHttpTask {

    public LiveTask(Context context, HttpUtils utils) {
        super(context, utils);
    }
    @Override
    protected boolean processData(JSONObject ret) {
	// 1000: live list, 1001: live house info, 1002: living info, 1003: live messages, 1004: live comment
	if (1000 == mUtils.mUrlType) {
	    // parseLiveList returns null when "lives" is absent; an empty list also falls through to
	    // return false.
	    ArrayList<LiveItem>  data = parseLiveList(ret, "lives");
	    if (data != null && data.size() > 0) {
		mResult = data;
		return true;
	    }
	} else if (1001 == mUtils.mUrlType) {
	    mResult = new LiveRoomData().fromJson(ret);
	    return true;
	} else if (1002 == mUtils.mUrlType) {
	    mResult = new LivingInfo().fromJson(ret);
	    return true;
	} else if (1003 == mUtils.mUrlType) {
	    // The object form carries only the cursor fields, so items keeps whatever CommentData
	    // starts with.
	    CommentData data = new CommentData();
	    if(ret.has("eventid")){
	    	data.count = ret.optInt("eventid");
	    }
	    if(ret.has("timeCode")){
	    	data.timeCode = ret.optString("timeCode");
	    }
	    mResult = data;
	    return true;
	} else if(1004 == mUtils.mUrlType){
	    // A comment post needs no parsed result, so it succeeds without setting mResult.
	    return true;
	}
	return false;
    }

    @Override
    protected boolean processData(JSONArray array) {
        if (1003 == mUtils.mUrlType && array != null) {
            // id ends as the largest eventid in the array, starting from 0; ids 5, 9, 7 give 9.
            // timeCode is taken from the last element that has the key, and stays empty when no
            // element has it.
            int id = 0;
            CommentData data = new CommentData();
            ArrayList<CommentItem> list = new ArrayList<CommentItem>();
            data.timeCode = "";
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                LogUtil.i(obj + "");
                if (obj != null) {
                    if (id < obj.optInt("eventid")) {
                        id = obj.optInt("eventid");
                    }
                    if (obj.has("timeCode")) {
                        data.timeCode = obj.optString("timeCode");
                    }
                    // obj now points to the inner "text" object; an element without it contributes
                    // only its id and time code.
                    obj = obj.optJSONObject("text");
                    if (obj != null) {         
                	if(obj.has("commentId")){
                	    CommentItem cmItem = new CommentItem();
                	    cmItem.fromLiveJson(obj);
                	    list.add(cmItem);
                	}else if(obj.has("name") && obj.optString("name").equals("loadPageByStage")){
                	    if(obj.optJSONObject("params") != null){
                		int liveStage = obj.optJSONObject("params").optInt("liveStage");
                		if(liveStage > 2){
                		    data.liveFinish = true;
                		}
                	    }
                	}
                    }
                }
            }
            data.items = list;
            data.count = id;
            mResult = data;
            return true;
        }
        return false;
    }

    /**
     * Returns null when the key is absent, and an empty list when the key is present but its value
     * is not an array.
     */
    private ArrayList<LiveItem> parseLiveList(JSONObject obj, String check) {
        ArrayList<LiveItem> list = null;
        if (obj.has(check)) {
            list = new ArrayList<LiveItem>();
            JSONArray array = obj.optJSONArray(check);
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    LiveItem item = new LiveItem().fromJson(array.optJSONObject(i));
                    list.add(item);
                }
            }
            LogUtil.i("parseLiveList size:" + list.size());
        }
        return list;
    }
}
