/*
 * Loads a channel's video list into VideoDataController and caches the raw JSON in the database.
 * The cache key is built from the URL type and every filter: id, area, artist type, video type,
 * order and offset. processLocal looks that key up for any URL type. processData stores and sets
 * only type 160 responses, and appends type 163 responses without storing them.
 */
package com.quaviro.task;

import android.content.Context;

import com.google.gson.Gson;
import com.quaviro.controller.VideoDataController;
import com.quaviro.data.ChannelVideoEntity;
import com.quaviro.database.DatabaseManager;
import com.quaviro.task.database.UrlEntity;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.utils.LogUtil;

public class GetChannelVideosTask extends BaseHttpTask
{

    /**
     * These filter values are set once by the constructor and concatenated into the cache key with
     * no separator. For example, type 160, id 12, area "HK", artist "1", video "2", order "hot"
     * and offset 0 give the suffix "16012HK12hot0".
     */
    private int id;
    private String artistType; // 艺人类型
    private String area; // 地区参数
    private String order; // 排序方式
    private int offset;
    private String videoType;

    /**
     * area comes before singerType in the argument list, and singerType is stored as artistType.
     */
    public GetChannelVideosTask(Context context, HttpUtils param, int id, String area, String singerType, String videoType, String order, int offset)
    {
        super(context, param);
        this.id = id;
        this.area = area;
        this.artistType = singerType;
        this.videoType = videoType;
        this.order = order;
        this.offset = offset;
    }

    @Override
    protected boolean processLocal()
    {
        boolean isLocal = false;

        DatabaseManager manager = DatabaseManager.getInstance();
        // Unlike processData, there is no type check here. A stored entry for the current type and
        // filters is applied with setChannelMVList whatever mUrlType is.
        UrlEntity urlEntity = manager.getUrlEntity("/channel/videos.json?" + mUtils.mUrlType + id + area + artistType + videoType + order + offset);
        if (urlEntity != null)
        {
            //解析json返回值
            try
            {
                Gson gson = new Gson();
                ChannelVideoEntity channelVideoEntity = gson.fromJson(urlEntity.getValues(), ChannelVideoEntity.class);
                VideoDataController.getInstance().setChannelMVList(channelVideoEntity);

                isLocal = true;
            }
            catch (Exception e)
            {
                isLocal = false;
            }
        }
        return isLocal;
    }

    @Override
    protected boolean processData(String JsonStr)
    {
        LogUtil.i(JsonStr);
        Gson gson = new Gson();
        try
        {
            ChannelVideoEntity channelVideo = gson.fromJson(JsonStr, ChannelVideoEntity.class);
            // Type 160 replaces the list and stores the response under the same key processLocal
            // uses. Type 163 appends without storing. Any other type is parsed and then discarded.
            if (mUtils.mUrlType == 160)
            {
                UrlEntity urlEntity = new UrlEntity("/channel/videos.json?" + mUtils.mUrlType + id + area + artistType + videoType + order + offset, JsonStr);
                DatabaseManager.getInstance().insertUrlEntity(urlEntity);
                VideoDataController.getInstance().setChannelMVList(channelVideo);
            }
            else if (mUtils.mUrlType == 163)
            {
                VideoDataController.getInstance().addChannelMVVideosList(channelVideo);
            }
        }
        catch (Exception e)
        {
            // Parse failures are logged and return false without calling super.
            LogUtil.i("processData failed: " + e);
            return false;
        }
        return super.processData(JsonStr);
    }
}
