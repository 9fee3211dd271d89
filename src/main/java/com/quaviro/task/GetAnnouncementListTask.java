/*
 * Fetches the announcement list and hands it to NoticeDataController. The raw JSON is kept in the
 * database under the list path, so processLocal can apply the stored copy for type 132.
 * processData has two outcomes. For types 132 and 133 it replaces the controller's list and
 * refreshes the stored copy. For any other type it appends the items.
 */
package com.quaviro.task;

import android.content.Context;

import com.google.gson.Gson;
import com.quaviro.controller.NoticeDataController;
import com.quaviro.data.AnnouncementListEntity;
import com.quaviro.database.DatabaseManager;
import com.quaviro.task.database.UrlEntity;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.utils.LogUtil;

/**
 * 获取通知公告列表
 * 
 * @FileName GetAnnouncementListTask.java
 */
public class GetAnnouncementListTask extends BaseHttpTask
{
    public GetAnnouncementListTask(Context context, HttpUtils param)
    {
        super(context, param);
    }

    @Override
    protected boolean processLocal()
    {
        // Only type 132 is served from the database; other types return false here. Stored JSON
        // that Gson cannot parse also returns false.
        if (mUtils.mUrlType == 132)
        {
            DatabaseManager manager = DatabaseManager.getInstance();
            UrlEntity urlEntity = manager.getUrlEntity("/notice/announcement/list.json?");
            if (urlEntity != null)
            {
                //解析json返回值
                Gson gson = new Gson();
                try
                {
                    AnnouncementListEntity announcementListEntity = gson.fromJson(urlEntity.getValues(), AnnouncementListEntity.class);
                    NoticeDataController.getInstance().setAnnouncementList(announcementListEntity);
                    return true;
                }
                catch (Exception e)
                {
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    protected boolean processData(String JsonStr)
    {
        LogUtil.i(JsonStr);
        Gson gson = new Gson();
        try
        {
            AnnouncementListEntity announcementListEntity = gson.fromJson(JsonStr, AnnouncementListEntity.class);
            // Types 132 and 133 replace the list and refresh the stored copy. Every other type
            // appends and is not stored, so the stored copy only ever comes from a 132 or 133
            // response.
            if(mUtils.mUrlType == 132 || mUtils.mUrlType == 133)
            {
                UrlEntity urlEntity = new UrlEntity("/notice/announcement/list.json?", JsonStr);
                DatabaseManager.getInstance().insertUrlEntity(urlEntity);
                NoticeDataController.getInstance().setAnnouncementList(announcementListEntity);
            }
            else
            {
                NoticeDataController.getInstance().addAnnouncementListItems(announcementListEntity);
            }
        }
        catch (Exception e)
        {
            // On a parse failure the exception is printed and false is returned without calling
            // super.
            e.printStackTrace();
            return false;
        }
        return super.processData(JsonStr);
    }
}
