/*
 * Loads MV lists for three sources into VideoDataController: the video list, fan focus suggestions
 * and artists with many videos. Each source's raw JSON is cached under its path plus Config.code.
 * Each source has three kinds of URL type. Types 4, 8 and 9 are served from the cache by
 * processLocal. Other types replace the list and refresh the cache, and one type per source
 * appends without caching. All three sources feed the same setMVList and addVideoListItems calls.
 */
package com.quaviro.task;

import android.content.Context;

import com.google.gson.Gson;
import com.quaviro.controller.VideoDataController;
import com.quaviro.data.MvListEntity;
import com.quaviro.database.DatabaseManager;
import com.quaviro.task.database.UrlEntity;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.Config;

public class GetMVListTask extends BaseHttpTask
{

    public GetMVListTask(Context context, HttpUtils param)
    {
        super(context, param);
    }

    @Override
    protected boolean processLocal()
    {
        DatabaseManager manager = DatabaseManager.getInstance();
        UrlEntity urlEntity = null;
        // Types 4, 8 and 9 each select a different row. Any other type leaves urlEntity null and
        // returns false. Because Config.code is part of the key, a different code reads a
        // different row; for example, code "abc" with type 4 reads "/video/list.json?abc".
        if (mUtils.mUrlType == 4)
        {
            urlEntity = manager.getUrlEntity("/video/list.json?" + Config.code);
        }
        if (mUtils.mUrlType == 8)
        {
            urlEntity = manager.getUrlEntity("/suggestions/fan_focus.json?" + Config.code);
        }
        if (mUtils.mUrlType == 9)
        {
            urlEntity = manager.getUrlEntity("/artist/much_videos.json?" + Config.code);
        }
        if (urlEntity != null)
        {
            //解析json返回值
            Gson gson = new Gson();
            try
            {
                MvListEntity mvListEntity = gson.fromJson(urlEntity.getValues(), MvListEntity.class);
                VideoDataController.getInstance().setMVList(mvListEntity);
                return true;
            }
            catch (Exception e)
            {
                return false;
            }
        }
        return false;
    }

    @Override
    protected boolean processData(String JsonStr)
    {
        LogUtil.i(JsonStr);

        //解析json返回值
        Gson gson = new Gson();
        try
        {
            MvListEntity mvListEntity = gson.fromJson(JsonStr, MvListEntity.class);
            // Types 4 and 10 set and cache the video list, and type 11 appends to it. Types 8 and
            // 165 set and cache fan focus, and type 166 appends. Types 9 and 167 set and cache
            // much_videos, and type 168 appends. Unlisted types parse the JSON and do nothing with
            // it.
            if (mUtils.mUrlType == 4 || mUtils.mUrlType == 10)
            {
                UrlEntity urlEntity = new UrlEntity("/video/list.json?" + Config.code, JsonStr);
                DatabaseManager.getInstance().insertUrlEntity(urlEntity);
                VideoDataController.getInstance().setMVList(mvListEntity);
            }
            else if (mUtils.mUrlType == 11)
            {
                VideoDataController.getInstance().addVideoListItems(mvListEntity);
            }
            else if (mUtils.mUrlType == 8 || mUtils.mUrlType == 165)
            {
                UrlEntity urlEntity = new UrlEntity("/suggestions/fan_focus.json?" + Config.code, JsonStr);
                DatabaseManager.getInstance().insertUrlEntity(urlEntity);
                VideoDataController.getInstance().setMVList(mvListEntity);
            }
            else if (mUtils.mUrlType == 166)
            {
                VideoDataController.getInstance().addVideoListItems(mvListEntity);
            }
            else if (mUtils.mUrlType == 9 || mUtils.mUrlType == 167)
            {
                UrlEntity urlEntity = new UrlEntity("/artist/much_videos.json?" + Config.code, JsonStr);
                DatabaseManager.getInstance().insertUrlEntity(urlEntity);
                VideoDataController.getInstance().setMVList(mvListEntity);
            }
            else if (mUtils.mUrlType == 168)
            {
                VideoDataController.getInstance().addVideoListItems(mvListEntity);
            }
        }
        catch (Exception e)
        {
            // Parse errors return false without logging and skip super.
            return false;
        }
        return super.processData(JsonStr);
    }
}
