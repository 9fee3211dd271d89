package com.quaviro.controller;

import com.quaviro.data.YplListEntity;

import java.util.List;

/**
 * 悦单数据：精选、热门、最新、我的悦单与我收藏的悦单；get 方法不返回 null。
 */
public class YueDataController {

    private static YueDataController mInstance;

    private YplListEntity mChoice, mHot, mNew, mMy, mMyCollection;

    public static synchronized YueDataController getInstance() {
        if (mInstance == null) {
            mInstance = new YueDataController();
        }
        return mInstance;
    }

    private static YplListEntity orEmpty(YplListEntity entity) {
        return entity != null ? entity : new YplListEntity();
    }

    //------------------------------------- 精选 / 热门 / 最新 ------------------------------------------
    public synchronized void setChoiceYplListEntity(YplListEntity entity) { mChoice = entity; }
    public synchronized YplListEntity getChoiceYplListEntity() { return mChoice = orEmpty(mChoice); }
    public synchronized void setHotYpListEntity(YplListEntity entity) { mHot = entity; }
    public synchronized YplListEntity getHotYplListEntity() { return mHot = orEmpty(mHot); }
    public synchronized void setNewYpListEntity(YplListEntity entity) { mNew = entity; }
    public synchronized YplListEntity getNewYplListEntity() { return mNew = orEmpty(mNew); }

    //------------------------------------- 我的悦单 ------------------------------------------
    public synchronized void setMyYplListEntity(YplListEntity entity) { mMy = entity; }
    public synchronized YplListEntity getMyYplListEntity() { return mMy = orEmpty(mMy); }

    /** 已加载的我的悦单条数，作为下一页的 offset */
    public synchronized int getMyYuelistOffset() {
        return mMy == null || mMy.getPlayLists() == null ? 0 : mMy.getPlayLists().size();
    }

    public synchronized void addMyYueListItems(YplListEntity entity) { mMy = append(mMy, entity); }
    public synchronized void delOneMyYplListEntity(int location) { getMyYplListEntity().getPlayLists().remove(location); }
    public synchronized void delBatchMyYplListEntity(List<String> ids) { removeIds(getMyYplListEntity(), ids); }

    //------------------------------------- 我收藏的悦单 ------------------------------------------
    public synchronized void setMyCollectionYplListEntity(YplListEntity entity) { mMyCollection = entity; }
    public synchronized YplListEntity getMyCollectionYplListEntity() { return mMyCollection = orEmpty(mMyCollection); }
    public synchronized void addMyCollectionYueListItems(YplListEntity entity) { mMyCollection = append(mMyCollection, entity); }
    public synchronized void delOneMyCollectionYplListEntity(int location) { getMyCollectionYplListEntity().getPlayLists().remove(location); }
    public synchronized void delBatchMyCollectionYplListEntity(List<String> ids) { removeIds(getMyCollectionYplListEntity(), ids); }

    /** 只追加悦单列表，新实体的其他字段不保留 */
    private static YplListEntity append(YplListEntity held, YplListEntity entity) {
        if (held == null || held.getPlayLists() == null) return entity;
        if (entity != null && entity.getPlayLists() != null) held.getPlayLists().addAll(entity.getPlayLists());
        return held;
    }

    private static void removeIds(YplListEntity held, List<String> ids) {
        if (held.getPlayLists() == null) return;
        for (int i = held.getPlayLists().size() - 1; i >= 0; i--) {
            if (ids.contains(String.valueOf(held.getPlayLists().get(i).getId()))) held.getPlayLists().remove(i);
        }
    }
}
