/*
 * Parses a VideoComment reply. Types 137 and 151 pass it to setVideoComment on
 * VideoCommentDataController, and every other type passes it to addVideoComment.
 */
package com.quaviro.task;

import android.content.Context;

import com.google.gson.Gson;
import com.quaviro.controller.VideoCommentDataController;
import com.quaviro.data.VideoComment;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.utils.LogUtil;

public class GetVideoCommentTask extends BaseHttpTask{
    public GetVideoCommentTask(Context context, HttpUtils utils) {
        super(context, utils);
    }

    /**
     * A parse or storage exception is logged with its message and returns false, which skips the
     * base processData.
     */
    @Override
    protected boolean processData(String JsonStr) {
        LogUtil.i(JsonStr);
        Gson gson = new Gson();
        try {
            VideoComment obj = gson.fromJson(JsonStr,VideoComment.class);
            if(mUtils.mUrlType != 137 &&
                    mUtils.mUrlType != 151){
                VideoCommentDataController.getInstance().addVideoComment(obj);
            }else{
                VideoCommentDataController.getInstance().setVideoComment(obj);
            }
        } catch (Exception e) {
            LogUtil.i("GetVideoCommentTask parse error: " + e);
            return false;
        }
        return super.processData(JsonStr);
    }
}
