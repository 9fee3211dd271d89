/*
 * Fetches the comment count. processData adds no handling of its own and defers entirely to
 * BaseHttpTask.
 */
package com.quaviro.task;

import android.content.Context;

import com.quaviro.httputils.HttpUtils;

/**
 * 获取评论数
 * 
 * @FileName GetCommentCountTask.java
 */
public class GetCommentCountTask extends BaseHttpTask
{
    public GetCommentCountTask(Context context, HttpUtils param)
    {
        super(context, param);
    }

    @Override
    protected boolean processData(String JsonStr)
    {
        return super.processData(JsonStr);
    }
}
