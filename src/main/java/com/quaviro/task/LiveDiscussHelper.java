/*
 * Polls a live chat feed and keeps at most 100 comment items. loadMsgComment builds the request
 * URL from the base URL, the highest event id seen so far and the last time code, and passes this
 * object to TaskHelper as the listener. onTaskFinish then updates those two cursors, puts new
 * items at the front of the list and forwards every 1003 result to the listener given at
 * construction. The next load therefore sends the cursors from the previous result.
 */
package com.quaviro.task;

import android.content.Context;

import com.quaviro.data.CommentData;
import com.quaviro.data.CommentItem;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class LiveDiscussHelper implements ITaskListener {

    private ArrayList<CommentItem>  mDiscussList = new ArrayList<CommentItem>();
    protected long                  mEventId     = 0;
    protected String                mTimeCode    = "0";
    protected ITaskListener         mActListener;
    private String                  mUrl;
    private JSONObject jsonObj ;

    public LiveDiscussHelper( ITaskListener listener, String url){
	mActListener = listener;
	mUrl = url;
    }


    /**
     * Returns a copy, so a caller iterating it is not affected when a later load changes the kept
     * list.
     */
    public ArrayList<CommentItem> adapterData() {
	return mDiscussList == null ? null : new ArrayList<CommentItem>(mDiscussList);
    }

   
    public void loadMsgComment(Context ctx) {
	TaskHelper.getLiveChatList(ctx, this, mUrl + mEventId + "&timeCode=" + mTimeCode);
    }

    @Override
    public void onTaskFinish(int result, int request, Object entity) {
	// 1003: live chat message request
	if (request == 1003) {
	    if (result == 0 && entity != null) {
                CommentData data = (CommentData) entity;
                LogUtil.i("mEventId:" + mEventId + ",data.count:" + data.count);
                if (!Utils.isEmpty(data.timeCode)) {
                    mTimeCode = data.timeCode;
                }
                // Items are added only when the reported count is above the stored event id. For
                // example, with 40 stored and a count of 40, nothing is added, though the time
                // code above is still updated.
                if (mEventId < data.count) {
                    mEventId = data.count;
                    ArrayList<CommentItem> list = data.items;
                    // New items go to the front and the trim removes from the tail, so a list of
                    // 120 loses its last 20 entries.
                    mDiscussList.addAll(0, list);
                    while (mDiscussList.size() > 100) {
                	mDiscussList.remove(mDiscussList.size() - 1);
                    }

                }
            }
            // Forwarded for failures as well as successes, so the activity sees every 1003 result.
            mActListener.onTaskFinish(result, request, entity);
	}
    }
    
   
}
