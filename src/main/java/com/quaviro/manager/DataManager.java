/*
 * Holds one process-wide cache of data shared across screens: recommendations, type-area menu
 * entries, vrank areas, period lists indexed by area, and the current rank, program, channel and
 * Ypl video data. Getters for cached objects lazily create an empty container, so they never
 * return null. Setters either replace the cached object or, for the three video entities, append a
 * further page when the request id marks a load-more. Many methods synchronize on the instance,
 * but the update methods lock the list itself. Getters return the live objects; only the clone
 * methods return copies.
 */
package com.quaviro.manager;

import android.content.Context;

import com.quaviro.data.ChannelVideoEntity;
import com.quaviro.data.PeriodEntity;
import com.quaviro.data.PeriodListEntity;
import com.quaviro.data.ProgramVideoEntity;
import com.quaviro.data.VideoEntity;
import com.quaviro.data.VrankEntity;
import com.quaviro.data.YplListEntity;
import com.quaviro.database.RecommendEntity;
import com.quaviro.database.TypeAreaEntity;
import com.quaviro.database.VrankAreaEntity;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.TaskHelper;
import com.quaviro.utils.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 数据操作管理
 */

public class DataManager {

    //RecommendList
    private List<RecommendEntity> mRecommendList;

    //TYPEAREA表查询出来的RecommendList
    private List<TypeAreaEntity> mTypeAreaEntity;

    /**
     * Replaced or extended by setVrankDetail; getVrankDetail substitutes an empty entity while it
     * is null.
     */
    private VrankEntity mVrankEntity;
    private List<VideoEntity> mVideoEntity;

    //频道挖掘
    private ProgramVideoEntity mProgramVideoEntity;

    //频道
    private ChannelVideoEntity mChannelVideoEntity;

    private YplListEntity mYplListEntity;

    private int mVideoEntityOffset;

    //VRANKAREA表中包含的榜单
    private List<VrankAreaEntity> mVrankAreaEntity;
    /**
     * Set to the list size by setVrankAreaEntity, but callers may overwrite it through
     * setmVrankAreaEntityOffset.
     */
    private int mVrankAreaEntityOffset;
    /**
     * Updated only by setTypeAreaEntityItems; setTypeAreaEntity leaves it unchanged.
     */
    private int mTypeAreaEntityOffset;
    private PeriodListEntity mPeriodListEntity;

    /**
     * Keys are the area string concatenated with a period's date code. Entries accumulate across
     * calls to setPeriodListEntity.
     */
    private HashMap<String, PeriodEntity> mPeriodHashMap;

    /**
     * Cached recommendation count after the last setRecommendItems call.
     */
    private int mRecommendOffset;
    private static DataManager mInstance;

    /**
     * The static method is synchronized, so the instance is created once, on the first call. It
     * holds no Context.
     */
    public static synchronized DataManager getInstance() {
        if (mInstance == null) {
            synchronized (DataManager.class) {
                mInstance = new DataManager();
            }
        }
        return mInstance;
    }

    public synchronized List<RecommendEntity> getRecommendList() {
        if (mRecommendList == null) {
            mRecommendList = new ArrayList<RecommendEntity>();
        }
        return mRecommendList;
    }

    //把推荐的歌曲数据记录下来
    public synchronized List<RecommendEntity> setRecommendList(List<RecommendEntity> mRecommendList) {
        // Stores the caller's list itself, not a copy, so later changes the caller makes appear in
        // the cache. A null argument makes the next getRecommendList call create a fresh empty
        // list.
        this.mRecommendList = mRecommendList;
        return mRecommendList;
    }

    /**
     * The elements are appended to the cache, but the argument is what gets returned, so the
     * result does not show the combined list.
     */
    public synchronized List<RecommendEntity> addRecommendList(List<RecommendEntity> mRecommendList) {
        if (this.mRecommendList == null) {
            this.mRecommendList = new ArrayList<RecommendEntity>();
        }
        this.mRecommendList.addAll(mRecommendList);
        return mRecommendList;
    }

    /**
     * 克隆RecommendList
     */
    public ArrayList<RecommendEntity> cloneNewsList() {
        // Shallow copy for iteration outside the lock. Unlike getRecommendList, it returns null
        // when nothing is cached yet.
        return mRecommendList == null ? null : new ArrayList<RecommendEntity>(mRecommendList);
    }

    /**
     * 更新RecommendItem
     * 
     * @param item
     */
    public void updateRecommendItem(RecommendEntity item) {
        if (mRecommendList == null) {
            return;
        }
        if (item == null) {
            return;
        }
        // Locks the list object, not the DataManager, so this does not exclude the
        // instance-synchronized methods.
        synchronized (mRecommendList) {
            RecommendEntity temp;
            for (int i = 0; i < mRecommendList.size(); i++) {
                temp = mRecommendList.get(i);
                // Matches by id, and only the first match is replaced. If no id matches, the item
                // is not added.
                if (temp.getId() == item.getId()) {
                    mRecommendList.set(i, item);
                    break;
                }
            }
        }
    }

    /**
     * 设置RecommendList
     * 
     * @param items 后台返回的RecommendList
     * @param insert true 时追加，否则替换
     */
    public void setRecommendItems(List<RecommendEntity> items, boolean insert) {

        // A null argument leaves both the list and mRecommendOffset untouched.
        if (items == null) {
            return;
        }

        if (mRecommendList == null) {
            mRecommendList = new ArrayList<RecommendEntity>();
        }

        if (insert) {
            mRecommendList.addAll(items);
        } else {
            // The old list object is emptied before being replaced, so any reference obtained
            // earlier from getRecommendList now sees an empty list.
            mRecommendList.clear();
            mRecommendList = new ArrayList<RecommendEntity>(items);
        }

        // This is the total after merging. For example, 20 cached plus 10 appended gives 30, while
        // replacing with 10 items gives 10.
        mRecommendOffset = mRecommendList.size();
        // The caller's list is emptied once its elements are copied, so the caller must not reuse
        // it.
        items.clear();

    }

    public void loadRecommendList(Context context, ITaskListener listener) {
        // A non-empty cache answers the listener immediately, without starting a load task.
        if (mRecommendList != null && mRecommendList.size() > 0) {
            listener.onTaskFinish(0, 1, null);
        } else {
            TaskHelper.loadRecommendList(context, listener, 1, 0);
        }
    }

    public synchronized List<TypeAreaEntity> getTypeAreaEntity() {
        if (mTypeAreaEntity == null) {
            mTypeAreaEntity = new ArrayList<TypeAreaEntity>();
        }
        return mTypeAreaEntity;
    }

    //把记录mv的分类菜单
    public synchronized List<TypeAreaEntity> setTypeAreaEntity(List<TypeAreaEntity> mTypeAreaEntity) {
        // The menu count is published to Config before the list is stored. A null argument throws
        // here and leaves the field unchanged.
        Config.setMvMenuCount(mTypeAreaEntity.size());
        this.mTypeAreaEntity = mTypeAreaEntity;

        return mTypeAreaEntity;
    }

    /**
     * 克隆TypeAreaEntityList
     */
    public ArrayList<TypeAreaEntity> cloneTypeAreaEntityList() {
        // Shallow copy, or null when nothing is cached.
        ArrayList<TypeAreaEntity> entityList = mTypeAreaEntity == null ? null : new ArrayList<TypeAreaEntity>(
                mTypeAreaEntity);
        return entityList;
    }

    /**
     * 更新TypeAreaEntityItem
     * @param item
     */
    public void updateTypeAreaEntityItem(TypeAreaEntity item) {
        if (mTypeAreaEntity == null) {
            return;
        }
        if (item == null) {
            return;
        }
        synchronized (mTypeAreaEntity) {
            TypeAreaEntity temp;
            for (int i = 0; i < mTypeAreaEntity.size(); i++) {
                temp = mTypeAreaEntity.get(i);
                if (temp.getId() == item.getId()) {
                    // Same rule as updateRecommendItem: the first entry with an equal id is
                    // replaced, and unmatched items are dropped.
                    mTypeAreaEntity.set(i, item);
                    break;
                }
            }
        }
    }

    //把mv返回的分类菜单从新记录起来
    public void setTypeAreaEntityItems(List<TypeAreaEntity> items, boolean insert) {

        if (items == null)
            return;

        if (mTypeAreaEntity == null) {
            mTypeAreaEntity = new ArrayList<TypeAreaEntity>();
        }

        if (insert) {
            mTypeAreaEntity.addAll(items);
        } else {
            mTypeAreaEntity.clear();
            // As with recommendations, the old list is cleared, and the caller's list is emptied
            // afterwards.
            mTypeAreaEntity = new ArrayList<TypeAreaEntity>(items);
        }

        mTypeAreaEntityOffset = mTypeAreaEntity.size();
        items.clear();
    }

    public synchronized List<VrankAreaEntity> setVrankAreaEntity(List<VrankAreaEntity> mVrankAreaEntity) {
        // The offset takes the incoming list size. A null list throws here before anything is
        // stored.
        mVrankAreaEntityOffset = mVrankAreaEntity.size();
        this.mVrankAreaEntity = mVrankAreaEntity;
        return mVrankAreaEntity;
    }

    public synchronized List<VrankAreaEntity> getVrankAreaEntity() {
        if (mVrankAreaEntity == null) {
            mVrankAreaEntity = new ArrayList<VrankAreaEntity>();
        }
        return mVrankAreaEntity;
    }

    public void setmVrankAreaEntityOffset(int mVrankAreaEntityOffset) {
        this.mVrankAreaEntityOffset = mVrankAreaEntityOffset;
    }

    public int getmVrankAreaEntityOffset() {
        return mVrankAreaEntityOffset;
    }

    public synchronized void setPeriodListEntity(String area, PeriodListEntity mPeriodListEntity) {
        // Each period is indexed under area plus date code; area "top" with code "5" becomes key
        // "top5". Later periods with the same key overwrite earlier ones.
        for (PeriodEntity p : mPeriodListEntity.getPeriods()) {
            getmPeriodHashMap().put(area + p.getDateCode(), p);
        }
        // Only the most recent list is kept, whatever its area, so getPeriodListEntity does not
        // distinguish areas.
        this.mPeriodListEntity = mPeriodListEntity;
    }

    public synchronized PeriodListEntity getPeriodListEntity() {
        if (mPeriodListEntity == null) {
            mPeriodListEntity = new PeriodListEntity();
        }
        return mPeriodListEntity;
    }

    public synchronized HashMap<String, PeriodEntity> getmPeriodHashMap() {
        if (mPeriodHashMap == null) {
            mPeriodHashMap = new HashMap<String, PeriodEntity>();
        }
        return mPeriodHashMap;
    }

    public synchronized void setmPeriodHashMap(HashMap<String, PeriodEntity> mPeriodHashMap) {
        this.mPeriodHashMap = mPeriodHashMap;
    }

    public synchronized VrankEntity getVrankDetail() {
        if (mVrankEntity == null) {
            mVrankEntity = new VrankEntity();
        }
        return mVrankEntity;
    }

    public synchronized void setVrankDetail(VrankEntity entity, int mLastRequestId) {

        // 17: 加载更多，追加视频
        if (mLastRequestId == 17) {

            // The new page is merged into the cached video list in place.
            List<VideoEntity> listMore = entity.getVideos();

            // With nothing cached yet, a load-more page is discarded rather than stored.
            if (mVrankEntity != null) {

                List<VideoEntity> list = mVrankEntity.getVideos();

                if (list != null && listMore != null && listMore.size() > 0) {

                    for (VideoEntity item : listMore) {
                        // Duplicates are skipped through List.contains, so they are judged by
                        // VideoEntity.equals. Each check scans the whole list.
                        if (!list.contains(item)) {
                            list.add(item);
                        }
                    }
                    mVrankEntity.setVideos(list);
                }

            }

        } else {
            // Any other request id replaces the whole entity. A null entity is stored as null, and
            // getVrankDetail later replaces it with an empty one.
            mVrankEntity = entity;
        }

    }

    public synchronized void setProgramVideoEntity(ProgramVideoEntity entity, int mLastRequestId) {

        // 162: 加载更多，追加视频
        if (mLastRequestId == 162) {

            List<VideoEntity> listMore = entity.getVideos();

            if (mProgramVideoEntity != null) {

                List<VideoEntity> list = mProgramVideoEntity.getVideos();

                if (list != null && listMore != null && listMore.size() > 0) {

                    for (VideoEntity item : listMore) {
                        if (!list.contains(item)) {
                            list.add(item);
                        }
                    }
                    mProgramVideoEntity.setVideos(list);
                }

            }

        } else {
            // Non-load-more requests replace the cached program data outright.
            mProgramVideoEntity = entity;
        }

    }

    public ProgramVideoEntity getProgramVideoEntity() {
        // Covers both nothing cached and a null stored by setProgramVideoEntity.
        if (mProgramVideoEntity == null) {
            mProgramVideoEntity = new ProgramVideoEntity();
        }
        return mProgramVideoEntity;
    }

    //获得频道数据
    public synchronized void setChannelVideoEntity(ChannelVideoEntity entity, int mLastRequestId) {

        // 163: 加载更多，追加视频
        if (mLastRequestId == 163) {

            List<VideoEntity> listMore = entity.getVideos();

            if (mChannelVideoEntity != null) {

                List<VideoEntity> list = mChannelVideoEntity.getVideos();

                // Same merge as the program case. Items already in the cached list, judged by
                // equals, are not added again.
                for (VideoEntity item : listMore) {

                    if (!list.contains(item)) {
                        list.add(item);
                    }
                }

                mChannelVideoEntity.setVideos(list);
            }

        } else {
            // Any request id other than 163 replaces the cached channel data.
            mChannelVideoEntity = entity;
        }

    }

    public ChannelVideoEntity getChannelVideoEntity() {

        if (mChannelVideoEntity == null) {
            mChannelVideoEntity = new ChannelVideoEntity();
        }

        return mChannelVideoEntity;
    }

    public synchronized void setYplListEntity(YplListEntity entity) {
        // Stored as given; null is allowed, and the getter then supplies an empty entity.
        mYplListEntity = entity;

    }

    public synchronized YplListEntity getYplListEntity() {
        if (mYplListEntity == null) {
            mYplListEntity = new YplListEntity();
        }
        return mYplListEntity;

    }

}
