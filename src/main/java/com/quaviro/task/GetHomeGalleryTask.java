/*
 * Loads the home page recommendation list and keeps it in both DataManager and the database.
 * processLocal applies the stored list for type 1. The JSONObject overload parses one
 * RecommendEntity for type 1, updates it in DataManager and the database, and keeps it as mResult.
 * The String overload parses a JSON array of RecommendEntity, collects each poster picture and
 * stores the whole list. It then replaces DataManager's list for type 1 or extends it for type 2.
 */
package com.quaviro.task;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaviro.database.DatabaseManager;
import com.quaviro.database.RecommendEntity;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.manager.DataManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetHomeGalleryTask extends BaseHttpTask
{
    /**
     * Holds the last parsed list and stays null until processData(String) runs; getRecommendList
     * covers that case by creating an empty list.
     */
    private List<RecommendEntity> mRecommendList;
    /**
     * Poster pictures gathered from mRecommendList in order. It is never cleared, so a second
     * processData call on the same task appends after the first batch.
     */
    private List<String>      mPosterPicList = new ArrayList<String>();

    public GetHomeGalleryTask(Context context, HttpUtils param)
    {
        super(context, param);
    }

    @Override
    protected boolean processLocal()
    {
        if (mUtils.mUrlType == 1)
        {
            DatabaseManager manager = DatabaseManager.getInstance();
            List<RecommendEntity> recommendList = manager.getRecommendList();

            // Returns true only when at least one stored item exists.
            if (recommendList != null && recommendList.size() > 0)
            {
                DataManager.getInstance().setRecommendItems(recommendList, false);
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean processData(JSONObject object)
    {
        if (mUtils.mUrlType == 1)
        {
            RecommendEntity recommend = ResultParser.parseRecommendEntity(object);
            // A null parse result fails the task before anything is stored.
            if (recommend == null)
            {
                return false;
            }
            mResult = recommend;
            DataManager.getInstance().updateRecommendItem(recommend);
            DatabaseManager manager = DatabaseManager.getInstance();
            manager.insertRecommendItem(recommend);
        }
        else
        {
            // Types other than 1 fall back to the base JSONObject handling.
            return super.processData(object);
        }
        return true;
    }

    @Override
    protected boolean processData(String JsonStr)
    {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<RecommendEntity>>()
        {
        }.getType();
        // Expects a top-level JSON array of recommendation objects.
        mRecommendList = gson.fromJson(JsonStr, listType);
        for(RecommendEntity recommend : mRecommendList)
        {
            mPosterPicList.add(recommend.getPosterPic());
        }
        DatabaseManager manager = DatabaseManager.getInstance();
        // The list is written to the database for every type, before the type check. Types other
        // than 1 and 2 reach the database but not DataManager.
        manager.insertRecommend(mRecommendList);

        if (mUtils.mUrlType == 1)
        {
            //刷新
            DataManager.getInstance().setRecommendList(mRecommendList);
        }
        else if (mUtils.mUrlType == 2)
        {
            //新的数据
            DataManager.getInstance().addRecommendList(mRecommendList);
        }
        return super.processData(JsonStr);
    }

    /**
     * Synchronized lazy getter. It returns the parsed list, or creates and keeps a new empty list
     * if nothing has been parsed yet.
     */
    public synchronized  List<RecommendEntity> getRecommendList(){
        if(mRecommendList == null){
            mRecommendList = new ArrayList<RecommendEntity>();
        }
        return mRecommendList;
    }
}
