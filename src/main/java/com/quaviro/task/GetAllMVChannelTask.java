/*
 * Loads the aggregated MV channel data into AllChannelDataController, either from JSON stored
 * locally under the aggregation path or from a fresh server response. A fresh response is then
 * stored under that same path. Both overrides of the BaseHttpTask methods act only for mUrlType
 * 159, and processLocal returns true only when stored data was parsed and applied.
 */
package com.quaviro.task;

import android.content.Context;

import com.google.gson.Gson;
import com.quaviro.controller.AllChannelDataController;
import com.quaviro.data.ChannelEntity;
import com.quaviro.database.DatabaseManager;
import com.quaviro.task.database.UrlEntity;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.utils.LogUtil;

public class GetAllMVChannelTask extends BaseHttpTask
{
    public GetAllMVChannelTask(Context context, HttpUtils param)
    {
        super(context, param);
    }

    @Override
    protected boolean processLocal()
    {
        // Only type 159 reads the stored copy. A missing row, or JSON that Gson cannot parse,
        // returns false.
        if (mUtils.mUrlType == 159)
        {
            DatabaseManager manager = DatabaseManager.getInstance();
            UrlEntity urlEntity = manager.getUrlEntity("/recommend/video/aggregation.json?");
            if (urlEntity != null)
            {
                //解析json返回值
                Gson gson = new Gson();
                try
                {
                    ChannelEntity channelMvEntity = gson.fromJson(urlEntity.getValues(), ChannelEntity.class);
                    AllChannelDataController.getInstance().setAllMvChannel(channelMvEntity);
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
            // Parsing happens before the type check, so malformed JSON returns false for any type
            // without calling super. For types other than 159 the parsed value is discarded and
            // nothing is stored.
            ChannelEntity channelEntity = gson.fromJson(JsonStr, ChannelEntity.class);
            if(mUtils.mUrlType == 159)
            {
                // Stores the raw JSON under the exact key that processLocal reads.
                UrlEntity urlEntity = new UrlEntity("/recommend/video/aggregation.json?", JsonStr);
                DatabaseManager.getInstance().insertUrlEntity(urlEntity);
                AllChannelDataController.getInstance().setAllMvChannel(channelEntity);
            }
        }
        catch (Exception e)
        {
            return false;
        }
        return super.processData(JsonStr);
    }

}
