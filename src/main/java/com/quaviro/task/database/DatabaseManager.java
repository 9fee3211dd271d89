/*
 * Process-wide entry point for the local database. A lazily created singleton opens the database
 * file once, builds one DatabaseMaster and one DaoSession on it, and keeps that session's six DAOs
 * for the rest of the app to call through. Reads by key return null for a missing row, and inserts
 * skip null and overwrite an existing row with the same key. The play-history methods lock on
 * their own DAO object, so calls on one history table from different threads do not interleave.
 */
package com.quaviro.task.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quaviro.task.ContextHolder;

import java.util.List;

public class DatabaseManager {
    private static volatile DatabaseManager instance = null;
    private DatabaseMaster daoMaster;
    private DaoSession daoSession;
    private SQLiteDatabase database;
    private UrlEntityDao urlEntityDao;
    private final LocalPlayHistoryModelDao localPlayHistoryModelDao;
    private final UserPlayHistoryModelDao userPlayHistoryModelDao;
    private final TokenEntityDao tokenEntityDao;
    private final ProductStatusEntityDao productStatusEntityDao;
    private final UserDetailEntityDao userDetailEntityDao;

    /**
     * Asking for a writable database runs the helper's create or upgrade step, so a raised schema
     * version drops and recreates every table at this point.
     */
    private DatabaseManager(Context context) {
        DatabaseMaster.DevOpenHelper helper = new DatabaseMaster.DevOpenHelper(context, "yinyuetai.db", null);
        database = helper.getWritableDatabase();
        // 注意：该数据库连接属于DaoMaster，所以多个 Session 指的是相同的数据库连接。
        daoMaster = new DatabaseMaster(database);
        daoSession = daoMaster.newSession();
        urlEntityDao = daoSession.getUrlEntityDao();
        localPlayHistoryModelDao = daoSession.getLocalPlayHistoryModelDao();
        userPlayHistoryModelDao = daoSession.getUserPlayHistoryModelDao();
        tokenEntityDao = daoSession.getTokenEntityDao();
        productStatusEntityDao = daoSession.getProductStatusEntityDao();
        userDetailEntityDao = daoSession.getUserDetailEntityDao();

    }

    /**
     * Double-checked locking on the volatile field creates the manager only once.
     * ContextHolder.context is read only on this first call, so later changes to it have no
     * effect.
     */
    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    synchronized (DatabaseManager.class) {
                        instance = new DatabaseManager(ContextHolder.context);
                    }

                }
            }
        }
        return instance;
    }

    /**
     * Empties the URL cache and both play-history tables and keeps the token, user-detail and
     * product-status rows. Unlike the single-table history deletes, this path takes no DAO lock.
     */
    public void clearMsg() {
        urlEntityDao.deleteAll();
        localPlayHistoryModelDao.deleteAll();
        userPlayHistoryModelDao.deleteAll();
    }

    public void clearUrlCache() {
        urlEntityDao.deleteAll();
    }

    public void deleteLocalAllPlayHistory() {
        synchronized (localPlayHistoryModelDao) {
            localPlayHistoryModelDao.deleteAll();
        }

    }

    public void deleteLocalPlayHistory(Long id) {
        synchronized (localPlayHistoryModelDao) {
            localPlayHistoryModelDao.deleteByKey(id);
        }

    }

    public void deleteUserAllPlayHistory() {
        synchronized (userPlayHistoryModelDao) {
            userPlayHistoryModelDao.deleteAll();
        }

    }

    public void deleteUserPlayHistory(Long id) {
        synchronized (userPlayHistoryModelDao) {
            userPlayHistoryModelDao.deleteByKey(id);
        }

    }

    /**
     * Returns rows newest first by sorting on the time column in descending order. The raw clause
     * is appended to the DAO's own SELECT, so it starts with a space and holds only clauses that
     * are valid after FROM.
     */
    public List<LocalPlayHistoryModel> getLocalPlayHistorys() {
        synchronized (localPlayHistoryModelDao) {
            return localPlayHistoryModelDao.queryRaw(" ORDER BY " + LocalPlayHistoryModelDao.Properties.time.columnName + " DESC");
        }

    }

    public ProductStatusEntity2 getProductStatusEntity(String _uid) {
        ProductStatusEntity2 productStatusEntity = productStatusEntityDao.load(_uid);
        return productStatusEntity == null ? null : productStatusEntity;
    }

    public TokenEntity getTokenEntity(String _uid) {
        TokenEntity tokenEntity = tokenEntityDao.load(_uid);
        return tokenEntity == null ? null : tokenEntity;
    }

    /**
     * A row whose values string is null or empty is treated like a missing row, so callers see
     * null in both cases.
     */
    public UrlEntity getUrlEntity(String _uid) {
        UrlEntity urlEntity = urlEntityDao.load(_uid);
        return (urlEntity == null || TextUtils.isEmpty(urlEntity.getValues())) ? null : urlEntity;
    }

    public UserInfoRecord getUserDetailEntity(String _uid) {
        UserInfoRecord userDetailEntity = userDetailEntityDao.load(_uid);
        return userDetailEntity == null ? null : userDetailEntity;
    }

    public List<PlayHistoryRecord> getUserPlayHistorys() {
        synchronized (userPlayHistoryModelDao) {
            return userPlayHistoryModelDao.queryRaw
                    (" ORDER BY " + UserPlayHistoryModelDao.Properties.time.columnName + " DESC");
        }


    }

    /**
     * A null model is skipped; otherwise insertOrReplace overwrites any row with the same key.
     */
    public void insertLocalPlayHistory(LocalPlayHistoryModel localPlayHistoryModel) {
        synchronized (localPlayHistoryModelDao) {
            if (localPlayHistoryModel != null) {
                localPlayHistoryModelDao.insertOrReplace(localPlayHistoryModel);
            }
        }
    }

    /**
     * Unlike the play-history writes, this takes no lock. Because uid is the text primary key,
     * saving again under the same uid replaces the stored string.
     */
    public void insertProductStatusEntity(ProductStatusEntity2 productStatusEntity) {
        if (productStatusEntity != null) {
            productStatusEntityDao.insertOrReplace(productStatusEntity);
        }
    }

    public void insertTokenEntity(TokenEntity tokenEntity) {
        if (tokenEntity != null) {
            tokenEntityDao.insertOrReplace(tokenEntity);
        }
    }

    public void insertUrlEntity(UrlEntity urlEntity) {
        if (urlEntity != null) {
            urlEntityDao.insertOrReplace(urlEntity);
        }
    }

    public void insertUserDetailEntity(UserInfoRecord userDetailEntity) {
        if (userDetailEntity != null) {
            userDetailEntityDao.insertOrReplace(userDetailEntity);
        }
    }

    /**
     * Holds the same DAO lock as the user-history reads and deletes, so a concurrent
     * getUserPlayHistorys sees the table either before or after this write.
     */
    public void insertUserPlayHistory(PlayHistoryRecord userPlayHistoryModel) {
        synchronized (userPlayHistoryModelDao) {
            if (userPlayHistoryModel != null) {
                userPlayHistoryModelDao.insertOrReplace(userPlayHistoryModel);
            }
        }

    }
}
