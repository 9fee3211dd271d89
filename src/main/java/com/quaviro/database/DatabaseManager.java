/*
 * Wraps the app's SQLite database behind a lazily created singleton that opens it writable through
 * the generated open helper and keeps the DAOs of one session. List tables such as recommend, type
 * area, video and vrank area are replaced as a whole and read back reversed, while the URL and
 * config caches are keyed lookups. Download records are written both here and to
 * SDDownloadMVDatebase so the two copies stay matched. Play-count data and the one-time upgrade go
 * through DBHelper on the raw database handle, and several download methods are synchronized on
 * the instance.
 */
package com.quaviro.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaviro.YytApplication;
import com.quaviro.controller.UserDataController;
import com.quaviro.data.VideoEntity;
import com.quaviro.task.database.UrlEntity;
import com.quaviro.task.database.UrlEntityDao;
import com.quaviro.task.entity.DownloadMvEntity;
import com.quaviro.task.VideoDownHelper;
import com.quaviro.utils.Helper;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.StringUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 数据管理类
 * 
 */
public class DatabaseManager {
    private static final String DB_NAME = "yinyuetai.db";
    /**
     * Volatile so that a thread seeing a non-null value also sees the fully built manager in
     * getInstance.
     */
    private static volatile DatabaseManager mInstance;
    private RecommendEntityDao recommendDao;
    private TypeAreaEntityDao typeAreaEntityDao;
    private VideoEntityDao videoEntityDao;
    private DownloadMvEntityDao videoDownEntityDao;
    private VrankAreaEntityDao mVrankAreaEntityDao;
    private UrlEntityDao mUrlEntityDao;
    private ConfigEntityDao mConfigEntityDao;
    private SearchHisDao searchHisDao;
    private PlayHisDao playHisDao;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private SQLiteDatabase db;
    private AdListDao mAdListDao;
    private MvStatusListDao mMvStatusListDao;

    /**
     * Opens or creates the database file and keeps one session for the whole process; each DAO
     * field is taken from that session, so all of them share its connection and identity caches.
     */
    private DatabaseManager(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        recommendDao = daoSession.getRecommendEntityDao();
        typeAreaEntityDao = daoSession.getTypeAreaEntityDao();
        videoEntityDao = daoSession.getVideoEntityDao();
        videoDownEntityDao = daoSession.getDownloadMvEntityDao();
        mVrankAreaEntityDao = daoSession.getVrankAreaEntityDao();
        mUrlEntityDao = daoSession.getUrlEntityDao();
        mConfigEntityDao = daoSession.getConfigEntityDao();
        searchHisDao = daoSession.getSearchHisDao();
        playHisDao = daoSession.getPlayHisDao();
        // 添加广告数据表
        mAdListDao = daoSession.getAdListDao();
    }

    /**
     * Builds the manager on the first call using the application's context; the null check
     * repeated inside the lock stops two threads that both passed the first check from each
     * creating an instance.
     */
    public static DatabaseManager getInstance() {
        if (mInstance == null) {
            synchronized (DatabaseManager.class) {
                if (mInstance == null) {
                    synchronized (DatabaseManager.class) {
                        Context context = YytApplication.getApplication();
                        mInstance = new DatabaseManager(context);
                    }
                }
            }
        }
        return mInstance;
    }

    /*
     * 推荐表处理
     */
    public List<RecommendEntity> getRecommendList() {
        // Returns the rows in the reverse of the order loadAll gives them, and null rather than an
        // empty list when the table is empty, so callers must check for null.
        LogUtil.i("getRecommend");
        List<RecommendEntity> list = recommendDao.loadAll();
        if (list != null && list.size() > 0) {
            Collections.reverse(list);
        } else {
            list = null;
        }
        return list;
    }

    public void insertRecommend(List<RecommendEntity> list) {
        LogUtil.i("insertRecommend");
        // A null or empty list leaves the stored rows as they are; otherwise the table is emptied
        // first so only the new list remains, e.g. 5 stored rows and a 3-item list leave 3 rows.
        if (list != null && list.size() > 0) {
            recommendDao.deleteAll();
            recommendDao.insertOrReplaceInTx(list);
        }
    }

    public void insertRecommendItem(RecommendEntity item) {
        LogUtil.i("insertRecommendItem");
        if (item != null) {
            // Adds one row or overwrites the row with the same key, without touching the others.
            recommendDao.insertOrReplace(item);
        }
    }

    /*
     * 分类表处理
     */
    public void insertTypeArea(List<TypeAreaEntity> list) {
        LogUtil.i("insertTypeArea");
        // Same whole-table replacement as insertRecommend; an empty list keeps the old rows.
        if (list != null && list.size() > 0) {
            typeAreaEntityDao.deleteAll();
            typeAreaEntityDao.insertOrReplaceInTx(list);
        }
    }

    public List<TypeAreaEntity> gettypeAreaList() {
        LogUtil.i("gettypeArea");
        // Reversed, or null when empty, as in getRecommendList.
        List<TypeAreaEntity> list = typeAreaEntityDao.loadAll();
        if (list != null && list.size() > 0) {
            Collections.reverse(list);
        } else {
            list = null;
        }
        return list;
    }

    public void clearMsg() {
        // Deletes every row of the recommend table, the table that getRecommendList reads.
        recommendDao.deleteAll();
    }

    public void insertMVList(List<VideoEntity> list) {
        LogUtil.i("insertMVList");
        // Same whole-table replacement for the video table.
        if (list != null && list.size() > 0) {
            videoEntityDao.deleteAll();
            videoEntityDao.insertOrReplaceInTx(list);
        }
    }

    public List<VideoEntity> getMVList() {
        LogUtil.i("getMVList");
        // Reversed, or null when empty.
        List<VideoEntity> list = videoEntityDao.loadAll();
        if (list != null && list.size() > 0) {
            Collections.reverse(list);
        } else {
            list = null;
        }
        return list;
    }

    public void insertVrankArea(List<VrankAreaEntity> list) {
        LogUtil.i("insertVrankArea");
        // Same whole-table replacement for the vrank area table.
        if (list != null && list.size() > 0) {
            mVrankAreaEntityDao.deleteAll();
            mVrankAreaEntityDao.insertOrReplaceInTx(list);
        }
    }

    public List<VrankAreaEntity> getVrankAreaList() {
        LogUtil.i("getVrankArea");
        // Reversed, or null when empty.
        List<VrankAreaEntity> list = mVrankAreaEntityDao.loadAll();
        if (list != null && list.size() > 0) {
            Collections.reverse(list);
        } else {
            list = null;
        }
        return list;
    }

    public void insertUrlEntity(UrlEntity entity) {
        LogUtil.i("insertUrlEntity");
        if (entity != null) {
            // Overwrites any row with the same key.
            mUrlEntityDao.insertOrReplace(entity);
        }
    }

    public UrlEntity getUrlEntity(String url) {
        LogUtil.i("getUrlEntity");
        // The url is the primary key; a row whose values are empty counts as a miss and returns
        // null, just like a missing row.
        UrlEntity entity = mUrlEntityDao.load(url);
        if (entity != null && !StringUtils.isEmpty(entity.getValues())) {
            return entity;
        }
        return null;
    }

    public void clearUrlCache() {
        // Deletes every cached URL row.
        mUrlEntityDao.deleteAll();
    }

    public void insertConfigEntity(ConfigEntity entity) {
        LogUtil.i("insertConfigEntity");
        if (entity != null) {
            mConfigEntityDao.insertOrReplace(entity);
        }
    }

    public ConfigEntity getConfigEntity(String key) {
        LogUtil.i("getConfigEntity");
        // Same rule as getUrlEntity: an empty stored value is treated as absent.
        ConfigEntity entity = mConfigEntityDao.load(key);
        if (entity != null && !StringUtils.isEmpty(entity.getValues())) {
            return entity;
        }
        return null;
    }

    public void clearConfigEntity(String key) {
        // Removes only the row for this key.
        mConfigEntityDao.deleteByKey(key);
    }

    public boolean insertDownVideo(DownloadMvEntity video) {
        // The SD copy is written or replaced every time, even when the local insert below is
        // skipped.
        SDDownloadMVDatebase.getInstance().insertOrReplace(video);
        boolean isSuc = false;
        // Inserts only when no row with this id exists; returns true for a new row and false for a
        // duplicate, which leaves the local row as it was.
        if (videoDownEntityDao.load(video.getId()) == null) {
            videoDownEntityDao.insert(video);
            isSuc = true;
        }
        return isSuc;
    }

    public DownloadMvEntity getDownVideo(Long id) {
        DownloadMvEntity video = videoDownEntityDao.load(id);
        return video;
    }

    // 找到下一条要下载的记录
    public DownloadMvEntity getNextDownVideo() {
        DownloadMvEntity video = null;
        // Picks the waiting record (status 0) with the highest id, marks it status 1 and saves
        // that to both stores through updateDownProgress; with ids 3 and 7 at status 0, record 7
        // is returned. Returns null when none is waiting.
        List<DownloadMvEntity> lvideo = videoDownEntityDao.queryBuilder()
                .where(DownloadMvEntityDao.Properties.LoadStatus.eq(0))
                .orderDesc(DownloadMvEntityDao.Properties.Id).list();
        if (lvideo.size() > 0) {
            video = lvideo.get(0);
        }
        if (video != null) {
            video.setLoadStatus(1);
            updateDownProgress(video);
        }
        return video;
    }

    public synchronized List<DownloadMvEntity> getDownVideoList() {
        // All download records, newest date first.
        return videoDownEntityDao.queryBuilder()
                .orderDesc(DownloadMvEntityDao.Properties.Date).list();
    }

    public synchronized List<DownloadMvEntity> getDownloadList(int state) {
        // A state of 0 selects finished records (DS_SUCCESS), and any other value selects every
        // unfinished record; both lists are ordered newest date first.
        return (state == 0 ? videoDownEntityDao.queryBuilder()
                .where(DownloadMvEntityDao.Properties.LoadStatus
                        .eq(VideoDownHelper.DS_SUCCESS))
                .orderDesc(DownloadMvEntityDao.Properties.Date).list() : videoDownEntityDao.queryBuilder()
                .where(DownloadMvEntityDao.Properties.LoadStatus
                        .notEq(VideoDownHelper.DS_SUCCESS))
                .orderDesc(DownloadMvEntityDao.Properties.Date).list());
    }

    public synchronized List<DownloadMvEntity> getDownloadListByDownloadState(int state) {
        // Records whose status equals state exactly, with no ordering applied.
        return videoDownEntityDao.queryBuilder().where(DownloadMvEntityDao.Properties.LoadStatus.eq(state)).list();
    }
    
    public synchronized List<DownloadMvEntity> getDownloadListByDownloadState(int[] state) {
        // Only state[0] and state[1] are used, matched with OR, so the array needs at least two
        // elements.
        return videoDownEntityDao.queryBuilder()
                .whereOr(DownloadMvEntityDao.Properties.LoadStatus.eq(state[0]), 
                        DownloadMvEntityDao.Properties.LoadStatus.eq(state[1])
                        ).list();
    }

    public synchronized List<DownloadMvEntity> getDownVideoList(int position) {

        // Starts from the newest-first list of all records.
        List<DownloadMvEntity> list = videoDownEntityDao.queryBuilder()
                .orderDesc(DownloadMvEntityDao.Properties.Date).list();

        // Drops records with status 1 or 2; i-- keeps the index on the element that slid into the
        // removed slot, so statuses [1, 2, 0] leave only [0].
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getLoadStatus() == 1
                    || list.get(i).getLoadStatus() == 2) {
                list.remove(i);
                i--;
            }
        }

        return list;
    }

    public synchronized void updateDownProgress(DownloadMvEntity video) {
        // Writes the record to the local table and then to the SD copy, so both hold the same
        // status and progress.
        videoDownEntityDao.update(video);
        SDDownloadMVDatebase.getInstance().updateVideoDownEntiy(video);
    }

    public synchronized void delDownVideo(Long id) {
        // Deletes from both stores; the SD copy is keyed by the id as a string.
        videoDownEntityDao.deleteByKey(id);
        SDDownloadMVDatebase.getInstance().deleteDownloadMvEntity(id + "");
    }

    public synchronized void updateVideoDownCache(List<DownloadMvEntity> mvlist) {
        // A null list is ignored; each record is added or overwritten in the local table only, not
        // in the SD copy.
        if (mvlist != null)
            for (DownloadMvEntity mv : mvlist) {
                if (videoDownEntityDao != null)
                    videoDownEntityDao.insertOrReplace(mv);
            }
    }

    public synchronized List<DownloadMvEntity> getExtVideoDown() {
        // Records whose IsExt flag is true.
        return videoDownEntityDao.queryBuilder()
                .where(DownloadMvEntityDao.Properties.IsExt.eq(true)).list();
    }

    public synchronized void removeExtVideoDown() {
        // Deletes the IsExt records one by one from the local table only.
        List<DownloadMvEntity> list = getExtVideoDown();
        for (DownloadMvEntity mv : list) {
            videoDownEntityDao.delete(mv);
        }
    }

    public void insertSearchHis(SearchHis his) {
        if (his != null) {
            // A one-element array goes through insertOrReplaceInTx, so an entry with the same key
            // is overwritten inside a transaction.
            searchHisDao.insertOrReplaceInTx(new SearchHis[] {
                his
            });
        }
    }

    public void removeSearchHis(String type) {
        // A null type does nothing; otherwise every entry of that type is deleted one by one.
        if (type != null) {
            List<SearchHis> list = getSearchHisList(type);
            for (SearchHis his : list) {
                searchHisDao.delete(his);
            }
        }
    }

    public List<SearchHis> getSearchHisList(String type) {
        // Entries of one type, newest date first.
        return searchHisDao.queryBuilder()
                .where(SearchHisDao.Properties.Type.eq(type))
                .orderDesc(SearchHisDao.Properties.Date).list();
    }

    public void insertPlayHis(PlayHis his) {
        if (his != null) {
            // Same single-row insert-or-replace as insertSearchHis.
            playHisDao.insertOrReplaceInTx(new PlayHis[] {
                his
            });
        }
    }

    public void removePlayHis(String id) {
        // Deletes one entry by key; the no-argument overload below deletes all of them.
        playHisDao.deleteByKey(id);
    }

    public void removePlayHis() {
        playHisDao.deleteAll();
    }

    public List<PlayHis> getPlayHisList() {
        // Newest date first.
        return playHisDao.queryBuilder()
                .orderDesc(PlayHisDao.Properties.Date).list();
    }

    /**
     * 添加广告数据
     * 
     * @param ad
     */
    public void saveAdlist(AdList ad) {
        // A plain insert, unlike the insert-or-replace used for the other tables.
        if (null != ad) {
            mAdListDao.insert(ad);
        }
    }

    /**
     * 删除广告数据
     * 
     * @param id
     */
    public void delAdlist(long id) {
        // An id of 0 is ignored. The delete runs as SQL without detaching entities, so objects
        // already loaded stay in the session's identity cache.
        if (0 != id) {
            mAdListDao.queryBuilder().where(AdListDao.Properties.Id.eq(id))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * 获取广告链接
     */
    public AdList getAdlistUrl() {
        // Walks the ads in load order. The first ad shown fewer than 2 times gets its count
        // raised, saved and returned, and each ad reached with a count of 2 or more is deleted.
        // With counts [2, 0], the first row is deleted and the second is returned with count 1. If
        // every ad has reached 2, all are deleted and null is returned.
        List<AdList> adList = mAdListDao.loadAll();
        AdList ad = null;
        if (null != adList && adList.size() > 0) {
            Log.e("DatabaseManager", "adList.size() = " + adList.size());
            int count = adList.size();
            for (int i = 0; i < count; i++) {
                ad = adList.get(i);
                if (ad.getVisitecount() < 2) {// 次数小于2次时，跳转,并写入新的次数
                    ad.setVisitecount(ad.getVisitecount() + 1);
                    mAdListDao.update(ad);
                    return ad;
                } else {// 达到两次，删除表数据
                    mAdListDao.queryBuilder()
                            .where(AdListDao.Properties.Id.eq(ad.getId()))
                            .buildDelete().executeDeleteWithoutDetachingEntities();
                    // Reset so that a loop ending on a deleted ad returns null.
                    ad = null;
                    continue;
                }
            }

        }
        return ad;
    }

    public void dbUpgrade() {
        // Any exception is only printed, so a failure skips the remaining steps without reaching
        // the caller.
        try {
            // token
            String tokenConfig = Helper.loadCached("", "token.json");
            // Each cached JSON value is handed to UserDataController before its file is deleted,
            // so nothing is lost if the delete runs; a missing or empty value is skipped.
            if (!StringUtils.isEmpty(tokenConfig)) {
                LogUtil.i("up token succ:" + tokenConfig);
                UserDataController.getInstance().setTokenConfig(tokenConfig);
                Helper.delFile("/data/data/com.quaviro.ui/Yinyuetai/JSONCache/", "token.json");
            }
            // usershow
            String userShow = Helper.loadCached("", "usershow.json");
            if (!StringUtils.isEmpty(userShow)) {
                LogUtil.i("up userShow succ:" + userShow);
                UserDataController.getInstance().setUserShowConfig(userShow);
                Helper.delFile("/data/data/com.quaviro.ui/Yinyuetai/JSONCache/", "usershow.json");
            }
            // status.json
            String proStatus = Helper.loadCached("", "status.json");
            if (!StringUtils.isEmpty(proStatus)) {
                LogUtil.i("up proStatus succ:" + proStatus);
                UserDataController.getInstance().setProStatusConfig(proStatus);
                Helper.delFile("/data/data/com.quaviro.ui/Yinyuetai/JSONCache/", "status.json");
            }
            // DBHelper then works on the raw database handle for play history and downloads.
            DBHelper.getPlayHistroyList(db);
            DBHelper.getDonwList(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These methods pass the raw database to DBHelper and are synchronized on the manager, so they
     * never overlap with each other or with the other synchronized methods here.
     */
    public synchronized void saveMvlist(String videoid, int playcount) {
        DBHelper.saveMvStatusList(db, videoid, playcount);
    }

    public synchronized boolean delMvlist() {
        return DBHelper.delMvlist(db);
    }

    public synchronized int getMvlistCount() {
        return DBHelper.getMvlistCount(db);
    }
    
    public synchronized Map<String, Integer> getMvlist() {
        return DBHelper.getMvlist(db);
    }
}
